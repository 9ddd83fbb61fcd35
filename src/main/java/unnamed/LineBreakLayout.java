package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.AndroidCharacter;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.LineHeightSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.ReplacementSpan;
import android.text.style.TabStopSpan;

import com.qo.android.base.ResourceHelper;
import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

public class LineBreakLayout {
    private StyledText source;
    private TextPaint paint;
    private TextPaint workPaint;
    private int width;
    private int lineCount;
    // Three ints per line: start offset with flag bits, top, descent.
    private int[] lineData;
    private RunLengths[] lineRuns;
    private float spacingMultiplier;
    private float spacingAdd;
    /**
     * One even run; every reader clamps 32767 to the line length, so this covers any line.
     * drawLine tests for this exact instance by identity.
     */
    static final RunLengths EMPTY_RUNS = new RunLengths(new short[]{(short)32767});
    /**
     * A zero-length even run, then one odd run covering the rest of the line.
     */
    static final RunLengths SINGLE_BREAK_RUN = new RunLengths(new short[]{(short)0, (short)32767});
    private ArrayList replacementSpans;
    LineHeightSpan lineHeightSpan;
    IndentSpan leadingMarginDelegate;
    private Integer[] spanBreaks;
    private Integer[] metaBreaks;
    private Integer[] selectionBreaks;
    private SpanEntry[] spanRanges;
    int alignment;
    private float[] charWidths;
    private ArrayList justifiedLines;
    private Rect tmpRect = new Rect();
    long measureTime = 0L;
    private int[] selectionStarts;
    private int[] selectionEnds;
    private int selectionPos = -1;
    private boolean isSelection = false;
    private int highlightAllColor;
    private int highlightCurrentColor;

    /**
     * A width of 0 is accepted; only negative widths are rejected.
     */
    public LineBreakLayout(StyledText source, TextPaint paint, int width, float spacingAdd, float multiplier) {
        if(width < 0) {
            throw new IllegalArgumentException("Layout: " + width + " < 0");
        } else {
            System.currentTimeMillis();
            this.alignment = -15;
            this.loadHighlightColors();
            this.initLayout(source, paint, width, multiplier, spacingAdd);
            this.layoutText(0, source.length(), spacingAdd, multiplier, true);
        }
    }

    private float sumWidthsRange(int start, int end) {
        float sum = 0.0F;

        for(int i = start; i < end; ++i) {
            sum += this.charWidths[i];
        }

        return sum;
    }

    private static float sumWidthsOf(int start, int end, float[] data) {
        float sum = 0.0F;

        for(int i = start; i < end; ++i) {
            sum += data[i];
        }

        return sum;
    }

    /**
     * forWidth includes trailing spaces through getLineEnd; otherwise they are trimmed. A given
     * paraStyle is passed on as the tab stops.
     */
    private float measureSegment(int line, Object paraStyle, boolean forWidth) {
        int start = this.getLineStart(line);
        int limit = forWidth?this.getLineEnd(line):this.getLineVisibleEnd(line);
        boolean hasTabs = this.hasTabs(line);
        Object tabStops;
        if(paraStyle == null && hasTabs) {
            tabStops = this.source.getSpans(start, limit, TabStopSpan.class);
        } else {
            tabStops = paraStyle;
        }

        return this.measureWithTabs(this.paint, this.workPaint, this.source, start, limit, null, hasTabs, tabStops);
    }

    private float getOffsetX(int offset, boolean trailing, boolean alt) {
        int line = this.getLineForOffset(offset);
        return this.computeHorizontal(offset, trailing, alt, line);
    }

    /**
     * Computes the x of a caret at offset: width inside the line first, then the offset past the
     * visible end, then the alignment shift.
     */
    private float computeHorizontal(int offset, boolean trailing, boolean alt, int line) {
        int start = this.getLineStart(line);
        int limit = this.getLineVisibleEnd(line);
        int direction = this.getParagraphDirection(line);
        boolean hasTabs = this.hasTabs(line);
        RunLengths runs = this.getRuns(line);
        TabStopSpan[] tabStopSpans = null;
        if(hasTabs) {
            tabStopSpans = (TabStopSpan[])this.source.getSpans(start, limit, TabStopSpan.class);
        }

        float wid = this.measureTabbedRun(this.paint, this.workPaint, this.source, start, offset, limit, direction, runs, trailing, alt, hasTabs, tabStopSpans, line == this.getLineCount() - 1);

        if(offset > limit) {
            if(direction == -1) {
                wid -= this.measureWithTabs(this.paint, this.workPaint, this.source, limit, offset, null, hasTabs, tabStopSpans);
            } else {
                wid += this.measureWithTabs(this.paint, this.workPaint, this.source, limit, offset, null, hasTabs, tabStopSpans);
            }
        }

        int leadWidth = this.getLeadingMargin(line);
        int avail = this.getAvailableWidth(line);
        // Alignments 0 and 3 both place the text against the leading edge.
        if(this.alignment == 0) {
            wid = direction == -1?wid + (float)avail:wid + (float)leadWidth;
        } else if(this.alignment == 3) {
            wid = direction == -1?wid + (float)avail:wid + (float)leadWidth;
        } else {
            float lineWidth = this.getLineWidth(line);
            if(this.alignment == 1) {
                wid = direction == -1?wid + ((float)leadWidth + lineWidth):wid + ((float)avail - lineWidth);
            } else {
                // Clearing the low bit keeps centring to whole pixels. Example: avail 300, lead
                // 20, width 101 becomes 100, giving 20 + (300 - 20 - 100) / 2 = 110.
                int evenWidth = (int)lineWidth & ~1;
                wid = direction == -1?wid + (float)(avail - (avail - leadWidth - evenWidth) / 2):wid + (float)(leadWidth + (avail - leadWidth - evenWidth) / 2);
            }
        }

        return wid;
    }

    /**
     * Draws a justified run word by word. spaceLocations are relative to lineStart, and each space
     * is skipped and replaced by a gap of spacingMult. The width drawn is returned, including the
     * gaps.
     */
    private static float drawJustifiedRun(Canvas c, int start, int end, int lineStart, float x, int top, int y, int bottom, TextPaint paint, float spacingMult, CharSequence text, float[] charWidths, ArrayList spaceLocations) {
        int i = 0;

        // Find the first space location that falls inside this run.
        while(true) {
            if(i >= spaceLocations.size()) {
                i = -1;
                break;
            }

            if(((Integer)spaceLocations.get(i)).intValue() + lineStart >= start && ((Integer)spaceLocations.get(i)).intValue() + lineStart < end) {
                break;
            }

            ++i;
        }

        float myX = x;
        if(i != -1) {
            float drawLength = 0.0F;
            int maxLength = end;

            while(i < spaceLocations.size() && ((Integer)spaceLocations.get(i)).intValue() + lineStart <= end) {
                maxLength = ((Integer)spaceLocations.get(i)).intValue() + lineStart;
                if(start >= end) {
                    break;
                }

                if(start > maxLength) {
                    maxLength = end;
                }

                float drawWidth = sumWidthsOf(start, maxLength, charWidths);
                // The background rectangle spans the word and its following gap, so highlights
                // stay continuous across stretched spaces.
                drawBackground(c, paint, myX, drawWidth + spacingMult, top, bottom);
                c.drawText(text, start, maxLength, myX, paint.baselineShift + y, paint);
                float advance = drawWidth + spacingMult;
                ++i;
                // Skip the space character itself; its width is already covered by spacingMult.
                start = maxLength + 1;
                drawLength = advance + drawLength;
                myX += advance;
            }

            if(maxLength < end) {
                float drawWidth = sumWidthsOf(maxLength + 1, end, charWidths);
                drawBackground(c, paint, myX, drawWidth, top, bottom);
                c.drawText(text, maxLength + 1, end, myX, paint.baselineShift + y, paint);
                drawLength += drawWidth;
            }

            return drawLength;
        } else {
            float drawLength = sumWidthsOf(start, end, charWidths);
            drawBackground(c, paint, myX, drawLength, top, bottom);
            c.drawText(text, start, end, myX, paint.baselineShift + y, paint);
            return drawLength;
        }
    }

