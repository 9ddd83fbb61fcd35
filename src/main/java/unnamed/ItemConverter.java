/*
 * Base converter that casts each object to PageDescriptor and passes it to process, which does
 * nothing unless overridden; other types make convert throw ClassCastException.
 */
package unnamed;

import java.io.IOException;

public class ItemConverter extends ConverterBase
{
	/**
	 * Stays -1 until setLevel is called.
	 */
	protected int level = -1;
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public void process(final PageDescriptor item) throws IOException
	{
		// nothing to do by default
	}
	
	public boolean isEnabled()
	{
		return true;
	}
	
	public PageDescriptor getItem()
	{
		return null;
	}
	
	@Override
	public void convert(Object object) throws IOException
	{
		process((PageDescriptor) object);
	}
	
}
