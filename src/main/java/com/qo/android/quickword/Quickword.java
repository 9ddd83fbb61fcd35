package com.qo.android.quickword;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import unnamed.DocumentHandle;

/**
 * The word screen, which helper "word" completes: for now only the smallest class that compiles
 * with OfficeActivity and DocumentActionHelper.
 */
public class Quickword extends OfficeActivity {
    public DocumentHandle getDocumentHandle() {
        return this;
    }

    public void prepareSave() {
    }

    public void prepareSaveState() {
    }

    protected String getDocumentExtension() {
        return ".docx";
    }

    public String getActivityTitle() {
        return documentName;
    }

    public void loadContent(Bundle savedInstanceState) {
    }

    public void handleIntentDocument(Intent startIntent, String documentFileStr) {
    }

    public void loadStream(InputStream stream) {
    }

    public File prepareFile(File file) {
        return file;
    }

    protected void handleExtendedOptionsItemSelected(int itemId) {
    }

    public View getMainView() {
        return null;
    }

    protected boolean isMenuCanBeShown() {
        return true;
    }

    public ArrayList getItemList() {
        return new ArrayList();
    }
}
