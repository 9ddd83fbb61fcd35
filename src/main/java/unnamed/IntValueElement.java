/*
 * Value element holding the integer parsed once, at construction, from the current tag's "val"
 * attribute.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class IntValueElement extends ValueElement
{
  private final int value;

  public IntValueElement(XmlPullParser xpp)
  {
    super(xpp);
    this.value = XmlValues.parseInt(xpp.getAttributeValue("", "val"));
  }

  @Override
  public int getValue()
  {
    return this.value;
  }
}
