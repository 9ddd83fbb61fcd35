/*
 * Colour interface exposing an automatic flag and its short-array components.
 */
package unnamed;

public interface IndexedColor
{

	public abstract boolean isAutomatic();

	public abstract short[] getComponents();

}
