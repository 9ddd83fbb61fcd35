package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Shows a menu view in a dialog window without a title.
 */
public class MenuViewHelper {
    public static void show(View view, Context context, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
