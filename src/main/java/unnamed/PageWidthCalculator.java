package unnamed;

import com.qo.android.quickword.PageControl;

public class PageWidthCalculator extends PageViewBase
{
	public PageWidthCalculator(PageControl pageControl, int startRendering, BlockPosition startCoord, LayoutContext context)
	{
		super(pageControl, startRendering, startCoord, context);
	}
	
	@Override
	public int computeOffset(boolean print, int pageWidth)
	{
		return 0;
	}
	
	@Override
	public int getPageWidth(int startRendering)
	{
		int pageWidth = 0;
		// A position with no section gives width 0 rather than the default page width.
		if (getDocument().getPageDescriptor(startRendering) == null) {
			return pageWidth;
		}
		pageWidth = getDocument().getPageDescriptor(startRendering).getPageWidth(getLayoutContext().getResolution());
		// A negative width from the section falls back to the default width for this position.
		if (pageWidth < 0) {
			pageWidth = getDefaultPageWidth(startRendering);
		}
		return pageWidth;
	}
}
