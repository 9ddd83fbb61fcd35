/*
 * Shows an HTC-styled discard/save prompt with three single-choice rows (Discard, Save, Save As)
 * and OK and Cancel buttons, whose listeners each receive this dialog. The chosen row is stored in
 * selectedIndex and read back through static accessors, while static wrappers forward to the
 * inherited close, discard, save and save-as operations.
 */
package com.qo.android.dialogs.htc;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickcommon.OfficeActivity;

import unnamed.QSDiscardSaveCancelListener;
import unnamed.QSDiscardSaveChoiceListener;
import unnamed.QSDiscardSaveDialog;
import unnamed.QSDiscardSaveOkListener;

public class HTCQSDiscardSaveDialog extends QSDiscardSaveDialog
{
    /** Index of the item chosen in the single choice list. */
    private int selectedIndex;

    public HTCQSDiscardSaveDialog(OfficeActivity currentActivity, int dialogId)
    {
        super(currentActivity, dialogId);
    }

    // Accessors used by the dialog's listeners.
    public static int storeSelectedIndex(HTCQSDiscardSaveDialog dialog, int selectedIndex)
    {
        dialog.selectedIndex = selectedIndex;
        // Returning the stored value lets a caller record the index and use it in one expression.
        return selectedIndex;
    }

    public static void invokeClose(HTCQSDiscardSaveDialog dialog)
    {
        dialog.closeDialog();
    }

    public static void invokeDiscard(HTCQSDiscardSaveDialog dialog, OfficeActivity currentActivity)
    {
        dialog.discardChanges(currentActivity);
    }

    public static int getSelectedIndex(HTCQSDiscardSaveDialog dialog)
    {
        // selectedIndex starts at Java's default 0, which matches the row preselected in
        // createDialog, so a read before any choice event gives Discard's index.
        return dialog.selectedIndex;
    }

    public static void invokeSave(HTCQSDiscardSaveDialog dialog, OfficeActivity currentActivity)
    {
        dialog.saveDocument(currentActivity);
    }

    public static void invokeSaveAs(HTCQSDiscardSaveDialog dialog, OfficeActivity currentActivity)
    {
        dialog.saveDocumentAs(currentActivity);
    }

    @Override
    protected void createDialog(final OfficeActivity currentActivity)
    {
        // Row order fixes what an index means: 0 is Discard, 1 is Save and 2 is Save As, so
        // reordering the array changes which action a stored index names.
        String[] items = {currentActivity.getString(ResourceHelper.getStringId("Discard")), currentActivity.getString(ResourceHelper.getStringId("Save")),
                currentActivity.getString(ResourceHelper.getStringId("SaveAs"))};
        String title = currentActivity.getString(ResourceHelper.getStringId("DiscardDlgTitle"));

        // With cancelable off, the dialog is meant to be left through the OK or Cancel listener
        // rather than dismissed by the back key.
        this.alertDialog = new HtcAlertDialogBuilder(currentActivity).setTitle(title).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new QSDiscardSaveOkListener(this, currentActivity))
                .setNegativeButton(android.R.string.cancel, new QSDiscardSaveCancelListener(this))
                .setSingleChoiceItems(items, 0, new QSDiscardSaveChoiceListener(this)).create();
    }
}
