/*
 * Looks up document fields by index and reads link targets out of HYPERLINK instructions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The fields of a document, by index.
 */
public class FieldResolver {
    /**
     * find scans, so text may come before the keyword: HYPERLINK "a.htm" \o x gives a.htm.
     */
    private static final Pattern HYPERLINK = Pattern.compile("HYPERLINK\\s+\"([^\"]*)\"");
    private final ArrayList fields;

    public FieldResolver(ArrayList fields) {
        this.fields = fields;
    }

    public Field getField(int index) {
        // A negative or too large index gives null rather than an exception.
        return index >= 0 && index < fields.size() ? (Field) fields.get(index) : null;
    }

    public Field getParentField(Field field) {
        return field == null ? null : field.getParent();
    }

    /** The target of a HYPERLINK field, or null. */
    public static String getUri(Field field) {
        Matcher m = HYPERLINK.matcher(field.getInstruction());
        return m.find() ? m.group(1) : null;
    }
}
