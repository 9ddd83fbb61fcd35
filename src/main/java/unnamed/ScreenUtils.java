package unnamed;

public class ScreenUtils {
    /** How many screens of pages are measured before the first one is shown. */
    public static int getPreloadFactor() {
        return 2;
    }
}
