/*
 * Covers the offline mode end to end and the first-start offer. The first test downloads through
 * MainActivity while a SiteServer runs, then stops the server. It checks that the news list, its
 * images and a place category still load from the stored files, and that switching off clears the
 * flag. The second test checks that declining the offer clears the first-start flag without going
 * offline, and that a second start shows no new dialog.
 */
package com.tallevik.lovingnewyork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.download.FileContent;
import com.tallevik.lovingnewyork.location.LocationOverview;
import com.tallevik.lovingnewyork.news.News;
import com.tallevik.lovingnewyork.news.NewsDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import stubs.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchOnStoresContentThatScreensReadWithoutSites() throws Exception {
        Preferences.setFirstStart(context, false);
        // Started by hand instead of as a rule so it can be stopped in the middle of the test.
        SiteServer server = SiteServer.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // A fresh RoboMenuItem is unchecked, so this takes the download branch.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.offline));
        // The flag turns true only when the places download, the last in the chain, succeeds.
        IdleUntil.done(() -> Preferences.getOffline(context));
        server.stop();
        FileContent files = new FileContent();
        assertTrue(new File(files.GetPath("images/news/detail", "Tipps für den ersten Besuch.jpg")).exists());
        assertFalse(new File(files.GetPath("images/news/thumbs", "Jazz in Harlem.jpg")).exists());

        News news = Robolectric.setupActivity(News.class);
        ListView list = (ListView) news.findViewById(R.id.list);
        assertEquals(10, list.getAdapter().getCount());
        IdleUntil.imageShown((ImageView) list.getChildAt(0).findViewById(R.id.thumbnail), 64);
        list.performItemClick(null, 0, 0);
        NewsDetail detail = Robolectric.buildActivity(NewsDetail.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        IdleUntil.imageShown((ImageView) detail.findViewById(R.id.imageView), 160);

        Intent intent = new Intent().putExtra("index", 8).putExtra("category", "Museen");
        LocationOverview overview = Robolectric.buildActivity(LocationOverview.class, intent).setup().get();
        assertEquals(2, ((ListView) overview.findViewById(R.id.listView)).getAdapter().getCount());

        RoboMenuItem on = new RoboMenuItem(R.id.offline);
        on.setChecked(true);
        // A checked item takes the switch-off branch, which clears the flag at once.
        main.onOptionsItemSelected(on);
        assertFalse(Preferences.getOffline(context));
    }

    @Test
    public void firstStartOffersDownloadOnce() {
        // Robolectric starts each test with fresh preferences, so this start counts as the first.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer.isShowing());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The dialog delivers the button click through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Preferences.getFirstStart(context));
        assertFalse(Preferences.getOffline(context));
        Robolectric.setupActivity(MainActivity.class);
        // The same dialog is still the latest, so the second start showed none.
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }
}
