/*
 * Activity showing a grid of fixed category titles, with column width derived from the screen size
 * in dp, and routing taps either to a category list or to the map. The titles array feeds
 * LocationsCustomGrid, which picks images by matching these exact strings. A title's position in
 * the array is also the index passed on to LocationOverview. The last entry is special: tapping it
 * opens the map with toilets shown instead of a category list.
 */
package com.tallevik.lovingnewyork.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.tallevik.lovingnewyork.Map;
import com.tallevik.lovingnewyork.R;

/*
 * Loads a gridview with the locations category list.
 */

public class Locations extends ActionBarActivity {
    ImageView background;
	GridView gridView;
	/**
	 * Order matters: a title's position is sent as "index", and the toilet entry must stay last
	 * because the click handler treats the last position as the map.
	 */
	static final String[] locationTitles = new String[] { "Sehenswürdigkeiten", 
														  "Rooftop Bars",
														  "Bars", 
														  "Burger", 
														  "Steaks", 
														  "Restaurants", 
														  "Parks", 
														  "Hotels", 
														  "Museen", 
														  "Toilets" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locations);
		 
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    // Converts pixels to dp, e.g. 1080 px at density 3.0 gives 360 dp.
	    float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
	    float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
	    
	    // calculate cell sizes
	    int screenFitSizeWidth = (int) dpWidth / 2;
	    // The int cast binds before the division, so e.g. 360 dp wide gives 180 per column and 640
	    // dp high gives 128 per row.
	    int screenFitSizeHeight = (int) dpHeight / 5;
	    		
	    gridView = (GridView)findViewById(R.id.gridView);
        gridView.setAdapter(new LocationsCustomGrid(this, locationTitles));
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setVerticalSpacing(1);
        gridView.setHorizontalSpacing(1);
        gridView.setColumnWidth(screenFitSizeWidth); 
        
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.activity_locations_gridrow, null);
        background = (ImageView) view.findViewById(R.id.headerImage);
        background.setMinimumHeight(screenFitSizeWidth); 
        background.setMinimumWidth(screenFitSizeHeight); 
	
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	
            	// determines if selected item is a locationCategory or toiletmap, and loads it
            	if (position < locationTitles.length - 1) {
    	    		// Positions 0 to length-2 are categories: with ten titles, positions 0 to 8
    	    		// open LocationOverview and position 9 opens the map.
    	    		Intent intent = new Intent(Locations.this, LocationOverview.class);
    	    		intent.putExtra("index", position);
    	    		intent.putExtra("category", locationTitles[position]);
    	    		startActivity(intent);
            	}
            	else{
            		Intent mapIntent = new Intent(Locations.this, Map.class);
            		mapIntent.putExtra("ShowToilets", true);
    	    		startActivity(mapIntent);
            	}
            }
          });
	}	
	
}
