package unnamed;

import android.text.style.CharacterStyle;
import android.text.style.LineHeightSpan;
import android.text.style.MetricAffectingSpan;

import java.util.ArrayList;

/**
 * Sorts a text's spans for a LineBreakLayout: paragraph spans set its alignment, line height span
 * and leading margin (the first of each kind wins); character spans go to the draw list, and those
 * that change metrics also to the measure list.
 */
public class SpanCollector {
    private final LineBreakLayout layout;
    private final ArrayList spans;
    private final ArrayList metricSpans;

    public SpanCollector(LineBreakLayout layout, ArrayList spans, ArrayList metricSpans) {
        this.layout = layout;
        this.spans = spans;
        this.metricSpans = metricSpans;
    }

    public void collect(SpanEntry entry) {
        Object span = entry.getSpan();
        if (span instanceof AlignmentSpan) {
            // -15 is the layout's "not set yet" mark.
            if (layout.alignment == -15) {
                layout.alignment = ((AlignmentSpan) span).getAlignment();
            }
        } else if (span instanceof LineHeightSpan) {
            if (layout.lineHeightSpan == null) {
                layout.lineHeightSpan = (LineHeightSpan) span;
            }
        } else if (span instanceof IndentSpan) {
            if (layout.leadingMarginDelegate == null) {
                layout.leadingMarginDelegate = (IndentSpan) span;
            }
        } else if (span instanceof CharacterStyle) {
            spans.add(entry);
            if (span instanceof MetricAffectingSpan) {
                metricSpans.add(entry);
            }
        }
    }
}
