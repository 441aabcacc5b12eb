/*
 * Tests of the story screen DetailNews, its comments, favourites and search. open() and comments()
 * build a screen for a post id and wait until its data has arrived, marked by heading text or by
 * the comment list getting an adapter. Actions that need an account are tried first while signed
 * out, expecting Signin to start, and again after signIn(). Search is checked with two queries,
 * with opening a result, and with a reply made of HTML text.
 */
package com.velrito.dailypost_punjabi;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryTest extends AppTestBase {

    /**
     * DetailNews reads the post id from "post_ID", and a non-empty heading marks the post as
     * loaded.
     */
    private DetailNews open(String postId) {
        final DetailNews activity = Robolectric.buildActivity(DetailNews.class,
                new Intent(app, DetailNews.class).putExtra("post_ID", postId)).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.heading)).length() > 0);
        return activity;
    }

    /**
     * Comment uses the extras "Post_ID" and "Title", with this casing, the same keys DetailNews
     * puts on the Intent it starts.
     */
    private Comment comments(String postId) {
        final Comment activity = Robolectric.buildActivity(Comment.class,
                new Intent(app, Comment.class).putExtra("Post_ID", postId).putExtra("Title", "title")).setup().get();
        waitFor(() -> ((ListView) activity.findViewById(R.id.comment_list)).getAdapter() != null);
        return activity;
    }

    @Test
    public void storyShowsThePostSharesLikesAndOpensComments() {
        DetailNews activity = open("1001");
        assertEquals("ਸੰਖੇਪ Brief 1", ((TextView) activity.findViewById(R.id.heading)).getText().toString());
        assertEquals("2026-12-16 12:00:00", ((TextView) activity.findViewById(R.id.time)).getText().toString());
        assertEquals("ਸੰਖੇਪ Brief: story 1 of the category, number 1001.", ((TextView) activity.findViewById(R.id.DetailText)).getText().toString());
        // The counter text includes the post's comment count, 1 for this post.
        assertEquals("This Article Has 1 Comments", ((TextView) activity.findViewById(R.id.totalcoment)).getText().toString());
        click(activity.findViewById(R.id.share_button));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Only the end of the shared text is checked: a space followed by the story's heading.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(" ਸੰਖੇਪ Brief 1"));
        ImageView like = (ImageView) activity.findViewById(R.id.like_button);
        click(like);
        // After a like, the button shows the R.mipmap.icon drawable.
        assertEquals(R.mipmap.icon, shadowOf(like.getDrawable()).getCreatedFromResId());
        click(activity.findViewById(R.id.addcomment));
        Intent comment = started(Comment.class);
        assertEquals("1001", comment.getStringExtra("Post_ID"));
        assertEquals("ਸੰਖੇਪ Brief 1", comment.getStringExtra("Title"));
    }

    @Test
    public void favAddsToFavouritesWhenSignedInElseOpensSignin() {
        DetailNews activity = open("1002");
        // While signed out, the favourite button only opens Signin.
        click(activity.findViewById(R.id.fav));
        started(Signin.class);
        signIn();
        click(activity.findViewById(R.id.fav));
        // Once signed in, the same click adds the post. waitFor polls until the confirmation toast
        // appears.
        waitFor(() -> "Added to favourites".equals(toast()));

        // A new Favourite screen lists the one saved post under its heading.
        final Favourite favourite = Robolectric.buildActivity(Favourite.class).setup().get();
        final ListView list = (ListView) favourite.findViewById(R.id.Favourites);
        waitFor(() -> count(list) == 1);
        assertEquals("ਸੰਖੇਪ Brief 2", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void commentsListAndPostUnderTheSignedInUser() {
        Comment activity = comments("1003");
        ListView list = (ListView) activity.findViewById(R.id.comment_list);
        // Post 1003 starts with no comments.
        assertEquals(0, count(list));
        ((EditText) activity.findViewById(R.id.commentbox)).setText("ਵਧੀਆ");
        // While signed out, submitting a comment opens Signin.
        click(activity.findViewById(R.id.commentbutton));
        started(Signin.class);

        signIn();
        click(activity.findViewById(R.id.commentbutton));
        waitFor(() -> "your comment submitted successfully".equals(toast()));
        // A new Comment screen for the same post reloads the list, which now holds the one posted
        // comment under the signed-in user's name.
        final ListView posted = (ListView) comments("1003").findViewById(R.id.comment_list);
        assertEquals(1, count(posted));
        View row = posted.getAdapter().getView(0, null, posted);
        assertEquals("Harpreet Singh", ((TextView) row.findViewById(R.id.comment_author)).getText().toString());
        assertEquals("ਵਧੀਆ", ((TextView) row.findViewById(R.id.comment_content)).getText().toString());
    }

    @Test
    public void searchListsTitlesAndOpensStories() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("Majha 1");
        // Clicking search_txt sends the text in the search box as the query.
        click(activity.findViewById(R.id.search_txt));
        final ListView list = (ListView) activity.findViewById(R.id.search_list);
        waitFor(() -> count(list) > 0);
        // The query gives 5 results. Each row view is itself a TextView holding the title.
        assertEquals(5, count(list));
        assertEquals("ਮਾਝਾ Majha 1", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        tap(list, 0);
        assertEquals("1040", started(DetailNews.class).getStringExtra("post_ID"));
        ((EditText) activity.findViewById(R.id.search)).setText("Trending");
        click(activity.findViewById(R.id.search_txt));
        // A second query replaces the list, and "Trending" gives 3 rows.
        waitFor(() -> count(list) == 3);
    }

    @Test
    public void aSearchAnsweredWithoutResultsKeepsTheListWhole() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search)).setText("Trending");
        final View button = activity.findViewById(R.id.search_txt);
        click(button);
        final ListView list = (ListView) activity.findViewById(R.id.search_list);
        waitFor(() -> count(list) == 3);
        // The next reply is HTML text instead of results.
        reply = "<html>busy</html>";
        click(button);
        // The test knows the second search has ended when the button becomes clickable again.
        waitFor(button::isClickable);
        // A forced layout pass makes the ListView rebuild its children from the adapter. Both the
        // adapter count and the laid-out children must still be the earlier 3 rows.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count(list));
        assertEquals(3, list.getChildCount());
    }
}
