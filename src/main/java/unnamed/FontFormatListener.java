/*
 * Callback that receives both the previous and the new font format when the format changes.
 */
package unnamed;

public interface FontFormatListener {
    void onFontFormatChanges(FontFormat previous, FontFormat next);
}
