package unnamed;

import android.text.style.MetricAffectingSpan;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Base of the spans that change the text's style and can be written to and read from a stream.
 */
public abstract class TextStyleSpanBase extends MetricAffectingSpan implements SerializableCloneable {
    private static final long serialVersionUID = 1L;

    public void readExternal(ObjectInput in) throws IOException {
        SerialUtils.checkSerialVersion(serialVersionUID, this, in);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeLong(serialVersionUID);
    }
}
