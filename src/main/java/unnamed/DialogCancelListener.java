/*
 * Button listener that cancels whichever dialog delivered the click; onClick never reads the
 * stored ViewDialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.ViewDialog;

public class DialogCancelListener implements DialogInterface.OnClickListener
{
	final ViewDialog dialog;
	
	public DialogCancelListener(ViewDialog viewDialog)
	{
		this.dialog = viewDialog;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.cancel();
	}
	
}
