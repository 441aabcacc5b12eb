package com.velrito.dailypost_punjabi;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsDrawerTabsAndTheHomeFeed() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView top = (ListView) activity.findViewById(R.id.post_list);
        waitFor(() -> top.getAdapter() != null && ((ListView) activity.findViewById(R.id.sciencetechnology_list)).getAdapter() != null);
        assertEquals(9, top.getAdapter().getCount());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(7, tabs.getTabCount());
        assertNotNull(activity.findViewById(R.id.drawer_item));
    }
}
