/*
 * Robolectric tests that run the News activity against the SiteServer rule, which serves the feed
 * ten items at a time. They cover paging on scroll, opening the detail screen, grey titles for
 * read items that survive a new activity, and loads that fail while the server is stopped. Each
 * wait goes through IdleUntil because pages and images arrive asynchronously.
 */
package com.tallevik.lovingnewyork.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevik.lovingnewyork.IdleUntil;
import com.tallevik.lovingnewyork.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Some tests stop this server to make the feed unreachable.
     */
    @Rule
    public final SiteServer server = new SiteServer();

    /**
     * Waits until the adapter holds exactly count rows, so a later read never sees a list whose
     * next page is still loading.
     */
    static ListView loaded(News news, int count) throws InterruptedException {
        ListView list = (ListView) news.findViewById(R.id.list);
        IdleUntil.done(() -> list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a visible child, so rows off
     * screen, such as row 11, can be checked with their current text and colour.
     */
    static TextView title(ListView list, int row) {
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title);
    }

    @Test
    public void listPagesAndOpensDetailWithCss() throws Exception {
        News news = Robolectric.setupActivity(News.class);
        ListView list = loaded(news, 10);
        assertEquals("Neue Aussichtsplattform in Hudson Yards", title(list, 0).getText().toString());
        IdleUntil.imageShown((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail), 64);

        // Selecting the last row of the first page asks for the next page. The feed has 12 items,
        // so the second page adds only 2.
        list.setSelection(9);
        loaded(news, 12);
        assertEquals("Jazz in Harlem", title(list, 11).getText().toString());
        // the empty page after the last one ends the paging
        list.setSelection(11);
        IdleUntil.done(() -> news.offset >= 2 && !ShadowDialog.getLatestDialog().isShowing());
        // The extra second of idling checks that offset stays at 2, which means no page is
        // requested after the empty one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, news.offset);

        // Clicking position 1 opens the second item. Robolectric only records the intent, so the
        // test builds NewsDetail from it by hand.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(news).getNextStartedActivity();
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class, intent).setup().get();
        assertEquals("Sommer im Central Park", detail.getTitle().toString());
        String page = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The HTML handed to the WebView must carry the CSS block and the title as a heading.
        assertTrue(page.contains("<style type=\"text/css\">body { font-size: 13px;"));
        assertTrue(page.contains("<h2>Sommer im Central Park</h2>"));
        ImageView header = (ImageView) detail.findViewById(R.id.imageView);
        IdleUntil.imageShown(header, 160);
    }

    @Test
    public void readNewsAreGreyAcrossRestarts() throws Exception {
        ActivityController<News> controller = Robolectric.buildActivity(News.class).setup();
        ListView list = loaded(controller.get(), 10);
        list.performItemClick(null, 0, 0);
        // The title is checked only after a pause and resume, like a return from the detail
        // screen.
        controller.pause().resume();
        assertEquals(Color.LTGRAY, title(list, 0).getCurrentTextColor());

        // A new News instance still shows row 0 grey, so the read state outlives the activity. Row
        // 1 stays unread and keeps the orange colour.
        ListView again = loaded(Robolectric.setupActivity(News.class), 10);
        assertEquals(Color.LTGRAY, title(again, 0).getCurrentTextColor());
        assertEquals(Color.rgb(252, 194, 112), title(again, 1).getCurrentTextColor());
    }

    @Test
    public void pageThatFailedLoadsOnTheNextScroll() throws Exception {
        News news = Robolectric.setupActivity(News.class);
        ListView list = loaded(news, 10);
        // With the server stopped, loading the second page fails. The test then waits for the
        // progress dialog to close.
        server.stop();
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        IdleUntil.done(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A new server binds a new port and points the proxy properties at it. It is no rule, so
        // the test stops it itself.
        SiteServer again = SiteServer.start();
        list.setSelection(9);
        loaded(news, 12);
        assertEquals("Jazz in Harlem", title(list, 11).getText().toString());
        again.stop();
    }

    @Test
    public void unreachableFeedClosesDialogAndLeavesListEmpty() throws Exception {
        // The server is stopped before the activity starts, so the first page fails. The list must
        // stay empty and the activity open.
        server.stop();
        News news = Robolectric.setupActivity(News.class);
        IdleUntil.done(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) news.findViewById(R.id.list)).getAdapter().getCount());
        assertFalse(news.isFinishing());
    }
}
