package com.velrito.dailypost_punjabi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.koushikdutta.async.future.Cancellable;
import com.koushikdutta.async.future.SimpleCancellable;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.SimpleMiddleware;
import com.koushikdutta.ion.Ion;
import com.sun.net.httpserver.HttpServer;
import com.velrito.dailypost_punjabi.constants.Constants;
import com.velrito.dailypost_punjabi.utils.SharedPreference;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import newsservice.NewsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app's requests at the stand-in of the web service, waits for their answers, and acts
 * as the user does.
 */
public abstract class AppTestBase {
    protected Application app;
    /**
     * While set, every request of the app gets this text as its reply instead of the service's
     * answer; an empty text stands for a network that fails the request.
     */
    protected static String reply;
    private static AsyncHttpClient interceptedClient;
    private static HttpServer replies;

    @Before
    public void routeToService() throws IOException {
        app = RuntimeEnvironment.getApplication();
        NewsService.route(app);
        reply = null;
        final AsyncHttpClient client = Ion.getDefault(app).getHttpClient();
        if (client != interceptedClient) {
            interceptedClient = client;
            if (replies == null) {
                replies = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                replies.createContext("/", exchange -> {
                    byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                });
                replies.start();
            }
            client.insertMiddleware(new SimpleMiddleware() {
                @Override
                public Cancellable getSocket(GetSocketData data) {
                    if (reply == null) {
                        return null;
                    }
                    if (reply.isEmpty()) {
                        data.connectCallback.onConnectCompleted(new ConnectException("no network"), null);
                        return new SimpleCancellable();
                    }
                    return client.getServer().connectSocket(replies.getAddress(), data.connectCallback);
                }
            });
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** Lets answers that may come arrive, for half a second. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
    }

    protected static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Scrolls the list down to its last row. */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(count(list) - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets the next page fail on a dropped network, which the screen tells with a toast, then
     * scrolls to the end again, which must ask for that page and bring the list to rows.
     */
    protected static void aFailedPageComesOnTheNextScroll(ListView list, int rows) {
        ShadowToast.reset();
        reply = "";
        scrollToEnd(list);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        reply = null;
        list.setSelection(0);
        settle();
        scrollToEnd(list);
        waitFor(() -> count(list) == rows);
    }

    /** The user's pull on a SwipeRefreshLayout. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The activity that was started last, which must be of the given class. */
    protected Intent started(Class<?> activity) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the data file's user in, as Signin stores it. */
    protected void signIn() {
        SharedPreference preference = SharedPreference.getInstance(app);
        preference.putBoolean(Constants.LoginCheck, true);
        preference.putString(Constants.USERID, "501");
        preference.putString(Constants.USERNAME, "Harpreet Singh");
        preference.putString(Constants.USEREMAIL, "harpreet@example.com");
    }
}
