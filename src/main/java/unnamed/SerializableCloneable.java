package unnamed;

import java.io.Externalizable;

/**
 * Auxiliar interface to create cloneable externalizable objects.
 */
public interface SerializableCloneable extends Externalizable, Cloneable
{
	
}
