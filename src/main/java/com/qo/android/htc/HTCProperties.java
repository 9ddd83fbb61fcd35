package com.qo.android.htc;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.htc.widget.HtcListView;
import com.qo.android.base.ResourceHelper;

import unnamed.OkButtonClickListener;

public class HTCProperties extends Activity {

    /**
     * Any property equal to this value counts as absent and gets no row.
     */
    String emptyValue = "";

    private void setupOkButton() {
        Button okBtn = (Button) findViewById(ResourceHelper.getViewId("okBtn"));
        okBtn.setOnClickListener(new OkButtonClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceHelper.getLayoutId("htc_properties"));

        setupOkButton();
        HtcListView view = (HtcListView) findViewById(android.R.id.list);
        // The adapter is attached only if the layout contains a list with android.R.id.list.
        if (view != null) {
            view.setTopBorderHeight(0);
            HTCProperties$MyAdapter adapter = new HTCProperties$MyAdapter(this, this);
            view.setAdapter(adapter);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // If the launching intent sets searchEnabled, the search key closes this screen with
        // RESULT_FIRST_USER instead of opening search.
        if (this.getIntent().getBooleanExtra("searchEnabled", false)) {
            setResult(RESULT_FIRST_USER);
            finish();
            return true;
        }

        return super.onSearchRequested();
    }

}