    /**
     * Draws one uniformly styled piece. It returns the signed advance, negative for right-to-left,
     * so the caller can simply add it to its pen position.
     */
    private float drawRun(Canvas c, StyledText source, int start, int limit, int lineStart, int dir, boolean needsBidi, float x, int top, int y, int bottom, Paint.FontMetricsInt fmi, TextPaint paint, TextPaint workPaint, float spacingMult, ArrayList spaceLocations, boolean lastLine, int alignment, SpanEntry[] runSpans, float[] charWidths) {
        float wid;
        ReplacementSpan repSpan = null;
        paint.bgColor = 0;
        paint.baselineShift = 0;
        workPaint.set(paint);
        if(runSpans.length > 0) {
            for(int i = 0; i < runSpans.length; ++i) {
                // Spans are walked in sorted order and the walk stops at the first one starting at
                // or past limit.
                if(runSpans[i].getStart() >= limit) {
                    break;
                }

                if(runSpans[i].getEnd() > start) {
                    Object span = runSpans[i].getSpan();
                    // Replacement spans are matched by exact class. If several overlap the run,
                    // the last one found does the drawing.
                    if(!CustomReplacementSpan.class.equals(span.getClass()) && !ImageSpan.class.equals(span.getClass())) {
                        ((CharacterStyle)span).updateDrawState(workPaint);
                    } else {
                        repSpan = (ReplacementSpan)span;
                    }
                }
            }
        }

        if(this.isSelection) {
            for(int i = 0; i < this.selectionStarts.length; ++i) {
                // drawRunSegments splits runs at selectionBreaks, which hold every selection start
                // and end, so a piece lies wholly inside a selection or outside it; a selection
                // that spans a style break or a line end is drawn in several pieces.
                if(this.selectionStarts[i] <= start && limit <= this.selectionEnds[i]) {
                    if(this.selectionPos != i) {
                        workPaint.bgColor = this.highlightAllColor;
                    } else {
                        workPaint.bgColor = this.highlightCurrentColor;
                    }
                    break;
                }
            }
        }

        if(repSpan == null) {
            CharSequence rtext = source;
            int runStart = start;
            int runEnd = limit;
            if(needsBidi) {
                // Reversed text is drawn from a copy, so the run indices are rebased to start at
                // 0.
                rtext = TextUtils.getReverse(source, start, limit);
                runEnd = limit - start;
                runStart = 0;
            }

            if(fmi != null) {
                workPaint.getFontMetricsInt(fmi);
            }

            if(dir == -1) {
                wid = sumWidthsOf(runStart, runEnd, charWidths);
                // Right-to-left text is drawn ending at x, which is why the run's width is
                // subtracted first.
                c.drawText(rtext, runStart, runEnd, x - wid, workPaint.baselineShift + y, workPaint);
            } else if(!lastLine && alignment == 3 && spaceLocations != null) {
                wid = drawJustifiedRun(c, runStart, runEnd, lineStart, x, top, y, bottom, workPaint, spacingMult, rtext, charWidths, spaceLocations);
            } else {
                wid = sumWidthsOf(runStart, runEnd, charWidths);
                drawBackground(c, workPaint, x, wid, top, bottom);
                c.drawText(rtext, runStart, runEnd, x, workPaint.baselineShift + y, workPaint);
            }
        } else {
            wid = (float)repSpan.getSize(workPaint, source, start, limit, fmi);
            if(c != null) {
                if(dir == -1) {
                    repSpan.draw(c, source, start, limit, x - wid, top, y, bottom, workPaint);
                } else {
                    repSpan.draw(c, source, start, limit, x, top, y, bottom, workPaint);
                }
            }
        }

        return dir == -1?-wid:wid;
    }

    /**
     * Splits [start, limit) at every style break, or at every selection break while selecting, so
     * each drawRun call sees one style. It returns the total advance, and in fmi the widest
     * metrics over all pieces.
     */
    private float drawRunSegments(Canvas c, StyledText source, int start, int limit, int dir, boolean needsBidi, float x, int top, int y, int bottom, Paint.FontMetricsInt fmi, TextPaint paint, TextPaint workPaint, boolean lastLine, int width, int alignment, JustifyInfo justifyInfo, SpanEntry[] runSpans, float[] charWidths) {
        boolean lastRun = limit >= source.length() - 1;
        Integer[] temp;
        if(this.isSelection) {
            temp = this.selectionBreaks;
        } else {
            temp = this.spanBreaks;
        }

        int asc = 0;
        int desc = 0;
        int top2 = 0;
        int bottom2 = 0;
        float total = x;

        for(int j = 0; j < temp.length - 1; ++j) {
            int tempStart;
            // A break before start that is followed by one at or after start means the first piece
            // begins at start itself.
            if(temp[j].intValue() < start && temp[j + 1].intValue() >= start) {
                tempStart = start;
            } else if(temp[j].intValue() < start) {
                continue;
            } else if(temp[j].intValue() >= start && temp[j].intValue() < limit) {
                tempStart = temp[j].intValue();
            } else {
                if(temp[j].intValue() >= limit) {
                    break;
                }

                tempStart = start;
            }

            int tempEnd = temp[j + 1].intValue() < limit?temp[j + 1].intValue():limit;
            total = this.drawRun(c, source, tempStart, tempEnd, start, dir, needsBidi, total, top, y, bottom, fmi, paint, workPaint, justifyInfo == null?-1.0F:justifyInfo.spacing, justifyInfo == null?null:justifyInfo.positions, lastRun, alignment, runSpans, charWidths) + total;
            if(fmi != null) {
                if(fmi.ascent < asc) {
                    asc = fmi.ascent;
                }

                if(fmi.descent > desc) {
                    desc = fmi.descent;
                }

                if(fmi.top < top2) {
                    top2 = fmi.top;
                }

                if(fmi.bottom > bottom2) {
                    bottom2 = fmi.bottom;
                }
            }
        }

        if(fmi != null) {
            // An empty range has no pieces, so the base paint's metrics are reported instead of
            // all zeros.
            if(start == limit) {
                paint.getFontMetricsInt(fmi);
            } else {
                fmi.ascent = asc;
                fmi.descent = desc;
                fmi.top = top2;
                fmi.bottom = bottom2;
            }
        }

        return total - x;
    }

    /**
     * The paint's colour and style are restored because the same paint draws the text right after.
     */
    private static void drawBackground(Canvas c, TextPaint paint, float x, float wid, float top, float bottom) {
        if(paint.bgColor != 0) {
            int previousColor = paint.getColor();
            Paint.Style previousStyle = paint.getStyle();
            paint.setColor(paint.bgColor);
            paint.setStyle(Paint.Style.FILL);
            c.drawRect(x, top, x + wid, bottom, paint);
            paint.setStyle(previousStyle);
            paint.setColor(previousColor);
        }
    }

    /**
     * Draws one line run by run. Odd run indices are drawn reversed, and tabs split runs and jump
     * to the next tab stop in the line's direction.
     */
    private void drawLine(Canvas c, StyledText source, int start, int limit, int dir, RunLengths levels, float x, int top, int y, int bottom, TextPaint paint, TextPaint workPaint, boolean hasTabs) {
        JustifyInfo justifyInfo;
        if(this.justifiedLines != null && this.justifiedLines.size() != 0 && this.getLineForOffset(start) < this.justifiedLines.size()) {
            justifyInfo = (JustifyInfo)this.justifiedLines.get(this.getLineForOffset(start));
        } else {
            justifyInfo = null;
        }

        char[] chars;
        if(!hasTabs) {
            // No tabs and a single even run: the whole line is drawn with one span-aware call.
            if(levels == EMPTY_RUNS) {
                this.drawSpanRun(c, source, start, limit, dir, false, x, top, y, bottom, paint, workPaint, false, this.width, this.alignment, justifyInfo, this.spanBreaks, this.spanRanges, this.charWidths);
                return;
            }

            chars = null;
        } else {
            chars = CharArrayPool.obtain(limit - start);
            TextUtils.getChars(source, start, limit, chars, 0);
        }

        float h = 0.0F;
        int offset = 0;

        for(int ix = 0; ix < levels.lengths.length; ++ix) {
            int j = levels.lengths[ix] + offset;
            if(j > limit - start) {
                j = limit - start;
            }

            // Without tabs this loop runs once with pos == j and draws the whole run in one call.
            for(int pos = hasTabs?offset:j; pos <= j; ++pos) {
                if(pos == j || chars[pos] == '\t') {
                    h = this.drawSpanRun(c, source, start + offset, start + pos, dir, (ix & 1) != 0, x + h, top, y, bottom, paint, workPaint, start + pos != limit, this.width, this.alignment, justifyInfo, this.spanBreaks, this.spanRanges, this.charWidths) + h;
                    if(pos != j && chars[pos] == '\t') {
                        // The pen is flipped to a positive distance for nextTabStop and flipped
                        // back, so tabs also advance right-to-left lines.
                        h = nextTabStop(source, start, limit, h * (float)dir, this.leadingMarginDelegate) * (float)dir;
                    }

                    offset = pos + 1;
                }
            }

            offset = j;
        }

        if(hasTabs) {
            CharArrayPool.recycle(chars);
        }
    }

