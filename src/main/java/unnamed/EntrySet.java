/*
 * Contract for registering source-to-target entries, reading them back, clearing them and checking
 * for pending ones.
 */
package unnamed;

import java.util.HashSet;

public interface EntrySet {
  public HashSet getEntries();
  public void register(final EntrySource src, final EntryTarget dst);
  public void clear();
  public boolean hasPending();
}
