/*
 * Cancels the ViewDialog's alert dialog when Back is pressed and reports the key as consumed; for
 * every other key it returns false, so normal key handling continues.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.qo.android.dialogs.htc.ViewDialog;

public class DialogKeyListener implements DialogInterface.OnKeyListener
{
	
	final ViewDialog dialog;
	
	public DialogKeyListener(ViewDialog viewDialog)
	{
		this.dialog = viewDialog;
	}
	
	@Override
	public boolean onKey(final DialogInterface dialogInterface, int keyCode, final KeyEvent msg)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ViewDialog.getAlertDialog(dialog).cancel();
			return true;
		}
		
		return false;
	}
	
}