    public float drawSpanRun(Canvas c, StyledText source, int start, int limit, int dir, boolean needsBidi, float x, int top, int y, int bottom, TextPaint paint, TextPaint workPaint, boolean lastLine, int width, int alignment, JustifyInfo justifyInfo, Integer[] spanBreaks, SpanEntry[] spans, float[] charWidths) {
        float h;
        // A run whose direction is opposite to the line's is drawn from its far end back toward x.
        // Example: a reversed 50-pixel run in a left-to-right line is drawn leftwards from x + 50,
        // and 50 is returned.
        if(dir == -1 && !needsBidi || needsBidi && dir == 1) {
            h = sumWidthsOf(start, limit, charWidths) * (float)dir;
            this.drawRunSegments(c, source, start, limit, -dir, needsBidi, x + h, top, y, bottom, null, paint, workPaint, true, width, alignment, justifyInfo, spans, charWidths);
        } else {
            h = this.drawRunSegments(c, source, start, limit, dir, needsBidi, x, top, y, bottom, null, paint, workPaint, lastLine, width, alignment, justifyInfo, spans, charWidths);
        }

        return h;
    }

    private int addLine(CharSequence text, int start, int end, Paint.FontMetricsInt fm, int previousLineBottom, float spacingAdd, float spacingMultiplier, LineHeightSpan lineHeightSpan, int replacementTop, Paint.FontMetricsInt replacementFmi, boolean hasTabs, boolean customAddMult, int absStart, byte[] chs, int currentDirection, boolean isSimple) {
        int top = previousLineBottom;
        int index = this.lineCount;
        int off = index * 3;
        // Each line takes three ints, and addLine also writes the start and top of the next entry.
        // Slot off + 4 must therefore exist. That trailing pair is what makes getLineEnd(last
        // line) and getLineTop(lineCount), the total height, readable.
        int want = off + 3 + 1;
        int[] data = this.lineData;
        if(want >= data.length) {
            want++;
            int newSize = ArrayGrowth.growSize(want);
            int[] grown = new int[newSize];
            System.arraycopy(data, 0, grown, 0, data.length);
            this.lineData = grown;
            RunLengths[] runs = new RunLengths[newSize];
            System.arraycopy(this.lineRuns, 0, runs, 0, this.lineRuns.length);
            this.lineRuns = runs;
            data = grown;
        }

        if(lineHeightSpan != null) {
            replacementFmi.ascent = fm.ascent;
            replacementFmi.descent = fm.descent;
            replacementFmi.top = fm.top;
            replacementFmi.bottom = fm.bottom;
            this.lineHeightSpan.chooseHeight(text, start, end, replacementTop, top, replacementFmi);
            fm.ascent = replacementFmi.ascent;
            fm.descent = replacementFmi.descent;
            fm.top = replacementFmi.top;
            fm.bottom = replacementFmi.bottom;
        }

        int v = 0;
        // Extra spacing is added to every line whenever spacing differs from the defaults.
        if(customAddMult) {
            // The value passed as spacingAdd scales the line height, and spacingMultiplier is
            // added. Example: descent - ascent = 20, spacingAdd 1.5, spacingMultiplier 2 gives 20
            // * 0.5 + 2 + 0.5 = 12.5, truncated to 12.
            v = (int)((float)(fm.descent - fm.ascent) * (spacingAdd - 1.0F) + spacingMultiplier + 0.5D);
        }

        data[off + 0] = start;
        data[off + 1] = top;
        data[off + 2] = fm.descent + v;
        top += fm.descent - fm.ascent + v;
        data[off + 3 + 0] = end;
        data[off + 3 + 1] = top;
        if(hasTabs) {
            // Bit 29 is the flag hasTabs reads; callers use it to decide whether to scan the
            // line for tab characters and tab stop spans.
            data[off + 0] |= 536870912;
        }

        // The direction is ORed in above the start offset; getParagraphDirection reads it back
        // with an arithmetic shift.
        data[off + 0] |= currentDirection << 30;

        // Count the direction changes inside the line to build its run lengths.
        int runCount = 0;
        // Simple text has no direction classes, so chs may be null here; the line then always gets
        // EMPTY_RUNS.
        if(!isSimple) {
            byte bt = 0;

            for(int curr = start; curr < end; ++curr) {
                if(chs[curr - absStart] != bt) {
                    ++runCount;
                    bt = chs[curr - absStart];
                }
            }
        }

        // Run lengths alternate, starting with class 0, because the scan begins with bt = 0; a
        // line that opens with a non-zero class gets a leading zero-length entry. Even entries are
        // drawn as they are and odd ones reversed. Example: classes 0 0 1 1 1 0 give {2, 3, 1}.
        RunLengths rr;
        if(runCount == 0) {
            rr = EMPTY_RUNS;
        } else {
            ++runCount;
            short[] lengths = new short[runCount];
            int curr = 0;
            byte bt = 0;
            int prev = start;

            for(int pos = start; pos < end; ++pos) {
                if(chs[pos - absStart] != bt) {
                    lengths[curr] = (short)(pos - prev);
                    bt = chs[pos - absStart];
                    ++curr;
                    prev = pos;
                }
            }

            lengths[curr] = (short)(end - prev);
            // A single change at the first character means the whole line is one odd run. The
            // shared SINGLE_BREAK_RUN stands in because every reader clamps lengths to the line
            // end.
            if(curr == 1 && lengths[0] == 0) {
                rr = SINGLE_BREAK_RUN;
            } else {
                rr = new RunLengths(lengths);
            }
        }

        this.lineRuns[index] = rr;
        ++this.lineCount;
        return top;
    }

    /**
     * Returns the index of the last element not greater than query, or -1 if all are greater.
     * Example: list {0, 5, 10}, query 7: binarySearch gives -3, and -1 - (-3 + 1) = 1, pointing at
     * 5; query 5 gives 1 directly.
     */
    private static int lowerBound(Integer[] list, int query) {
        int i = Arrays.binarySearch(list, Integer.valueOf(query));
        if(i < 0) {
            i = -1 - (i + 1);
        }

        return i;
    }

    /**
     * Returns a new instance, so later changes to either object do not reach the other.
     */
    private static Paint.FontMetricsInt copyMetrics(Paint.FontMetricsInt src) {
        Paint.FontMetricsInt result = new Paint.FontMetricsInt();
        result.ascent = src.ascent;
        result.bottom = src.bottom;
        result.descent = src.descent;
        result.leading = src.leading;
        result.top = src.top;
        return result;
    }

    /**
     * Measures the style segment between breaks[index] and breaks[index + 1]. Its widths are
     * copied into charWidths at the segment's absolute start, and its font metrics are returned in
     * fmi.
     */
    private Paint.FontMetricsInt measureCharRange(StyledText text, Integer[] breaks, int index, Paint.FontMetricsInt fmi, boolean needs) {
        resetMetrics(fmi);
        this.workPaint.baselineShift = 0;
        int oldPos = breaks[index].intValue();
        int newPos = breaks[index + 1].intValue();
        float[] charWidths = this.measureWidths(this.paint, this.workPaint, oldPos, newPos, fmi, needs);
        if(needs) {
            System.arraycopy(charWidths, 0, this.charWidths, breaks[index].intValue(), charWidths.length);
        }

        // A negative baseline shift raises the text and so extends ascent and top; a positive one
        // extends descent and bottom. Example: shift -4 on ascent -20 gives -24.
        if(this.workPaint.baselineShift < 0) {
            fmi.ascent += this.workPaint.baselineShift;
            fmi.top += this.workPaint.baselineShift;
        } else {
            fmi.descent += this.workPaint.baselineShift;
            fmi.bottom += this.workPaint.baselineShift;
        }

        return fmi;
    }

    /**
     * Records the space positions of one line relative to start, plus the extra width each space
     * gets, so the line fills width - 5 minus the leading margin.
     */
    private void justifyLine(int start, int limit, float leftWidth) {
        JustifyInfo justifyInfo = new JustifyInfo();
        ArrayList spaceLocations = new ArrayList();
        int index = TextUtils.indexOf(this.source, ' ', start, limit);
        if(index == -1) {
            justifyInfo.positions = spaceLocations;
            this.justifiedLines.add(justifyInfo);
        } else {
            while(index != -1) {
                spaceLocations.add(Integer.valueOf(index - start));
                index = TextUtils.indexOf(this.source, ' ', index + 1, limit);
            }

            float max = 0.0F;
            int last = start;

            for(int i = 0; i < spaceLocations.size(); ++i) {
                max += this.sumWidthsRange(last, ((Integer)spaceLocations.get(i)).intValue() + start);
                last = ((Integer)spaceLocations.get(i)).intValue() + start + 1;
            }

            float totalWidths;
            // A space as the line's last character leaves no trailing word to add.
            if(((Integer)spaceLocations.get(spaceLocations.size() - 1)).intValue() != limit - 1) {
                totalWidths = this.sumWidthsRange(((Integer)spaceLocations.get(spaceLocations.size() - 1)).intValue() + 1 + start, limit) + max;
            } else {
                totalWidths = max;
            }

            // Spread the remaining width evenly over the spaces.
            float diff = (float)(this.width - 5) - totalWidths - leftWidth;
            // Example: width 300, words totalling 250, margin 20 and 5 spaces give (295 - 250 -
            // 20) / 5 = 5 per space.
            diff /= (float)spaceLocations.size();

            for(int i = 0; i < spaceLocations.size(); ++i) {
                // Writing the stretched width into charWidths makes every later sum over this line
                // include the justification, including getLineWidth and caret positions.
                this.charWidths[((Integer)spaceLocations.get(i)).intValue() + start] = diff;
            }

            justifyInfo.positions = spaceLocations;
            justifyInfo.spacing = diff;
            this.justifiedLines.add(justifyInfo);
        }
    }

