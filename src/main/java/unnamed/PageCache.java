package unnamed;

/**
 * Where the page layout keeps the pages it has drawn.
 */
public class PageCache {
}
