/*
 * Text span that adds a Typeface style to the paint used for drawing and measuring, and stores
 * that style after the base data with a version check. applyStyle ORs the wanted bits into the
 * paint's current style, requests a matching typeface and fakes any bits the typeface lacks.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class StyleSpan extends TextStyleSpanBase
{
	
	private int m_Style;
	
	private static final long serialVersionUID = 44567771L;
	
	public StyleSpan()
	{
		super();
	}
	
	public StyleSpan(int style)
	{
		super();
		
		m_Style = style;
	}
	
	private void applyStyle(final Paint paint, int style)
	{
		final Typeface tf = paint.getTypeface();
		final int oldStyle = tf == null ? 0 : tf.getStyle();
		final int want = oldStyle | style;
		final Typeface typeface = tf == null ? Typeface.defaultFromStyle(want) : Typeface.create(tf, want);
		// These are the bits the chosen typeface lacks: if BOLD_ITALIC (3) is wanted and the
		// typeface offers ITALIC (2), fake is BOLD (1).
		final int fake = want & ~typeface.getStyle();
		
		if ((fake & Typeface.BOLD) != 0)
		{
			paint.setFakeBoldText(true);
		}
		
		if ((fake & Typeface.ITALIC) != 0)
		{
			// Italic is simulated by skewing the glyphs horizontally.
			paint.setTextSkewX(-0.25f);
		}
		
		paint.setTypeface(typeface);
	}
	
	public int getStyle()
	{
		
		return m_Style;
	}
	
	@Override
	public Object clone()
	{
		
		return new StyleSpan(m_Style);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof StyleSpan && (getStyle() == ((StyleSpan) obj).getStyle());
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException
	{
		super.readExternal(in);
		
		// The read order must match writeExternal: base data, then the long version, then the
		// style int.
		SerialUtils.checkSerialVersion(serialVersionUID, this, in);
		m_Style = in.readInt();
	}
	
	@Override
	public void updateDrawState(TextPaint ds)
	{
		applyStyle(ds, m_Style);
	}
	
	@Override
	public void updateMeasureState(TextPaint paint)
	{
		applyStyle(paint, m_Style);
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		
		out.writeLong(serialVersionUID);
		out.writeInt(m_Style);
	}
	
}
