/*
 * Holds fixed extension lists for each kind of file and builds two combined lists in the
 * constructor. The supported types join documents, spreadsheets, presentations and PDF, and the
 * listed types copy those and add .zip. Each getter returns the list object itself, so a caller
 * that changes one changes it for every later caller of this instance.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The file types the program knows, as extensions with the leading dot (the form getExtension
 * gives).
 */
public class FileTypeProvider {
    private final ArrayList documentTypes = list(".doc", ".docx", ".dot", ".dotx", ".docm", ".dotm");
    private final ArrayList spreadsheetTypes = list(".xls", ".xlsx", ".xlt", ".xltx", ".xlsm", ".xltm");
    private final ArrayList presentationTypes = list(".ppt", ".pptx", ".pps", ".ppsx", ".pot", ".potx", ".pptm", ".ppsm",
            ".potm");
    /**
     * Text, audio and image types are in neither the supported list nor the listed list.
     */
    private final ArrayList textTypes = list(".txt", ".csv");
    private final ArrayList pdfTypes = list(".pdf");
    private final ArrayList audioTypes = list(".mp3", ".wav", ".ogg", ".m4a", ".amr", ".mid");
    private final ArrayList imageTypes = list(".jpg", ".jpeg", ".png", ".gif", ".bmp");
    /** The types the program opens: the file picker lists these. */
    private final ArrayList supportedTypes = new ArrayList();
    /** The types a file list shows: those the program opens, and zip archives. */
    private final ArrayList listedTypes;

    /**
     * The context is not used, and the order of steps matters.
     */
    public FileTypeProvider(Context context) {
        supportedTypes.addAll(documentTypes);
        supportedTypes.addAll(spreadsheetTypes);
        supportedTypes.addAll(presentationTypes);
        supportedTypes.addAll(pdfTypes);
        // The copy is taken once supportedTypes is filled, so anything added to supportedTypes
        // later never reaches listedTypes.
        listedTypes = new ArrayList(supportedTypes);
        listedTypes.add(".zip");
    }

    /**
     * The new ArrayList is needed because Arrays.asList gives a fixed-size list, on which add
     * would throw.
     */
    private static ArrayList list(String... types) {
        return new ArrayList(Arrays.asList(types));
    }

    public ArrayList getDocumentTypes() {
        return documentTypes;
    }

    public ArrayList getSpreadsheetTypes() {
        return spreadsheetTypes;
    }

    public ArrayList getPresentationTypes() {
        return presentationTypes;
    }

    public ArrayList getTextTypes() {
        return textTypes;
    }

    public ArrayList getAudioTypes() {
        return audioTypes;
    }

    public ArrayList getPdfTypes() {
        return pdfTypes;
    }

    public ArrayList getImageTypes() {
        return imageTypes;
    }

    public ArrayList getSupportedTypes() {
        return supportedTypes;
    }

    public ArrayList getListedTypes() {
        return listedTypes;
    }
}
