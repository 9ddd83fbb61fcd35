package com.qo.android.quickpoint;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.htc.HTCQPDiscardSaveDialog;
import com.qo.android.quickcommon.INavigable;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickoffice.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.FileUtils;

/**
 * The presentation screen: opens a .ppt or .pptx through OfficeActivity's open path and shows one slide at a time.
 * A fling or the arrow and page keys move between slides, and Go to goes to a slide by number. A shared document
 * (an attachment, which lives only in the app that shared it) can be saved; leaving it, or a new document,
 * asks whether to discard or save it.
 */
public class Quickpoint extends OfficeActivity implements INavigable, Handler.Callback {
    private SlideView slideView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper(), this);
        initActivity(savedInstanceState, handler, "quickpoint");
    }

    @Override
    public void loadContent(Bundle savedInstanceState) {
        slideView = (SlideView) findViewById(ResourceHelper.getViewId("slide_view"));
        HTCcircleProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("circle_progress"));
        HTChorizontalProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("horizontal_progress"));
    }

    @Override
    public void handleIntentDocument(Intent startIntent, String documentFileStr) {
        // OfficeActivity's loadDocument takes the document from the intent; a presentation needs nothing more.
    }

    /** Reads the presentation on the loader's thread, then shows its first slide. */
    @Override
    public void loadStream(InputStream stream) throws IOException {
        final Presentation presentation;
        try {
            presentation = Presentation.read(stream);
        } finally {
            stream.close();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                slideView.setPresentation(presentation);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_RIGHT:
        case KeyEvent.KEYCODE_DPAD_DOWN:
        case KeyEvent.KEYCODE_PAGE_DOWN:
            slideView.showSlide(slideView.getCurrentSlide() + 1);
            return true;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_PAGE_UP:
            slideView.showSlide(slideView.getCurrentSlide() - 1);
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return id == DISCARD_SAVE_DIALOG ? new HTCQPDiscardSaveDialog(this, id).getDialog() : super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.office_menu, menu);
        getMenuInflater().inflate(R.menu.quickpoint_menu, menu);
        return true;
    }

    @Override
    protected void handleExtendedOptionsItemSelected(int itemId) {
        if (itemId == ResourceHelper.getMenuItemId("menu_quickpoint_save")) {
            saveMX(true);
        }
    }

    @Override
    public void prepareSave() {
        // Nothing changes in a shown presentation, so there is nothing to prepare.
    }

    @Override
    public void prepareSaveState() {
        // As prepareSave.
    }

    @Override
    public String getActivityTitle() {
        return documentName;
    }

    @Override
    public View getMainView() {
        return slideView;
    }

    @Override
    protected boolean isMenuCanBeShown() {
        return true;
    }

    @Override
    public ArrayList getItemList() {
        return FileUtils.getPresentationTypes();
    }

    @Override
    public int getMaxNavigationNumber() {
        return slideView.getSlideCount();
    }

    @Override
    public int getNavigationType() {
        return 1;
    }

    @Override
    public int getCurrentNumber() {
        return slideView.getCurrentSlide() + 1;
    }

    @Override
    public void goTo(int number) {
        slideView.showSlide(number - 1);
    }
}
