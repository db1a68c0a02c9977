/*
 * Robolectric tests for WebBaseActivity. Each test opens it with an intent carrying "url" and
 * "title" extras, then acts through the shadowed WebView's chrome client, download listener and
 * reload count, and through the toolbar's back and close words. The tests then check the title,
 * the refresh spinner, the started intents and whether the activity finishes. Index 0 of the
 * toolbar acts as back, 1 holds the title and 2 closes.
 */
package com.brirodex.charitable;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirodex.charitable.game.WebBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebBaseActivityTest extends AppTestCase {

    /**
     * setup() runs create, start, resume and visible in order; the controller is returned rather
     * than the activity so a test can drive the later lifecycle steps itself.
     */
    private static ActivityController<WebBaseActivity> open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBaseActivity.class)
                .putExtra("url", url).putExtra("title", "帮助");
        return Robolectric.buildActivity(WebBaseActivity.class, intent).setup();
    }

    /**
     * Assumes toolBar is a ViewGroup whose children are TextViews at fixed positions; any other
     * layout makes the casts throw ClassCastException.
     */
    private static TextView toolBarWord(WebBaseActivity activity, int index) {
        return (TextView) ((ViewGroup) activity.toolBar).getChildAt(index);
    }

    @Test
    public void browsesThePage() {
        WebBaseActivity activity = open("http://127.0.0.1:18080/files/help.html").get();
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://127.0.0.1:18080/files/help.html", web.getLastLoadedUrl());
        assertEquals("帮助", toolBarWord(activity, 1).getText().toString());
        // A title reported by the page replaces the "帮助" that came in the intent.
        web.getWebChromeClient().onReceivedTitle(activity.webView, "Help page");
        assertEquals("Help page", toolBarWord(activity, 1).getText().toString());

        // Progress below 100 must show the refresh spinner, and 100 must hide it again.
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertTrue(activity.refreshLayout.isRefreshing());
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertFalse(activity.refreshLayout.isRefreshing());

        // The user agent, content disposition and MIME type are empty and the length is 0; only
        // the URL is expected to reach the VIEW intent.
        web.getDownloadListener().onDownloadStart("http://127.0.0.1:18080/files/a.apk", "", "", "", 0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/files/a.apk", view.getDataString());

        // With history to go back to, the back word must call goBack once and not finish; only the
        // close word at index 2 finishes.
        web.setCanGoBack(true);
        toolBarWord(activity, 0).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        toolBarWord(activity, 2).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pullToRefreshReloads() throws Exception {
        WebBaseActivity activity = open("http://127.0.0.1:18080/files/help.html").get();
        // SwipeRefreshLayout offers no getter for its listener, so the private field mListener is
        // read by reflection and onRefresh is called as a pull would. A renamed field in the
        // support library would throw NoSuchFieldException here.
        java.lang.reflect.Field listener = activity.refreshLayout.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(activity.refreshLayout)).onRefresh();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void emptyUrlClosesAtOnce() {
        // An empty URL makes the activity finish during setup before its toolbar is built, so
        // toolBar stays null. The remaining lifecycle steps must then run without failing.
        ActivityController<WebBaseActivity> controller = open("");
        assertTrue(controller.get().isFinishing());
        assertEquals(null, controller.get().toolBar);
        controller.pause().stop().destroy();
    }
}
