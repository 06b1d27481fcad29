package cn.landatix.biblelib.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.orhanobut.dialogplus.Holder;

/**
 * DialogPlus content holder for a view that is already inflated: header, the view and footer in a
 * column. Unlike DialogPlus's own ViewHolder it keeps the click listeners that the view's children
 * already have.
 */
public class BibleViewHolder implements Holder {
	private View contentView;
	private View headerView;
	private View footerView;
	private LinearLayout layout;
	private int backgroundResource;

	public BibleViewHolder(View contentView) {
		this.contentView = contentView;
	}

	@Override
	public void addHeader(View view) {
		if(view != null) {
			layout.addView(view, 0);
			headerView = view;
		}
	}

	@Override
	public void addFooter(View view) {
		if(view != null) {
			layout.addView(view);
			footerView = view;
		}
	}

	@Override
	public void setBackgroundResource(int colorResource) {
		backgroundResource = colorResource;
	}

	@Override
	public View getView(LayoutInflater inflater, ViewGroup parent) {
		layout = new LinearLayout(parent.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(backgroundResource);
		layout.setFocusableInTouchMode(true);
		layout.addView(contentView);
		return layout;
	}

	@Override
	public void setOnKeyListener(View.OnKeyListener keyListener) {
		layout.setOnKeyListener(keyListener);
	}

	@Override
	public View getInflatedView() {
		return contentView;
	}

	@Override
	public View getHeader() {
		return headerView;
	}

	@Override
	public View getFooter() {
		return footerView;
	}
}
