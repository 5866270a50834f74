/*
 * Drives the Map screen from its three entry points: one address from a place detail, all places
 * of a category from the overview menu, and the tenth tile of the Locations grid. The map
 * fragment's view is read as a camera text in child 0 and one clickable marker text in each
 * remaining child. Tapping a marker must show the info view, and the location button must return
 * the camera to its view before the tap. A SiteServer rule runs around each test.
 */
package com.tallevik.lovingnewyork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallevik.lovingnewyork.location.LocationDetail;
import com.tallevik.lovingnewyork.location.LocationOverview;
import com.tallevik.lovingnewyork.location.Locations;
import com.tallevik.lovingnewyork.location.LocationsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubs.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule
    public final SiteServer server = new SiteServer();
    Map map;
    ViewGroup mapView;

    void open(Intent intent) {
        map = Robolectric.buildActivity(Map.class, intent).setup().get();
        mapView = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
    }

    String camera() {
        return ((TextView) mapView.getChildAt(0)).getText().toString();
    }

    // Taps the marker button with this title and checks the info view
    void tap(String title) throws InterruptedException {
        // Starts at 1 to skip the camera text; every marker whose text equals the title is
        // clicked.
        for (int i = 1; i < mapView.getChildCount(); i++) {
            TextView marker = (TextView) mapView.getChildAt(i);
            if (marker.getText().toString().equals(title)) marker.performClick();
        }
        // Runs the work the click posted before the info view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.infoView).getVisibility());
    }

    String text(int id) {
        return ((TextView) map.findViewById(id)).getText().toString();
    }

    /**
     * Expected camera texts while all markers of the sights category, or of the grid's tenth tile,
     * are in view.
     */
    static final String BOUNDS_SIGHTS = "Kamera: Bereich 40.7033,-74.004 bis 40.7484,-73.9857";
    static final String BOUNDS_TOILETS = "Kamera: Bereich 40.7033,-74.017 bis 40.7677,-73.9772";

    @Test
    public void onePinFromDetail() throws Exception {
        LocationDetail detail = LocationsTest.detail(0, 1);
        ((ViewGroup) detail.findViewById(R.id.locationFrame)).getChildAt(1).findViewById(R.id.mapButton).performClick();
        // The intent carries the chosen address's coordinates, so the camera opens at zoom 18 on
        // that one pin, whose marker text is those coordinates.
        open(shadowOf(detail).getNextStartedActivity());
        assertEquals("Kamera: 40.7033,-73.9903 Zoom 18.0", camera());
        tap("40.7033,-73.9903");
        assertEquals("Brooklyn Bridge", text(R.id.title));
        IdleUntil.imageShown((ImageView) map.findViewById(R.id.background), 160);
        map.findViewById(R.id.locationButton).performClick();
        assertEquals("Kamera: 40.7033,-73.9903 Zoom 18.0", camera());

        // the same pin without the toilets flag
        Intent intent = new Intent(map.getIntent());
        intent.removeExtra("ShowToilets");
        open(intent);
        map.findViewById(R.id.locationButton).performClick();
        assertEquals("Kamera: 40.7033,-73.9903 Zoom 18.0", camera());
    }

    @Test
    public void allPlacesFromOverviewMenu() throws Exception {
        Intent intent = new Intent().putExtra("index", 0).putExtra("category", "Sehenswürdigkeiten");
        LocationOverview overview = Robolectric.buildActivity(LocationOverview.class, intent).setup().get();
        ListView list = (ListView) overview.findViewById(R.id.listView);
        IdleUntil.done(() -> list.getAdapter().getCount() == 2);
        overview.onOptionsItemSelected(new RoboMenuItem(R.id.map));
        open(shadowOf(overview).getNextStartedActivity());
        // Four children: the camera text plus three markers.
        assertEquals(4, mapView.getChildCount());
        assertEquals(BOUNDS_SIGHTS, camera());
        tap("Empire State Building");
        assertEquals("Empire State Building", text(R.id.title));
        // Tapping a marker zooms to 12 on it; the location button then restores the bounds.
        assertEquals("Kamera: 40.7484,-73.9857 Zoom 12.0", camera());
        map.findViewById(R.id.locationButton).performClick();
        assertEquals(BOUNDS_SIGHTS, camera());
    }

    @Test
    public void toiletsFromLocationsGrid() throws Exception {
        Locations locations = Robolectric.setupActivity(Locations.class);
        ((GridView) locations.findViewById(R.id.gridView)).performItemClick(null, 9, 9);
        // Position 9, the last of the grid's ten tiles, opens the map directly.
        open(shadowOf(locations).getNextStartedActivity());
        // Seven children: the camera text plus six markers.
        assertEquals(7, mapView.getChildCount());
        assertEquals(BOUNDS_TOILETS, camera());
        tap("Grand Central Terminal");
        assertEquals("Grand Central Terminal", text(R.id.title));
        assertEquals("89 E 42nd St, New York, NY 10017\n", text(R.id.street));
        assertEquals(View.VISIBLE, map.findViewById(R.id.street).getVisibility());
        assertEquals("Kamera: 40.7527,-73.9772 Zoom 12.0", camera());
        map.findViewById(R.id.locationButton).performClick();
        assertEquals(BOUNDS_TOILETS, camera());

        // no address found for the place
        System.setProperty("addresses.file", "/dev/null");
        // Points addresses.file at an empty file for this tap only and clears it right after, so
        // later tests see the default. The title still shows while the street stays empty.
        tap("Battery Park");
        System.clearProperty("addresses.file");
        assertEquals("Battery Park", text(R.id.title));
        assertEquals("", text(R.id.street));
    }
}
