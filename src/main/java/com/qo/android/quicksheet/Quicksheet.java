package com.qo.android.quicksheet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ProgressBar;

import com.qo.android.base.ResourceHelper;
import com.qo.android.dialogs.htc.HTCQSDiscardSaveDialog;
import com.qo.android.dialogs.htc.HTCQSGoToCellDialog;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickoffice.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.DialogCommand;
import unnamed.FileUtils;
import unnamed.SearchDialog;

/**
 * The sheet screen: opens an .xls or .xlsx through OfficeActivity's open path and shows the cells of its first
 * sheet in a grid. Go to asks for a cell reference, such as C12, and moves the grid to that cell; Search selects the
 * next cell that holds a word. A shared document (an attachment, which lives only in the app that shared it) can be
 * saved; leaving it, or a new document, asks whether to discard or save it.
 */
public class Quicksheet extends OfficeActivity implements Handler.Callback, DialogCommand {
    private SheetView sheetView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper(), this);
        initActivity(savedInstanceState, handler, "quicksheet");
    }

    @Override
    public void loadContent(Bundle savedInstanceState) {
        sheetView = (SheetView) findViewById(ResourceHelper.getViewId("sheet_view"));
        HTCcircleProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("circle_progress"));
        HTChorizontalProgressBar = (ProgressBar) findViewById(ResourceHelper.getViewId("horizontal_progress"));
    }

    @Override
    public void handleIntentDocument(Intent startIntent, String documentFileStr) {
        // OfficeActivity's loadDocument takes the document from the intent; a spreadsheet needs nothing more.
    }

    /** Reads the first sheet on the loader's thread, then shows its cells. */
    @Override
    public void loadStream(InputStream stream) throws IOException {
        final String[][] cells;
        try {
            cells = SheetReader.read(stream);
        } finally {
            stream.close();
        }
        runOnUiThread(new Runnable() {
            public void run() {
                sheetView.setCells(cells);
            }
        });
    }

    /** A sheet goes to a cell rather than to a page: Go to asks for the cell. */
    @Override
    public void handleMenuItem(int itemId) {
        if (itemId == ResourceHelper.getMenuItemId("menu_goto")) {
            new HTCQSGoToCellDialog(this, this);
        } else {
            super.handleMenuItem(itemId);
        }
    }

    /** The go-to-cell dialog's OK: false, keeping the dialog open, when the text is no cell reference. */
    @Override
    public boolean execute(String reference) {
        return sheetView.goTo(reference);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return id == DISCARD_SAVE_DIALOG ? new HTCQSDiscardSaveDialog(this, id).getDialog() : super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.office_menu, menu);
        getMenuInflater().inflate(R.menu.quicksheet_menu, menu);
        return true;
    }

    @Override
    protected void handleExtendedOptionsItemSelected(int itemId) {
        if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_save")) {
            saveMX(true);
        } else if (itemId == ResourceHelper.getMenuItemId("menu_quicksheet_search")) {
            onSearchRequested();
        }
    }

    /** The search key and the menu's search open the search bar over the top of the grid. */
    @Override
    public boolean onSearchRequested() {
        new SearchDialog(this, "").show();
        return true;
    }

    @Override
    public void prepareSave() {
        // Nothing changes in a shown sheet, so there is nothing to prepare.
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
        return sheetView;
    }

    @Override
    protected boolean isMenuCanBeShown() {
        return true;
    }

    @Override
    public ArrayList getItemList() {
        return FileUtils.getSpreadsheetTypes();
    }
}
