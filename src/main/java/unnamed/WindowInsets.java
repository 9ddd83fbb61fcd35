package unnamed;

/**
 * A bar shown over the top of a document screen, such as the search bar, whose height the page
 * number moves down by while it shows; the screen gives its controls back when a search ends.
 */
public interface WindowInsets {
    void showNavigationButtons();

    void enableSearchControls();

    boolean isSearchBarVisible();

    int getSearchFieldHeight();
}
