package unnamed;

import com.qo.android.quickword.PageControl;

import java.util.ArrayList;
import java.util.List;

/**
 * The text search in the word document: whether one is running, the view page of its current hit
 * (-1 for none), the index of that hit among the hits on that page and their offsets. The hits are
 * marked on every page as the pages are laid out, the current one in its own colour.
 */
public class TextSearch {
    private static final int NONE = Integer.MIN_VALUE;

    private boolean active;
    private int currentPage = -1;
    private int currentIndex = -1;
    private final ArrayList offsets = new ArrayList();
    private String word = "";

    public boolean isActive() {
        return active;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public List getOffsets() {
        return offsets;
    }

    /**
     * Searches the text of the view pages for the word, ignoring case. A new word is searched from
     * the page at the top of the view, forward to its first hit there or after, or back to its last
     * hit there or before; the same word again goes on to the next hit or back to the previous one.
     * The search goes round the document's end. The view moves to the hit found; false, with the
     * search ended, when the word is nowhere.
     */
    public boolean search(PageControl control, String text, boolean forward) {
        DocumentPages pages = control.getDrawArray();
        int count = pages.getPageCount();
        int step = forward ? 1 : -1;
        boolean again = active && text.equalsIgnoreCase(word);
        int page = again ? currentPage : Math.max(0, Math.min(count - 1, control.getScrollPosition().getPage()));
        int index = again ? currentIndex + step : NONE;
        word = text;
        for (int n = 0; n <= count && count > 0; n++) {
            List hits = find(pages.getPage(page));
            int i = index != NONE ? index : forward ? 0 : hits.size() - 1;
            if (i >= 0 && i < hits.size()) {
                active = true;
                currentPage = page;
                currentIndex = i;
                offsets.clear();
                offsets.addAll(hits);
                if (control.isPageLayoutMode()) {
                    control.goToPage(((LayoutTransporter) control.m_transporter).getRowOfPage(page) + 1);
                } else {
                    control.scrollToPosition(new TextPosition(page, ((Integer) hits.get(i)).intValue()));
                }
                return true;
            }
            page = (page + step + count) % count;
            index = NONE;
        }
        clear(control);
        return false;
    }

    /** Ends the search: no hit is marked any more. */
    public void clear(PageControl control) {
        active = false;
        currentPage = -1;
        currentIndex = -1;
        offsets.clear();
        control.refreshLayout();
    }

    /**
     * Marks the hits in the lines of a page's text while a search runs, the current one when the
     * page holds it; clears the marks otherwise.
     */
    public void select(CharSequence text, LineBreakLayout lines, boolean currentPage) {
        ArrayList starts = active ? find(text) : new ArrayList();
        ArrayList ends = new ArrayList();
        for (int i = 0; i < starts.size(); i++) {
            ends.add(Integer.valueOf(((Integer) starts.get(i)).intValue() + word.length()));
        }
        lines.setSelection(!starts.isEmpty(), currentPage ? currentIndex : -1, starts, ends);
    }

    private List find(Page page) {
        return page == null ? new ArrayList() : find(page.getText());
    }

    /** The offsets of the word in a text, ignoring case; hits do not overlap. */
    private ArrayList find(CharSequence text) {
        ArrayList starts = new ArrayList();
        String s = text == null ? "" : text.toString();
        for (int i = 0; word.length() > 0 && i + word.length() <= s.length(); i++) {
            if (s.regionMatches(true, i, word, 0, word.length())) {
                starts.add(Integer.valueOf(i));
                i += word.length() - 1;
            }
        }
        return starts;
    }
}
