package unnamed;

/**
 * An entry of a SparseObjectArray.
 */
class ObjectEntry
{
	
}
