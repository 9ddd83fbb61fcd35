package unnamed;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * Texts of the properties screen.
 */
public class FormatUtils {
    /** The date and time in the device's formats. */
    public static String formatDate(Context context, long time) {
        Date date = new Date(time);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /** The size in whole kilobytes, rounded up, without the unit. */
    public static String formatSize(long size) {
        return String.valueOf((size + 1023) / 1024);
    }
}
