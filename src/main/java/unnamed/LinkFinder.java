package unnamed;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds links in the plain text of a paragraph and marks them with HighlightHandle spans.
 */
public class LinkFinder {
    /**
     * mask is a set of Linkify kinds (web addresses, e-mail addresses, ...).
     */
    public static void addLinks(StyledText text, int mask) {
        SpannableString copy = new SpannableString(text.toString());
        Linkify.addLinks(copy, mask);
        URLSpan[] links = copy.getSpans(0, copy.length(), URLSpan.class);
        for (int i = 0; i < links.length; i++) {
            text.setSpan(HighlightHandle.create(links[i].getURL()), copy.getSpanStart(links[i]),
                    copy.getSpanEnd(links[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static void addPatternLinks(StyledText text, Pattern pattern, String scheme) {
        Matcher m = pattern.matcher(text.toString());
        while (m.find()) {
            text.setSpan(HighlightHandle.create(scheme + m.group()), m.start(), m.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
