package unnamed;

import java.util.ArrayList;

/**
 * The fonts a document names (word/fontTable.xml), in their order there.
 */
public class FontTable {
    private final ArrayList names;

    public FontTable(ArrayList names) {
        this.names = names;
    }

    public int size() {
        return names.size();
    }

    public String getFontName(int index) {
        return (String) names.get(index);
    }
}
