package unnamed;

import java.util.Comparator;

// Data encapsulating a group/key/order triplet.
class SortKey {
	// Key used for comparisons
	String key;

	// Group number
	int group;

	// Index
	int order;

	// Comparator for sort keys
	public static final Comparator comparator = new SortKeyComparator();
}
