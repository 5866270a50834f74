/*
 * Tests the path from the Locations grid to a place category and on to a place detail, with
 * helpers that the map and favorites tests reuse. detail opens a category by index, waits until
 * its list is filled and opens one row; text reads a TextView below a parent view. The tests check
 * the grid size, the category title and first row, the menu link to favorites, and one info block
 * per address in the detail with its map button's coordinates.
 */
package com.tallevik.lovingnewyork.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevik.lovingnewyork.IdleUntil;
import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.favorites.FavoriteList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class LocationsTest {
    @Rule
    public final SiteServer server = new SiteServer();

    // Opens category index of the places JSON and, from its list, the detail of place row
    public static LocationDetail detail(int index, int row) throws InterruptedException {
        // index picks the category, and its title is taken from Locations.locationTitles at the
        // same position.
        Intent intent = new Intent().putExtra("index", index).putExtra("category", Locations.locationTitles[index]);
        LocationOverview overview = Robolectric.buildActivity(LocationOverview.class, intent).setup().get();
        ListView list = (ListView) overview.findViewById(R.id.listView);
        // Waits for more rows than row, so the clicked position exists.
        IdleUntil.done(() -> list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
        // Builds the detail from the intent that the row click started.
        return Robolectric.buildActivity(LocationDetail.class, shadowOf(overview).getNextStartedActivity()).setup().get();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void gridOverviewAndDetailWithAnInfoBlockPerAddress() throws Exception {
        Locations locations = Robolectric.setupActivity(Locations.class);
        GridView grid = (GridView) locations.findViewById(R.id.gridView);
        assertEquals(10, grid.getAdapter().getCount());
        // Position 8 opens the category titled Museen, as checked below.
        grid.performItemClick(null, 8, 0);
        LocationOverview overview = Robolectric.buildActivity(LocationOverview.class, shadowOf(locations).getNextStartedActivity()).setup().get();
        assertEquals("Museen", overview.getTitle().toString());
        ListView list = (ListView) overview.findViewById(R.id.listView);
        IdleUntil.done(() -> list.getAdapter().getCount() == 2);
        assertEquals("MoMA", text(list, R.id.title));
        assertEquals("Midtown", text(list, R.id.sublocation));
        overview.onOptionsItemSelected(new RoboMenuItem(R.id.favs));
        assertEquals(FavoriteList.class.getName(), shadowOf(overview).getNextStartedActivity().getComponent().getClassName());

        LocationDetail detail = detail(0, 1);
        assertEquals("Brooklyn Bridge", detail.getTitle().toString());
        ViewGroup frame = (ViewGroup) detail.findViewById(R.id.locationFrame);
        // Two children: one info block for each address of Brooklyn Bridge.
        assertEquals(2, frame.getChildCount());
        ViewGroup second = (ViewGroup) frame.getChildAt(1);
        assertEquals("Washington St", text(second, R.id.address));
        assertEquals("Immer offen", text(second, R.id.opening));
        second.findViewById(R.id.mapButton).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        // The map intent carries the second address's coordinates as strings.
        assertEquals("40.7033", map.getStringExtra("lat"));
        assertEquals("-73.9903", map.getStringExtra("lng"));
    }

    @Test
    public void emptyAddressShowsNoInfoAndMissingOpeningsShowEmptyText() throws Exception {
        // Row 1 of category 5 has an empty address and so shows no info block.
        assertEquals(0, ((ViewGroup) detail(5, 1).findViewById(R.id.locationFrame)).getChildCount());
        View highLine = detail(6, 1).findViewById(R.id.locationFrame);
        assertEquals("Gansevoort St", text(highLine, R.id.address));
        // A missing opening still gives a block, with empty opening text.
        assertEquals("", text(highLine, R.id.opening));
    }
}
