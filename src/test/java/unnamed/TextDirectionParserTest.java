/*
 * Checks how parseTextDirection maps text type names to direction codes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TextDirectionParserTest {

    @Test
    public void mapsVerticalTypesToDirections() {
        assertEquals(1, TextDirectionParser.parseTextDirection("vert"));
        assertEquals(1, TextDirectionParser.parseTextDirection("eaVert"));
        assertEquals(2, TextDirectionParser.parseTextDirection("vert270"));
        assertEquals(0, TextDirectionParser.parseTextDirection("horz"));
        // The match is case-sensitive: an upper-case name gives 0, the same code as horizontal.
        assertEquals(0, TextDirectionParser.parseTextDirection("VERT"));
    }
}
