/*
 * Grid adapter for the category titles: each cell shows a title in a custom font, plus an icon and
 * a background image chosen by matching the title text. Cells follow the view-holder pattern. A
 * new cell is inflated and its three child views are stored as its tag, and a recycled cell hands
 * them back from that tag. Items carry no data objects, so getItem and getItemId give null and 0
 * for any position.
 */
package com.tallevik.lovingnewyork.location;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallevik.lovingnewyork.R;

public class LocationsCustomGrid extends BaseAdapter{
    private Context context;
    /**
     * Compared by exact string in getView, so changing a title here needs a matching case in the
     * switch.
     */
    private final String[] locations;

   public LocationsCustomGrid(Context context, String[] locations) {
    this.context = context;
    this.locations = locations;
  }
   
   public class ViewHolder{
       TextView title;
       ImageView background;
       ImageView icon;
       
   }
   
@Override
public int getCount() {
	return locations.length;
}

@Override
public Object getItem(int position) {
	return null;
}

@Override
public long getItemId(int position) {
	return 0;
}

@Override
public View getView(final int position, View convertView, ViewGroup parent) {
	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View row = convertView;
    // This fresh holder is kept only for new cells; for recycled ones it is replaced by the stored
    // tag.
    ViewHolder holder = new ViewHolder();
    // first run
    if (row == null) {
    	// Passing the parent with attachToRoot false lets the grid's layout params apply, while
    	// the grid itself adds the view.
    	row = inflater.inflate(R.layout.activity_locations_gridrow, parent, false);

    	holder.title= (TextView) row.findViewById(R.id.title);
    	holder.background = (ImageView) row.findViewById(R.id.headerImage);
    	holder.icon = (ImageView) row.findViewById(R.id.icon);
    	row.setTag(holder);
    }
    // reuse convertView
    else {
    	holder = (ViewHolder) row.getTag() ;
    }
    
    // skips missing entries
    String locationTitle = locations[position];
    // A null entry returns the cell unchanged, so a recycled cell would still show its previous
    // title and images.
    if (locationTitle != null) {
    	holder.title.setText(locations[position]);

    	// The typeface is loaded from the assets on every call.
    	Typeface soleil = Typeface.createFromAsset(context.getAssets(), "Soleil_Semibold.otf");
    	holder.title.setTypeface(soleil);
    	
    	switch(locationTitle){
    		case "Sehenswürdigkeiten":
    			holder.icon.setImageResource(R.drawable.hotspots_icon);
    			holder.background.setImageResource(R.drawable.hotspots);
    			break;
    		case "Rooftop Bars":
    			holder.icon.setImageResource(R.drawable.rooftopbars_icon);
    			holder.background.setImageResource(R.drawable.rooftopbars);
    			break;
    		case "Bars":
    			holder.icon.setImageResource(R.drawable.bars_icon);
    			holder.background.setImageResource(R.drawable.bars);
    			break;
    		case "Burger":
    			holder.icon.setImageResource(R.drawable.burgers_icon);
    			holder.background.setImageResource(R.drawable.burgers);
    			break;
    		case "Steaks":
    			holder.icon.setImageResource(R.drawable.steaks_icon);
    			holder.background.setImageResource(R.drawable.steaks);
    			break;
    		case "Restaurants":
    			holder.icon.setImageResource(R.drawable.restaurants_icon);
    			holder.background.setImageResource(R.drawable.restaurants);
    			break;
    		case "Parks":
    			holder.icon.setImageResource(R.drawable.parks_icon);
    			holder.background.setImageResource(R.drawable.parks);
    			break;
    		case "Hotels":
    			holder.icon.setImageResource(R.drawable.hotels_icon);
    			holder.background.setImageResource(R.drawable.hotels);
    			break;
    		case "Museen":
    			holder.icon.setImageResource(R.drawable.museum_icon);
    			holder.background.setImageResource(R.drawable.museums);
    			break;
    		case "Toilets":
    			holder.icon.setImageResource(R.drawable.restrooms_icon);
    			holder.background.setImageResource(R.drawable.restrooms);
    			break;
    		// An unknown title sets the text but leaves the icon and background as they were,
    		// which for a recycled cell means the images of its earlier title.
    		default:
    			break;
    	}
    }
    return row;
  }
}
