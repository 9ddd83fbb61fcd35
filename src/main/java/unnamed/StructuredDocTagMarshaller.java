package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * Marshaller class for structured document tags
 * 
 * 
 */
public class StructuredDocTagMarshaller extends BaseMarshaller {
    private RunMarshaller runMarshaller;
    private ElementMarshaller elementMarshaller;
    private DataMarshaller dataMarshaller;
    private SdtPropertiesMarshaller propertiesMarshaller = new SdtPropertiesMarshaller();
    private ParseContext parseContext;

    /**
     * Create a new structured tag marshaller
     * 
     * @param parseContext
     *            the current parse context
     */
    public StructuredDocTagMarshaller(ParseContext parseContext) {
        this.parseContext = parseContext;
    }

    /**
     * Write a structured document tag object to the provided output stream
     * 
     * @param sdt
     *            the sdt object
     * @param stream
     *            the stream that will receive the writen elements
     * @throws IOException
     *             if an IO problem occurs writing to the stream
     */
    public void writeSdt(StructuredDocTag sdt, OutputStream stream) throws IOException {
        // The child marshallers are created on the first write and reused. The cells marshaller
        // depends on this tag's parent, so it is built on each call.
        if (dataMarshaller == null) {
            dataMarshaller = new DataMarshaller(parseContext);
        }
        if (runMarshaller == null) {
            runMarshaller = new RunMarshaller(parseContext);
        }
        if (elementMarshaller == null) {
            elementMarshaller = new ElementMarshaller(parseContext);
        }
        CellsMarshaller cellsMarshaller = new CellsMarshaller(sdt.getParent());
        // Output is w:sdt, then optional properties, then w:sdtContent holding each child. Bytes
        // use the platform default charset.
        stream.write("<w:sdt>".getBytes());
        if (sdt.getProperties() != null) {
            propertiesMarshaller.write(sdt.getProperties(), stream);
        }
        stream.write("<w:sdtContent>".getBytes());
        // Null children and types not listed below are skipped silently. The first matching
        // instanceof branch wins.
        for (Iterator iter = sdt.getChildren(); iter.hasNext();) {
            MarshallableElement element = (MarshallableElement) iter.next();

            if (element != null) {
                if (element instanceof RunNode) {
                    element.marshall(runMarshaller, stream);
                } else if (element instanceof ContentElement) {
                    element.marshall(elementMarshaller, stream);
                } else if (element instanceof DataElement) {
                    element.marshall(dataMarshaller, stream);
                } else if (element instanceof StructuredDocTag) {
                    // Nested tags recurse through this same marshaller.
                    element.marshall(this, stream);

                } else if (element instanceof CellsElement) {
                    element.marshall(cellsMarshaller, stream);
                }
            }
        }
        stream.write("</w:sdtContent>".getBytes());
        stream.write("</w:sdt>".getBytes());
    }

    @Override
    public void marshall(Object object, OutputStream stream) throws IOException {
        // The object must be a StructuredDocTag, or the cast throws.
        writeSdt((StructuredDocTag) object, stream);
    }
}
