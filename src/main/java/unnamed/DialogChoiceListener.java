/*
 * Confirmation listener that closes the dialog, then toggles page layout mode only when the chosen
 * item disagrees with the current mode and switching is allowed.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.dialogs.htc.ViewDialog;
import com.qo.android.quickword.Quickword;

public class DialogChoiceListener implements DialogInterface.OnClickListener
{
	final ViewDialog dialog;
	final CharSequence[] items;
	
	public DialogChoiceListener(ViewDialog viewDialog, CharSequence[] items)
	{
		this.dialog = viewDialog;
		this.items = items;
	}
	
	@Override
	public void onClick(DialogInterface dialogInterface, final int which)
	{
		dialogInterface.cancel();
		// Toggle when page-layout mode is on and the item at the stored view mode is the
		// continuous-text label, or vice versa.
		if ((ViewDialog.getPageControl(dialog).isPageLayoutMode() != ViewDialog.getContinuousText(dialog).equals(items[ViewDialog.getViewMode(dialog)])) && Quickword.getInstance().isLayoutSwitchAllowed())
		{
			ViewDialog.getPageControl(dialog).toggleLayoutMode();
		}
	}
	
}
