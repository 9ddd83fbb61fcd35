/*
 * Tests Presentation.read on the bundled .pptx and .ppt files. It checks the slide size in points,
 * the number and order of slides, and each text box's text and bounds in slide points.
 */
package com.qo.android.quickpoint;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresentationTest {

    /**
     * The stream is closed in the finally block even when reading throws.
     */
    private Presentation read(String name) throws Exception {
        InputStream in = getClass().getResourceAsStream(name);
        try {
            return Presentation.read(in);
        } finally {
            in.close();
        }
    }

    /**
     * RectF compares its four edges by value.
     */
    private static void assertBox(List<Presentation.TextBox> slide, int index, String text, RectF bounds) {
        assertEquals(text, slide.get(index).text);
        assertEquals(bounds, slide.get(index).bounds);
    }

    @Test
    public void aPptxGivesItsSlidesInThePresentationsOrderWithPlacesFromLayoutAndMaster() throws Exception {
        Presentation presentation = read("/three-slides.pptx");
        // The slides measure 720 × 540 points.
        assertEquals(720f, presentation.width, 0f);
        assertEquals(540f, presentation.height, 0f);
        assertEquals(3, presentation.slides.size());
        List<Presentation.TextBox> first = presentation.slides.get(0);
        assertEquals(2, first.size());
        assertBox(first, 0, "First slide", new RectF(36, 30, 684, 90));
        // The box's two paragraphs come back joined by a newline.
        assertBox(first, 1, "Opening words\nand more", new RectF(72, 144, 432, 360));
        List<Presentation.TextBox> second = presentation.slides.get(1);
        // The second slide's title sits at a different top (18) from the first slide's (30).
        assertBox(second, 0, "Second slide", new RectF(36, 18, 684, 90));
        assertBox(second, 1, "Middle words", new RectF(36, 108, 684, 504));
        assertBox(presentation.slides.get(2), 0, "Closing words", new RectF(100, 200, 400, 300));
    }

    @Test
    public void aPptGivesItsSlidesTextsAndAnchors() throws Exception {
        Presentation presentation = read("/three-slides.ppt");
        assertEquals(720f, presentation.width, 0f);
        assertEquals(3, presentation.slides.size());
        assertBox(presentation.slides.get(0), 0, "First slide", new RectF(36, 18, 684, 90));
        assertBox(presentation.slides.get(0), 1, "Opening words", new RectF(72, 144, 432, 360));
        // On the third slide of the .ppt, the closing words are the second box, at index 1.
        assertBox(presentation.slides.get(2), 1, "Closing words", new RectF(72, 144, 432, 360));
    }
}
