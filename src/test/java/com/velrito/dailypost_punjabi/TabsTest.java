/*
 * Tests of MainActivity's tab pages: brief at index 1, trending at 2, and the section tabs
 * national, lifestyle, latest and ultapulta at 3 to 6. select() picks a tab, waits until the given
 * list holds the expected row count and returns that list. Paging is checked as 10 rows, 13 after
 * scrolling to the end, and 10 again after a pull to refresh. Other tests cover failed pages,
 * refreshes answered with HTML text, and recycled rows that must show the seen mark only for the
 * opened post. One test detaches and reattaches the Trending fragment to check that its new view
 * is filled again.
 */
package com.velrito.dailypost_punjabi;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alexvasilkov.foldablelayout.FoldableListLayout;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.fragments.Trending;
import com.velrito.dailypost_punjabi.models.TrendingModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTestBase {
    /**
     * These are rebuilt before each test, so each test starts on a new activity.
     */
    MainActivity activity;
    TabLayout tabs;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        tabs = (TabLayout) activity.findViewById(R.id.tabs);
    }

    /**
     * tab is the tab index, list is the ListView id, and rows is the count to wait for.
     */
    private ListView select(int tab, int list, int rows) {
        tabs.getTabAt(tab).select();
        final ListView view = (ListView) activity.findViewById(list);
        waitFor(() -> count(view) == rows);
        return view;
    }

    @Test
    public void briefLoadsPagesLikesSharesAndOpensStories() throws Exception {
        final ListView brief = (ListView) activity.findViewById(R.id.brief_list);
        // Before its tab is chosen, the brief list stays empty, so brief loads only once it is
        // selected.
        settle();
        assertEquals(0, count(brief));
        select(1, R.id.brief_list, 10);
        scrollToEnd(brief);
        waitFor(() -> count(brief) == 13);
        // A refresh drops the second page and leaves the 10 rows of page one.
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.brief_swipe));
        waitFor(() -> count(brief) == 10);

        View row = brief.getAdapter().getView(0, null, brief);
        ImageView like = (ImageView) row.findViewById(R.id.brief_like);
        click(like);
        assertEquals(R.mipmap.icon, shadowOf(like.getDrawable()).getCreatedFromResId());
        click(row.findViewById(R.id.brief_share));
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        // Sharing a brief row sends Constants.WEBURL as the whole text.
        assertEquals(Constants.WEBURL, ((Intent) shared.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        tap(brief, 2);
        // Row 2 opens post 1003.
        assertEquals("1003", started(DetailNews.class).getStringExtra("post_ID"));
    }

    @Test
    public void aTabLoadsItsFirstPageOnlyOnce() {
        final ListView brief = select(1, R.id.brief_list, 10);
        scrollToEnd(brief);
        waitFor(() -> count(brief) == 13);
        // Leaving the brief tab and coming back must not reload page one, which would cut the list
        // back to 10 rows.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        settle();
        assertEquals(13, count(brief));
    }

    @Test
    public void trendingNumbersItsItemsAndOpensStories() {
        tabs.getTabAt(2).select();
        final FoldableListLayout foldable = (FoldableListLayout) activity.findViewById(R.id.foldable_list);
        waitFor(() -> foldable.getAdapter() != null && foldable.getAdapter().getCount() == 3);
        View item = foldable.getAdapter().getView(1, null, foldable);
        // The counter reads the position plus one over the item count, so item 1 of 3 reads "2/3".
        assertEquals("2/3", ((TextView) item.findViewById(R.id.counting)).getText().toString());
        // The row's title equals the model's post_title at the same position.
        assertEquals(((TrendingModel) foldable.getAdapter().getItem(1)).getPost_title(), ((TextView) item.findViewById(R.id.list_item_title)).getText().toString());
        click(item.findViewById(R.id.mainLayout));
        assertEquals("1015", started(DetailNews.class).getStringExtra("post_ID"));
    }

    @Test
    public void trendingFillsItsNewViewWhenThePagerBuildsItAgain() {
        tabs.getTabAt(2).select();
        final FoldableListLayout first = (FoldableListLayout) activity.findViewById(R.id.foldable_list);
        waitFor(() -> first.getAdapter() != null && first.getAdapter().getCount() == 3);
        Fragment trending = null;
        // Trending is looked up among the child fragments of the fragment in containerView, which
        // hold the tab pages.
        for (Fragment tab : activity.getSupportFragmentManager().findFragmentById(R.id.containerView).getChildFragmentManager().getFragments()) {
            if (tab instanceof Trending) {
                trending = tab;
            }
        }
        FragmentManager pager = trending.getFragmentManager();
        // Detaching and then attaching the same fragment destroys and rebuilds its view, and
        // commitNow applies each step at once. The rebuilt foldable_list is reached through
        // trending.getView() and must be filled again.
        pager.beginTransaction().detach(trending).commitNow();
        pager.beginTransaction().attach(trending).commitNow();
        final FoldableListLayout again = (FoldableListLayout) trending.getView().findViewById(R.id.foldable_list);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
    }

    @Test
    public void sectionTabsLoadTheirCategoryAndOpenStories() {
        // Each entry gives the tab index, the list id, the first-page row count and the post id of
        // row 0. National shows 10 rows and the others show 2.
        int[][] sections = {{3, R.id.national_list, 10, 1017}, {4, R.id.lifestyle_list, 2, 1030},
                {5, R.id.latest_list, 2, 1032}, {6, R.id.Ultapulta_list, 2, 1034}};
        for (int[] section : sections) {
            ListView list = select(section[0], section[1], section[2]);
            tap(list, 0);
            assertEquals(String.valueOf(section[3]), started(DetailNews.class).getStringExtra("post_ID"));
            // National (3) and ultapulta (6) rows mark an opened post with R.id.seen, and the
            // other tabs use R.id.check.
            assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(section[0] == 3 || section[0] == 6 ? R.id.seen : R.id.check).getVisibility());
        }
    }

    /** Opens a row's story, then builds the next post's row from that row's view, as scrolling does. */
    private void onlyTheOpenedPostShowsTheSeenMark(ListView list, int opened, int mark) {
        tap(list, opened);
        started(DetailNews.class);
        View row = list.getAdapter().getView(opened, null, list);
        assertEquals(View.VISIBLE, row.findViewById(mark).getVisibility());
        // The opened row's view is reused for post opened+1, where the mark must be GONE, and then
        // reused for the opened post again, where it must be VISIBLE.
        row = list.getAdapter().getView(opened + 1, row, list);
        assertEquals(View.GONE, row.findViewById(mark).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(opened, row, list).findViewById(mark).getVisibility());
    }

    @Test
    public void aRecycledRowShowsTheSeenMarkOnlyForItsOwnPost() {
        onlyTheOpenedPostShowsTheSeenMark(select(3, R.id.national_list, 10), 0, R.id.seen);
        onlyTheOpenedPostShowsTheSeenMark(select(4, R.id.lifestyle_list, 2), 0, R.id.check);
        onlyTheOpenedPostShowsTheSeenMark(select(1, R.id.brief_list, 10), 0, R.id.check);
        // Tab 0 is the home feed. Sports needs more than 2 rows because row 1 is opened and row 2
        // is then built from its view.
        tabs.getTabAt(0).select();
        final ListView sports = (ListView) activity.findViewById(R.id.sports_list);
        waitFor(() -> count(sports) > 2);
        onlyTheOpenedPostShowsTheSeenMark(sports, 1, R.id.seen);
        // The same rule is checked on a CommonNewsList category screen.
        CommonNewsList category = Robolectric.buildActivity(CommonNewsList.class,
                new Intent(app, CommonNewsList.class).putExtra("catID", "18767")).setup().get();
        final ListView list = (ListView) category.findViewById(R.id.common_news_list);
        waitFor(() -> count(list) > 1);
        onlyTheOpenedPostShowsTheSeenMark(list, 0, R.id.check);
    }

    @Test
    public void aFailedNextPageIsLoadedOnTheNextScroll() {
        int[][] sections = {{1, R.id.brief_list}, {3, R.id.national_list}};
        for (int[] section : sections) {
            // The helper runs for the brief and national tabs, each starting from 10 rows and
            // expecting 13.
            aFailedPageComesOnTheNextScroll(select(section[0], section[1], 10), 13);
        }
    }

    @Test
    public void aRefreshAnsweredWithoutPostsKeepsTheList() throws Exception {
        int[][] sections = {{1, R.id.brief_list, R.id.brief_swipe, 10}, {3, R.id.national_list, R.id.nationalSwipe, 10},
                {4, R.id.lifestyle_list, R.id.lifestyleSwipe, 2}, {5, R.id.latest_list, R.id.latestSwipe, 2},
                {6, R.id.Ultapulta_list, R.id.ultapultaSwipe, 2}};
        for (int[] section : sections) {
            final ListView list = select(section[0], section[1], section[3]);
            final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(section[2]);
            // The refresh gets HTML text instead of posts. Once refreshing stops, reply is cleared
            // and a layout pass is forced, and the list must still hold the first page's rows.
            reply = "<html>busy</html>";
            pullToRefresh(swipe);
            waitFor(() -> !swipe.isRefreshing());
            reply = null;
            list.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(section[3], count(list));
        }
    }

    @Test
    public void nationalAppendsTheNextPageAndRefreshRestartsAtPageOne() throws Exception {
        final ListView national = select(3, R.id.national_list, 10);
        scrollToEnd(national);
        waitFor(() -> count(national) == 13);
        // A refresh after paging restarts at page one, so 13 rows fall back to 10.
        pullToRefresh((SwipeRefreshLayout) activity.findViewById(R.id.nationalSwipe));
        waitFor(() -> count(national) == 10);
    }
}
