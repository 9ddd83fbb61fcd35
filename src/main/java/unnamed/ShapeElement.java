package unnamed;

/**
 * A shape of a drawing, placed in front of those with a lower z-order.
 */
class ShapeElement {
    private final int zOrder;

    public ShapeElement(int zOrder) {
        this.zOrder = zOrder;
    }

    public int getZOrder() {
        return zOrder;
    }
}
