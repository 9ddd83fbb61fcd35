package com.qo.android.quickpoint;

import android.graphics.RectF;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hslf.model.Shape;
import org.apache.poi.hslf.model.Slide;
import org.apache.poi.hslf.model.TextShape;
import org.apache.poi.hslf.usermodel.SlideShow;

/**
 * Reads a .ppt with POI's hslf: the page size, and the text shapes of each slide with their anchors, all in points.
 */
final class PptReader {

    private PptReader() {
    }

    static Presentation read(InputStream in) throws IOException {
        SlideShow show = new SlideShow(in);
        Dimension size = show.getPageSize();
        Presentation presentation = new Presentation(size.width, size.height);
        for (Slide slide : show.getSlides()) {
            List<Presentation.TextBox> boxes = new ArrayList<Presentation.TextBox>();
            for (Shape shape : slide.getShapes()) {
                String text = shape instanceof TextShape ? ((TextShape) shape).getText() : null;
                if (text != null && text.length() > 0) {
                    Rectangle2D anchor = shape.getAnchor2D();
                    // A paragraph ends with a carriage return and a line break is a vertical tab.
                    boxes.add(new Presentation.TextBox(new RectF((float) anchor.getMinX(), (float) anchor.getMinY(),
                            (float) anchor.getMaxX(), (float) anchor.getMaxY()), text.replace('\r', '\n').replace('\u000b', '\n')));
                }
            }
            presentation.slides.add(boxes);
        }
        return presentation;
    }
}
