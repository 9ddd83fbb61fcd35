package com.qo.android.quickcommon.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qo.android.base.ResourceHelper;

import unnamed.WindowInsets;
import unnamed.SearchDismissListener;
import unnamed.PrevButtonClickListener;
import unnamed.SearchTextWatcher;
import unnamed.SearchFocusChangeListener;
import unnamed.NextButtonClickListener;
import unnamed.SearchButtonClickListener;
import unnamed.SearchKeyListener;
import unnamed.DialogBuilder;

/**
 * This is a dialog search bar. Subclasses supply the bar's bottom edge, field height, background
 * and the search itself. The expected order is preViewsInit, then initViews, then postViewsInit.
 */
public abstract class BaseSearchBar extends Dialog implements WindowInsets {

    /** Text field. Stores the search text string. */
    protected EditText txtField;

    /** Previous occurrence button. */
    public ImageButton prevBtn;

    /** Next occurrence button. */
    public ImageButton nextBtn;

    /** Search button. */
    public ImageButton searchBtn;

    public BaseSearchBar(final Context context, final int theme) {
        super(context, theme);
    }

    /**
     * Initialize the search bar views. Called after the content view and features are set.
     *
     * @param context The search bar context.
     */
    protected void initViews(Context context) {
        // Find search view elements.
        txtField = (EditText) findViewById(ResourceHelper.getViewId("dlg_search_edit_field"));

        // Only a SearchEditText gets a back-reference to this bar. A plain EditText works without
        // one.
        if (txtField instanceof SearchEditText) {
            ((SearchEditText) txtField).setSearchBar(this);
        }

        // Find the buttons:
        searchBtn = (ImageButton) findViewById(ResourceHelper.getViewId("dlg_search_ok_button"));
        prevBtn = (ImageButton) findViewById(ResourceHelper.getViewId("dlg_search_prev"));
        nextBtn = (ImageButton) findViewById(ResourceHelper.getViewId("dlg_search_next"));
    }

    /**
     * Configure the search bar views and their listeners.
     */
    protected void postViewsInit() {
        // The navigation buttons stay hidden until showNavigationButtons runs. Search stays
        // disabled until text is entered. All views must already be found by initViews.
        prevBtn.setLongClickable(false);
        nextBtn.setLongClickable(false);
        prevBtn.setVisibility(View.GONE);
        nextBtn.setVisibility(View.GONE);
        disableButton(searchBtn);

        prevBtn.setOnClickListener(new PrevButtonClickListener(this));

        nextBtn.setOnClickListener(new NextButtonClickListener(this));

        searchBtn.setOnClickListener(new SearchButtonClickListener(this));

        txtField.addTextChangedListener(new SearchTextWatcher(this));
        txtField.setOnFocusChangeListener(new SearchFocusChangeListener(this));

        setOnKeyListener(new SearchKeyListener(this));
    }

    protected abstract int getSearchBarBottomYCoordinate(final Activity activity);

    /**
     * Disable the buttons and show the progress indicator.
     */
    public void startProgress() {
        disableButton(searchBtn);
        disableButton(prevBtn);
        disableButton(nextBtn);
        getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
    }

    /**
     * Hide the keyboard, save the search string and start the search.
     *
     * @param isForward flag defines forward or backward searching direction
     * @return the result of search start.
     */
    private boolean performSearch(final boolean isForward) {
        // The keyboard is hidden even for empty text. Empty text skips history and search but
        // still returns true.
        DialogBuilder.hideKeyboard(getWindow());

        final String s = txtField.getText().toString();
        if (s == null) {
            return false;
        }
        if (s.length() > 0) {
            // History is recorded before the search starts.
            processHistory(s);
            processSearch(isForward, s);
        }
        return true;
    }

    /**
     * Execute search forward.
     *
     * @return the result of search start.
     */
    public boolean searchForward() {
        return performSearch(true);
    }

    /**
     * Execute search backward.
     *
     * @return the result of search start.
     */
    public boolean searchBackward() {
        return performSearch(false);
    }

    /**
     * Perform the default action for searching.
     */
    public boolean searchDefault() {
        return searchForward();
    }

    /**
     * Cancel actions handler.
     */
    public void processCancel() {
        dismiss();
    }

    /**
     * Show the navigation buttons.
     */
    @Override
    public void showNavigationButtons() {
        prevBtn.setVisibility(View.VISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        searchBtn.setVisibility(View.GONE);
    }

    /**
     * Enable the buttons and clear the progress.
     * 
     */
    @Override
    public void enableSearchControls() {
        getWindow().setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_OFF);
        enableButton(searchBtn);
        enableButton(prevBtn);
        enableButton(nextBtn);
        // This restores focusability that clickInSearchBar and clickOutSearchBar remove from the
        // navigation buttons.
        prevBtn.setFocusable(true);
        nextBtn.setFocusable(true);
    }

    /**
     * Checks if the dialog is currently shown. Returns the visibility of the search bar.
     *
     * @return Visibility of the search bar.
     */
    @Override
    public boolean isSearchBarVisible() {
        return isShowing();
    }

