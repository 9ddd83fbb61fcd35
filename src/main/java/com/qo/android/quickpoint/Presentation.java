package com.qo.android.quickpoint;

import android.graphics.RectF;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A presentation as the slide view shows it: the slide size in points and, for each slide in order, its text boxes
 * with their place on the slide in points.
 */
public class Presentation {

    /** A text shape of a slide: its bounds in points and its text, paragraphs separated by new lines. */
    public static class TextBox {
        public final RectF bounds;
        public final String text;

        public TextBox(RectF bounds, String text) {
            this.bounds = bounds;
            this.text = text;
        }
    }

    public final float width;
    public final float height;
    public final List<List<TextBox>> slides = new ArrayList<List<TextBox>>();

    public Presentation(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Reads a .pptx (a zip package) or a .ppt (a binary file), told apart by the zip's first two bytes "PK".
     */
    public static Presentation read(InputStream stream) throws IOException {
        BufferedInputStream in = new BufferedInputStream(stream);
        in.mark(2);
        boolean zip = in.read() == 'P' && in.read() == 'K';
        in.reset();
        return zip ? PptxReader.read(in) : PptReader.read(in);
    }
}
