/*
 * Page geometry for the continuous view: pages get no offset, and each page is as wide as its
 * section's page descriptor at the layout resolution.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public class ContinuousTransporter extends PageViewBase
{
	public ContinuousTransporter(PageControl pageControl, int viewHeight, BlockPosition position, LayoutContext context)
	{
		super(pageControl, viewHeight, position, context);
	}
	
	@Override
	public int computeOffset(boolean newRow, int page)
	{
		return 0;
	}
	
	@Override
	public int getPageWidth(int page)
	{
		int pageWidth = 0;
		if (getDocument().getPageDescriptor(page) == null) {
			return pageWidth;
		}
		pageWidth = getDocument().getPageDescriptor(page).getPageWidth(getLayoutContext().getResolution());
		// A negative width from the descriptor falls back to the page's default width; a missing
		// descriptor gives 0.
		if (pageWidth < 0) {
			pageWidth = getDefaultPageWidth(page);
		}
		return pageWidth;
	}
}
