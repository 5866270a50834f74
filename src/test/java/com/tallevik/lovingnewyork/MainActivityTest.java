/*
 * Checks that each of the three main buttons starts its own screen.
 */
package com.tallevik.lovingnewyork;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.favorites.FavoriteList;
import com.tallevik.lovingnewyork.location.Locations;
import com.tallevik.lovingnewyork.news.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenNewsLocationsAndFavorites() {
        // Cleared first so onCreate shows no download offer during the clicks.
        Preferences.setFirstStart(RuntimeEnvironment.getApplication(), false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] buttons = {R.id.news, R.id.locations, R.id.favorites};
        Class<?>[] screens = {News.class, Locations.class, FavoriteList.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
