package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoader {
    /**
     * Decodes the image, keeping one pixel in sampleSize each way; null when it cannot be decoded.
     */
    public static Bitmap loadBitmap(Context context, ImageInfo info, int sampleSize) {
        if (info.getData() == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(info.getData(), 0, info.getData().length, options);
    }
}
