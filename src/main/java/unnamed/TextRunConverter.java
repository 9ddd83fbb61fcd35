/*
 * Turns a paragraph of text runs into styled text: each run's text is appended to one
 * SpannableBuilder and covered by spans for font, colour, size, weight, strike, underline and
 * vertical position. Paragraph-wide alignment, spacing, indent and bullet spans are then laid over
 * the whole text. List marker runs split the paragraph into segments, so only the first segment
 * gets the full indent and the real bullet symbol. Static fields carry the last run's size across
 * calls and the first run's colour and size within a call for the bullet.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.StrikethroughSpan;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.wpf.ICharacterProperties;
import org.apache.poi.xslf.usermodel.ParagraphProperties;

public class TextRunConverter {
	/**
	 * Size of the last run with text; it is never reset, so a marker or empty first run takes its
	 * size from an earlier call.
	 */
	private static int lastFontSize = 0;
	/**
	 * Reset on each call; the first run with text then fixes defaultColor and defaultFontSize for
	 * the bullet.
	 */
	private static boolean defaultSizeSet = false;
	private static boolean defaultColorSet = false;
	private static int defaultColor;
	private static int defaultFontSize;

	public static SpannableBuilder convertParagraph(
	        ParagraphRun paragraph,
	        float sslideheight,
	        int align,
	        int initColor) {
		SpannableBuilder ssb = new SpannableBuilder();
		List<Integer> listMarkerEnds = new ArrayList<>();
		int idx = 0;
		defaultColorSet = false;
		defaultSizeSet = false;
		for(TextRun tr : (List<TextRun>) paragraph.getRuns()) {
			if (tr.getText() != null) {
				int start = idx;
				ICharacterProperties cp = tr.getProperties();
				String text = tr.getText();
				
				if (cp.isBooleanCaps())
					text = text.toUpperCase();
				// end comes from the text as appended, after upper-casing.
				int end = start + text.length();
				ssb.append(text);
				
				setSpanIfValid(new FontSpan(cp.getStringFontName(), 
				        cp.getStringFontNameFe(), 
				        cp.getStringFontNameOther(), 
				        0), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);


				// Colour falls back from the run's font colour, parsed as a decimal integer, to
				// initColor, to black; an initColor of black counts as none.
				int color = Color.BLACK;
				if (initColor != Color.BLACK)
				    color = initColor;

				String slideColor = cp.getStringFontColor();
				if ( slideColor != null)
				    color = Integer.parseInt(slideColor);
				setSpanIfValid(new ColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);

				// The cast binds before the division, so a stored size of 1850.0 becomes 1850 /
				// 100 = 18.
				int fontSize =  (int)cp.getFloatFontSize() / 100;

				// Markers and empty runs copy the previous run's size rather than falling back to
				// the slide size.
				if (tr instanceof ListMarkerRun ||
				        text.length() == 0) {
					fontSize= lastFontSize;
				}

				if(fontSize==0)
					fontSize = (int)sslideheight;

				lastFontSize = fontSize;

				if(defaultColorSet == false) {
					defaultColor = color;
					defaultColorSet = true;
				}

				if(defaultSizeSet == false) {
					defaultFontSize = fontSize;
					defaultSizeSet = true;
				}

				setSpanIfValid(new FontSizeSpan(fontSize,1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);
				boolean bold = cp.isBooleanBold();
				boolean italic = cp.isBooleanItalic();
				if(bold && italic)
					setSpanIfValid(new StyleSpan(Typeface.BOLD_ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);
				else if(bold)
					setSpanIfValid(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);
				else if(italic)
					setSpanIfValid(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);

				boolean strike = cp.isBooleanStrike() || cp.isBooleanDoubleStrike();
				if (strike) {
					setSpanIfValid(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);
				}

				String underlinestr = cp.getStringUnderline();
				if (underlinestr != null &&
					!underlinestr.equals("none") ) {
					setSpanIfValid(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);
				}

				// Any non-null vertical alignment, not only super and sub, adds this half-size
				// span: 18 becomes 9.
				FontSizeSpan smallerText = new FontSizeSpan(fontSize/2,1);
				String vertalign = cp.getStringVerticalAlign();
				if (vertalign != null) {
					if (vertalign.equals("super"))
						setSpanIfValid(new SuperscriptSpan(), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);
					if (vertalign.equals("sub"))
						setSpanIfValid(new SubscriptSpan(), start, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);

					setSpanIfValid(smallerText, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, ssb);
				}

				idx += text.length();

				if (tr instanceof ListMarkerRun)
					listMarkerEnds.add(idx);
			}
		}

		// Codes: l 0, r 1, ctr 2, just 3; null or any other value keeps 0.
		int alignment = 0;

		ParagraphProperties pp = (ParagraphProperties)paragraph.getProperties();

		int indent = pp. getIndentAttribute();
		int margin =  pp.getMarginLeftAttribute();

		String al = paragraph.getProperties().getAlignment();
		if(al != null) {
			if(al.equals("l"))
				alignment = 0;
			else if(al.equals("r"))
				alignment = 1;
			else if(al.equals("ctr"))
				alignment = 2;
			else if(al.equals("just"))
				alignment = 3;
		}

		setSpanIfValid(new AlignmentSpan(alignment), 0, idx, Spanned.SPAN_PARAGRAPH, ssb);

		// SpacingSpan takes space-before, space-after, then line spacing. Percent values are divided down and
		// truncated: 90000 becomes 9.
		int lineSpacing = pp.getSpacingLine();
		int spaceBefore = pp.getSpacingBefore();
		int spaceAfter = pp.getSpacingAfter();
		
		if(pp.isSpacingInPercents())
			lineSpacing /= 10000;
		
		if(pp.isBeforeInPercents())
			spaceBefore /= 10000;
		
		if(pp.isAfterInPercents())
			spaceAfter /= 10000;

		SpacingSpan span = new SpacingSpan(spaceBefore, spaceAfter,lineSpacing,200,0.01f);
		
		if(pp.isSpacingInPercents())
			span.setLineSpacingPercent(true);
		
		if(pp.isBeforeInPercents())
			span.setBeforeSpacingPercent(true);
		
		if(pp.isAfterInPercents())
			span.setAfterSpacingPercent(true);

		// align carries bit flags
		if(1 == (align & 2) >>> 1)
			span.setJustified(true);

		// With align 3 both this and the justified flag are set; align 2 sets only justification.
		if(1 == (align & 1))
			span.setLeftAligned(true);

		setSpanIfValid(span, 0, idx, Spanned.SPAN_PARAGRAPH, ssb);

		if(pp.isParaLevel()) {
			margin += pp.getParaLevel();
		}

		// A positive indent is measured from the margin, so 200 with margin 500 becomes 700; a
		// zero indent takes the margin.
		if (margin != 0 && indent > 0)
			indent += margin;
		if(indent == 0)
			indent = margin;

		if(indent < 0 && margin == 0 && !pp.isBullet()) 
			indent = 0;
		else if (indent < 0 && margin == 0 && pp.isBullet())
			indent = Math.abs(indent);

		// margin handed to the bullet spans
		int bulletMargin = margin;

		// A negative indent reaching past the margin is dropped for plain text, while bullets keep
		// its size with no bullet margin (margin 300, indent -500 give indent 500, bulletMargin
		// 0). A shorter one is subtracted from the margin for plain text (500 and -200 give 300);
		// bullets use the remainder as margin and add it back (margin 300, indent 500,
		// bulletMargin 300).
		if (margin != 0 &&
	    	indent < 0) {
			if (-indent >= margin)
			{
				if(!pp.isBullet())
				{
					indent = 0;
				}
				else
				{
					indent =Math.abs(indent);
					indent = indent - margin;
					indent+=margin;
					bulletMargin = 0;
				}
			}
			else
			{	
				if(!pp.isBullet())
				{
					indent+=margin;
				}
				else
				{
					margin = Math.abs(margin + indent);
					indent = Math.abs(indent) + Math.abs(margin);
					bulletMargin = margin;
				}
			}
	
  		}        

		// Without markers one indent span covers the paragraph; with them, text up to the first
		// marker's end gets indent and margin, and each later segment gets margin for both.
		if ((margin != 0) || (indent != 0)) {
			IndentSpan span2 = new IndentSpan(Math.abs(indent),margin,1);

			if(listMarkerEnds.size() == 0)
				setSpanIfValid(span2, 0, idx, Spanned.SPAN_PARAGRAPH, ssb);
			else {
				IndentSpan rest = new IndentSpan(margin,margin,1);
				setSpanIfValid(span2, 0, listMarkerEnds.get(0), Spanned.SPAN_PARAGRAPH, ssb);

				int count = listMarkerEnds.size();
				for (int i = 1; i < count; i++) {
					setSpanIfValid(rest, listMarkerEnds.get(i-1), listMarkerEnds.get(i), Spanned.SPAN_PARAGRAPH, ssb);
				}
				if (listMarkerEnds.get(count-1) < idx)
					setSpanIfValid(rest, listMarkerEnds.get(listMarkerEnds.size()-1), idx, Spanned.SPAN_PARAGRAPH, ssb);
			}
		}

		// Bullets are added only for bulleted paragraphs not marked as bullet-free; a bullet with
		// no text and no auto-numbering also stops below.
		if (pp.isNoBullet() || !pp.isBullet() ) {
			return ssb;
		}

		String sb = null;
		BulletInfo bullet = pp.getBullet();
		if(bullet.getText() != null) {
			sb = bullet.getText();
		} else {
			if(!bullet.isAutoNumber()) {
				return ssb;
			}
			sb = "•";
		}

		// Bullet text must be non-empty here, as its first code point is read; codes in this fixed
		// set are drawn as "•".
		if (sb.codePointAt(0) == 167 ||
			sb.codePointAt(0) == 252 ||
			sb.codePointAt(0) == 216 ||
			sb.codePointAt(0) == 110 ||
			sb.codePointAt(0) == 108 ||
			sb.codePointAt(0) == 118 ||
			sb.codePointAt(0) == 113 ||
			sb.codePointAt(0) == 8226 ||
			sb.codePointAt(0) == 9658 ||
			sb.codePointAt(0) == 0xf07d)
 			sb = "•";
		

		// Numbering uses startAt + 1, so a start of 0 in scheme 0 gives "a.".
		if(bullet.isAutoNumber()) {
			sb = formatAutoNumber(bullet.getScheme(), bullet.getStartAt()+1);
		}
		// Size arrives in thousandths of a percent: 75000 gives 75; zero means 100.
		int relativeFontSize = bullet.getSize();
		relativeFontSize /= 1000;
		if (relativeFontSize == 0)
			relativeFontSize = 100;
		int colorBullet = Color.BLACK;

	 	// Without its own colour the bullet takes the first run's colour, or black if no run had
	 	// text.
	 	if (bullet.getColor() == null)
	 	{
			if (defaultColorSet)
				colorBullet = defaultColor;
		}
	 	else
	 		colorBullet = bullet.getColor().toArgb();

	 	Paint bulletPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		// Integer arithmetic: size 18 at 75 percent gives 1350 / 100 = 13; the measured label
		// width is truncated for the span.
		bulletPaint.setTextSize(defaultFontSize*(relativeFontSize)/100);
		float wd = bulletPaint.measureText(sb);

		BulletSpan bulletSpan = new BulletSpan((int)wd, colorBullet, sb, relativeFontSize, bulletMargin, defaultFontSize);

		if(listMarkerEnds.size() == 0)
			setSpanIfValid(bulletSpan, 0, idx, Spanned.SPAN_INCLUSIVE_INCLUSIVE, ssb);
		else
		{
			setSpanIfValid(bulletSpan, 0, listMarkerEnds.get(0), Spanned.SPAN_INCLUSIVE_INCLUSIVE, ssb);
			// Later segments get a blank label so they line up without repeating the symbol.
			BulletSpan restOfListStartSpan = new BulletSpan((int)wd, colorBullet, " ", relativeFontSize, bulletMargin, defaultFontSize);
			int count = listMarkerEnds.size();
			for (int i = 1; i < count; i++)
			{
				setSpanIfValid(restOfListStartSpan, listMarkerEnds.get(i-1), listMarkerEnds.get(i), Spanned.SPAN_INCLUSIVE_INCLUSIVE, ssb);
			}
			if (listMarkerEnds.get(count-1) < idx)
				setSpanIfValid(restOfListStartSpan, listMarkerEnds.get(listMarkerEnds.size()-1), idx, Spanned.SPAN_INCLUSIVE_INCLUSIVE, ssb);
		}
		return ssb;		
	}

	private static String formatAutoNumber(int sch, int n) {
		String rslt = "";
		switch (sch) {
		case 0:
		case 1:
		case 9:
		case 11:
		case 8:
			// Letter schemes use the low 8 bits of n and repeat one letter past 26: 28 gives m =
			// 2, n2 = 2, so "bb"; 52 gives m = 3, n2 = 0, corrected to m = 2, n2 = 26, so "zz".
			int n2 = n & 0xFF;
			int m = 1;
			char suffix;
			if (n2 > 26) {
				m = n2 / 26 + 1;
				n2 = n2 % 26;
				if (n2 == 0) {
					m--;
					n2 = 26;
				}
			}

			// Schemes 0 and 1 end in '.', others in ')'; 0, 8 and 9 are lower case, and 8 also
			// opens with '(', so 1 gives "(a)".
			if (sch == 1 || sch == 0)
				suffix = '.';
			else
				suffix = ')';
			char c2;
			if (sch == 9 || sch == 8 || sch == 0)
				c2 = (char) (n2 + 'a' - 1);
			else
				c2 = (char) (n2 + 'A' - 1);
			rslt = "";
			for (int i = 0; i < m; i++)
				rslt += c2;
			rslt = ((sch == 8) ? "(" : "") + rslt + suffix;
			break;
		// For 3, scheme 2 gives "3)", 3 gives "3.", 12 gives "(3)"; 6 and 7 give lower and upper
		// case Roman numerals with '.'; unlisted schemes give "".
		case 2:
			rslt = n + ")";
			break;
		case 3:
			rslt = n + ".";
			break;
		case 6:
			rslt = RomanNumberFormatter.format(n).toLowerCase() + ".";
			break;
		case 7:
			rslt = RomanNumberFormatter.format(n) + ".";
			break;
		case 12:
			rslt = "(" + n + ")";
			break;
		}
		return rslt;
	}

	/**
	 * Skips empty or reversed ranges, so empty runs and a paragraph with no text add no spans.
	 */
	private static void setSpanIfValid(Object what, int start, int end, int flags, SpannableBuilder ssb) {
		if (start < end)
			ssb.setSpan(what, start, end, flags);
	}
}
