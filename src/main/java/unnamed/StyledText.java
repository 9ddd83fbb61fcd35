/*
 * Holds a paragraph's characters in a builder and its spans as a list of entries with start, end
 * and flags, and answers the Spannable queries by scanning that list in the order entries were
 * added. Span positions follow edits only through replace; append leaves them where they are.
 */
package unnamed;

import android.text.Spannable;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * The text of one paragraph with its spans, kept as SpanEntry objects.
 */
public class StyledText implements Spannable {
    /**
     * Zero-length array passed to toArray, so an empty result is this same shared instance.
     */
    public static final SpanEntry[] EMPTY = new SpanEntry[0];

    private final StringBuilder text = new StringBuilder();
    private final ArrayList entries = new ArrayList();

    public StyledText() {
    }

    /**
     * Copies [start, end) of source with the source's spans inside it, then adds the given spans,
     * all moved so that start becomes 0.
     */
    public StyledText(StyledText source, int start, int end, SpanEntry[] spans) {
        text.append(source.text, start, end);
        for (int i = 0; i < source.entries.size(); i++) {
            add((SpanEntry) source.entries.get(i), start, end);
        }
        for (int i = 0; i < spans.length; i++) {
            add(spans[i], start, end);
        }
    }

    /**
     * Keeps a span that overlaps or touches [start, end], clipped to it and shifted left by start,
     * in a new entry so the copy's positions change apart from the source's; copying 5..10, a span
     * 2..8 becomes 0..3 and a span 3..5 becomes an empty 0..0 that is still kept.
     */
    private void add(SpanEntry e, int start, int end) {
        if (e.getEnd() >= start && e.getStart() <= end) {
            entries.add(new SpanEntry(e.getSpan(), Math.max(e.getStart(), start) - start,
                    Math.min(e.getEnd(), end) - start, e.flags));
        }
    }

    public StyledText append(String s) {
        text.append(s);
        return this;
    }

    public StyledText append(char c) {
        text.append(c);
        return this;
    }

    /**
     * Replaces [start, end) with s. Spans after the range move with the text; a span reaching into
     * the range keeps its start and ends where the new text ends at the latest.
     */
    public void replace(int start, int end, String s) {
        text.replace(start, end, s);
        int delta = s.length() - (end - start);
        for (int i = 0; i < entries.size(); i++) {
            SpanEntry e = (SpanEntry) entries.get(i);
            // Example: replace(2, 6, "a") gives delta -3 and a new end of 3, so a span 5..7
            // becomes 3..4; a span starting exactly at end, as at the insertion point when start
            // equals end, moves with the text.
            if (e.start >= end) {
                e.start += delta;
            } else if (e.start > start + s.length()) {
                e.start = start + s.length();
            }
            if (e.end >= end) {
                e.end += delta;
            } else if (e.end > start + s.length()) {
                e.end = start + s.length();
            }
        }
    }

    public int length() {
        return text.length();
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    public String toString() {
        return text.toString();
    }

    public void setSpan(Object what, int start, int end, int flags) {
        // Removing any old entry first keeps one entry per span object, compared by identity, so
        // setting it again moves it.
        removeSpan(what);
        entries.add(new SpanEntry(what, start, end, flags));
    }

    public void removeSpan(Object what) {
        // Runs backwards so that removing an entry does not skip the one after it.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (((SpanEntry) entries.get(i)).getSpan() == what) {
                entries.remove(i);
            }
        }
    }

    private SpanEntry find(Object what) {
        for (int i = 0; i < entries.size(); i++) {
            SpanEntry e = (SpanEntry) entries.get(i);
            if (e.getSpan() == what) {
                return e;
            }
        }
        return null;
    }

    public int getSpanStart(Object what) {
        SpanEntry e = find(what);
        // -1 here, and 0 flags below, when the object has no entry.
        return e == null ? -1 : e.start;
    }

    public int getSpanEnd(Object what) {
        SpanEntry e = find(what);
        return e == null ? -1 : e.end;
    }

    public int getSpanFlags(Object what) {
        SpanEntry e = find(what);
        return e == null ? 0 : e.flags;
    }

    /**
     * Entries of the given type (all types for null) that touch [start, end]. As in the platform's
     * spanned texts, a non-empty span that only touches a non-empty range at one edge is left out.
     */
    public SpanEntry[] getSpanEntries(int start, int end, Class type) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            SpanEntry e = (SpanEntry) entries.get(i);
            // With a span 2..5 and a query 5..8 the span only touches the range and is left out; a
            // query 5..5 would include it. The stored entries are returned, not copies, so a later
            // replace moves them too.
            if ((type == null || type.isInstance(e.getSpan())) && e.start <= end && e.end >= start
                    && (e.start == e.end || start == end || (e.start != end && e.end != start))) {
                result.add(e);
            }
        }
        return (SpanEntry[]) result.toArray(EMPTY);
    }

    public SpanEntry[] getSpanEntries(Class type) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < entries.size(); i++) {
            SpanEntry e = (SpanEntry) entries.get(i);
            if (type == null || type.isInstance(e.getSpan())) {
                result.add(e);
            }
        }
        return (SpanEntry[]) result.toArray(EMPTY);
    }

    public <T> T[] getSpans(int start, int end, Class<T> type) {
        SpanEntry[] found = getSpanEntries(start, end, type);
        // type must not be null here, since it gives the element class of the returned array.
        T[] result = (T[]) Array.newInstance(type, found.length);
        for (int i = 0; i < found.length; i++) {
            result[i] = (T) found[i].getSpan();
        }
        return result;
    }

    /**
     * Lowers limit to the nearest start or end of a matching span strictly after start; with spans
     * 3..7 and 5..9, start 4 and limit 10 give 5.
     */
    public int nextSpanTransition(int start, int limit, Class type) {
        for (int i = 0; i < entries.size(); i++) {
            SpanEntry e = (SpanEntry) entries.get(i);
            if (type == null || type.isInstance(e.getSpan())) {
                if (e.start > start && e.start < limit) {
                    limit = e.start;
                }
                if (e.end > start && e.end < limit) {
                    limit = e.end;
                }
            }
        }
        return limit;
    }

    /**
     * Returns the entries of the type (all for null) that the filter accepts.
     */
    public SpanEntry[] filterSpans(Class type, SpanFilter filter) {
        // Looks at every entry of the type wherever it lies, not only those in a range.
        SpanEntry[] candidates = getSpanEntries(type);
        ArrayList result = new ArrayList();
        for (int i = 0; i < candidates.length; i++) {
            if (filter.accept(this, candidates[i])) {
                result.add(candidates[i]);
            }
        }
        return (SpanEntry[]) result.toArray(EMPTY);
    }

    public void collectSpans(Class type, SpanCollector collector) {
        SpanEntry[] found = getSpanEntries(type);
        for (int i = 0; i < found.length; i++) {
            collector.collect(found[i]);
        }
    }
}
