package unnamed;

import android.content.res.Resources;

/**
 * What the building of view pages needs to know of the screen and the document.
 */
public interface Density extends StyleContext {
    /** The display's density: device pixels per document pixel. */
    float getScale();

    /** True when pages keep the document's page width (page layout), false when text reflows. */
    boolean isFixedLayout();

    int getScreenWidth();

    /** How far a negative indent may reach out of the text when text reflows, in pixels. */
    int getIndentLimit();

    Resources getResources();

    int getLayoutDirection();
}
