/*
 * Pairs an icon with a MIME type and an optional extension; the two-argument constructor leaves
 * the extension null.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * An entry of FileUtils' icon and MIME tables.
 */
public class MimeIcon {
    public Drawable icon;
    public String mimeType;
    public String extension;

    public MimeIcon(Drawable icon, String mimeType) {
        this(icon, mimeType, null);
    }

    public MimeIcon(Drawable icon, String mimeType, String extension) {
        this.icon = icon;
        this.mimeType = mimeType;
        this.extension = extension;
    }
}
