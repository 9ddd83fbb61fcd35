/*
 * The constructor reads the whole stream as Latin-1 text and maps each object number to its body.
 * It takes the catalog from the last /Root reference and walks the page tree depth first from the
 * catalog's /Pages entry, so pages are listed in Kids order. A node's MediaBox, taken as its upper
 * corner minus its lower corner, replaces the inherited size for that node and its children; for
 * example, [0 0 612 792] gives a page 612 wide and 792 high.
 */
package pdfrenderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a PDF page renderer (Android's PdfRenderer needs a native library that the test host lacks). It reads
 * the page count and each page's size (its MediaBox, in points, inherited from the page tree) from the file's plain
 * objects and draws each page as a white sheet of that size with its number; the page contents are not drawn.
 */
public class PdfPageRenderer {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REFERENCE = Pattern.compile("(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern ROOT = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern PAGE_TREE = Pattern.compile("/Type\\s*/Pages\\b");
    private static final Pattern PAGES = Pattern.compile("/Pages\\s+(\\d+)\\s+\\d+\\s+R\\b");
    private static final Pattern KIDS = Pattern.compile("/Kids\\s*\\[(.*?)\\]", Pattern.DOTALL);
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

    private final Map<String, String> objects = new HashMap<String, String>();
    private final List<float[]> pageSizes = new ArrayList<float[]>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PdfPageRenderer(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("ISO-8859-1");
        Matcher object = OBJECT.matcher(text);
        while (object.find()) {
            objects.put(object.group(1), object.group(2));
        }
        Matcher root = ROOT.matcher(text);
        String catalog = null;
        while (root.find()) {
            catalog = objects.get(root.group(1));
        }
        Matcher pages = PAGES.matcher(catalog == null ? "" : catalog);
        if (!pages.find()) {
            throw new IOException("No page tree");
        }
        addPages(pages.group(1), null);
    }

    private void addPages(String number, float[] inheritedSize) throws IOException {
        String node = objects.get(number);
        if (node == null) {
            throw new IOException("Missing object " + number);
        }
        float[] size = inheritedSize;
        Matcher box = MEDIA_BOX.matcher(node);
        if (box.find()) {
            try {
                size = new float[] { Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1)),
                        Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2)) };
            } catch (NumberFormatException e) {
                throw new IOException("Malformed MediaBox", e);
            }
        }
        Matcher kids = KIDS.matcher(node);
        if (PAGE_TREE.matcher(node).find() && kids.find()) {
            Matcher kid = REFERENCE.matcher(kids.group(1));
            while (kid.find()) {
                addPages(kid.group(1), size);
            }
        } else if (size == null) {
            throw new IOException("Page without a MediaBox");
        } else {
            pageSizes.add(size);
        }
    }

    public int getPageCount() {
        return pageSizes.size();
    }

    public float getPageWidth(int index) {
        return pageSizes.get(index)[0];
    }

    public float getPageHeight(int index) {
        return pageSizes.get(index)[1];
    }

    /** Draws page index as a white sheet filling bounds, its number (from 1) in the middle. */
    public void renderPage(int index, Canvas canvas, RectF bounds) {
        paint.setColor(Color.WHITE);
        canvas.drawRect(bounds, paint);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bounds.height() / 8);
        canvas.drawText(String.valueOf(index + 1), bounds.centerX(), bounds.centerY() + paint.getTextSize() / 3, paint);
    }
}
