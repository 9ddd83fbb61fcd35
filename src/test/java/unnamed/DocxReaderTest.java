/*
 * Checks that DocxReader.read refuses input that is not a Word package, or whose document XML is
 * broken, with an IOException naming the case. Also checks that formatNumber renders list numbers
 * in decimal, letter, roman and none formats.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocxReaderTest {
    /**
     * Builds an in-memory zip with one entry. Closing writes the zip's central directory, so the
     * bytes are complete only after close.
     */
    private static byte[] zip(String name, String content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(out);
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content.getBytes("UTF-8"));
        zip.close();
        return out.toByteArray();
    }

    private static void assertRefused(byte[] file, String message) {
        try {
            DocxReader.read(new ByteArrayInputStream(file));
            // fail throws an AssertionError, which the IOException catch below does not swallow.
            fail("read " + message);
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void refusesWhatIsNoWordDocument() throws Exception {
        // A zip without the Word document entry and bytes that are not a zip both give "not a Word
        // document".
        assertRefused(zip("xl/workbook.xml", "<workbook/>"), "not a Word document");
        assertRefused("plain text".getBytes("UTF-8"), "not a Word document");
        // The </w:r> end tag does not match the open <w:p>, which gives "Malformed document".
        assertRefused(zip("word/document.xml", "<w:document xmlns:w='" + DocxReader.W + "'><w:body><w:p></w:r>"),
                "Malformed document");
    }

    @Test
    public void listNumbersFollowTheirFormat() {
        assertEquals("28", DocxReader.formatNumber(28, "decimal"));
        // 28 becomes the doubled letter bb, while 26 is still the single Z.
        assertEquals("bb", DocxReader.formatNumber(28, "lowerLetter"));
        assertEquals("Z", DocxReader.formatNumber(26, "upperLetter"));
        assertEquals("xiv", DocxReader.formatNumber(14, "lowerRoman"));
        assertEquals("MCMXC", DocxReader.formatNumber(1990, "upperRoman"));
        assertEquals("", DocxReader.formatNumber(3, "none"));
    }
}
