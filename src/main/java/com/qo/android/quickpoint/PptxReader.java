/*
 * Holds every zip entry in memory by part name, then follows relationship parts. The package's
 * officeDocument relation gives the presentation part, whose sldId elements list the slide parts
 * in order and whose sldSz gives the size. Each slide's shapes are parsed, and a placeholder with
 * no xfrm borrows bounds from its layout, then from the layout's master. Only shapes with both
 * bounds and text become text boxes. Sizes are in EMUs and are divided by EMU_PER_POINT.
 */
package com.qo.android.quickpoint;

import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.FileUtils;

/**
 * Reads a .pptx, a zip of XML parts: the slide size and slide order from the presentation part, and each slide's
 * text shapes with their place. A placeholder with no place of its own takes it from its slide layout, or else from
 * the slide master.
 */
final class PptxReader {
    /**
     * OOXML measures 914400 EMUs to the inch, which is 12700 to a point.
     */
    private static final float EMU_PER_POINT = 12700f;

    /** A shape of a slide, layout or master part; bounds null when it has no place of its own. */
    private static class Shape {
        /**
         * type and idx come from the shape's ph element, and both stay null for a shape that has
         * none.
         */
        String type;
        String idx;
        RectF bounds;
        /**
         * text is null until a txBody starts.
         */
        StringBuilder text;
    }

    /**
     * Parts are looked up by the names that relations() yields, which have no leading slash.
     */
    private final Map<String, byte[]> parts = new HashMap<String, byte[]>();

    private PptxReader() {
    }

    static Presentation read(InputStream in) throws IOException {
        PptxReader reader = new PptxReader();
        // The whole package is read into memory before any part is parsed.
        reader.parts.putAll(FileUtils.readZipEntries(in));
        try {
            return reader.readPresentation();
        } catch (XmlPullParserException e) {
            // Parser errors surface as IOException with only their message, so callers handle a
            // single exception type.
            throw new IOException("Not a presentation: " + e.getMessage());
        }
    }

