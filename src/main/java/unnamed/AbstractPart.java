/*
 * Abstract class extending Base that adds no fields or methods of its own.
 */
package unnamed;

public abstract class AbstractPart
  extends Base
{}
