/*
 * Shows a single-choice dialog for fit-to-screen or fit-to-width zoom, preselected from the page
 * control's fit mode when that mode is a valid index. It cannot be cancelled, and its listeners
 * receive this instance and read or change the chosen mode through the static accessors. OK starts
 * disabled when nothing is preselected.
 */
package com.qo.android.dialogs.htc;

import android.content.Context;

import com.htc.widget.HtcAlertDialog;
import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.PageControl;
import com.qo.logger.Log;

import unnamed.DismissibleDialog;
import unnamed.ZoomCancelListener;
import unnamed.ZoomChoiceListener;
import unnamed.ZoomItemClickListener;
import unnamed.ZoomKeyListener;

public class ZoomDialog implements DismissibleDialog {

	/**
	 * Index into the choice list: 0 is fit to screen, 1 is fit to width, and -1 means nothing is
	 * selected.
	 */
	private int zoomMode;

	private PageControl pageControl;

	private final String fitToWidthText;

	private final String fitToScreenText;

	private HtcAlertDialog alertDialog;

	public ZoomDialog(final Context context, PageControl pageControl) {

		Log.debug("ZoomDialog");

		fitToWidthText = context.getString(ResourceHelper.getStringId("FitToWidth"));
		fitToScreenText = context.getString(ResourceHelper.getStringId("FitToScreen"));

		this.pageControl = pageControl;
		CharSequence[] list = new CharSequence[] { fitToScreenText, fitToWidthText };

		HtcAlertDialogBuilder dialogBuilder = new HtcAlertDialogBuilder(context);

		dialogBuilder.setTitle(context.getString(ResourceHelper.getStringId("menu_zoom")));

        dialogBuilder.setSpecificBuilderIcon(false);

		int mode = this.pageControl.getFitMode();
		// Only 0 or 1 survive, since the conditions together require 0 <= mode < 2. For example, a
		// fit mode of 1 selects fit to width, while 2 or -3 become -1.
		zoomMode = mode != -1 && mode < list.length && mode >= -1 ? mode : -1;

		dialogBuilder.setCancelable(false).setPositiveButton(android.R.string.ok, new ZoomChoiceListener(this, list))
				.setNegativeButton(android.R.string.cancel, new ZoomCancelListener(this));

		// A checked index of -1 shows the list with no item selected.
		dialogBuilder.setSingleChoiceItems(list, zoomMode, new ZoomItemClickListener(this));

		if (zoomMode == -1) {
			// With no initial choice, OK starts disabled so a fit mode is not confirmed before one
			// is picked.
			dialogBuilder.setPositiveButtonDisabled(true);
		}

		alertDialog = dialogBuilder.create();
		alertDialog.setOnKeyListener(new ZoomKeyListener(this));

		alertDialog.show();

	}

	public void dismiss() {
		alertDialog.dismiss();
	}

	public static PageControl getPageControl(ZoomDialog dialog) {
		return dialog.pageControl;
	}

	public static String getFitToScreenText(ZoomDialog dialog) {
		return dialog.fitToScreenText;
	}

	public static int getZoomMode(ZoomDialog dialog) {
		return dialog.zoomMode;
	}

	public static void setZoomMode(ZoomDialog dialog, int zoomMode) {
		dialog.zoomMode = zoomMode;
	}

	public static HtcAlertDialog getAlertDialog(ZoomDialog dialog) {
		return dialog.alertDialog;
	}
}