    /**
     * Greedy line breaking over the whole range in one pass. charWidths, line data and run lengths
     * are filled here, and every later measure or draw reads the cached widths rather than the
     * paint.
     */
    private void layoutText(int start, int end, float spacingAdd, float spacingMultiplier, boolean needsPositions) {
        if(this.source == null) {
            throw new IllegalArgumentException("source cannot be null");
        } else {
            if(needsPositions) {
                // charWidths is indexed by absolute offset into source. justifyLine later
                // overwrites its space entries with stretched widths.
                this.charWidths = new float[this.source.length()];
            }

            int paraEnd = TextUtils.indexOf(this.source, '\n', start, end);
            // Same defaults the constructor uses: spacingAdd 1 and spacingMultiplier 0 add no
            // extra space to lines.
            boolean customAddMult = spacingAdd != 1.0F || spacingMultiplier != 0.0F;
            Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
            int breakIdx = 0;
            int previousLineBottom = 0;
            boolean first = true;
            int paraStart = start;
            int replacementTop = 0;

            while(paraStart <= end) {
                if(first) {
                    first = false;
                } else {
                    paraEnd = TextUtils.indexOf(this.source, '\n', paraStart, end);
                }

                int currentLineMaxWidth = this.width;
                int currentLineFullWidth = this.width;
                if(this.leadingMarginDelegate != null) {
                    currentLineMaxWidth -= this.leadingMarginDelegate.getLeadingMargin(true);
                    currentLineFullWidth -= this.leadingMarginDelegate.getLeadingMargin(false);
                }

                replacementTop = this.lineOrDefault(replacementTop, paraStart, previousLineBottom);
                byte[] chs = new byte[end - paraStart];
                char[] chars = new char[end - paraStart];
                TextUtils.getChars(this.source, paraStart, end, chars, 0);
                boolean isSimple = this.isSimpleText(chars);
                Spanned newText = this.source;
                int direction;
                if(!isSimple) {
                    int[] bidi = this.computeBidi(chars, chs, paraStart, end, this.source);
                    direction = bidi[0];
                    if(bidi[1] > 0) {
                        newText = new BidiSpannedText(this.source, chars, paraStart, end);
                    }
                } else {
                    direction = 1;
                }

                Paint.FontMetricsInt minimum = new Paint.FontMetricsInt();
                Paint.FontMetricsInt spanMetrics = copyMetrics(minimum);
                Paint.FontMetricsInt lastLineBreakMetrics = copyMetrics(minimum);
                boolean hasTabs = false;
                int lineBreak = paraStart;
                int measureEnd = paraStart;
                int lineStart = paraStart;
                float afterTabWidth = 0.0F;

                for(int curr = paraStart; curr < end; ++curr) {
                    // metaBreaks are visited in order. When the scan reaches one, the next style
                    // segment is measured, which fills charWidths for it before any of its
                    // characters are summed.
                    if(breakIdx < this.metaBreaks.length && curr == this.metaBreaks[breakIdx].intValue()) {
                        spanMetrics = this.measureCharRange(this.source, this.metaBreaks, breakIdx, spanMetrics, needsPositions);
                        ++breakIdx;
                    }

                    char ch = newText.charAt(curr);
                    switch(ch) {
                        case '\n':
                            afterTabWidth = (float)(currentLineMaxWidth + 1);
                            // The line ends right after the newline, and keeps the height of the
                            // text it ends.
                            measureEnd = curr + 1;
                            lastLineBreakMetrics = copyMetrics(minimum);
                            this.mergeMetrics(lastLineBreakMetrics, spanMetrics);
                            // falls through: the newline is measured like a tab, which forces a line break
                        case '\t':
                            afterTabWidth = nextTabStop(newText, paraStart, end, afterTabWidth, null);
                            hasTabs = true;
                            break;
                        default:
                            afterTabWidth = this.charWidths[curr] + afterTabWidth;
                            break;
                    }

                    // lineBreak follows the last character that still fits. measureEnd follows the
                    // last position after a space or tab, which is the preferred break.
                    if(afterTabWidth <= (float)currentLineMaxWidth) {
                        lineBreak = curr + 1;
                        if(ch == ' ' || ch == '\t') {
                            measureEnd = curr + 1;
                            lastLineBreakMetrics = copyMetrics(minimum);
                        }

                        this.mergeMetrics(minimum, spanMetrics);
                    } else {
                        // Break after the last space or tab if there was one on this line, else
                        // after the last character that fit.
                        if(measureEnd != lineStart) {
                            previousLineBottom = this.addLine(this.source, lineStart, measureEnd, copyMetrics(lastLineBreakMetrics), previousLineBottom, spacingAdd, spacingMultiplier, this.lineHeightSpan, replacementTop, fm, hasTabs, customAddMult, paraStart, chs, direction, isSimple);
                        } else if(lineBreak != lineStart) {
                            previousLineBottom = this.addLine(this.source, lineStart, lineBreak, copyMetrics(minimum), previousLineBottom, spacingAdd, spacingMultiplier, this.lineHeightSpan, replacementTop, fm, hasTabs, customAddMult, paraStart, chs, direction, isSimple);
                            measureEnd = lineBreak;
                        } else {
                            this.mergeMetrics(minimum, spanMetrics);
                            this.measureWithTabs(this.paint, this.workPaint, this.source, lineStart, lineStart + 1, fm, hasTabs, null);
                            previousLineBottom = this.addLine(this.source, lineStart, lineStart + 1, copyMetrics(minimum), previousLineBottom, spacingAdd, spacingMultiplier, this.lineHeightSpan, replacementTop, fm, hasTabs, customAddMult, paraStart, chs, direction, isSimple);
                            measureEnd = lineStart + 1;
                        }

                        this.removePassedSpans(measureEnd);
                        // The break can fall before the segment last measured. In that case the
                        // segment containing measureEnd is re-measured, so spanMetrics and
                        // breakIdx match the rewound position.
                        if(measureEnd < this.metaBreaks[breakIdx - 1].intValue()) {
                            int index = lowerBound(this.metaBreaks, measureEnd);
                            spanMetrics = this.measureCharRange(this.source, this.metaBreaks, index, spanMetrics, needsPositions);
                            breakIdx = breakIdx != index?index + 1:breakIdx;
                            // As below: the loop's ++curr resumes at measureEnd, so the new line's
                            // first character is measured too.
                            curr = measureEnd - 1;
                        } else {
                            // The loop's ++curr resumes the scan at measureEnd, the first
                            // character of the new line.
                            curr = measureEnd - 1;
                        }

                        resetMetrics(minimum);
                        lineStart = measureEnd;
                        afterTabWidth = 0.0F;
                        // Only the paragraph's first line uses the first-line margin; every
                        // following line gets the other margin.
                        currentLineMaxWidth = currentLineFullWidth;
                        lineBreak = measureEnd;
                    }
                }

                if(end != lineStart) {
                    // No span metrics were merged into this line, so the base paint's metrics give
                    // it a non-zero height.
                    if((minimum.top | minimum.bottom | minimum.descent | minimum.ascent) == 0) {
                        this.paint.getFontMetricsInt(fm);
                        minimum = copyMetrics(fm);
                    }

                    previousLineBottom = this.addLine(this.source, lineStart, end, minimum, previousLineBottom, spacingAdd, spacingMultiplier, this.lineHeightSpan, replacementTop, fm, hasTabs, customAddMult, paraStart, chs, direction, isSimple);
                }

                // The whole range is laid out in a single pass.
                break;
            }

            // Empty text, or text ending in a newline, gets a final empty line, so an offset at
            // the very end still has a line and a caret position.
            if(end == start || this.source.charAt(end - 1) == 10) {
                this.measureWidths(this.paint, this.workPaint, 0, 0, fm, needsPositions);
                int top = this.lineOrDefault(replacementTop, 0, previousLineBottom);
                this.addLine(this.source, end, end, fm, previousLineBottom, spacingAdd, spacingMultiplier, this.lineHeightSpan, top, fm, false, customAddMult, end, null, 1, true);
            }

            if(this.alignment == 3) {
                this.justifyLines();
            }
        }
    }

