/*
 * Builds a full-screen, untitled go-to-cell dialog from the htc_goto_cell layout and shows it at
 * once, on top of BaseDialog. The constructor assigns the inherited dialog and okButton fields
 * before calling initViews, then sets the title and routes the cancel button to
 * GoToCellCancelListener.
 */
package com.qo.android.dialogs.htc;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import unnamed.BaseDialog;
import unnamed.DialogCommand;
import unnamed.GoToCellCancelListener;

public class HTCQSGoToCellDialog extends BaseDialog {

	public HTCQSGoToCellDialog(Activity activity, DialogCommand command) {
		super(activity, command);

		dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar);
		dialog.setContentView(ResourceHelper.getLayoutId("htc_goto_cell"));

		okButton = (Button) dialog.findViewById(ResourceHelper.getViewId("ok_btn"));
		// The OK button is assigned and disabled before initViews runs, so it is already in that
		// state when initViews is called.
		okButton.setEnabled(false);
		initViews();

		((TextView) dialog.findViewById(ResourceHelper.getViewId("go_to_title"))).setText(ResourceHelper
				.getStringId("goto_title"));

		dialog.findViewById(ResourceHelper.getViewId("cancel_btn")).setOnClickListener(new GoToCellCancelListener(this));

		// Showing happens inside the constructor, so creating an instance is enough to display the
		// dialog.
		show();
	}
}
