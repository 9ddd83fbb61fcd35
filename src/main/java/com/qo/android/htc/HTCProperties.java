/*
 * Shows a read-only list of file properties taken from the launch intent's extras, with an OK
 * button handled by OkButtonClickListener. The nested adapter builds every row view once, in its
 * constructor, from the strings "path", "name", "lm", "size", "author" and "subject". Values equal
 * to emptyValue are skipped, and a section header is added only when at least one value in its
 * section remains. getView returns those prebuilt views and no row is enabled. A search request
 * ends the screen with RESULT_FIRST_USER when the "searchEnabled" extra is true.
 */
package com.qo.android.htc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.htc.widget.HtcListView;
import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

import unnamed.OkButtonClickListener;
import unnamed.PropertyRowHolder;

public class HTCProperties extends Activity {

    /**
     * Marks an absent property. Each extra is compared to it with equals.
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
        // If the layout has no android.R.id.list view, no adapter is set and the screen shows only
        // the OK button.
        HtcListView view = (HtcListView) findViewById(android.R.id.list);
        if (view != null) {
            view.setTopBorderHeight(0);
            MyAdapter adapter = new MyAdapter(this, this);
            view.setAdapter(adapter);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // With the extra set, search closes the screen with RESULT_FIRST_USER instead of opening
        // search. Otherwise the default handling applies.
        if (this.getIntent().getBooleanExtra("searchEnabled", false)) {
            setResult(RESULT_FIRST_USER);
            finish();
            return true;
        }

        return super.onSearchRequested();
    }

    public static class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * Prebuilt row views in display order, filled once by buildRows. getCount and getView read
         * it by size and index.
         */
        private ArrayList rows = new ArrayList();

        // viewType: 1 = top section header, 2 = section separator, anything else = data row
        private View createRowView(ViewGroup parent, int viewType) {
            View rowView;
            switch (viewType) {
                case 1:
                    rowView = inflater.inflate(ResourceHelper.getLayoutId("listview_section_top"), null);
                    break;
                case 2:
                    rowView = inflater.inflate(ResourceHelper.getLayoutId("listview_section_seperator"), null);
                    break;
                default:
                    // buildRows passes a null parent for every type, so data rows also inflate
                    // without layout params from a parent.
                    rowView = inflater.inflate(ResourceHelper.getLayoutId("listview_item"), parent, false);
                    break;
            }

            // The holder is stored as the view's tag so buildRows can reach label and value after
            // creation. A layout with no "value" view leaves that field null.
            PropertyRowHolder holder = new PropertyRowHolder();
            holder.label = (TextView) rowView.findViewById(ResourceHelper.getViewId("label"));
            holder.value = (TextView) rowView.findViewById(ResourceHelper.getViewId("value"));

            rowView.setTag(holder);

            return rowView;
        }

        private void buildRows() {
            Bundle propertyBundle = owner.getIntent().getExtras();
            String path = propertyBundle.getString("path");
            String name = propertyBundle.getString("name");
            String author = propertyBundle.getString("author");
            String subject = propertyBundle.getString("subject");
            String size = propertyBundle.getString("size");
            String lm = propertyBundle.getString("lm");
            PropertyRowHolder holder;
            // Example: with path "" and name "a.doc", the location header is still added, followed
            // only by the name row.
            if (!path.equals(owner.emptyValue) || !name.equals(owner.emptyValue)) {
                View headerView = createRowView(null, 1);
                holder = (PropertyRowHolder) headerView.getTag();
                // setText with a resource id shows the localized string for that id.
                holder.label.setText(ResourceHelper.getStringId("dlg_file_location"));
                rows.add(headerView);
            }
            if (!path.equals(owner.emptyValue)) {
                View row = createRowView(null, 3);
                holder = (PropertyRowHolder) row.getTag();
                bindRow(holder, owner.getString(ResourceHelper.getStringId("dlg_file_path")), path);
                rows.add(row);
            }
            if (!name.equals(owner.emptyValue)) {
                View row = createRowView(null, 3);
                holder = (PropertyRowHolder) row.getTag();
                bindRow(holder, owner.getString(ResourceHelper.getStringId("dlg_file_name")), name);
                rows.add(row);
            }
            // The properties separator appears if any one of the four remaining values is present.
            // Its rows then follow in the order last modified, size, author, subject.
            if (!lm.equals(owner.emptyValue) || !size.equals(owner.emptyValue) || !author.equals(owner.emptyValue) ||
                    !subject.equals(owner.emptyValue)) {
                View headerView = createRowView(null, 2);
                holder = (PropertyRowHolder) headerView.getTag();
                holder.label.setText(ResourceHelper.getStringId("dlg_properties"));
                rows.add(headerView);
            }
            if (!lm.equals(owner.emptyValue)) {
                View row = createRowView(null, 3);
                holder = (PropertyRowHolder) row.getTag();
                bindRow(holder, owner.getString(ResourceHelper.getStringId("dlg_file_last_modified")), lm);
                rows.add(row);
            }
            if (!size.equals(owner.emptyValue)) {
                View row = createRowView(null, 3);
                holder = (PropertyRowHolder) row.getTag();
                bindRow(holder, owner.getString(ResourceHelper.getStringId("dlg_file_size")), size);
                rows.add(row);
            }
            if (!author.equals(owner.emptyValue)) {
                View row = createRowView(null, 3);
                holder = (PropertyRowHolder) row.getTag();
                bindRow(holder, owner.getString(ResourceHelper.getStringId("dlg_file_author")), author);
                rows.add(row);
            }
            if (!subject.equals(owner.emptyValue)) {
                View row = createRowView(null, 3);
                holder = (PropertyRowHolder) row.getTag();
                bindRow(holder, owner.getString(ResourceHelper.getStringId("dlg_file_subject")), subject);
                rows.add(row);
            }

        }

        private void bindRow(PropertyRowHolder holder, String label, String value) {
            // Screens at high density or above get label 20 and value 15. Lower densities get 14
            // for both. The plain setTextSize call takes these as scaled pixels.
            if (owner.getApplicationContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH) {
                holder.label.setTextSize(20);
                holder.value.setTextSize(15);
            } else {
                holder.label.setTextSize(14);
                holder.value.setTextSize(14);
            }
            holder.label.setText(label);
            holder.value.setText(value);
        }

        final HTCProperties owner;

        /**
         * Rows are built during construction, so the owner's intent extras must be readable by the
         * time the adapter is created.
         */
        MyAdapter(HTCProperties properties, Context c) {
            super();
            owner = properties;
            inflater = LayoutInflater.from(c);
            buildRows();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Together with isEnabled, this makes every row non-clickable and non-selectable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        public int getCount() {
            return rows.size();
        }

        public Object getItem(int position) {
            // The rows carry no backing data object. The list only displays views.
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored. Each position returns its own prebuilt view, so recycling
            // never mixes the content of rows.
            return (View) rows.get(position);
        }

    }
}
