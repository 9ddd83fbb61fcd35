package unnamed;

import org.apache.poi.xwpf.usermodel.XParagraphProperties;

/**
 * The block before another one, as far as the spacing between them needs it.
 */
public interface Block {
    XParagraphProperties getProperties();

    Paragraph getParagraph();
}
