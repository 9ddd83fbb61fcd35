/*
 * Stores the tapped list position as the ViewDialog's view mode without closing the dialog;
 * DialogChoiceListener reads it on confirmation.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.ViewDialog;

public class DialogItemClickListener implements DialogInterface.OnClickListener
{
	final ViewDialog dialog;
	
	public DialogItemClickListener(ViewDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, final int which)
	{
		ViewDialog.setViewMode(dialog, which);
	}
	
}
