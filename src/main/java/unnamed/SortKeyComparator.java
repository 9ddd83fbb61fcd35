package unnamed;

import java.util.Comparator;

// Orders sort keys by group, then key, then order.
class SortKeyComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		SortKey a = (SortKey) o1;
		SortKey b = (SortKey) o2;
		if (a.group != b.group)
			return Integer.compare(a.group, b.group);
		int result = a.key.compareTo(b.key);
		if (result != 0)
			return result;
		return Integer.compare(a.order, b.order);
	}
}
