package unnamed;

/**
 * Key of an object kept by StorageHelper: its id and the size it takes.
 */
public class StorageKey {
    private long size;
    private final int id;

    public StorageKey(long size, int id) {
        this.size = size;
        this.id = id;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getId() {
        return id;
    }
}
