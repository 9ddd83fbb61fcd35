/*
 * Tests SheetReader.read, which returns the first sheet's cells as rows of strings. The bundled
 * .xls and .xlsx must read identically, and input that is not a spreadsheet must raise an
 * IOException.
 */
package com.qo.android.quicksheet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SheetReaderTest {

    /**
     * The resource stream is closed in the finally block even when reading throws.
     */
    static String[][] read(String name) throws IOException {
        InputStream in = SheetReaderTest.class.getResourceAsStream(name);
        try {
            return SheetReader.read(in);
        } finally {
            in.close();
        }
    }

    /** Both files hold the same two sheets; the first, "Stock", has text, numbers, booleans and a sum. */
    @Test
    public void readsTheFirstSheetOfAnXlsAndAnXlsxAlike() throws Exception {
        for (String name : new String[] { "/stock.xls", "/stock.xlsx" }) {
            String[][] cells = read(name);
            assertEquals(name, 14, cells.length);
            assertArrayEquals(name, new String[] { "Item", "Colour", "Count", "Price", "In stock" }, cells[0]);
            assertArrayEquals(name, new String[] { "Apple", "red", "12", "0.5", "TRUE" }, cells[1]);
            assertArrayEquals(name, new String[] { "Melon", "green", "3", "2.5", "FALSE" }, cells[10]);
            // The Total row has an empty second cell, returned as null, and stops after its last
            // filled cell, so the row has length 3.
            assertArrayEquals(name, new String[] { "Total", null, "540" }, cells[13]);
        }
    }

    @Test
    public void aFileThatIsNoSpreadsheetIsAnError() throws Exception {
        try {
            // Only an IOException passes. fail() throws an AssertionError, which this catch does
            // not take, and any other exception also escapes and fails the test.
            SheetReader.read(new ByteArrayInputStream("plain text".getBytes("UTF-8")));
            fail();
        } catch (IOException expected) {
        }
    }
}
