/*
 * Tests of MainActivity's start screen: the toolbar, the navigation drawer, the tabs and the home
 * feed sections. start() builds a fresh activity and finds its drawer list before each test.
 * Drawer rows are checked by tapping them and reading the catID of the started Intent. Rows 2, 7
 * and 10 instead fill a submenu list. slide() steps the main looper and computeScroll so the
 * drawer's animation finishes before its open state is read.
 */
package com.velrito.dailypost_punjabi;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    /**
     * These are set again in start() for every test, so no state carries over between tests.
     */
    MainActivity activity;
    ListView drawer;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        drawer = (ListView) activity.findViewById(R.id.drawer_item);
    }

    @Test
    public void startShowsToolbarDrawerTabsAndTheHomeFeed() {
        final ListView top = (ListView) activity.findViewById(R.id.post_list);
        // Only the science-technology list is waited on, and the other section lists are then
        // expected to hold rows already.
        waitFor(() -> count((ListView) activity.findViewById(R.id.sciencetechnology_list)) > 0);
        assertEquals(9, count(top));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_lay).getVisibility());
        int[] sections = {R.id.sports_list, R.id.business_list, R.id.health_list, R.id.entertainment_list};
        for (int section : sections) {
            assertTrue(count((ListView) activity.findViewById(section)) > 0);
        }
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // There are seven tabs, with "Brief" at index 1. TabsTest selects the brief list by that
        // same index.
        assertEquals(7, tabs.getTabCount());
        assertEquals("Brief", tabs.getTabAt(1).getText().toString());
        // The drawer holds 17 rows, at positions 0 to 16.
        assertEquals(17, count(drawer));
        assertNotNull(activity.findViewById(R.id.settings_icon));
        assertTrue(activity.findViewById(R.id.search_bar).isShown());
    }

    @Test
    public void drawerRowsOpenTheirScreensWithTheirCategory() {
        // Each entry gives the drawer position, the expected screen and the expected catID.
        // Positions 0, 2, 7 and 10 are not listed because they close the drawer or open a submenu,
        // as the other tests check.
        Object[][] rows = {{1, Video.class, "18704"}, {3, CommonNewsList.class, "18705"}, {4, CommonNewsList.class, "18767"},
                {5, CommonNewsList.class, "18717"}, {6, CommonNewsList.class, "18763"}, {8, CommonNewsList.class, "18879"},
                {9, CommonNewsList.class, "18765"}, {11, CommonNewsList.class, "21055"}, {12, CommonNewsList.class, "18808"},
                {13, LargeNewsList.class, "19199"}, {14, LargeNewsList.class, "21356"}, {15, LargeNewsList.class, "21065"},
                {16, LargeNewsList.class, "18997"}};
        for (Object[] row : rows) {
            tap(drawer, (Integer) row[0]);
            // The row number goes into the assertion message so that a failing row can be
            // identified.
            assertEquals("row " + row[0], row[2], started((Class<?>) row[1]).getStringExtra("catID"));
        }
    }

    @Test
    public void submenuEntriesOpenCityOrCategoryScreens() {
        ListView submenu = (ListView) activity.findViewById(R.id.subMenu);
        // Row 2 shows the submenu with 3 cities. Each city opens CityActivity with its catID and
        // its label as "cattext".
        tap(drawer, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.submenu_lay).getVisibility());
        assertEquals(3, count(submenu));
        String[] cities = {"24426", "24427", "24428"};
        for (int i = 0; i < 3; i++) {
            tap(submenu, i);
            Intent intent = started(CityActivity.class);
            assertEquals(cities[i], intent.getStringExtra("catID"));
            // The "cattext" extra must equal the adapter item itself, so the submenu items are the
            // label strings.
            assertEquals(submenu.getAdapter().getItem(i), intent.getStringExtra("cattext"));
        }
        // Row 7 fills the same submenu with two entries that open CommonNewsList.
        tap(drawer, 7);
        tap(submenu, 0);
        assertEquals("18707", started(CommonNewsList.class).getStringExtra("catID"));
        tap(submenu, 1);
        assertEquals("18708", started(CommonNewsList.class).getStringExtra("catID"));
        // Row 10 refills the submenu with two other categories.
        tap(drawer, 10);
        assertEquals(2, count(submenu));
        tap(submenu, 0);
        assertEquals("21053", started(CommonNewsList.class).getStringExtra("catID"));
        tap(submenu, 1);
        assertEquals("21054", started(CommonNewsList.class).getStringExtra("catID"));
        // Tapping an ordinary row such as 3 hides the submenu layout again.
        tap(drawer, 3);
        assertEquals(View.GONE, activity.findViewById(R.id.submenu_lay).getVisibility());
    }

    @Test
    public void homeAndBackCloseTheDrawer() {
        DrawerLayout layout = (DrawerLayout) activity.findViewById(R.id.drawerLayout);
        // The drawer is opened without animation, so it is fully open at once.
        layout.openDrawer(Gravity.START, false);
        // Row 0 only closes the drawer, and the null next started activity shows it launches
        // nothing.
        tap(drawer, 0);
        slide(layout);
        assertFalse(layout.isDrawerOpen(Gravity.START));
        assertNull(shadowOf(app).getNextStartedActivity());
        layout.openDrawer(Gravity.START, false);
        // With the drawer open, back closes the drawer instead of finishing the activity.
        activity.onBackPressed();
        slide(layout);
        assertFalse(layout.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
    }

    /** Runs the drawer's slide to its end, as the frames drawn while it moves do. */
    private static void slide(DrawerLayout layout) {
        // 50 steps of 20 ms give one second of looper time. Each step is followed by
        // computeScroll, which moves the drawer's scroller on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            layout.computeScroll();
        }
    }

    @Test
    public void drawerRowsPastTheIconsHaveNone() {
        View first = drawer.getAdapter().getView(0, null, drawer);
        // Position 16 is the last of the 17 drawer rows.
        View last = drawer.getAdapter().getView(16, null, drawer);
        assertEquals("Home", ((TextView) first.findViewById(R.id.drawer_text)).getText().toString());
        assertNotNull(((ImageView) first.findViewById(R.id.drawer_icon)).getDrawable());
        // Row 10 still has an icon while row 16 has none, so the icons stop somewhere after row
        // 10.
        assertNotNull(((ImageView) drawer.getAdapter().getView(10, null, drawer).findViewById(R.id.drawer_icon)).getDrawable());
        assertNull(((ImageView) last.findViewById(R.id.drawer_icon)).getDrawable());
    }

    @Test
    public void toolbarOpensSettingsAndSearch() {
        click(activity.findViewById(R.id.settings_icon));
        // Only the launch of Settings is checked here, and the returned Intent is not read.
        started(Settings.class);
        click(activity.findViewById(R.id.search_bar));
        started(SearchActivity.class);
    }
}
