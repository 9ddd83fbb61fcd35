/*
 * Shows a single-choice dialog for picking continuous or reflow page view, preselected from the
 * page control's current layout mode. It cannot be cancelled, and its OK, Cancel, item-click and
 * key listeners receive this instance. Those listeners read and update the chosen mode through the
 * static accessors, which expose the private fields.
 */
package com.qo.android.dialogs.htc;

import android.content.Context;

import com.htc.widget.HtcAlertDialog;
import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.PageControl;

import unnamed.DialogCancelListener;
import unnamed.DialogChoiceListener;
import unnamed.DialogItemClickListener;
import unnamed.DialogKeyListener;
import unnamed.DismissibleDialog;

public class ViewDialog implements DismissibleDialog {
	private PageControl pageControl;

	/**
	 * Index into the choice list: 0 is the continuous entry and 1 is the reflow entry.
	 */
	private int viewMode;

	private final String continuousText;

	private final String reflowText;

	private HtcAlertDialog alertDialog;

	public ViewDialog(final Context context, PageControl pageControl) {
		continuousText = context.getString(ResourceHelper.getStringId("continuous"));
		reflowText = context.getString(ResourceHelper.getStringId("reflow"));

		this.pageControl = pageControl;
		CharSequence[] list = new CharSequence[] { continuousText, reflowText };

		HtcAlertDialogBuilder dialogBuilder = new HtcAlertDialogBuilder(context);

		// This replaces the app-name title that the builder sets by default.
		dialogBuilder.setTitle(context.getString(ResourceHelper.getStringId("menu_view")));

		// Page layout mode selects continuous (0); any other state selects reflow (1).
		viewMode = this.pageControl.isPageLayoutMode() ? 0 : 1;
        // create() is called directly below, so createDlg's default-icon step never runs here
        // whatever this flag says.
        dialogBuilder.setSpecificBuilderIcon(false);

		// With cancelling off, the back key does not cancel the dialog, so the key listener is the
		// path that handles keys.
		dialogBuilder.setCancelable(false).setPositiveButton(android.R.string.ok, new DialogChoiceListener(this, list))
				.setNegativeButton(android.R.string.cancel, new DialogCancelListener(this));

        dialogBuilder.setSingleChoiceItems(list, viewMode, new DialogItemClickListener(this));
		alertDialog = dialogBuilder.create();
		alertDialog.setOnKeyListener(new DialogKeyListener(this));
		alertDialog.show();
	}

	public void dismiss() {
		alertDialog.dismiss();
	}

	public static PageControl getPageControl(ViewDialog dialog) {
		return dialog.pageControl;
	}

	public static String getContinuousText(ViewDialog dialog) {
		return dialog.continuousText;
	}

	public static int getViewMode(ViewDialog dialog) {
		return dialog.viewMode;
	}

	public static void setViewMode(ViewDialog dialog, int viewMode) {
		dialog.viewMode = viewMode;
	}

	public static HtcAlertDialog getAlertDialog(ViewDialog dialog) {
		return dialog.alertDialog;
	}
}