    /**
     * Start and end lists are parallel: entry i of each forms one selection. The TreeSet sorts and
     * merges them with the span breaks, so drawing splits at every boundary.
     */
    private void setSelectionRanges(ArrayList startsAL, ArrayList endsAL) {
        TreeSet newBreaks = new TreeSet();
        int numberSelections = startsAL.size();
        this.selectionStarts = new int[numberSelections];
        this.selectionEnds = new int[numberSelections];

        for(int cursor = 0; cursor < numberSelections; ++cursor) {
            this.selectionStarts[cursor] = ((Integer)startsAL.get(cursor)).intValue();
            this.selectionEnds[cursor] = ((Integer)endsAL.get(cursor)).intValue();
        }

        newBreaks.addAll(startsAL);
        newBreaks.addAll(endsAL);
        newBreaks.addAll(Arrays.asList(this.spanBreaks));
        this.selectionBreaks = (Integer[])newBreaks.toArray(new Integer[0]);
    }

    /**
     * Any character at or above 1424 sends the paragraph through computeBidi.
     */
    private boolean isSimpleText(char[] chars) {
        boolean isSimple = true;

        for(int i = 0; i < chars.length; ++i) {
            if(chars[i] >= 1424) {
                isSimple = false;
                break;
            }
        }

        return isSimple;
    }

    /**
     * Applies the metric spans covering [start, end) to workPaint and returns per-character
     * widths. When needsPositions is false the returned widths are all zero and only fmi is
     * filled.
     */
    private float[] measureWidths(TextPaint paint, TextPaint workPaint, int start, int end, Paint.FontMetricsInt fmi, boolean needsPositions) {
        workPaint.set(paint);
        ReplacementSpan repSpan = null;

        for(int i = 0; i < this.replacementSpans.size() && ((SpanEntry)this.replacementSpans.get(i)).getStart() < end; ++i) {
            if(((SpanEntry)this.replacementSpans.get(i)).getEnd() > start) {
                MetricAffectingSpan span = (MetricAffectingSpan)((SpanEntry)this.replacementSpans.get(i)).getSpan();
                if(ReplacementSpan.class.isInstance(span)) {
                    repSpan = (ReplacementSpan)span;
                    break;
                }

                span.updateMeasureState(workPaint);
            }
        }

        float[] charWidths = new float[end - start];
        if(repSpan == null) {
            long startTime = System.currentTimeMillis();
            workPaint.getFontMetricsInt(fmi);
            this.measureTime = System.currentTimeMillis() - startTime + this.measureTime;
            if(needsPositions) {
                workPaint.getTextWidths(this.source, start, end, charWidths);
            }
        } else {
            int size = repSpan.getSize(workPaint, this.source, start, end, fmi);
            // A replacement span counts as one glyph: its whole size goes on its first character
            // and the rest get 0, so any sum across the span equals the span size. Example: size
            // 40 over 3 characters gives {40, 0, 0}.
            if(needsPositions && start < end) {
                charWidths[0] = (float)size;

                for(int i = start + 1; i < end; ++i) {
                    charWidths[i - start] = 0.0F;
                }
            }
        }

        return charWidths;
    }

    /**
     * Sums cached charWidths, not the paint, so layoutText must have filled them for this range.
     * Tabs jump to the next stop, and fmi, if given, receives the widest metrics.
     */
    private float measureWithTabs(TextPaint paint, TextPaint workPaint, StyledText source, int start, int end, Paint.FontMetricsInt fmi, boolean hasTabs, Object tabStops) {
        char[] chars = null;
        if(hasTabs) {
            chars = CharArrayPool.obtain(end - start);
            TextUtils.getChars(source, start, end, chars, 0);
        }

        int len = end - start;
        int desc = 0;
        if(fmi != null) {
            fmi.ascent = 0;
            fmi.descent = 0;
        }

        int segStart = 0;
        int asc = 0;
        int top2 = 0;
        int bottom2 = 0;
        float h = 0.0F;

        for(int i = hasTabs?0:len; i <= len; ++i) {
            if(i == len || chars[i] == '\t') {
                workPaint.baselineShift = 0;
                h += this.sumWidthsRange(segStart + start, start + i);
                if(fmi != null) {
                    if(workPaint.baselineShift < 0) {
                        fmi.ascent += workPaint.baselineShift;
                        fmi.top += workPaint.baselineShift;
                    } else {
                        fmi.descent += workPaint.baselineShift;
                        fmi.bottom += workPaint.baselineShift;
                    }
                }

                if(i != len) {
                    h = nextTabStop(source, start, end, h, tabStops);
                }

                if(fmi != null) {
                    if(fmi.ascent < asc) {
                        asc = fmi.ascent;
                    }

                    if(fmi.descent > desc) {
                        desc = fmi.descent;
                    }

                    if(fmi.top < top2) {
                        top2 = fmi.top;
                    }

                    if(fmi.bottom > bottom2) {
                        bottom2 = fmi.bottom;
                    }
                }

                segStart = i + 1;
            }
        }

        if(fmi != null) {
            fmi.ascent = asc;
            fmi.descent = desc;
            fmi.top = top2;
            fmi.bottom = bottom2;
        }

        if(hasTabs) {
            CharArrayPool.recycle(chars);
        }

        return h;
    }

    /**
     * Without a line height span the first argument comes back unchanged. With one, the top of the
     * line holding start is returned, or def at offset 0.
     */
    private int lineOrDefault(int lineBottom, int start, int def) {
        return this.lineHeightSpan == null?lineBottom:(start > 0?this.getLineTop(this.getLineForOffset(start)):def);
    }

    private int computeLineStart(int line, int dir, int leadWidth, int avail) {
        int left;
        if(this.alignment != 0 && this.alignment != 3) {
            int lineWidth = (int)this.measureSegment(line, this.leadingMarginDelegate, false);
            if(this.alignment == 1) {
                left = dir == -1?lineWidth + leadWidth:avail - lineWidth;
            } else {
                // Same centring rule as computeHorizontal: the free space with the width rounded
                // down to even, halved.
                int h = avail - leadWidth - (lineWidth & ~1) >> 1;
                left = dir == -1?avail - h:h + leadWidth;
            }
        } else {
            left = dir == 1?leadWidth:avail;
        }

        return left;
    }

    /**
     * Widens one so it covers two: top and ascent take the smaller value, descent and bottom the
     * larger.
     */
    private void mergeMetrics(Paint.FontMetricsInt one, Paint.FontMetricsInt two) {
        if(one.top > two.top) {
            one.top = two.top;
        }

        if(one.ascent > two.ascent) {
            one.ascent = two.ascent;
        }

        if(one.descent < two.descent) {
            one.descent = two.descent;
        }

        if(one.bottom < two.bottom) {
            one.bottom = two.bottom;
        }
    }

    private void initLayout(StyledText source, TextPaint paint, int width, float multiplier, float addSpace) {
        this.source = source;
        this.paint = paint;
        this.workPaint = new TextPaint();
        this.width = width;
        this.lineCount = 0;
        this.spacingMultiplier = multiplier;
        this.spacingAdd = addSpace;
        this.lineData = new int[ArrayGrowth.growSize(6)];
        this.lineRuns = new RunLengths[ArrayGrowth.growSize(6)];
        ArrayList spanEntries = new ArrayList();
        ArrayList replacementEntries = new ArrayList();
        this.source.collectSpans(null, new SpanCollector(this, spanEntries, replacementEntries));
        // The constructor sets -15 just before this call, so a new layout always starts with
        // alignment 0.
        if(this.alignment == -15) {
            this.alignment = 0;
        }

        this.spanRanges = (SpanEntry[])spanEntries.toArray(StyledText.EMPTY);
        SpanEntry[] replacementSpanEntries = (SpanEntry[])replacementEntries.toArray(StyledText.EMPTY);
        // drawRun and measureWidths stop at the first entry starting at or past the range end.
        // That is only right while this order puts smaller starts first.
        Arrays.sort(this.spanRanges, SpanEntry.COMPARATOR);
        Arrays.sort(replacementSpanEntries, SpanEntry.COMPARATOR);
        this.replacementSpans = new ArrayList(Arrays.asList(replacementSpanEntries));
        this.spanBreaks = DeviceUtils.findSpans(source, CharacterStyle.class);
        this.metaBreaks = DeviceUtils.findSpans(source, MetricAffectingSpan.class);
    }

