/*
 * Wraps the Picture returned by SvgLoader.load for the image source in a PictureDrawable, and
 * reports the result as cacheable.
 */
package unnamed;

import android.graphics.drawable.PictureDrawable;

public class PictureImage extends AbstractDrawable
{
  public PictureImage(ImageSource imageSource)
  {
    super(imageSource);
  }
  
  @Override
  protected PictureDrawable createDrawable()
  {
    return new PictureDrawable(SvgLoader.load(getSource()));
  }
  
  @Override
  protected boolean isCacheable() {
    return true;
  }
}
