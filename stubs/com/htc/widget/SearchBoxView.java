package com.htc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Stand-in for the phone maker's search box (com.htc.widget, not served by any registry): a
 * one-line text field with a clear icon at its right end, which empties it; the two stand in a
 * RelativeLayout inside a RelativeLayout, the box's first child.
 */
public class SearchBoxView extends LinearLayout {
    private final EditText textField;

    public SearchBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textField = new EditText(context);
        textField.setId(android.R.id.edit);
        textField.setSingleLine(true);
        ImageView clear = new ImageView(context);
        clear.setId(View.generateViewId());
        clear.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                textField.setText("");
            }
        });
        RelativeLayout.LayoutParams clearParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        clearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clearParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout.LayoutParams fieldParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        fieldParams.addRule(RelativeLayout.LEFT_OF, clear.getId());
        RelativeLayout inner = new RelativeLayout(context);
        inner.addView(textField, fieldParams);
        inner.addView(clear, clearParams);
        RelativeLayout outer = new RelativeLayout(context);
        outer.addView(inner, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(outer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getTextField() {
        return textField;
    }
}
