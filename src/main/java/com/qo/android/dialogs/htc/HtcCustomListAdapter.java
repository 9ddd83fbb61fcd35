/*
 * Backs a list with its own prebuilt TextViews instead of the ArrayAdapter's item storage. Each
 * new text is inserted at the front and duplicates are skipped, so the newest text shows first.
 * When the list is empty, or a position falls past its end, a fresh blank row styled like the
 * others is returned.
 */
package com.qo.android.dialogs.htc;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class HtcCustomListAdapter extends ArrayAdapter {

	private Context context;

	/**
	 * TextViews in display order, newest first; getView hands out these same instances and ignores
	 * convertView.
	 */
	private ArrayList views = new ArrayList();

	private boolean largeText;

	public HtcCustomListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.context = context;
	}

	public HtcCustomListAdapter(Context context, int textViewResourceId, boolean largeText) {
		super(context, textViewResourceId);
		this.context = context;
		this.largeText = largeText;
	}

	public void addView(String viewText) {
		// Duplicate text is skipped. For example, addViews of "a", "b", "a" leaves the rows as "b"
		// then "a".
		if (!hasText(viewText)) {
			TextView tv = new TextView(context);
			tv.setText(viewText);
			tv.setMinHeight(50);
			tv.setTextColor(Color.BLACK);
			tv.setDrawingCacheBackgroundColor(Color.WHITE);
			if (largeText) {
				tv.setTextSize(28);
			} else {
				tv.setTextSize(18);
			}
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setPadding(10, 5, 10, 5);
			// Inserting at index 0 puts the latest text at the top of the list.
			views.add(0, tv);
		}
	}

	public void addViews(ArrayList viewTexts) {
		for (int i = 0; i < viewTexts.size(); i++) {
			String viewText = (String) viewTexts.get(i);
			this.addView(viewText);
		}
	}

	@Override
	public int getCount() {
		// An empty list still reports one row, which getView fills with a blank view from
		// createView.
		if (views.size() < 1)
			return 1;
		else
			return views.size();
	}

	@Override
	public View getItem(int position) {
		if (position >= views.size()) {
			// Positions beyond the stored rows get a new blank view on every call instead of null.
			return createView();
		}
		return (View) views.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position >= views.size()) {
			return createView();
		}
		return (View) views.get(position);
	}

	/**
	 * Uses the same styling as addView but sets no text.
	 */
	private View createView() {
		TextView tv = new TextView(context);
		tv.setMinHeight(50);
		tv.setTextColor(Color.BLACK);
		tv.setDrawingCacheBackgroundColor(Color.WHITE);
		if (largeText) {
			tv.setTextSize(28);
		} else {
			tv.setTextSize(18);
		}
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(10, 5, 10, 5);
		return tv;
	}

	private boolean hasText(String viewText) {
		for (int i = 0; i < views.size(); i++) {
			if (((TextView) views.get(i)).getText().equals(viewText))
				return true;
		}
		return false;
	}
}
