package com.qo.android.dialogs.htc;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.htc.widget.HtcListView;
import com.htc.widget.SearchBoxView;
import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.search.BaseSearchBar;

import java.util.ArrayList;

import unnamed.SearchItemClickListener;

public class HtcSearchDialog {
	/**
	 * dialogView must be an HtcListView; any other view throws ClassCastException.
	 */
	public void setTextFilter(View dialogView, String filter) {
		((HtcListView) dialogView).setFilterText(filter);
	}

	/**
	 * Restyles an HTC search box and its result list, then rebuilds the box's top row into a
	 * horizontal layout: the text area stretches, followed by new search, previous and next
	 * buttons. The returned array holds the text field, previous, next and search in that order,
	 * and callers must index it in that order.
	 */
	public View[] initCustomHtcViews(View dialogView, View listView, Activity act, ImageButton searchButton,
			ImageButton nextButton, ImageButton previousButton, ArrayList items, boolean highDpi, ArrayAdapter adapter, Drawable icon,
			Drawable divider, final BaseSearchBar searchBar) {

		SearchBoxView searchView = (SearchBoxView) dialogView;
		EditText findTextView = searchView.getTextField();
		findTextView.setInputType(InputType.TYPE_CLASS_TEXT);

		// Depends on the SearchBoxView's internal tree: its first child and that child's first
		// child must both be RelativeLayouts, or the casts throw ClassCastException.
		RelativeLayout outerLL = (RelativeLayout) searchView.getChildAt(0);
		RelativeLayout innerLL = (RelativeLayout) outerLL.getChildAt(0);
		View tempViewInnerLL;
		final int count = innerLL.getChildCount();
		// Every ImageView directly inside the inner row gets the same icon drawable.
		for (int i = 0; i < count; i++) {
			tempViewInnerLL = innerLL.getChildAt(i);
			if (tempViewInnerLL instanceof ImageView) {
				ImageView iv = (ImageView) tempViewInnerLL;
				iv.setImageDrawable(icon);
			}
		}

		HtcListView findList = (HtcListView) listView;
		findList.setAdapter(adapter);
		findList.setBackgroundColor(Color.WHITE);
		findList.setTextFilterEnabled(true);
		findList.setDivider(divider);
		findList.setCacheColorHint(Color.WHITE);
		// The item click listener is given the text field and search bar so that a picked item can
		// act on both.
		findList.setOnItemClickListener(new SearchItemClickListener(this, findTextView, searchBar));

		LinearLayout layout = new LinearLayout(act);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		// The inner row is still a child of outerLL; clearing outerLL first detaches it so it can
		// be added to the new layout, since Android throws IllegalStateException when a view that
		// already has a parent is added elsewhere.
		outerLL.removeAllViews();
		LinearLayout.LayoutParams outerLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		LinearLayout.LayoutParams innerLLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0);
		// Width fill with weight 1 gives the text area all space left after the weight-0 buttons.
		LinearLayout.LayoutParams findParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// Buttons are a fixed 53 by 53 pixels; layout parameters take raw pixels, so they do not
		// scale with screen density.
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(53, 53, 0);

        // All three buttons share one background resource and differ only in their image.
        int drawableResId = ResourceHelper.getDrawableId("htc_search_btn");

		ImageButton btnSearch = new ImageButton(act);
		styleButton(btnSearch, act.getResources().getDrawable(ResourceHelper.getDrawableId("search_btn_rest")), drawableResId);
		ImageButton btnPrevious = new ImageButton(act);
		styleButton(btnPrevious, act.getResources().getDrawable(ResourceHelper.getDrawableId("search_back_rest")), drawableResId);
		ImageButton btnNext = new ImageButton(act);
		styleButton(btnNext, act.getResources().getDrawable(ResourceHelper.getDrawableId("search_forward_rest")), drawableResId);

		findTextView.setHint(act.getResources().getString(ResourceHelper.getStringId("dlg_find_hint")));
		findTextView.setTextSize(18);

		outerLLParams.setMargins(0, 0, 7, 0);
		innerLLParams.setMargins(0, 0, 8, 0);
		btnParams.setMargins(0, 0, 8, 0);
		innerLLParams.gravity = Gravity.CENTER_VERTICAL;
		findTextView.setPadding(8, 0, 7, 0);

		outerLLParams.gravity = Gravity.CENTER_VERTICAL;
		findParams.gravity = Gravity.CENTER_VERTICAL;
		btnParams.gravity = Gravity.CENTER_VERTICAL;

		layout.addView(innerLL, findParams);
		layout.addView(btnSearch, btnParams);
		layout.addView(btnPrevious, btnParams);
		layout.addView(btnNext, btnParams);

		layout.setLayoutParams(outerLLParams);
		// The new horizontal row becomes outerLL's only child, in place of the original inner row.
		outerLL.addView(layout);

		return new View[] { findTextView, btnPrevious, btnNext, btnSearch };

	}
	
	private void styleButton(ImageButton button, Drawable drawable, int drawableResId) {
		button.setImageDrawable(drawable);
		button.setBackgroundResource(drawableResId);
		
	}
}
