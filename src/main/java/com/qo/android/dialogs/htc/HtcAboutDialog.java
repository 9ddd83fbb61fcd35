package com.qo.android.dialogs.htc;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import unnamed.AboutDialogKeyListener;

public class HtcAboutDialog {

	private Dialog dialog;

	public HtcAboutDialog(Context context) {

		dialog = new Dialog(context, android.R.style.Theme_Dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);

		// Android rejects a window feature request once content has been added, so this must come
		// before setContentView below.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with a null parent means the root view's own layout parameters from the XML
		// are not applied.
		View v = inflater.inflate(ResourceHelper.getLayoutId("about"), null);

		String copyright = context.getString(ResourceHelper.getStringId("APP_COPYRIGHT_QUICKOFFICE"));
		// The limit of 3 keeps any further newlines inside the third part. The string needs at
		// least two newlines, or lines[1] or lines[2] throws ArrayIndexOutOfBoundsException.
		String[] lines = copyright.split("\n", 3);

		TextView tv = (TextView) v.findViewById(ResourceHelper.getViewId("copyright"));
		tv.setText(lines[0]);

		tv = (TextView) v.findViewById(ResourceHelper.getViewId("corporation"));
		tv.setText(lines[1]);

		tv = (TextView) v.findViewById(ResourceHelper.getViewId("all_rights_reserved"));
		tv.setText(lines[2]);

		dialog.setContentView(v);
		dialog.setOnKeyListener(new AboutDialogKeyListener(this));

		showDialog();
	}

	private void showDialog() {
		// The dialog is always assigned in the constructor before this is called, so the check
		// only matters if another caller is added.
		if (dialog != null) {
			dialog.show();
		}
	}
}
