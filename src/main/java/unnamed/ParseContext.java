package unnamed;

/**
 * The state shared by the elements read from one document part.
 */
public class ParseContext {
}
