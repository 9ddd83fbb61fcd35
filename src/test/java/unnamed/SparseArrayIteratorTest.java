/*
 * Checks that SparseArrayIterator returns only the non-null entries in index order, and that
 * remove clears the slot of the entry last returned.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.NoSuchElementException;
import org.junit.Test;

public class SparseArrayIteratorTest {

    @Test
    public void walksAndRemovesTheNonNullEntries() {
        ObjectEntry a = new ObjectEntry();
        ObjectEntry b = new ObjectEntry();
        SparseObjectArray array = new SparseObjectArray();
        array.entries = new ObjectEntry[] {null, a, null, b, null};
        SparseArrayIterator iterator = new SparseArrayIterator(array);
        try {
            // Calling remove before the first next must throw IllegalStateException.
            iterator.remove();
            fail("remove before next");
        } catch (IllegalStateException expected) {
        }
        assertSame(a, iterator.next());
        iterator.remove();
        // Removing writes null into the array itself, at index 1 where a was.
        assertNull(array.entries[1]);
        assertSame(b, iterator.next());
        // The trailing null slot is skipped, so nothing is left after b.
        assertFalse(iterator.hasNext());
        try {
            iterator.next();
            fail("next past the end");
        } catch (NoSuchElementException expected) {
        }
    }
}
