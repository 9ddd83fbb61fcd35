package unnamed;

import com.qo.android.quickword.PageControl;

/**
 * A scroll transporter that knows the page sizes of the document's sections.
 */
public abstract class PageViewBase extends ScrollTransporter {
    private final LayoutContext layoutContext;

    public PageViewBase(PageControl control, int viewHeight, BlockPosition position, LayoutContext layoutContext) {
        super(control, viewHeight, position);
        this.layoutContext = layoutContext;
    }

    /** The width in pixels of the printed page that a view page is on. */
    public abstract int getPageWidth(int page);

    public DocumentModel getDocument() {
        return layoutContext.getDocument().getDocumentModel();
    }

    public LayoutContext getLayoutContext() {
        return layoutContext;
    }

    /** The width of a page for which the document gives none: a Letter page. */
    public int getDefaultPageWidth(int page) {
        return new PageDescriptor().getPageWidth(layoutContext.getResolution());
    }
}
