package unnamed;

/**
 * Entries by index; an empty index holds null.
 */
class SparseObjectArray
{
	
	ObjectEntry[] entries;
	
}
