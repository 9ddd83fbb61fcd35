package unnamed;

import android.util.Patterns;

import java.util.regex.Pattern;

public class FieldCode {
    public static final Pattern PHONE_PATTERN = Patterns.PHONE;
}
