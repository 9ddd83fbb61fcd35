package com.qo.android.quickcommon;

import android.app.Dialog;

/**
 * The chooser offered when a changed document is left: Discard closes the screen, Save saves the document in place
 * and then closes the screen, Save As asks where to save it. The word, sheet and presentation screens' dialogs
 * (HTCQWDiscardSaveDialog, HTCQSDiscardSaveDialog, HTCQPDiscardSaveDialog) build it in createDialog, and the screen
 * shows it as its managed dialog of the given id.
 */
public abstract class DiscardSaveDialog {
    protected Dialog alertDialog;
    private final OfficeActivity currentActivity;
    private final int dialogId;

    public DiscardSaveDialog(OfficeActivity currentActivity, int dialogId) {
        this.currentActivity = currentActivity;
        this.dialogId = dialogId;
        createDialog(currentActivity);
    }

    protected abstract void createDialog(OfficeActivity currentActivity);

    /** The dialog that the screen returns from onCreateDialog for the id. */
    public Dialog getDialog() {
        return alertDialog;
    }

    /** Forgets the shown dialog, so that the next showDialog of the id builds it anew with Discard checked. */
    protected void closeDialog() {
        currentActivity.removeDialog(dialogId);
    }

    protected void discardChanges(OfficeActivity currentActivity) {
        closeDialog();
        currentActivity.finish();
    }

    /** Save, chosen on leaving the document, closes the screen once the document is saved. */
    protected void saveDocument(OfficeActivity currentActivity) {
        currentActivity.setCloseWhenSaved(true);
        closeDialog();
        currentActivity.saveMX(true);
    }

    protected void saveDocumentAs(OfficeActivity currentActivity) {
        closeDialog();
        currentActivity.saveMX(false);
    }
}
