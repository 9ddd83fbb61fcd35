package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This class marshalls indent properties into w:ind element.
 * 
 * 
 */
public abstract class IndentPropertiesMarshaller extends BaseMarshaller {

	/**
	 * Converts the ParagraphIndent object into XML. The resultant XML is written to designated OuputStream.
	 * 
	 * @param attributes
	 *            Paragraph Indentation properties
	 * @param stream
	 *            designated output stream
	 * @throws IOException
	 *             if problems occur writing to the stream
	 */
	protected void writeIndent(ParagraphIndent attributes, OutputStream stream) throws IOException {
		// Writes a self-closing w:ind holding only the non-null attributes, in this fixed order.
		// Example: left 720 and hanging 360 give <w:ind w:left="720" w:hanging="360"/>. With every
		// attribute null the output is <w:ind/>.
		stream.write("<w:ind".getBytes());
		if ((attributes.getLeft() != null)) {
			stream.write((" w:left=\"" + attributes.getLeft() + "\"").getBytes());
		}
		if ((attributes.getRight() != null)) {
			stream.write((" w:right=\"" + attributes.getRight() + "\"").getBytes());
		}
		if ((attributes.getFirstLine() != null)) {
			stream.write((" w:firstLine=\"" + attributes.getFirstLine() + "\"").getBytes());
		}
		if ((attributes.getHanging() != null)) {
			stream.write((" w:hanging=\"" + attributes.getHanging() + "\"").getBytes());
		}
		if ((attributes.getLeftChars() != null)) {
			stream.write((" w:leftChars=\"" + attributes.getLeftChars() + "\"").getBytes());
		}
		if ((attributes.getRightChars() != null)) {
			stream.write((" w:rightChars=\"" + attributes.getRightChars() + "\"").getBytes());
		}
		if ((attributes.getFirstLineChars() != null)) {
			stream.write((" w:firstLineChars=\"" + attributes.getFirstLineChars() + "\"").getBytes());
		}
		if ((attributes.getHangingChars() != null)) {
			stream.write((" w:hangingChars=\"" + attributes.getHangingChars() + "\"").getBytes());
		}
		stream.write("/>".getBytes());
	}

}
