package unnamed;

import java.util.Comparator;

class ZOrderComparator implements Comparator {
    public ZOrderComparator() {}

    /**
     * Sorts by ascending z-order. A lower z-order returns -1, a higher one 1, and equal z-orders 0.
     */
    public int compareZOrder(ShapeElement shape1, ShapeElement shape2) {
        if (shape1.getZOrder() < shape2.getZOrder()) {
            return -1;
        } else if (shape1.getZOrder() == shape2.getZOrder()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object o, Object p) {
        return compareZOrder((ShapeElement) o, (ShapeElement) p);
    }
}
