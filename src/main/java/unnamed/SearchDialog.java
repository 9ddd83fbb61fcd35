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
import com.qo.android.quicksheet.Quicksheet;
import com.qo.logger.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SearchDialog extends BaseSearchDialog {

	/**
	 * This is null until loaded and stays null if nothing was read, until processHistory creates
	 * it.
	 */
	private ArrayList history;
	private ArrayAdapter historyAdapter;
	protected Context context;

	private View listView;

	private boolean showProgressOnSearch = true;

	ProgressDialog progressDialog;
	boolean shown = false;

	@Override
	protected void initViews(Context context) {
		try {
			loadHistory(context);
			// The adapter gets its own list, separate from history, so that an entry added to both
			// is kept once.
			ArrayList list = history == null ? new ArrayList() : new ArrayList(history);

			historyAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, list);
			Drawable clearSearchText = context.getResources().getDrawable(ResourceHelper.getDrawableId("clear_search_text_rest"));
			Drawable dividerDrawable = context.getResources().getDrawable(ResourceHelper.getDrawableId("common_normal_divider"));

			// The view class is loaded and called by name; if it is absent or any step fails, the
			// exception is logged and the fields set below keep their earlier values.
			Class<?> cls = Class.forName("com.qo.android.dialogs.htc.HtcSearchDialog");
			Method initCustomViewsMethod = cls.getDeclaredMethod("initCustomHtcViews", View.class, View.class, Activity.class, ImageButton.class, ImageButton.class, ImageButton.class, ArrayList.class, boolean.class, ArrayAdapter.class, Drawable.class,Drawable.class, BaseSearchBar.class);
			Object objcls = cls.getConstructor().newInstance();
			View editField = findViewById(ResourceHelper.getViewId("dlg_search_edit_field"));
			listView = findViewById(ResourceHelper.getViewId("dlg_search_list_view"));

			// The returned array is read in a fixed order: text field, previous button, next
			// button, search button.
			View[] views = (View[])initCustomViewsMethod.invoke(objcls, editField, listView, context, searchBtn, nextBtn,
					prevBtn, history, isHighDpi(), historyAdapter, clearSearchText, dividerDrawable, this);
			txtField = (EditText) views[0];
			prevBtn = (ImageButton) views[1];
			nextBtn = (ImageButton) views[2];
			searchBtn = (ImageButton) views[3];

			txtField.setOnClickListener(new SearchFieldClickListener(this));
		} catch (Exception e) {
			Log.error(e);
		}
	}

	public SearchDialog(Quicksheet context, CharSequence text) {
		super(context, ResourceHelper.getStyleId("Theme_SearchBar"));
		this.context = context;

		// Any failure during setup is only logged, so the dialog is still constructed.
		try {
			preViewsInit(context, text);
			initViews(context);
			postViewsInit();
		} catch (Exception e) {
			Log.error(e);
		}
	}

	private String getHistoryFileName() {
		return "search_attempts_qs.dat";
	}

	public void loadHistory(Context context) {

		// This reads whatever list the file holds; since saveHistory writes only a non-empty list,
		// an empty history never overwrites the stored one.
		history = (ArrayList) StorageHelper.readObjectFromFile(getHistoryFileName(), context);
	}

	public void saveHistory(Context context) {
		if (history != null && history.size() > 0) {
			StorageHelper.writeObjectToFile(getHistoryFileName(), context, history);
		}
	}

	/**
	 * Every entry is compared without regard to case; history must be non-null here, which
	 * processHistory ensures before calling.
	 */
	private boolean containsHistory(String text) {
		int size = history.size();
		boolean exists = false;

		for (int index = 0; index < size; index++) {
			exists = ((String) history.get(index)).equalsIgnoreCase(text) ? true: exists;
		}
		return exists;
	}

	private void addToAdapter(final String text) {
		try {
			if (historyAdapter != null) {
				// New entries go to the top of the list; an exception from the list view is
				// logged.
				historyAdapter.insert(text, 0);
			}
			listView.invalidate();
		} catch (Exception e) {
			Log.error(e);
		}
	}

	private void applyTextFilter(View view, String input) {
		try {
			Method setHtcTextFilter;
			Class<?> cls = Class.forName("com.qo.android.dialogs.htc.HtcSearchDialog");
			// Passes listView and the current input to the reflected class's filter method;
			// failures are logged.
			setHtcTextFilter = cls.getDeclaredMethod("setTextFilter", View.class, String.class);
			Object objcls = cls.getConstructor().newInstance();
			setHtcTextFilter.invoke(objcls, listView, input);
		} catch (Exception e) {
			Log.error(e);
		}
	}

	@Override
	public void show() {
		shown = true;
		super.show();
	}

	@Override
	public int getPreferredHeight() {
		// This is twice the text field's current height, which is zero before the field is laid
		// out.
		return txtField.getHeight() * 2;
	}

	@Override
	public void dismiss() {
		// History is saved before the window goes away, on every dismiss, including the one the
		// back key triggers.
		saveHistory(context);
		super.dismiss();
	}

	@Override
	public void startProgress() {
		super.startProgress();
		// Cleared by onHide and set again on the next non-empty text change, so a stopped
		// search does not show the spinner again until the text changes.
		if (showProgressOnSearch) {
			String message = context.getString(ResourceHelper.getStringId("searching_for_x_please_wait"), txtField.getText().toString());
			progressDialog = new ProgressDialog(context, ResourceHelper.getStyleId("Theme_HTC_Panel"));
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}
	}

	@Override
	public boolean dispatchOwnerActivityTouchEvent(MotionEvent ev) {
		// while the history list is visible, touches go to the dialog instead of the owner activity
		if (listView != null && listView.getVisibility() == View.VISIBLE) {
			return super.dispatchDialogTouchEvent(ev);
		} else {
			return super.dispatchOwnerActivityTouchEvent(ev);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		boolean handled = false;
		// The back key always dismisses the dialog and is consumed; other keys go to the
		// superclass.
		if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			shown = false;
			dismiss();

			handled = true;

		} else {
			handled = super.dispatchKeyEvent(ev);
		}

		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A drag clears shown and hides the keyboard before the event is routed.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			shown = false;
			DialogBuilder.hideKeyboard(getWindow());
		}
		// while the history list is hidden, touches are handled as click positions
		return listView.getVisibility() == View.GONE ?
		super.processClickPosition(ev) : super.dispatchTouchEvent(ev);
	}

	@Override
	public void preViewsInit(Activity owner, CharSequence searchedText) {
		// Android requires window features to be requested before content is set, so both window
		// settings come before the superclass setup.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.preViewsInit(owner, searchedText);
	}

	@Override
	public void processAfterTextChanged(Editable s) {
		// Empty text disables search; non-empty text enables it and re-enables the progress
		// spinner that onHide turned off.
		if (s.length() == 0) {
			disableButton(searchBtn);
		} else {
			enableButton(searchBtn);
			searchBtn.setVisibility(View.VISIBLE);
			showProgressOnSearch = true;
		}

		if (history != null && history.size() > 0) {
			applyTextFilter(listView, txtField.getText().toString());
			// The list is shown only when the adapter has entries; this method never hides it.
			if (history.size() > 0 && historyAdapter.getCount() > 0) {
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void processHistory(String txt) {
		if (history == null) {
			history = new ArrayList();
		}
		// A term already present in any letter case is not added again, so the history list and
		// the adapter stay in step.
		if (!containsHistory(txt)) {
			history.add(txt);
			addToAdapter(txt);
		}
	}

	@Override
	public boolean onHideList() {
		// Both hide paths hide the list and clear shown before the superclass runs.
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		shown = false;
		return super.onHideList();
	}

	@Override
	public boolean onHidePanel() {
		if (listView != null) {
			listView.setVisibility(View.GONE);
		}
		shown = false;
		return super.onHidePanel();
	}

	@Override
	public void onHide() {
		super.onHide();
		showProgressOnSearch = false;

	}

	@Override
	public void scheduleProgressDismiss() {
		super.scheduleProgressDismiss();
		// Only schedules a check when a progress dialog was created. Each call schedules it once,
		// 1500 ms later, on the shared timer.
		if (progressDialog != null) {
			progressTimer.schedule(new DismissProgressTask(this), 1500L);
		}
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {

	}

}
