package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * The query that the help, register and update addresses end with: the program's version and the
 * user's language.
 */
public class UrlSuffixBuilder {
    public static String build(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no version is given then
        }
        return "?version=" + version + "&lang=" + Locale.getDefault().getLanguage();
    }
}
