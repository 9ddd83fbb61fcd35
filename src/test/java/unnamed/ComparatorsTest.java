/*
 * Checks three comparators by sorting small lists: ZOrderComparator on shape z-orders,
 * SortKey.comparator on its group, key and order fields, and ColumnInfoComparator on the first
 * column.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.apache.poi.hssf.record.ColumnInfoRecord;
import org.junit.Test;

public class ComparatorsTest {

    @Test
    public void zOrderComparatorSortsShapesBackToFront() {
        List shapes = new ArrayList();
        for (int i = 0; i < 64; i++) {
            // 2 - i % 3 cycles 2, 1, 0, so the 64 shapes hold 22 twos (i = 0, 3, ..., 63), 21 ones
            // and 21 zeros, matching the bounds 21 and 42 below.
            shapes.add(new ShapeElement(2 - i % 3)); // repeated z-orders
        }
        Collections.sort(shapes, new ZOrderComparator());
        for (int i = 0; i < 64; i++) {
            assertEquals(i < 21 ? 0 : i < 42 ? 1 : 2, ((ShapeElement) shapes.get(i)).getZOrder());
        }
    }

    @Test
    public void sortKeysOrderByGroupThenKeyThenOrder() {
        // Group 1 comes first, key a before b within it, then order 1 before 2 for the two 1a
        // keys, giving 1a1 1a2 1b0 2a0.
        List keys = new ArrayList(Arrays.asList(key(2, "a", 0), key(1, "b", 0), key(1, "a", 2), key(1, "a", 1)));
        Collections.sort(keys, SortKey.comparator);
        StringBuilder sorted = new StringBuilder();
        for (Object o : keys) {
            SortKey k = (SortKey) o;
            sorted.append(k.group).append(k.key).append(k.order).append(' ');
        }
        assertEquals("1a1 1a2 1b0 2a0 ", sorted.toString());
    }

    @Test
    public void columnInfoRecordsOrderByFirstColumn() {
        List records = new ArrayList(Arrays.asList(column(5), column(2), column(9)));
        Collections.sort(records, ColumnInfoComparator.COMPARATOR);
        assertEquals(2, ((ColumnInfoRecord) records.get(0)).getFirstColumn());
        assertEquals(9, ((ColumnInfoRecord) records.get(2)).getFirstColumn());
        // Records with the same first column compare as equal.
        assertEquals(0, ColumnInfoComparator.COMPARATOR.compare(column(4), column(4)));
    }

    private static SortKey key(int group, String key, int order) {
        SortKey k = new SortKey();
        k.group = group;
        k.key = key;
        k.order = order;
        return k;
    }

    /**
     * Only the first column is set, so the comparator is checked on that field alone.
     */
    private static ColumnInfoRecord column(int first) {
        ColumnInfoRecord record = new ColumnInfoRecord();
        record.setFirstColumn(first);
        return record;
    }
}