    private Presentation readPresentation() throws IOException, XmlPullParserException {
        // The empty part name stands for the package root, whose relations are read from
        // "_rels/.rels".
        String main = target("", "/officeDocument");
        Map<String, String> targets = new HashMap<String, String>();
        // Mapping relation ids to parts lets each sldId's r:id be turned into a slide part.
        for (String[] relation : relations(main)) {
            targets.put(relation[0], relation[2]);
        }
        List<String> slideParts = new ArrayList<String>();
        // These values are used only when the presentation part has no sldSz.
        float width = 720;
        float height = 540;
        XmlPullParser parser = parser(main);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("sldId".equals(parser.getName())) {
                slideParts.add(targets.get(relationId(parser)));
            } else if ("sldSz".equals(parser.getName())) {
                // For example, cx 9144000 / 12700 gives 720 points.
                width = emu(parser, "cx");
                height = emu(parser, "cy");
            }
        }
        Presentation presentation = new Presentation(width, height);
        for (String slidePart : slideParts) {
            String layout = target(slidePart, "/slideLayout");
            List<Shape> layoutShapes = shapes(layout);
            // The master is reached through the layout's own relations, so a slide with no layout
            // also gets no master shapes.
            List<Shape> masterShapes = shapes(layout == null ? null : target(layout, "/slideMaster"));
            List<Presentation.TextBox> boxes = new ArrayList<Presentation.TextBox>();
            for (Shape shape : shapes(slidePart)) {
                RectF bounds = shape.bounds;
                // Only shapes whose ph has a type or an idx inherit a place. A ph with neither
                // attribute keeps no bounds and is dropped below.
                if (bounds == null && (shape.type != null || shape.idx != null)) {
                    bounds = placeholderBounds(shape, layoutShapes);
                    if (bounds == null) {
                        bounds = placeholderBounds(shape, masterShapes);
                    }
                }
                // Shapes with no place, or with empty text, are left out.
                if (bounds != null && shape.text != null && shape.text.length() > 0) {
                    boxes.add(new Presentation.TextBox(bounds, shape.text.toString()));
                }
            }
            presentation.slides.add(boxes);
        }
        return presentation;
    }

    /** The place of the placeholder that matches the shape by index, or else by kind. */
    private static RectF placeholderBounds(Shape shape, List<Shape> placeholders) {
        for (Shape placeholder : placeholders) {
            // The first pass matches by idx. Placeholders that have no bounds of their own are
            // skipped in both passes.
            if (placeholder.bounds != null && shape.idx != null && shape.idx.equals(placeholder.idx)) {
                return placeholder.bounds;
            }
        }
        for (Shape placeholder : placeholders) {
            // The placeholder test matters here: a plain shape has a null type and so the kind
            // "body", and without the test it would match every body placeholder.
            if (placeholder.bounds != null && (placeholder.type != null || placeholder.idx != null)
                    && kind(shape.type).equals(kind(placeholder.type))) {
                return placeholder.bounds;
            }
        }
        return null;
    }

    /** A centred title is a title; a subtitle, an object or a placeholder of no type is body text. */
    private static String kind(String type) {
        // For example, a slide placeholder of type ctrTitle matches a layout placeholder of type
        // title, and subTitle, obj and a missing type all become "body".
        if ("title".equals(type) || "ctrTitle".equals(type)) {
            return "title";
        }
        return type == null || "subTitle".equals(type) || "obj".equals(type) ? "body" : type;
    }

    /** The shapes of a slide, layout or master part; none when the part is missing. */
    private List<Shape> shapes(String part) throws IOException, XmlPullParserException {
        List<Shape> shapes = new ArrayList<Shape>();
        if (part == null || !parts.containsKey(part)) {
            return shapes;
        }
        XmlPullParser parser = parser(part);
        Shape shape = null;
        boolean inTransform = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // getName is null for text events, so each test puts the literal first.
            String name = parser.getName();
            if (event == XmlPullParser.END_TAG && "sp".equals(name)) {
                // Every sp is added, with or without bounds or text. Filtering is left to
                // readPresentation.
                shapes.add(shape);
                shape = null;
            } else if (event == XmlPullParser.END_TAG && "xfrm".equals(name)) {
                inTransform = false;
            } else if (event != XmlPullParser.START_TAG) {
                continue;
            } else if ("sp".equals(name)) {
                shape = new Shape();
            } else if (shape == null) {
                continue;
            } else if ("ph".equals(name)) {
                shape.type = parser.getAttributeValue(null, "type");
                shape.idx = parser.getAttributeValue(null, "idx");
            } else if ("xfrm".equals(name)) {
                inTransform = true;
                // The rectangle starts empty at 0,0 until off and ext set it.
                shape.bounds = new RectF();
            } else if (inTransform && "off".equals(name)) {
                // offsetTo keeps the size, so off and ext give the same rectangle in either order.
                // For example, x 914400 becomes left 72.
                shape.bounds.offsetTo(emu(parser, "x"), emu(parser, "y"));
            } else if (inTransform && "ext".equals(name)) {
                shape.bounds.right = shape.bounds.left + emu(parser, "cx");
                shape.bounds.bottom = shape.bounds.top + emu(parser, "cy");
            } else if ("txBody".equals(name)) {
                shape.text = new StringBuilder();
            } else if ("p".equals(name) && shape.text != null && shape.text.length() > 0) {
                shape.text.append('\n');
            } else if ("br".equals(name) && shape.text != null) {
                shape.text.append('\n');
            } else if ("t".equals(name) && shape.text != null) {
                // nextText reads the run's text and stops at its end tag, so the loop goes on from
                // there.
                shape.text.append(parser.nextText());
            }
        }
        return shapes;
    }

    /** The part that the first relation of the given kind of a part points to, or null. */
    private String target(String part, String typeEnd) throws IOException, XmlPullParserException {
        for (String[] relation : relations(part)) {
            // The first relation whose type URI ends with typeEnd wins.
            if (relation[1].endsWith(typeEnd)) {
                return relation[2];
            }
        }
        return null;
    }

    /** A part's relations as id, type and the target's part name; "" is the package itself. */
    private List<String[]> relations(String part) throws IOException, XmlPullParserException {
        int slash = part.lastIndexOf('/');
        // For example, "ppt/slides/slide1.xml" has its relations in
        // "ppt/slides/_rels/slide1.xml.rels".
        String relsPart = part.substring(0, slash + 1) + "_rels/" + part.substring(slash + 1) + ".rels";
        List<String[]> relations = new ArrayList<String[]>();
        if (!parts.containsKey(relsPart)) {
            return relations;
        }
        XmlPullParser parser = parser(relsPart);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // A link outside the package names no part.
            if (event == XmlPullParser.START_TAG && "Relationship".equals(parser.getName())
                    && !"External".equals(parser.getAttributeValue(null, "TargetMode"))) {
                // The target is resolved against the part's own path. For example,
                // "../slideLayouts/slideLayout2.xml" from "ppt/slides/slide1.xml" becomes
                // "/ppt/slideLayouts/slideLayout2.xml", and the leading slash is then cut off.
                String target = URI.create("/" + part).resolve(parser.getAttributeValue(null, "Target")).getPath();
                relations.add(new String[] { parser.getAttributeValue(null, "Id"), parser.getAttributeValue(null, "Type"),
                        target.substring(1) });
            }
        }
        return relations;
    }

    private XmlPullParser parser(String part) throws IOException, XmlPullParserException {
        byte[] bytes = parts.get(part);
        // A missing part is reported as an I/O error rather than a parser error.
        if (bytes == null) {
            throw new IOException("Missing part " + part);
        }
        return FileUtils.parsePart(bytes);
    }

    private static String relationId(XmlPullParser parser) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Only the namespaced r:id attribute counts. The sldId's plain id attribute has an
            // empty namespace and does not match.
            if ("id".equals(parser.getAttributeName(i)) && parser.getAttributeNamespace(i).endsWith("/relationships")) {
                return parser.getAttributeValue(i);
            }
        }
        return null;
    }

    private static float emu(XmlPullParser parser, String attribute) {
        // For example, 6858000 EMUs is 540 points.
        return Long.parseLong(parser.getAttributeValue(null, attribute)) / EMU_PER_POINT;
    }
}
