/*
 * Describes a text source by an index, a short kind code and a name.
 */
package unnamed;

public interface TextSource
{
	
	public int getIndex();
	
	public short getKind();
	
	public String getName();
	
}
