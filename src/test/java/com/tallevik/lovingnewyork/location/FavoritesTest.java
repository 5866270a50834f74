/*
 * Tests favorites at two levels. Through the screens, the star in LocationDetail's menu adds and
 * removes a place that FavoriteList then shows. Directly against SQLHelper, a favorite's address,
 * coordinate and opening arrays must come back as stored, nulls included, also after an update.
 */
package com.tallevik.lovingnewyork.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.database.SQLHelper;
import com.tallevik.lovingnewyork.favorites.FavoriteList;
import com.tallevik.lovingnewyork.favorites.Favorites;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import stubs.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    static int star(LocationDetail detail) {
        // Identifies the star state by the drawable resource the first menu icon was made from.
        return shadowOf(detail.menu.getItem(0).getIcon()).getCreatedFromResId();
    }

    @Test
    public void starAddsAndRemovesFavoriteShownInFavoriteList() throws Exception {
        SiteServer server = SiteServer.start();
        LocationDetail detail = LocationsTest.detail(8, 0);
        // Stopped once the detail is loaded, so everything after this runs without the server.
        server.stop();
        assertEquals(R.drawable.fav_empty, star(detail));
        detail.onOptionsItemSelected(detail.menu.getItem(0));
        assertEquals(R.drawable.fav_full, star(detail));

        ActivityController<FavoriteList> favorites = Robolectric.buildActivity(FavoriteList.class).setup();
        ListView list = (ListView) favorites.get().findViewById(R.id.list);
        // Only the favorite just added appears, because Robolectric gives each test an empty
        // database.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("MoMA", LocationsTest.text(list, R.id.title));
        list.performItemClick(null, 0, 0);
        LocationDetail again = Robolectric.buildActivity(LocationDetail.class,
                shadowOf(favorites.get()).getNextStartedActivity()).setup().get();
        ViewGroup info = (ViewGroup) again.findViewById(R.id.locationFrame);
        assertEquals("11 W 53rd St", LocationsTest.text(info, R.id.address));
        assertEquals("Täglich 10:30-17:30 Uhr", LocationsTest.text(info, R.id.opening));
        // The reopened detail shows a full star for a place that is already stored.
        assertEquals(R.drawable.fav_full, star(again));

        again.onOptionsItemSelected(again.menu.getItem(0));
        assertEquals(R.drawable.fav_empty, star(again));
        // Pausing and resuming runs FavoriteList.onResume, which reloads the list without the
        // removed place; list still refers to the same ListView.
        favorites.pause().resume();
        assertEquals(0, list.getAdapter().getCount());
    }

    static LocationNodes place(String title, String[] address, String[] opening) {
        LocationNodes place = new LocationNodes();
        place.setTitle(title);
        place.setImage("http://www.city-guide.example/images/place1.png");
        place.setContent("<p>Text</p>");
        place.setAddress(address);
        // Latitude and longitude follow the address: one value per address entry, or null when
        // there is no address.
        place.setLatitude(address == null ? null : new String[] {"40.1", "40.2"});
        place.setLongitude(address == null ? null : new String[] {"-73.1", "-73.2"});
        place.setOpening(opening);
        place.setSubLocation("Midtown");
        return place;
    }

    @Test
    public void favoritesRoundTripThroughSqlHelper() {
        SQLHelper sql = new SQLHelper(RuntimeEnvironment.getApplication());
        // In the fresh database the ids are 1 and 2 in insertion order, and GetFavorite reads them
        // back below.
        sql.AddFavorite(new Favorites(place("MoMA", new String[] {"A St", "B St"}, new String[] {"9-17", "10-18"})));
        sql.AddFavorite(new Favorites(place("Park", null, null)));

        Favorites moma = sql.GetFavorite(1);
        assertArrayEquals(new String[] {"A St", "B St"}, moma.getPlace().getAddress());
        assertArrayEquals(new String[] {"40.1", "40.2"}, moma.getPlace().getLatitude());
        assertArrayEquals(new String[] {"-73.1", "-73.2"}, moma.getPlace().getLongitude());
        assertArrayEquals(new String[] {"9-17", "10-18"}, moma.getPlace().getOpening());
        Favorites park = sql.GetFavorite(2);
        assertNull(park.getPlace().getAddress());
        assertNull(park.getPlace().getOpening());

        moma.getPlace().setOpening(new String[] {"8-20", "Mo geschlossen"});
        moma.getPlace().setAddress(new String[] {"C St", "D St"});
        // The update is expected to report one row.
        assertEquals(1, sql.UpdateFavorite(moma));
        assertArrayEquals(new String[] {"C St", "D St"}, sql.GetFavorite(1).getPlace().getAddress());
        ArrayList<Favorites> all = sql.GetAllFavorites();
        assertEquals(2, all.size());
        // GetAllFavorites returns the updated MoMA first and Park second, with Park's opening
        // still null.
        assertArrayEquals(new String[] {"8-20", "Mo geschlossen"}, all.get(0).getPlace().getOpening());
        assertEquals("Midtown", all.get(0).getPlace().getSubLocation());
        assertNull(all.get(1).getPlace().getOpening());
    }
}
