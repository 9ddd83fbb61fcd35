/*
 * Collects text styling spans as SpanEntry records of span object, start, end and flags instead of
 * applying them, and hands the batch over through takeSpans, which also starts a fresh list. Each
 * add method builds one span type and picks its Spannable flags; most style spans use
 * SPAN_MARK_POINT when the range starts at 0 and SPAN_EXCLUSIVE_INCLUSIVE otherwise. Entries keep
 * the order in which they were added.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.util.ArrayList;

public class SpanBuilder {

	private ArrayList spans = new ArrayList();

	public static String ALIGN_CENTER = "center";
	public static String ALIGN_RIGHT = "right";
	public static String ALIGN_LEFT = "left";
	public static String ALIGN_BOTH = "both";
	
	/**
	 * SPAN_MARK_POINT is inclusive at both ends, so text inserted at offset 0 takes the style too;
	 * from a later start, SPAN_EXCLUSIVE_INCLUSIVE grows only at the end. Example: bold over 5 to
	 * 9 does not cover text inserted at 5 but does cover text inserted at 9.
	 */
	public void addBoldSpan(StyledText paragraph, int start, int end){
		addSpan(new StyleSpan(Typeface.BOLD), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,paragraph);
	}
	
	public void addStrikeSpan(StyledText paragraph, int start, int end){
		addSpan(new StrikeSpan(), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,paragraph);
	}
	
	public void addItalicSpan(StyledText paragraph, int start, int end){
		addSpan(new StyleSpan(Typeface.ITALIC), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,paragraph);
	}
	
	/**
	 * Unlike the style spans, the size span uses SPAN_MARK_POINT whatever the start.
	 */
	public void addSizeSpan(StyledText paragraph, int start, int end, int size){
		
		addSpan(new SizeSpan(size), start, end, Spannable.SPAN_MARK_POINT,paragraph);
	}
	
	public void addBoldItalicSpan(StyledText paragraph, int start, int end){
		addSpan(new StyleSpan(Typeface.BOLD_ITALIC), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,paragraph);
	}
	
	// Subscript lowers the text.
	public void addSubscriptSpan(StyledText paragraph, int start, int end){
		addSpan(new SubscriptSpan(), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,paragraph);
	}
	
	public void addSuperscriptSpan(StyledText paragraph, int start, int end){
		addSpan(new SuperscriptSpan(), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,paragraph);
	}
	
	
	/**
	 * The underline kind is copied from the character properties as a string.
	 */
	public void addUnderlineSpan(StyledText paragraph, int start, int end, CharacterProperties properties){
		UnderlineStyle span = new UnderlineStyle();
		span.setUnderline(properties.getStringUnderline());
		
		addSpan(span, start, end, start == 0 ? Spannable.SPAN_MARK_POINT : Spannable.SPAN_EXCLUSIVE_INCLUSIVE, paragraph);
	}
	
	public void addFontSpan(StyledText paragraph, int start, int end, CharacterProperties properties, int style){
		FontSpan span = new FontSpan(properties.getStringFontName(), properties.getStringFontNameFe(), 
    			properties.getStringFontNameOther(), style);
		
		// The character type comes from the span's first character. An empty span at the
		// paragraph's end leaves it unset.
		if(paragraph.length() > start){
			span.setCharType(FontSpan.forChar(paragraph.charAt(start)));
		}
		
    	addSpan(span, 
    			start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
    				Spannable.SPAN_EXCLUSIVE_INCLUSIVE, paragraph);
	}
	
	/**
	 * Indent spans never grow at their end: SPAN_MARK_MARK from offset 0, SPAN_EXCLUSIVE_EXCLUSIVE
	 * otherwise, so text inserted right after the range is not indented.
	 */
	public void addIndentSpan(StyledText text, int start, int end, int innerRightMargin){
		addSpan(new IndentSpan(innerRightMargin), start, end,
    			start == 0 ? Spannable.SPAN_MARK_MARK :
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, text);
	}
	
	public void addHighlightSpan(StyledText text, int start, int end, int color){
		addSpan(new HighlightSpan(color), start, end,
				start == 0 ? Spannable.SPAN_MARK_POINT :
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE, text);
	}
	
	public void addSmallCapsSpan(StyledText text, int start, int end){
		addSpan(new SmallCapsSpan(), start, end, 
				start == 0 ? Spannable.SPAN_MARK_POINT :
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE, text);
	}
	
	public void addColorSpan(StyledText paragraph, int start, int end, int color){
		addSpan(new ColorSpan(color), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,paragraph);
	}
	
	/**
	 * The density's scale goes into the span, so density must be non-null here.
	 */
	public void addFontSizeSpan(StyledText text, int start, int end, Density density, float size){
    	addSpan(new FontSizeSpan(size, density.getScale()), start, end, start == 0 ? Spannable.SPAN_MARK_POINT :
    			Spannable.SPAN_EXCLUSIVE_INCLUSIVE,text);
	}
	
	/**
	 * Accepts a null density and falls back to a scale of 1.0; the second spacing value passed to
	 * SpacingSpan is fixed at 0.
	 */
	public void addSpacingSpan(StyledText text, int start, int end, Density density, int spacingAbove, int lineSpacing, int lineRule){
    	addSpan(new SpacingSpan(spacingAbove, 0, lineSpacing, lineRule, density != null ? density.getScale() : 1.0f), 
    			 start, end, Spannable.SPAN_MARK_POINT,text);
	}
	
	public void addImageSpan(StyledText text, int start, int end, 
			Density density, ImageInfo info, float width, float height, float fittedWidth){
    	// Float sizes are truncated: width 2.9 becomes 2.
    	addSpan(new CustomReplacementSpan(info, info.getImageId(), (int)width, (int)height, density.getScale(), (int)fittedWidth), 
    			start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, text);
	}
	
	/**
	 * SPAN_INCLUSIVE_INCLUSIVE for every start, so text inserted at either edge of the range takes
	 * the alignment.
	 */
	public void addAlignmentSpan(StyledText text, int start, int end, int alignment){
		addSpan(new AlignmentSpan(alignment), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE, text);
	}
	
	/**
	 * Like image spans, custom spans do not grow over text inserted at their edges.
	 */
	public void addCustomSpan(StyledText text, int start, int end, CustomSpan span){
    	addSpan(span, 
    			start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, text);
	}
	
	/**
	 * Appends to the pending list; start, end and flags are stored as given, with no range checks.
	 */
	public void addSpan(Object what, int start, int end, int flags, StyledText text){
		spans.add(new SpanEntry(what, start, end, flags));
	}
	
	/**
	 * Returns the pending entries in insertion order and swaps in an empty list, so each entry is
	 * handed out by one call only.
	 */
	public SpanEntry[] takeSpans(){
		SpanEntry[] result = (SpanEntry[]) spans.toArray(StyledText.EMPTY);
		spans  = new ArrayList();
		
		return result;
	}
}
