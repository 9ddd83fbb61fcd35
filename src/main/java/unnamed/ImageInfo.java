package unnamed;

/**
 * An image of the document: its encoded bytes and its size in points (-1 when the document does
 * not give it).
 */
public class ImageInfo {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int imageId;

    public ImageInfo(byte[] data, int width, int height, int imageId) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.imageId = imageId;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getImageId() {
        return imageId;
    }
}