    /**
     * Returns the pen position of the next tab stop past h. Right-to-left callers pass h times the
     * direction and multiply the result back, so h is always a distance from the line start.
     */
    protected static float nextTabStop(Spanned text, int start, int end, float h, Object originalTabStops) {
        float nearest = Float.MAX_VALUE;
        Object[] tabStops;
        boolean spansDiscovered = false;
        // A paragraph style given in place of an array (the leading margin) holds no tab stops, so
        // they are looked up as for null.
        if(!(originalTabStops instanceof Object[])) {
            tabStops = text.getSpans(start, end, TabStopSpan.class);
            spansDiscovered = true;
        } else {
            tabStops = (Object[])originalTabStops;
        }

        int tabWidth;
        for(int i = 0; i < tabStops.length; ++i) {
            if(spansDiscovered || tabStops[i] instanceof TabStopSpan) {
                TabStopSpan span = (TabStopSpan)tabStops[i];
                tabWidth = span.getTabStop();
                if((float)tabWidth < nearest && (float)tabWidth > h) {
                    nearest = (float)tabWidth;
                }
            }
        }

        if(nearest != Float.MAX_VALUE) {
            return nearest;
        } else {
            // Default grid of 20 pixels, always strictly past h. Example: h = 25 gives (45 / 20) =
            // 2, so 40; h = 40 gives 60; h = 0 gives 20.
            tabWidth = 20;
            int tab = (int)((h + (float)tabWidth) / (float)tabWidth);
            return (float)(tab * tabWidth);
        }
    }

    /**
     * Walks the line's runs adding their widths, leftwards for direction -1, and returns as soon as
     * offset falls inside a run or lands on a tab. The trailing and alt flags choose which edge of
     * a run boundary an offset at it belongs to.
     */
    private float measureTabbedRun(TextPaint paint, TextPaint workPaint, StyledText source, int start, int offset, int limit, int direction, RunLengths levels, boolean trailing, boolean alt, boolean hasTabs, Object[] tabStops, boolean lastLine) {
        char[] chars = null;
        if(hasTabs) {
            chars = CharArrayPool.obtain(limit - start);
            TextUtils.getChars(source, start, limit, chars, 0);
        }

        boolean trailingEdge = alt && direction == -1?!trailing:trailing;
        int sum = 0;
        float h = 0.0F;

        for(int ix = 0; ix < levels.lengths.length; ++ix) {
            if(alt) {
                trailingEdge = !trailingEdge;
            }

            int j = levels.lengths[ix] + sum;
            if(j > limit - start) {
                j = limit - start;
            }

            for(int i = hasTabs?sum:j; i <= j; ++i) {
                if(i == j || chars[i] == '\t') {
                    if(offset < start + i || trailingEdge && offset <= start + i) {
                        if(direction == 1 && (ix & 1) == 0) {
                            return this.sumWidthsRange(start + sum, offset) + h;
                        }

                        if(direction == -1 && (ix & 1) != 0) {
                            return h - this.sumWidthsRange(start + sum, offset);
                        }
                    }

                    float wid = this.sumWidthsRange(start + sum, start + i);
                    if(offset < start + i || trailingEdge && offset <= start + i) {
                        if(direction == 1) {
                            return wid - this.sumWidthsRange(start + sum, offset) + h;
                        }

                        if(direction == -1) {
                            return h - (wid - this.sumWidthsRange(start + sum, offset));
                        }
                    }

                    if(direction == -1) {
                        h -= wid;
                    } else {
                        h += wid;
                    }

                    if(i != j && chars[i] == '\t') {
                        if(offset == start + i) {
                            return h;
                        }

                        h = nextTabStop(source, start, limit, h * (float)direction, tabStops) * (float)direction;
                    }

                    sum = i + 1;
                }
            }

            sum = j;
        }

        if(hasTabs) {
            CharArrayPool.recycle(chars);
        }

        return h;
    }

    /**
     * Drops replacement spans that end before end, so measureWidths scans fewer entries on later
     * lines.
     */
    private void removePassedSpans(int end) {
        for(int i = 0; i < this.replacementSpans.size(); ++i) {
            if(((SpanEntry)this.replacementSpans.get(i)).getEnd() < end) {
                this.replacementSpans.remove(i);
            }
        }
    }

    /**
     * Fills type with a resolved class per character relative to start, and mirrors characters in
     * class-1 runs in place in chars. It returns {paragraph direction, 1 if any character was
     * mirrored}.
     */
    private int[] computeBidi(char[] chars, byte[] type, int start, int end, StyledText text) {
        AndroidCharacter.getDirectionalities(chars, type, end - start);
        int dir = 1;
        int length = end - start;

        // The first character of class 0 or 1 decides the paragraph direction. Text with neither
        // stays at 1.
        for(int i = start; i < end; ++i) {
            byte cls = type[i - start];
            if(cls == 0) {
                dir = 1;
                break;
            }

            if(cls == 1) {
                dir = -1;
                break;
            }
        }

        int base = dir == 1?0:1;

        for(int j = 0; j < length; ++j) {
            if(type[j] == 6) {
                if(j == 0) {
                    type[j] = (byte)base;
                } else {
                    type[j] = type[j - 1];
                }
            }
        }

        byte prevStrong = (byte)base;

        for(int j = 0; j < length; ++j) {
            byte cls = type[j];
            if(cls != 0 && cls != 1 && cls != 2) {
                if(cls == 3 && prevStrong == 2) {
                    type[j] = 6;
                }
            } else {
                prevStrong = cls;
            }
        }

        // Class 2 is folded into 1 only after it has been used to reclassify the following 3s.
        for(int j = 0; j < length; ++j) {
            if(type[j] == 2) {
                type[j] = 1;
            }
        }

        for(int j = 1; j < length - 1; ++j) {
            byte cls = type[j];
            byte before = type[j - 1];
            byte after = type[j + 1];
            if(cls == 4) {
                if(before == 3 && after == 3) {
                    type[j] = 3;
                }
            } else if(cls == 7) {
                if(before == 3 && after == 3) {
                    type[j] = 3;
                }

                if(before == 6 && after == 6) {
                    type[j] = 6;
                }
            }
        }

        boolean afterNumber = false;

        for(int j = 0; j < length; ++j) {
            byte cls = type[j];
            if(cls == 3) {
                afterNumber = true;
            } else if(cls == 5 && afterNumber) {
                type[j] = 3;
            } else {
                afterNumber = false;
            }
        }

        boolean beforeNumber = false;

        for(int j = length - 1; j >= 0; --j) {
            byte cls = type[j];
            if(cls == 3) {
                beforeNumber = true;
            } else if(cls == 5) {
                if(beforeNumber) {
                    type[j] = 3;
                } else {
                    type[j] = 13;
                }
            } else {
                beforeNumber = false;
                if(cls == 4 || cls == 7 || cls == 10 || cls == 11) {
                    type[j] = 13;
                }
            }
        }

        byte lastStrong = (byte)base;

        for(int j = 0; j < length; ++j) {
            byte cls = type[j];
            if(cls == base || cls == 0 || cls == 1) {
                lastStrong = cls;
            }

            if(cls == 3) {
                type[j] = lastStrong;
            }
        }

        byte prev = (byte)base;

        // Resolve neutrals from the strong types on both sides.
        for(int j = 0; j < length; ++j) {
            byte cls = type[j];
            if(cls == 0 || cls == 1) {
                prev = cls;
            } else if(cls == 3 || cls == 6) {
                prev = 1;
            } else {
                // A run of neutrals takes the class on both sides when they agree, otherwise the
                // paragraph's base. Classes 3 and 6 count as 1 here.
                int k = j + 1;
                byte next = (byte)base;

                for(; k < length; ++k) {
                    next = type[k];
                    if(next == 0 || next == 1) {
                        break;
                    }

                    if(next == 3 || next == 6) {
                        next = 1;
                        break;
                    }
                }

                for(; j < k; ++j) {
                    if(next == prev) {
                        type[j] = prev;
                    } else {
                        type[j] = (byte)base;
                    }
                }

                j = k - 1;
            }
        }

        // Tabs take the base class, so they never split or reverse a run.
        for(int j = 0; j < length; ++j) {
            if(chars[j] == '\t') {
                type[j] = (byte)base;
            }
        }

        SpanEntry[] repSpans = text.getSpanEntries(start, end, ReplacementSpan.class);

        for(int j = 0; j < repSpans.length; ++j) {
            int count = repSpans[j].getStart();

            // Replacement span characters take the base class and become U+FFFC in chars, so
            // mirroring cannot touch them.
            for(int spanEnd = repSpans[j].getEnd(); count < spanEnd; ++count) {
                type[count - start] = (byte)base;
                chars[count - start] = '\ufffc';
            }
        }

        boolean hasBidi = false;

        for(int j = 0; j < length; ++j) {
            if(type[j] == 1) {
                int k;

                for(k = j; k < length && type[k] == 1; ++k) {
                }

                // mirror changes chars in place. A true result makes the caller wrap the text in
                // BidiSpannedText built from these chars.
                if(AndroidCharacter.mirror(chars, j, k - j)) {
                    hasBidi = true;
                }

                j = k - 1;
            }
        }

        return new int[]{dir, hasBidi?1:0};
    }

