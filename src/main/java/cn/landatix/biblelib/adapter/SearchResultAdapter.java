package cn.landatix.biblelib.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.landatix.biblelib.model.Verse;

import java.util.List;

/**
 * Search results, a row each: the verse's reference and text.
 */
public class SearchResultAdapter extends ArrayAdapter<Verse> {

	public SearchResultAdapter(Context context, List<Verse> verses) {
		super(context, android.R.layout.simple_list_item_1, verses);
	}

	public void setVerses(List<Verse> verses) {
		clear();
		addAll(verses);
	}
}
