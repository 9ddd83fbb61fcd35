package com.qo.android.quickword.editors;

import android.content.Context;
import android.widget.EditText;

/**
 * The widget that edits the text under the document editor's cursor.
 */
public class QOEditTextWidget extends EditText {
    public QOEditTextWidget(Context context) {
        super(context);
    }
}
