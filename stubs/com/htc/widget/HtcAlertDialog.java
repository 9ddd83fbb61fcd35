/*
 * The Builder only records each setting, and create() copies them into a new dialog. It adds only
 * the buttons that were given text, and a single-choice ListView from setSingleChoiceItems becomes
 * the content, taking the place of any view passed to setView. The positive button is disabled in
 * onStart rather than in create(), because AlertDialog builds its buttons only when the dialog is
 * first shown, so getButton would give null before then.
 */
package com.htc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for the phone maker's alert dialog (com.htc.widget, not served by any registry): a plain
 * AlertDialog, and a Builder with the members the program calls.
 */
public class HtcAlertDialog extends AlertDialog {
    private boolean positiveButtonDisabled;

    protected HtcAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (positiveButtonDisabled) {
            getButton(BUTTON_POSITIVE).setEnabled(false);
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private int iconId;
        private View view;
        private boolean cancelable = true;
        private boolean positiveButtonDisabled;
        private CharSequence[] items;
        private int checkedItem;
        private DialogInterface.OnClickListener itemListener;
        private final CharSequence[] buttonTexts = new CharSequence[3];
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.iconId = iconId;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(0, textId, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(1, textId, listener);
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(2, textId, listener);
        }

        private Builder setButton(int index, int textId, DialogInterface.OnClickListener listener) {
            buttonTexts[index] = context.getText(textId);
            buttonListeners[index] = listener;
            return this;
        }

        public Builder setPositiveButtonDisabled(boolean disabled) {
            this.positiveButtonDisabled = disabled;
            return this;
        }

        /** A list of items of which one is checked; a tap checks an item and tells the listener. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.checkedItem = checkedItem;
            this.itemListener = listener;
            return this;
        }

        public HtcAlertDialog create() {
            final HtcAlertDialog dialog = new HtcAlertDialog(context);
            dialog.setTitle(title);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (iconId != 0) {
                dialog.setIcon(iconId);
            }
            dialog.setCancelable(cancelable);
            dialog.positiveButtonDisabled = positiveButtonDisabled;
            int[] which = { BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL };
            for (int i = 0; i < 3; i++) {
                if (buttonTexts[i] != null) {
                    dialog.setButton(which[i], buttonTexts[i], buttonListeners[i]);
                }
            }
            View content = view;
            if (items != null) {
                ListView list = new ListView(context);
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (checkedItem >= 0) {
                    list.setItemChecked(checkedItem, true);
                }
                list.setOnItemClickListener((parent, row, position, id) -> {
                    if (itemListener != null) {
                        itemListener.onClick(dialog, position);
                    }
                });
                content = list;
            }
            if (content != null) {
                dialog.setView(content);
            }
            return dialog;
        }
    }
}
