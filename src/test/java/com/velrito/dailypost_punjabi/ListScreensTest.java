/*
 * Robolectric tests for the category, city, large-card and video list screens. Each screen is
 * launched with an Intent that carries a "catID" extra. Each test builds its activity, waits on
 * the list's row count, then scrolls, taps and clicks and checks the started Intent, a toast, a
 * dialog or a row view. Paging is checked as 10 rows for the first page and 13 after scrolling to
 * the end. Failures are produced through the shared reply field, which the tests clear back to
 * null afterwards.
 */
package com.velrito.dailypost_punjabi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends AppTestBase {

    /**
     * Callers pass the same screen class here, as the Intent's component, and again to
     * buildActivity.
     */
    private Intent category(Class<?> screen, String catID) {
        return new Intent(app, screen).putExtra("catID", catID);
    }

    @Test
    public void categoryListLoadsMoreOpensStoriesAndCloses() {
        CommonNewsList activity = Robolectric.buildActivity(CommonNewsList.class, category(CommonNewsList.class, "18705")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.common_news_list);
        // The first page gives 10 rows, and scrolling to the end adds the next page's 3 rows,
        // making 13.
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 13);
        tap(list, 12);
        // Row 12 is the last row of the second page, and its story id travels in the "post_ID"
        // extra.
        assertEquals("1077", started(DetailNews.class).getStringExtra("post_ID"));
        // Building row 12 again after it was opened shows the check mark, so the screen keeps
        // track of which posts were opened.
        assertEquals(View.VISIBLE, list.getAdapter().getView(12, null, list).findViewById(R.id.check).getVisibility());
        click(activity.findViewById(R.id.back_button));
        // The back button finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedNextPageOfACategoryOrCityIsLoadedOnTheNextScroll() {
        CommonNewsList activity = Robolectric.buildActivity(CommonNewsList.class, category(CommonNewsList.class, "18705")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.common_news_list);
        waitFor(() -> count(list) == 10);
        // The shared helper makes the next page fail and then expects 13 rows after a further
        // scroll. The same path is checked for CityActivity, whose list has the id citydata_list.
        aFailedPageComesOnTheNextScroll(list, 13);
        // The failed page is reported with the Constants.NetworkError toast text.
        assertTrue(ShadowToast.showedToast(Constants.NetworkError));
        CityActivity city = Robolectric.buildActivity(CityActivity.class, category(CityActivity.class, "24426")).setup().get();
        final ListView cityList = (ListView) city.findViewById(R.id.citydata_list);
        waitFor(() -> count(cityList) == 10);
        aFailedPageComesOnTheNextScroll(cityList, 13);
        assertTrue(ShadowToast.showedToast(Constants.NetworkError));
    }

    @Test
    public void largeCardsLoadTheFirstPageWhenItIsAskedForAgainAfterAFailure() {
        // reply is set before the activity is built, so its first request ends in the NetworkError
        // toast that the next line waits for.
        reply = "";
        LargeNewsList activity = Robolectric.buildActivity(LargeNewsList.class, category(LargeNewsList.class, "19199")).setup().get();
        waitFor(() -> ShadowToast.showedToast(Constants.NetworkError));
        // After reply is cleared to null, calling getData() directly asks for the first page
        // again, and the cards must then hold 3 items.
        reply = null;
        activity.getData();
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.common_news_list);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3);
    }

    @Test
    public void largeCardOpensItsImageInAZoomablePopup() {
        LargeNewsList activity = Robolectric.buildActivity(LargeNewsList.class, category(LargeNewsList.class, "19199")).setup().get();
        final RecyclerView cards = (RecyclerView) activity.findViewById(R.id.common_news_list);
        // The wait also requires more than one laid-out child, because child 1 is clicked below.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 3 && cards.getChildCount() > 1);
        assertEquals("ਅੱਜ ਦਾ ਮੁੱਖਵਾਕ Hukamnama 1", ((TextView) cards.getChildAt(0).findViewById(R.id.videos_txt)).getText().toString());
        // The dialog already showing is remembered so the wait below can tell the new popup apart
        // from it.
        final Dialog progress = ShadowDialog.getLatestDialog();
        click(cards.getChildAt(1).findViewById(R.id.largenewsLayout));
        waitFor(() -> ShadowDialog.getLatestDialog() != progress);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        BitmapDrawable image = (BitmapDrawable) ((TouchImageView) popup.findViewById(R.id.thumbnail_IMAGEVIEW)).getDrawable();
        // A width of 120 pixels shows that the card's bitmap reached the TouchImageView inside the
        // popup.
        assertEquals(120, image.getBitmap().getWidth());
    }

    @Test
    public void cityDropDownSwitchesCityAndReloadsFromPageOne() {
        // The "cattext" extra supplies the city label that the screen shows in cities_text.
        Intent intent = category(CityActivity.class, "24426").putExtra("cattext", "ਮਾਝਾ");
        CityActivity activity = Robolectric.buildActivity(CityActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.citydata_list);
        waitFor(() -> count(list) == 10);
        scrollToEnd(list);
        waitFor(() -> count(list) == 13);
        assertEquals("ਮਾਝਾ", ((TextView) activity.findViewById(R.id.cities_text)).getText().toString());
        // Clicking cities_list opens a PopupWindow whose listview_popup offers 3 cities.
        click(activity.findViewById(R.id.cities_list));
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView cities = (ListView) popup.getContentView().findViewById(R.id.listview_popup);
        assertEquals(3, count(cities));
        tap(cities, 1);
        // Choosing city 1 replaces the 13 rows with that city's 2 rows, so the list restarts from
        // page one instead of appending.
        waitFor(() -> count(list) == 2);
        assertEquals("ਮਾਲਵਾ", ((TextView) activity.findViewById(R.id.cities_text)).getText().toString());
        tap(list, 0);
        // Row 0 now opens post 1053, which shows the list holds the other city's posts.
        assertEquals("1053", started(DetailNews.class).getStringExtra("post_ID"));
    }

    @Test
    public void videoPlaysThePostsVideoOrSaysItIsMissing() {
        Video activity = Robolectric.buildActivity(Video.class, category(Video.class, "18704")).setup().get();
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.videoList);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        // the next page, asked for once the grid is laid out, keeps the adapter and its scroll
        Object adapter = grid.getAdapter();
        settle();
        assertSame(adapter, grid.getAdapter());
        // Equal tops for children 0 and 1 show that the first two videos sit side by side in one
        // grid row.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        click(grid.getChildAt(1).findViewById(R.id.videoLayout));
        // Item 1 has no video, so clicking it only produces this toast.
        assertEquals("Video not Available", toast());
        click(grid.getChildAt(0).findViewById(R.id.videoLayout));
        // Item 0 starts PlayerActivity with its video address in "url", ending in the post id
        // 1036.
        Intent play = started(PlayerActivity.class);
        assertTrue(play.getStringExtra("url").endsWith("/videos/1036.mp4"));

        // The player is built from the captured Intent, so it receives the same "url".
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(play.getStringExtra("url"), shadowOf(video).getVideoURIString());
        // Either state is accepted, because the shadow VideoView may report playing or only its
        // START state.
        assertTrue(video.isPlaying() || shadowOf(video).getCurrentVideoState() == ShadowVideoView.START);
    }
}
