/*
 * Grid adapter over a list of Book, each cell showing Book.toString, the name. setCurrentBook
 * stores a name and redraws, and getView then activates the one cell whose name equals it.
 */
package cn.landatix.biblelib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.landatix.biblelib.model.Book;

import java.util.List;

/**
 * Book names for the book grid; the current book's cell is marked (activated).
 */
public class BookAdapter extends ArrayAdapter<Book> {
	private String currentBook;

	public BookAdapter(Context context, List<Book> books) {
		super(context, android.R.layout.simple_list_item_activated_1, books);
	}

	public void setCurrentBook(String name) {
		currentBook = name;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The match is by name, so a null currentBook activates no cell; a cell that fails the
		// match is set back to not activated, which matters when a view is recycled.
		view.setActivated(getItem(position).name.equals(currentBook));
		return view;
	}
}
