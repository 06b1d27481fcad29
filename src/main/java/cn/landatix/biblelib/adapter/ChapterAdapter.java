/*
 * Grid adapter holding the Integers 1..count. setCount rebuilds the list for another book, and
 * setChapter stores the current chapter and redraws, so getView activates only the cell with that
 * number.
 */
package cn.landatix.biblelib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Chapter numbers 1..count for the chapter grid; the current chapter's cell is marked (activated).
 */
public class ChapterAdapter extends ArrayAdapter<Integer> {
	private int chapter;

	public ChapterAdapter(Context context, int count) {
		super(context, android.R.layout.simple_list_item_activated_1);
		// This runs on an empty adapter, so a count of 3 gives the items 1, 2 and 3.
		setCount(count);
	}

	public void setCount(int count) {
		// Clearing first replaces the old chapters: going from 3 to 2 leaves 1 and 2, not five
		// items.
		clear();
		for(int i = 1; i <= count; i++) {
			add(i);
		}
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The Integer is unboxed and compared by value; while chapter is still 0, no cell is
		// activated.
		view.setActivated(getItem(position) == chapter);
		return view;
	}
}
