package unnamed;

public class ArrayGrowth {
    /**
     * The size to allocate for at least minimum elements: half as much again, and never below 16.
     */
    public static int growSize(int minimum) {
        return Math.max(16, minimum + (minimum >> 1));
    }
}
