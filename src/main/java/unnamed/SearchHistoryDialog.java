/*
 * Search bar dialog that remembers past queries and shows them in a filterable list. Construction
 * runs preViewsInit, initViews and postViewsInit in that order. initViews loads the saved history
 * and has a class loaded by reflection build the views, returning the text field and buttons. New
 * queries are added to the history list and to the top of a separate adapter list, and the history
 * is written back to a fixed private file on dismiss. The shown flag and progressEnabled are
 * toggled by key, touch, hide and text events to control the list and the progress dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qo.android.base.ResourceHelper;
import com.qo.android.filesystem.StorageHelper;
import com.qo.android.quickcommon.search.BaseSearchBar;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.logger.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Search bar dialog that keeps and shows the search history
 */
public class SearchHistoryDialog extends BaseSearchDialog {
    /**
     * Holds the past query strings. It can be null until a history is loaded or the first query is
     * recorded.
     */
    private ArrayList history;
    /**
     * Assigned in initViews from the layout; the list and touch handlers use it to decide where
     * events go.
     */
    private View listView;
    private ArrayAdapter historyAdapter;
    /** progress that is shown while searching */
    ProgressDialog progressDialog;
    /** whether the progress dialog is shown */
    private boolean progressEnabled = true;

    public SearchHistoryDialog(Quickword activity, PageControl control, CharSequence searchText) {
        super(activity, control, ResourceHelper.getStyleId("Theme_SearchBar"));
        context = activity;
        // Any exception during view setup is logged and swallowed, so the dialog can end up with
        // some views unset.
        try {
            preViewsInit(activity, searchText);
            initViews(activity);
            postViewsInit();
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /** Flag to fully control state "showing" */
    boolean shown = false;

    protected Context context;

    /**
     * apply text filter to list view to show only matched items
     */
    private void applyTextFilter(View listView, String searchedStr) {
        try {
            // The filter helper is found by name and a new instance is created on every call. A
            // failure is logged, and the list then stays unfiltered.
            Class<?> clazz = Class.forName("com.qo.android.dialogs.htc.HtcSearchDialog");
            Method m = clazz.getDeclaredMethod("setTextFilter",
                    View.class, String.class);
            Object inst = clazz.getConstructor().newInstance();
            m.invoke(inst, this.listView, searchedStr);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /**
     * check if string is already in history
     * @param str to check
     * @return true if string is in history, otherwise false
     */
    private boolean isInHistory(String str) {
        // The comparison ignores case, so "Foo" counts as already stored when "foo" is in the
        // list. Every entry is checked without stopping early.
        boolean result = false;
        int size = history.size();
        for (int i = 0; i < size; i++) {
            result |= ((String) history.get(i)).equalsIgnoreCase(str);
        }
        return result;
    }

    /**
     * construct history file name
     * @return history file name
     */
    private String getHistoryFileName() {
    	// The same fixed name is used for both loading and saving, so every instance shares one
    	// history file.
    	return "search_attempts_qw.dat";
    }

    /**
     * insert string into adapter
     * @param str to insert
     */
    private void insertIntoAdapter(String str) {
        try {
            // Inserting at position 0 keeps the newest query at the top of the list, while history
            // itself appends at the end.
            if (historyAdapter != null)
                historyAdapter.insert(str, 0);
            listView.invalidate();
        } catch (Exception e) {
            Log.error(e);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // After hiding, no progress dialog is shown until the text changes to something non-empty
        // again.
        progressEnabled = false;
    }

    /**
     * load history
     */
    public void loadHistory(Context context) {
        // The field is replaced by whatever the read returns, cast to a list.
        history = (ArrayList) StorageHelper.readObjectFromFile(
        		getHistoryFileName(), context);
    }

    /**
     * save history
     */
    public void saveHistory(Context context) {
        // An empty or missing history skips the write, leaving any stored file as it was.
        if (history != null && history.size() > 0) {
	        StorageHelper.writeObjectToFile(
	        		getHistoryFileName(), context, history);
        }
    }

    @Override
    public int getPreferredHeight() {
        // The preferred height is twice the text field height, for example 96 for a 48-pixel
        // field.
        return 2 * txtField.getHeight();
    }

    @Override
    public void dismiss() {
        // History is saved before the dialog closes, so closing by any path that calls dismiss
        // keeps the latest queries.
        saveHistory(context);
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed here: it clears shown and closes the dialog, and the event
        // never reaches the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            shown = false;
            dismiss();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean dispatchOwnerActivityTouchEvent(final MotionEvent event) {
        // While the history list is visible, touches are treated as dialog touches; otherwise they
        // go on to the owner activity.
        return listView != null && listView.getVisibility() == View.VISIBLE
                ? super.dispatchDialogTouchEvent(event)
                : super.dispatchOwnerActivityTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A drag hides the soft keyboard and marks the dialog as no longer shown.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            shown = false;
            DialogBuilder.hideKeyboard(getWindow());
        }

        // With the list hidden, the touch is handled by position instead of normal dialog
        // dispatch.
        if (listView.getVisibility() == View.GONE) {
            return super.processClickPosition(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public boolean onHideList() {
        // Collapses the list before the base class handles the hide.
        if (listView != null)
            listView.setVisibility(View.GONE);
        shown = false;
        return super.onHideList();
    }

    @Override
    public boolean onHidePanel() {
        if (listView != null)
            listView.setVisibility(View.GONE);
        shown = false;
        return super.onHidePanel();
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
    }

    @Override
    public void processAfterTextChanged(Editable s) {
        // An empty field disables search. Any text enables and shows the search button and turns
        // progress display back on.
        if (s.length() == 0) {
            disableButton(searchBtn);
        } else {
            enableButton(searchBtn);

            searchBtn.setVisibility(View.VISIBLE);
            progressEnabled = true;
        }

        // The list is filtered by the current text and made visible only when the adapter still
        // holds entries.
        if (history != null && history.size() > 0) {
            applyTextFilter(listView, txtField.getText().toString());
            if ((history.size() > 0 && historyAdapter.getCount() > 0)) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void processHistory(String s) {
        // The history is created on the first query. A query already stored, ignoring case, is
        // neither added again nor inserted into the adapter.
        if (history == null) history = new ArrayList();
        if (!isInHistory(s)) {
            history.add(s);
            insertIntoAdapter(s);
        }
    }

    @Override
    protected void initViews(Context context) {
        try {
            // History is loaded before the adapter is built, so saved queries appear in the list
            // straight away.
            loadHistory(context);

            // the adapter gets a list of its own, so that an entry added to history and to the
            // adapter is kept once
            ArrayList list = history == null ? new ArrayList() : new ArrayList(history);
            historyAdapter = new ArrayAdapter(
                    context, android.R.layout.simple_list_item_1,
                    list);

            Drawable defClear = context.getResources().getDrawable(
                    ResourceHelper.getDrawableId("clear_search_text_rest"));
            Drawable defDiv = context.getResources().getDrawable(
                    ResourceHelper.getDrawableId("common_normal_divider"));

            // The helper's initCustomHtcViews takes the layout views, the current buttons, the
            // history and the adapter. It returns the views to use in the order text field,
            // previous, next, search.
            Class<?> clazz = Class.forName("com.qo.android.dialogs.htc.HtcSearchDialog");
            Method m = clazz.getDeclaredMethod("initCustomHtcViews",
                    View.class,
                    View.class,
                    Activity.class,
                    ImageButton.class,
                    ImageButton.class,
                    ImageButton.class,
                    ArrayList.class,
                    boolean.class,
                    ArrayAdapter.class,
                    Drawable.class,
                    Drawable.class,
                    BaseSearchBar.class
            );

            Object inst = clazz.getConstructor().newInstance();

            // Both views are looked up by resource name, so the layout must define these ids.
            View txtViewXml = findViewById(ResourceHelper.getViewId("dlg_search_edit_field"));
            listView = findViewById(ResourceHelper.getViewId("dlg_search_list_view"));

            View[] views = (View[]) m.invoke(inst,
                    txtViewXml,
                    listView,
                    context,
                    searchBtn,
                    nextBtn,
                    prevBtn,
                    history,
                    isHighDpi(),
                    historyAdapter,
                    defClear,
                    defDiv,
                    this
            );

            // The returned views replace the fields passed in above, so later handlers work on the
            // helper's views.
            txtField = (EditText) views[0];
            prevBtn = (ImageButton) views[1];
            nextBtn = (ImageButton) views[2];
            searchBtn = (ImageButton) views[3];

            txtField.setOnClickListener(new SearchFieldClickListener(this));
        } catch (Exception e) {
            Log.error(e);
        }
    }

    @Override
    public void preViewsInit(Activity activity, CharSequence text) {
        Window window = getWindow();
        // Full screen and no title are set before the superclass setup runs, because Android only
        // accepts window features before content is added.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.preViewsInit(activity, text);
    }

    @Override
    public void show() {
        // shown is set before the base show runs, so the flag is already true during showing.
        shown = true;
        super.show();
    }

    /**
     * Shows the search progress dialog
     */
    @Override
    public void startProgress() {
        super.startProgress();
        // When enabled, a new spinner dialog is created on each call, replacing the field, with
        // the current query inserted into its message.
        if (progressEnabled) {
            String query = context.getString(ResourceHelper.getStringId("searching_for_x_please_wait"), 
            		txtField.getText().toString());
            progressDialog = new ProgressDialog(context, 
            		ResourceHelper.getStyleId("Theme_HTC_Panel"));
            progressDialog.setMessage(query);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    @Override
    public void scheduleProgressDismiss() {
        super.scheduleProgressDismiss();
        // Closing is delayed by 1.5 s on the shared timer's thread. It only happens once a progress
        // dialog has been created.
        if (progressDialog != null) {
            progressTimer.schedule(new DismissProgressTask(this),
                    1500L);
        }
    }
}
