/*
 * Robolectric tests of MainActivity's home feed. Each test builds the activity and waits, through
 * AppTestBase helpers, until the lists fill. It then checks what a tap does, how pull-to-refresh
 * behaves, which rows are headers and what happens offline, using list counts, the visibility of
 * the seen marker and the toast shown. startAndLoad is the shared start, and it takes a non-empty
 * sciencetechnology_list as the sign that the feed has loaded.
 */
package com.velrito.dailypost_punjabi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.velrito.dailypost_punjabi.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopNewsTest extends AppTestBase {

    private MainActivity startAndLoad() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The feed arrives asynchronously, so reading any list before this wait would see it
        // empty.
        waitFor(() -> count((ListView) activity.findViewById(R.id.sciencetechnology_list)) > 0);
        return activity;
    }

    @Test
    public void tapOpensTheStoryAndMarksTheRowSeen() {
        MainActivity activity = startAndLoad();
        ListView sports = (ListView) activity.findViewById(R.id.sports_list);
        tap(sports, 1);
        // Row 0 is a header, so row 1 is the first story, and the expected id comes from the feed
        // data the test runs against.
        assertEquals("1081", started(DetailNews.class).getStringExtra("post_ID"));
        // Passing null as convertView builds a fresh row, so the marker shows the adapter's seen
        // state rather than a recycled view.
        assertEquals(View.VISIBLE, sports.getAdapter().getView(1, null, sports).findViewById(R.id.seen).getVisibility());
        // The untapped row 2 stays hidden, which shows that only the tapped row is marked.
        assertEquals(View.GONE, sports.getAdapter().getView(2, null, sports).findViewById(R.id.seen).getVisibility());
    }

    @Test
    public void pullToRefreshReloadsEverySectionInPlace() throws Exception {
        MainActivity activity = startAndLoad();
        ListView top = (ListView) activity.findViewById(R.id.post_list);
        ListView akali = (ListView) activity.findViewById(R.id.sciencetechnology_list);
        // This adapter is kept so the test can later check that refresh refills it rather than
        // replacing it.
        Object adapter = top.getAdapter();
        // Marking row 1 seen first is what lets the wait below tell the reloaded rows apart.
        tap(top, 1);
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));
        // the reloaded rows are new posts, not yet seen
        waitFor(() -> top.getAdapter().getView(1, null, top).findViewById(R.id.seen).getVisibility() == View.GONE);
        // Nine rows are two headers (rows 0 and 7) plus seven stories.
        assertEquals(9, count(top));
        assertEquals(5, count(akali));
        assertEquals(adapter, top.getAdapter());
    }

    @Test
    public void pullToRefreshAfterAFailedFirstLoadFillsTheSections() throws Exception {
        // An empty reply makes the first load fail, which the wait for the NetworkError toast
        // confirms.
        reply = "";
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast(Constants.NetworkError));
        // With reply back to null, the refresh is expected to fill every section.
        reply = null;
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));
        waitFor(() -> count((ListView) activity.findViewById(R.id.sciencetechnology_list)) == 5);
        assertEquals(9, count((ListView) activity.findViewById(R.id.post_list)));
    }

    @Test
    public void rowsZeroAndSevenAreHeaders() {
        MainActivity activity = startAndLoad();
        ListView top = (ListView) activity.findViewById(R.id.post_list);
        assertNull(top.getAdapter().getView(0, null, top).findViewById(R.id.seen));
        assertNull(top.getAdapter().getView(7, null, top).findViewById(R.id.seen));
        // Rows 6 and 8 have the seen view, so the header sits exactly at row 7.
        assertNotNull(top.getAdapter().getView(6, null, top).findViewById(R.id.seen));
        assertNotNull(top.getAdapter().getView(8, null, top).findViewById(R.id.seen));
    }

    @Test
    public void offlineShowsTheNetworkErrorAndLoadsNothing() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(Constants.NetworkError, toast());
        // Zero rows in post_list shows that nothing was loaded.
        assertEquals(0, count((ListView) activity.findViewById(R.id.post_list)));
    }
}
