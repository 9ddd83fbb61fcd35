package oms.frmwork.gesture;

/**
 * Stand-in for the gesture event of the other phone framework, which that framework hands to an activity's
 * dispatchGestureEvent; stock Android never does. It holds the gesture's type (7 is a zoom), its scale (0 marks the
 * end of a zoom) and its center.
 */
public class GestureEvent {
    private final int type;
    private final float scale;
    private final float centerX;
    private final float centerY;

    public GestureEvent(int type, float scale, float centerX, float centerY) {
        this.type = type;
        this.scale = scale;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public int getType() {
        return type;
    }

    public float getScale() {
        return scale;
    }

    public float centerX() {
        return centerX;
    }

    public float centerY() {
        return centerY;
    }
}