    /**
     * Strips trailing spaces and tabs from every line but the last; a newline stops the scan at
     * once. Example: "ab  \n" with lineEnd 5 returns 4, keeping the spaces before the newline.
     */
    private int trimTrailingSpace(int line, int lineStart, int lineEnd) {
        CharSequence text = this.source;
        if(line != this.getLineCount() - 1) {
            for(; lineEnd > lineStart; --lineEnd) {
                char targetChar = text.charAt(lineEnd - 1);
                if(targetChar == '\n') {
                    return lineEnd - 1;
                }

                if(targetChar != ' ' && targetChar != '\t') {
                    break;
                }
            }

            return lineEnd;
        }

        return lineEnd;
    }

    private static void resetMetrics(Paint.FontMetricsInt instance) {
        instance.top = 0;
        instance.leading = 0;
        instance.descent = 0;
        instance.bottom = 0;
        instance.ascent = 0;
    }

    private void loadHighlightColors() {
        try {
            this.highlightAllColor = Quickword.getInstance().getContext().getResources().getColor(ResourceHelper.getColorId("QW_highlightAll"));
            this.highlightCurrentColor = Quickword.getInstance().getContext().getResources().getColor(ResourceHelper.getColorId("QW_highlightCurrent"));
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves pos back to the start of a surrogate pair, or of a replacement span strictly
     * containing it. Offset 0 is always returned unchanged.
     */
    private int clampToCluster(int pos) {
        if(pos == 0) {
            return 0;
        } else {
            StyledText where = this.source;
            char forward = where.charAt(pos);
            if(forward >= '\udc00' && forward <= '\udfff') {
                char reverse = where.charAt(pos - 1);
                if(reverse >= '\ud800' && reverse <= '\udbff') {
                    --pos;
                }
            }

            ReplacementSpan[] spans = (ReplacementSpan[])where.getSpans(pos, pos, ReplacementSpan.class);

            for(int i = 0; i < spans.length; ++i) {
                int start = where.getSpanStart(spans[i]);
                int end = where.getSpanEnd(spans[i]);
                if(start < pos && end > pos) {
                    pos = start;
                }
            }

            return pos;
        }
    }

    public float getPrimaryHorizontal(int offset) {
        return this.getOffsetX(offset, false, true);
    }

    public final int getWidth() {
        return this.width;
    }

    /**
     * Finds the offset whose caret x is closest to horiz. It binary searches inside each run, then
     * checks the run's edges and the line end.
     */
    public int getOffsetForHorizontal(int line, float horiz) {
        int lend = this.getLineEnd(line) - 1;
        int lbegin = this.getLineStart(line);
        RunLengths levels = this.getRuns(line);
        // Every line but the last excludes its final character, normally the newline, from the
        // search.
        if(line == this.getLineCount() - 1) {
            ++lend;
        }

        int best = lbegin;
        float ba = Math.abs(this.getPrimaryHorizontal(best) - horiz);
        int here = lbegin;

        for(int ix = 0; ix < levels.lengths.length; ++ix) {
            int there = levels.lengths[ix] + here;
            int sign;
            // Odd runs are reversed, so x falls as the offset rises; the sign flips the comparison
            // to match.
            if((ix & 1) == 0) {
                sign = 1;
            } else {
                sign = -1;
            }

            if(there > lend) {
                there = lend;
            }

            int high = there;
            int low = here;

            while(high - low > 1) {
                int guess = (high + low) / 2;
                // Offsets are snapped to a cluster start first, so no caret is measured inside a
                // surrogate pair or a replacement span.
                if(this.getPrimaryHorizontal(this.clampToCluster(guess)) * (float)sign >= (float)sign * horiz) {
                    high = guess;
                } else {
                    low = guess;
                }
            }

            if(low < here + 1) {
                low = here + 1;
            }

            if(low < there) {
                int swap = this.clampToCluster(low);
                float swapDist = Math.abs(this.getPrimaryHorizontal(swap) - horiz);
                int inext = TextUtils.getOffsetAfter(this.source, swap);
                float nextDist;
                if(inext >= there || !((nextDist = Math.abs(this.getPrimaryHorizontal(inext) - horiz)) < swapDist)) {
                    inext = swap;
                    nextDist = swapDist;
                }

                if(nextDist < ba) {
                    ba = nextDist;
                    best = inext;
                }
            }

            float hereDist = Math.abs(this.getPrimaryHorizontal(here) - horiz);
            if(hereDist < ba) {
                ba = hereDist;
                best = here;
            }

            here = there;
        }

        if(Math.abs(this.getPrimaryHorizontal(lend) - horiz) < ba) {
            best = lend;
        }

        return best;
    }

    public int getLineBounds(int line, Rect bounds) {
        if(bounds != null) {
            bounds.left = 0;
            bounds.top = this.getLineTop(line);
            bounds.right = this.width;
            bounds.bottom = this.getLineBottom(line);
        }

        return this.getLineHeight(line);
    }

    /**
     * Builds the caret path. Primary and secondary carets differ at direction boundaries, and
     * shift or alt meta state shortens the caret and adds a mark.
     */
    public void getCursorPath(int point, Path dest, CharSequence editingBuffer) {
        dest.reset();
        int line = this.getLineForOffset(point);
        int top = this.getLineTop(line);
        int bottom = this.getLineTop(line + 1);
        float h1 = this.getPrimaryHorizontal(point) - 0.5F;
        float h2 = this.getSecondaryHorizontal(point) - 0.5F;
        int caps = TextKeyListener.getMetaState(editingBuffer, 1);
        int fn = TextKeyListener.getMetaState(editingBuffer, 2);
        int ext = 0;
        if(caps != 0 || fn != 0) {
            // The meta marks take a quarter of the line height. Shift takes it from the bottom,
            // alt from the top.
            ext = bottom - top >> 2;
            if(fn != 0) {
                top += ext;
            }

            if(caps != 0) {
                bottom -= ext;
            }
        }

        // Keeps the caret at least half a pixel in, so a caret at x = 0 is not clipped.
        if(h1 < 0.5F) {
            h1 = 0.5F;
        }

        if(h2 < 0.5F) {
            h2 = 0.5F;
        }

        // Differing positions draw a split caret: the top half at the primary x, the bottom half
        // at the secondary one.
        if(h1 == h2) {
            dest.moveTo(h1, (float)top);
            dest.lineTo(h1, (float)bottom);
        } else {
            dest.moveTo(h1, (float)top);
            dest.lineTo(h1, (float)(top + bottom >> 1));
            dest.moveTo(h2, (float)(top + bottom >> 1));
            dest.lineTo(h2, (float)bottom);
        }

        // State 2 (locked) draws a closed chevron, and state 1 a chevron with a crossbar.
        if(caps == 2) {
            dest.moveTo(h2, (float)bottom);
            dest.lineTo(h2 - (float)ext, (float)(bottom + ext));
            dest.lineTo(h2, (float)bottom);
            dest.lineTo(h2 + (float)ext, (float)(bottom + ext));
        } else if(caps == 1) {
            dest.moveTo(h2, (float)bottom);
            dest.lineTo(h2 - (float)ext, (float)(bottom + ext));
            dest.moveTo(h2 - (float)ext, (float)(bottom + ext) - 0.5F);
            dest.lineTo((float)ext + h2, (float)(bottom + ext) - 0.5F);
            dest.moveTo((float)ext + h2, (float)(bottom + ext));
            dest.lineTo(h2, (float)bottom);
        }

        if(fn == 2) {
            dest.moveTo(h1, (float)top);
            dest.lineTo(h1 - (float)ext, (float)(top - ext));
            dest.lineTo(h1, (float)top);
            dest.lineTo((float)ext + h1, (float)(top - ext));
        } else if(fn == 1) {
            dest.moveTo(h1, (float)top);
            dest.lineTo(h1 - (float)ext, (float)(top - ext));
            dest.moveTo(h1 - (float)ext, (float)(top - ext) + 0.5F);
            dest.lineTo((float)ext + h1, (float)(top - ext) + 0.5F);
            dest.moveTo((float)ext + h1, (float)(top - ext));
            dest.lineTo(h1, (float)top);
        }
    }

    /**
     * Draws only the lines intersecting the canvas clip, each with its margin, alignment offset
     * and runs.
     */
    public void draw(Canvas c) {
        System.currentTimeMillis();
        int dtop;
        int dbottom;
        // tmpRect is shared by the whole layout, so reading the clip into it is done under its
        // lock.
        synchronized(this.tmpRect) {
            if(!c.getClipBounds(this.tmpRect)) {
                return;
            }

            dtop = this.tmpRect.top;
            dbottom = this.tmpRect.bottom;
        }

        int height = this.getLineTop(this.getLineCount());
        // A clip below the last line is clamped, so getLineForVertical is never asked past the
        // text.
        if(dbottom > height) {
            dbottom = height;
        }

        int first = this.getLineForVertical(dtop > 0?dtop:0);
        int last = this.getLineForVertical(dbottom);
        this.getLineTop(first);
        this.getLineStart(first);

        for(int i = first; i <= last; ++i) {
            this.getLineStart(i + 1);
            this.getLineTop(i + 1);
        }

        int previousLineBottom = this.getLineTop(first);
        int previousLineEnd = this.getLineStart(first);

        while(first <= last) {
            int nextStart = this.getLineStart(first + 1);
            int end = this.trimTrailingSpace(first, previousLineEnd, nextStart);
            int lbottom = this.getLineTop(first + 1);
            // The baseline sits one descent above the line's bottom.
            int lbaseline = lbottom - this.getLineDescent(first);
            boolean startsWithNewline;
            // A line that starts at 0 or right after a newline uses the first-line margin.
            if(previousLineEnd != 0 && this.source.charAt(previousLineEnd - 1) != 10) {
                startsWithNewline = false;
            } else {
                startsWithNewline = true;
            }

            int dir = this.getParagraphDirection(first);
            int right_margin = this.width;
            int left_margin;
            if(this.leadingMarginDelegate != null) {
                if(dir == -1) {
                    this.leadingMarginDelegate.draw(c, this.paint, right_margin, dir, previousLineBottom, lbaseline, lbottom, this.source, previousLineEnd, end, startsWithNewline, this);
                    right_margin -= this.leadingMarginDelegate.getLeadingMargin(startsWithNewline);
                    left_margin = 0;
                } else {
                    this.leadingMarginDelegate.draw(c, this.paint, 0, dir, previousLineBottom, lbaseline, lbottom, this.source, previousLineEnd, end, startsWithNewline, this);
                    left_margin = this.leadingMarginDelegate.getLeadingMargin(startsWithNewline) + 0;
                }
            } else {
                left_margin = 0;
            }

            int lineStart = this.computeLineStart(first, dir, left_margin, right_margin);
            RunLengths runs = this.getRuns(first);
            boolean hasTabs = this.hasTabs(first);
            this.drawLine(c, this.source, previousLineEnd, end, dir, runs, (float)lineStart, previousLineBottom, lbaseline, lbottom, this.paint, this.workPaint, hasTabs);
            ++first;
            previousLineEnd = nextStart;
            previousLineBottom = lbottom;
        }
    }

    /**
     * position is the index of the current match, drawn in the current highlight colour; every
     * other match gets the all-matches colour.
     */
    public void setSelection(boolean isSelection, int position, ArrayList starts, ArrayList ends) {
        this.isSelection = isSelection;
        this.selectionPos = position;
        if(isSelection) {
            this.setSelectionRanges(starts, ends);
        } else {
            this.selectionPos = -1;
            this.selectionStarts = null;
            this.selectionEnds = null;
            this.selectionBreaks = null;
        }
    }

    public float getSecondaryHorizontal(int offset) {
        return this.getOffsetX(offset, true, true);
    }

    public int getHeight() {
        return this.getLineTop(this.getLineCount());
    }

    public float getIndentOffset(int line) {
        int dir = this.getParagraphDirection(line);
        float width = 0.0F;
        // Alignments 0 and 3 both place the text against the leading edge, as computeHorizontal does.
        if(this.alignment == 0 || this.alignment == 3) {
            if(dir == -1) {
                width = (float)this.getAvailableWidth(line);
                width -= this.getLineWidth(line);
            }
        } else if(this.alignment == 1) {
            if(dir != -1) {
                width = (float)this.width - this.getLineWidth(line);
            }
        } else {
            int leadWidth = this.getLeadingMargin(line);
            int avail = this.getAvailableWidth(line);
            // & -2 clears the low bit, the same even rounding used in computeHorizontal.
            int lineWidth = (int)this.getLineWidth(line) & -2;
            width = (float)(leadWidth + ((avail - leadWidth - lineWidth) / 2));
        }

        return width;
    }

    public int getLineCount() {
        return this.lineCount;
    }

    public float getLineWidth(int line) {
        return this.measureSegment(line, null, false);
    }

    /**
     * Never justifies the last line, and stops at the first line that ends at or before a newline.
     * The list is rebuilt from scratch on each call.
     */
    public void justifyLines() {
        this.justifiedLines = new ArrayList();
        if(this.source.length() != 0 && this.lineCount != 1) {
            for(int i = 0; i < this.lineCount && i != this.lineCount - 1; ++i) {
                int start = this.getLineStart(i);
                int end = this.getLineEnd(i);
                if(this.source.charAt(end) == 10) {
                    break;
                }

                if(end > 0 && this.source.charAt(end - 1) == 10) {
                    break;
                }

                if(start < end) {
                    // end - 1 leaves the line's final character out of the space scan and the
                    // width sum.
                    this.justifyLine(start, end - 1, (float)this.getLeadingMargin(i));
                }
            }
        }
    }

    /**
     * Binary search over line tops. A value above the first line gives 0, and one below the last
     * gives the last line.
     */
    public int getLineForVertical(int vertical) {
        int high = this.lineCount;
        int low = -1;
        int[] data = this.lineData;

        while(high - low > 1) {
            int guess = high + low >> 1;
            if(data[guess * 3 + 1] > vertical) {
                high = guess;
            } else {
                low = guess;
            }
        }

        return low < 0?0:low;
    }

    /**
     * Binary search over line starts. An offset at or past the last start maps to the last line.
     */
    public int getLineForOffset(int offset) {
        int high = this.getLineCount();
        int low = -1;

        while(high - low > 1) {
            int guess = (high + low) / 2;
            if(this.getLineStart(guess) > offset) {
                high = guess;
            } else {
                low = guess;
            }
        }

        return low < 0?0:low;
    }

    public final int getLineEnd(int line) {
        return this.getLineStart(line + 1);
    }

    public int getLineVisibleEnd(int line) {
        return this.trimTrailingSpace(line, this.getLineStart(line), this.getLineStart(line + 1));
    }

    public final int getLineBottom(int line) {
        return this.getLineTop(line + 1);
    }

    public final int getLineHeight(int line) {
        return this.getLineTop(line + 1) - this.getLineTop(line);
    }

    public final int getAlignment(int line) {
        return this.alignment;
    }

    public final int getLeadingMargin(int line) {
        int dir = this.getParagraphDirection(line);
        int start = this.getLineStart(line);
        boolean startsWithNewline;
        if(start == 0 || this.source.charAt(start - 1) == 10) {
            startsWithNewline = true;
        } else {
            startsWithNewline = false;
        }

        int margin = 0;
        if(dir == 1 && this.leadingMarginDelegate != null) {
            margin += this.leadingMarginDelegate.getLeadingMargin(startsWithNewline);
        }

        return margin;
    }

    public final int getAvailableWidth(int line) {
        int dir = this.getParagraphDirection(line);
        int width = this.width;
        int start = this.getLineStart(line);
        boolean startsWithNewline;
        if(start == 0 || this.source.charAt(start - 1) == 10) {
            startsWithNewline = true;
        } else {
            startsWithNewline = false;
        }

        // Right-to-left lines lose their margin from the available width. Left-to-right lines keep
        // the full width and get the margin from getLeadingMargin.
        if(dir == -1 && this.leadingMarginDelegate != null) {
            width -= this.leadingMarginDelegate.getLeadingMargin(startsWithNewline);
        }

        return width;
    }

    public int getLineTop(int line) {
        return this.lineData[line * 3 + 1];
    }

    public int getLineDescent(int line) {
        return this.lineData[line * 3 + 2];
    }

    public int getLineStart(int line) {
        // The low 29 bits hold the start offset; bit 29 is the tab flag and bits 30 and 31 hold
        // the direction, so a start offset must stay below 536870912 or it spills into the flags.
        return this.lineData[line * 3 + 0] & 536870911;
    }

    public int getParagraphDirection(int line) {
        // A signed shift of the top two bits: 1 << 30 reads back as 1, and -1 << 30 (0xC0000000)
        // reads back as -1, so both directions survive the trip through addLine.
        return this.lineData[line * 3 + 0] >> 30;
    }

    public boolean hasTabs(int line) {
        return (this.lineData[line * 3 + 0] & 536870912) != 0;
    }

    public RunLengths getRuns(int line) {
        return this.lineRuns[line];
    }
}
