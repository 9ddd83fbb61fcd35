package unnamed;

/**
 * Marks an entry of a table of contents.
 */
public class TocRun {
}
