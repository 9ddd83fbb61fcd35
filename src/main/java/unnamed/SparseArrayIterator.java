/*
 * Walks the non-null slots of a SparseObjectArray in index order. nextIndex always points at the
 * next non-null slot, or at entries.length when none remains, so the constructor and each next()
 * advance ahead of time.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

class SparseArrayIterator implements Iterator
{
	
	final SparseObjectArray source;
	
	int nextIndex, lastIndex;
	
	public SparseArrayIterator(SparseObjectArray sparseObjectArray)
	{
		source = sparseObjectArray;
		nextIndex = lastIndex = -1;
		advance();
	}
	
	private void advance()
	{
		int index = nextIndex + 1;
		// With entries [a, null, b] and nextIndex 0, this skips index 1 and stops at 2; from 2 it
		// reaches 3, which ends iteration.
		while ((index < source.entries.length) && (source.entries[index] == null))
		{
			index++;
		}
		nextIndex = index;
	}
	
	@Override
	public boolean hasNext()
	{
		return nextIndex < source.entries.length;
	}
	
	@Override
	public Object next()
	{
		if (!hasNext())
		{
			throw new NoSuchElementException("At last element");
		}
		ObjectEntry object = source.entries[nextIndex];
		lastIndex = nextIndex;
		advance();
		return object;
	}
	
	@Override
	public void remove()
	{
		if (lastIndex == -1)
		{
			throw new IllegalStateException("remove() called before next()");
		}
		source.entries[lastIndex] = null;
	}
	
}
