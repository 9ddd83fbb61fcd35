package unnamed;

/**
 * A span that an image run carries with it into its paragraph's text.
 */
public class CustomSpan {
}
