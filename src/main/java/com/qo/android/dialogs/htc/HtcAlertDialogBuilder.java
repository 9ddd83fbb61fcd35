/*
 * Adapts the HTC alert dialog builder to the DialogBuilder interface, turning each interface
 * setter into the matching builder call and returning this for chaining. It also applies a stock
 * alert icon at creation unless an icon was chosen explicitly or the default was switched off.
 */
package com.qo.android.dialogs.htc;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.htc.widget.HtcAlertDialog;
import com.qo.android.base.ResourceHelper;

import unnamed.DialogBuilder;

public class HtcAlertDialogBuilder extends HtcAlertDialog.Builder implements DialogBuilder {

	/**
	 * Becomes false when setIcon is called or setSpecificBuilderIcon(false) is used; createDlg
	 * reads it to decide whether to add the alert icon.
	 */
	private boolean useDefaultIcon = true;

	public HtcAlertDialogBuilder(Context context) {
		super(context);
		// Every builder starts with the app name as its title; setDialogTitle or setTitle replaces
		// it.
		super.setTitle(ResourceHelper.getStringId("app_name1"));
	}

	@Override
	public Dialog createDlg() {

        //apply default icon
        if (useDefaultIcon) {
            // This call goes through the overridden setIcon, which clears useDefaultIcon, so a
            // second createDlg on the same builder does not set the icon again.
            setIcon(android.R.drawable.ic_dialog_alert);
        }
        // Calling create() directly instead of createDlg skips the default-icon step entirely.
        return create();
	}

	@Override
	public DialogBuilder setNegButton(int textId, final DialogInterface.OnClickListener listener) {
		setNegativeButton(textId, listener);
		return this;
	}

	@Override
	public DialogBuilder setPosButton(int textId, final DialogInterface.OnClickListener listener) {
		setPositiveButton(textId, listener);
		return this;
	}

	public DialogBuilder setNeuButton(int textId, final DialogInterface.OnClickListener listener) {
		setNeutralButton(textId, listener);
		return this;
	}

	public DialogBuilder setDialogTitle(String title) {
		super.setTitle(title);
		return this;
	}

	public DialogBuilder setDialogCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	public DialogBuilder setDialogSingleChoiceItems(String[] arOfChoice, int checkedItem, final DialogInterface.OnClickListener listener) {
		super.setSingleChoiceItems(arOfChoice, checkedItem, listener);
		return this;
	}

	@Override
	public DialogBuilder setViewDlg(View view) {
		super.setView(view);
		return this;
	}

    @Override
    public DialogBuilder setText(int id) {
        super.setMessage(id);
        return this;
    }

    /**
     * Passing true after setIcon sets the flag again, so createDlg would then replace the chosen
     * icon with the stock alert icon.
     */
    public DialogBuilder setSpecificBuilderIcon(boolean useDefaultIcon)
    {
        this.useDefaultIcon = useDefaultIcon;
        return this;
    }

    @Override
    public DialogBuilder setText(CharSequence text) {
        super.setMessage(text);
        return this;
    }

    @Override
    public HtcAlertDialog.Builder setIcon(int resId)
    {
        useDefaultIcon = false;
        return super.setIcon(resId);
    }
}
