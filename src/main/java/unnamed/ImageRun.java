/*
 * Holds an image and its custom span as a run; Run receives only the character properties, with
 * null or false for its other constructor arguments.
 */
package unnamed;

/**
 * A run that shows an image.
 */
public class ImageRun extends Run {
    private final ImageInfo image;
    private final CustomSpan customSpan;

    public ImageRun(CharacterProperties properties, ImageInfo image, CustomSpan customSpan) {
        super(properties, null, false, false, null);
        this.image = image;
        this.customSpan = customSpan;
    }

    public ImageInfo getImage() {
        return image;
    }

    public CustomSpan getCustomSpan() {
        return customSpan;
    }
}
