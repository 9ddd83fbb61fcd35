package unnamed;

import java.util.Comparator;

class ZOrderComparator implements Comparator {
    public ZOrderComparator() {}

    /**
     * Sorts by ascending z-order. Only a strictly lower z-order returns -1. Equal z-orders return
     * 1.
     */
    public int compareZOrder(ShapeElement shape1, ShapeElement shape2) {
        if (shape1.getZOrder() < shape2.getZOrder()) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object o, Object p) {
        return compareZOrder((ShapeElement) o, (ShapeElement) p);
    }
}
