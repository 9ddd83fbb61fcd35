/*
 * Turns a relationship type into the PartHolder for the related part of a PresentationDocument.
 * Slides, slide layouts and slide masters are built with the owning document as well as the part,
 * while themes and images get only the part.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class RelationshipHolderFactory
extends HolderFactory
{
  final PresentationDocument owner;

  RelationshipHolderFactory(PresentationDocument document) {
    this.owner = document;
  }

  @Override
  protected PartHolder createHolder(DocumentPart part, String type)
    throws IOException, XmlPullParserException
  {
    PartHolder holder = null;
    // Types must match exactly. An image whose path ends in .wmf or .emf, in any letter case,
    // becomes a PictureImage, and any other image becomes a BitmapImage.
    if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide"))
      holder = new SlideHolder(this.owner, part);
    else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout"))
      holder = new SlideLayoutHolder(this.owner, part);
    else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster"))
      holder = new SlideMasterHolder(this.owner, part);
    else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme"))
      holder = new ThemeHolder(part);
    else if (type.equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image"))
      holder = (!part.getPath().toLowerCase().endsWith(".wmf")) && (!part.getPath().toLowerCase().endsWith(".emf")) ? new BitmapImage(part) : new PictureImage(part);
    else {
      // An unknown type throws IllegalArgumentException instead of giving null.
      throw new IllegalArgumentException("Cannot create holder of type: " + type);
    }
    return holder;
  }
}
