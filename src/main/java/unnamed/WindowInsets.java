package unnamed;

/**
 * A bar shown over the top of a document screen, such as the search bar, whose height the page
 * number moves down by while it shows.
 */
public interface WindowInsets {
    boolean isSearchBarVisible();

    int getSearchFieldHeight();
}
