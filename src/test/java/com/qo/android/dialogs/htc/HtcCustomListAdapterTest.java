/*
 * Checks the list adapter under Robolectric. The three-argument form starts with one row of empty
 * text. addViews drops a repeated text and lists the newest first, at text size 28. The
 * two-argument form draws the rows it is given at size 18.
 */
package com.qo.android.dialogs.htc;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HtcCustomListAdapterTest {

    @Test
    public void listsEachTextOnceNewestFirst() {
        HtcCustomListAdapter adapter =
                new HtcCustomListAdapter(RuntimeEnvironment.getApplication(), 0, true);
        assertEquals(1, adapter.getCount());
        // Before anything is added, the count of 1 comes from this one empty row, not from an
        // item.
        assertEquals("", ((TextView) adapter.getView(0, null, null)).getText().toString());

        // Input "a", "b", "a" gives two rows in the order b, a. The empty row is gone, and the
        // repeated "a" is dropped rather than moved to the front, which would have put "a" first.
        adapter.addViews(new ArrayList(Arrays.asList("a", "b", "a")));
        assertEquals(2, adapter.getCount());
        TextView first = (TextView) adapter.getView(0, null, null);
        assertEquals("b", first.getText().toString());
        assertEquals(28f, first.getTextSize(), 0.01f);
        // getItem returns the row's view rather than the string, hence the TextView cast.
        assertEquals("a", ((TextView) adapter.getItem(1)).getText().toString());

        // the two-argument form keeps its context too, and draws its rows in the normal size
        adapter = new HtcCustomListAdapter(RuntimeEnvironment.getApplication(), 0);
        adapter.addView("c");
        assertEquals(18f, ((TextView) adapter.getView(0, null, null)).getTextSize(), 0.01f);
    }
}
