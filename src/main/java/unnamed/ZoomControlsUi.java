package unnamed;

/**
 * The zoom controls of a document screen, hidden while two fingers zoom.
 */
public interface ZoomControlsUi {
    void setVisible(boolean visible);
}
