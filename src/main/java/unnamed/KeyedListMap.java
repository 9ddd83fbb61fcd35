/*
 * Groups listener entries into a separate linked list for each key, in a HashMap created on the
 * first add; getEntries returns null before any add or for a key never added.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class KeyedListMap {

    protected HashMap map;

    public List getEntries(Key pKey) {
        return map == null ? null : (List) map.get(pKey);
    }

    public void addEntry(Key pKey, Listener pEntry) {
        if (map == null) {
            map = new HashMap();
        }
        if (!map.containsKey(pKey)) {
            map.put(pKey, new LinkedList());
        }
        List list = (List) map.get(pKey);
        list.add(pEntry);
    }

}
