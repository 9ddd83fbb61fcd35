/*
 * Turns a resource type and name into the int id held in the matching static field of the nested R
 * class, found by reflection at each call; every public getter only fixes the type.
 */
package com.qo.android.base;

/**
 * Maps a resource name to its id through the fields of the generated R class, so that no Context is needed.
 */
public class ResourceHelper {
    private static final String R_CLASS = "com.qo.android.quickoffice.R$";

    private static int getId(String type, String name) {
        try {
            // The class is loaded by its binary name, such as
            // "com.qo.android.quickoffice.R$layout". getField finds only a public field, and
            // getInt(null) reads it as a static. For example, getLayoutId("quickpdf") returns
            // R$layout.quickpdf.
            return Class.forName(R_CLASS + type).getField(name).getInt(null);
        } catch (Exception e) {
            // A missing class or field, or any other reflection failure, becomes an unchecked
            // exception with its cause kept, so callers need no try block.
            throw new IllegalArgumentException("No " + type + " resource named " + name, e);
        }
    }

    public static int getStringId(String name) {
        return getId("string", name);
    }

    public static int getLayoutId(String name) {
        return getId("layout", name);
    }

    public static int getViewId(String name) {
        return getId("id", name);
    }

    /**
     * Menu items share the id type with views, so this looks in R$id just as getViewId does.
     */
    public static int getMenuItemId(String name) {
        return getId("id", name);
    }

    public static int getDrawableId(String name) {
        return getId("drawable", name);
    }

    public static int getColorId(String name) {
        return getId("color", name);
    }

    public static int getStyleId(String name) {
        return getId("style", name);
    }

    public static int getRawId(String name) {
        return getId("raw", name);
    }

    public static int getXmlId(String name) {
        return getId("xml", name);
    }
}