    /**
     * Default touch event handling for search bar
     * Note. Can be overridden in concrete search bar.
     */
    protected void clickInSearchBar(MotionEvent event) {
        txtField.setFocusable(true);
        txtField.setFocusableInTouchMode(true);
        txtField.requestFocus();
        // On a drag inside the bar, the navigation buttons lose focus, selection and focusability,
        // so the text field keeps focus.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            prevBtn.clearFocus();
            nextBtn.clearFocus();
            prevBtn.setSelected(false);
            nextBtn.setSelected(false);
            prevBtn.setFocusable(false);
            nextBtn.setFocusable(false);
            prevBtn.postInvalidate();
            nextBtn.postInvalidate();
        }
    }

    /**
     * Default touch event handling for search bar
     * Note. Can be overridden in concrete search bar.
     */
    protected void clickOutSearchBar() {
        // After the first outside touch the field is no longer focusable in touch mode. Later
        // outside touches skip this reset until clickInSearchBar makes the field focusable again.
        if (txtField.isFocusableInTouchMode()) {
            txtField.clearFocus();
            txtField.setFocusable(false);
            txtField.setFocusableInTouchMode(false);
            prevBtn.clearFocus();
            prevBtn.setSelected(false);
            nextBtn.setSelected(false);
            nextBtn.clearFocus();
            prevBtn.setPressed(false);
            nextBtn.setPressed(false);
            prevBtn.setFocusable(false);
            nextBtn.setFocusable(false);
            prevBtn.postInvalidate();
            nextBtn.postInvalidate();
        }
    }

    /**
     * Returns the height of the search bar search field.
     *
     * @return height of the search field in the search bar.
     */
    @Override
    public int getSearchFieldHeight() {
        return txtField.getHeight();
    }

    /**
     * Disables the button.
     *
     * @param button to be disabled.
     */
    protected void disableButton(ImageButton button) {
        button.setEnabled(false);
    }

    /**
     * Override dismiss method to hide the keyboard before closing.
     */
    @Override
    public void dismiss() {
        DialogBuilder.hideKeyboard(getWindow());
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Dragging hides the keyboard. Every touch, including touches below the bar, is routed by
        // vertical position.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            DialogBuilder.hideKeyboard(getWindow());
        }
        return processClickPosition(ev);
    }

    public boolean processClickPosition(MotionEvent event) {
        boolean isTouchHandled = false;
        float y = event.getY();
        // Touches below the bar's bottom edge go to the owner activity, and the rest go to the
        // dialog. This needs the owner activity set in preViewsInit.
        if (y > getSearchBarBottomYCoordinate(getOwnerActivity())) {
            clickOutSearchBar();
            // The field height is passed with 10 pixels added, for example 40 becomes 50.
            setSearchFieldHeight(txtField.getHeight() + 10);

            isTouchHandled = dispatchOwnerActivityTouchEvent(event);
        } else {
            clickInSearchBar(event);

            isTouchHandled = dispatchDialogTouchEvent(event);
        }
        return isTouchHandled;
    }

    protected abstract void setSearchFieldHeight(final int fieldHeight);

    public boolean dispatchOwnerActivityTouchEvent(MotionEvent event) {
        return getOwnerActivity().dispatchTouchEvent(event);
    }

    public boolean dispatchDialogTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the search bar dialog and sets the focus for the search field.
     */
    @Override
    public void show() {
        // The window's keyboard setup comes before show. Focus and the keyboard request follow it,
        // once the field is on screen.
        DialogBuilder.prepareKeyboard(getWindow());
        super.show();
        txtField.requestFocus();
        DialogBuilder.showKeyboard(txtField);
    }

    /**
     * Handles the text changed event. This method is called after the text field content is changed.
     *
     * @param s Text field content after the change.
     */
    public void processAfterTextChanged(final Editable s) {
        // This runs on every text change, so clearing the field disables search again.
        if (s.length() == 0) {
            disableButton(searchBtn);
        } else {
            enableButton(searchBtn);
        }
    }

    protected abstract void setBackgroundColor();

    public void preViewsInit(final Activity activity, final CharSequence title) {
        // Set owner activity.
        setOwnerActivity(activity);

        // Remove dialog label.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Load the search dialog layout resource.
        setContentView(ResourceHelper.getLayoutId("dlg_search"));

        // Set the default dismiss listener.
        setOnDismissListener(new SearchDismissListener(this));

        // Set up a transparent background drawable.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The window background is set first to color 0, which is fully transparent, and then the
        // subclass sets its own color.
        setBackgroundColor();
    }

    /**
     * Does nothing by default. Subclasses may override it to keep a search history.
     */
    protected void processHistory(final String entry) {
    }

    protected abstract void processSearch(boolean isForward, final String searchString);

    /**
     * Enables the button.
     *
     * @param button Button to be enabled.
     */
    protected void enableButton(ImageButton button) {
        button.setEnabled(true);
    }

    protected boolean isHighDpi() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        float density = metrics.density;
        float maxDpi = Math.max(metrics.xdpi, metrics.ydpi);
        // The larger of xdpi and ydpi is multiplied by density. For example, 160 × 1.5 = 240
        // counts as high dpi, while 160 × 1.0 = 160 does not.
        int dpi = (int) (maxDpi * density);
        if (dpi >= 240) {
            return true;
        }
        return false;
    }
}
