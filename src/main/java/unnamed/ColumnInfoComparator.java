package unnamed;

import java.util.Comparator;

import org.apache.poi.hssf.record.ColumnInfoRecord;

/**
 * Compares COLUMNINFO records by their first column.
 */
final class ColumnInfoComparator implements Comparator {

  /**
   * Stateless, so one shared instance serves every sort.
   */
  public static final Comparator COMPARATOR = new ColumnInfoComparator();


  private ColumnInfoComparator() {// enforces singleton
  }

  /**
   * @return negative integer, zero, or a positive integer if lhs is less
   * than, equal to, or greater than rhs respectively
   */
  public static int compareFirstColumn(final ColumnInfoRecord lhs, final ColumnInfoRecord rhs) {
    // Orders by first column only. Records with the same first column compare as equal.
    return lhs.getFirstColumn() - rhs.getFirstColumn();
  }

    @Override
    public int compare(final Object lhs, final Object rhs) {
      // Throws ClassCastException if either argument is not a ColumnInfoRecord.
      return compareFirstColumn((ColumnInfoRecord)lhs, (ColumnInfoRecord)rhs);
    }
}
