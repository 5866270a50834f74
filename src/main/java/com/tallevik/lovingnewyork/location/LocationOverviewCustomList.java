/*
 * Adapter that turns a list of LocationNodes into list rows, each showing a title, a sub-location
 * line and a header image. getView reuses the row view it is given, looks up its three child views
 * and fills them from the node at that position. Where the image comes from depends on the offline
 * preference, which is read on every call. Offline, the image is a local file path decoded into a
 * bitmap. Otherwise it is a URL fetched through the shared Volley ImageLoader.
 */
package com.tallevik.lovingnewyork.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.custom.CustomNetworkImage;
import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.helper.AppController;

import java.util.List;

public class LocationOverviewCustomList extends BaseAdapter {
	/**
	 * Taken from the app-wide AppController singleton; getView fetches it again if it is still
	 * null.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	private Context context;
	/**
	 * Created lazily on the first getView call from the context's layout inflater service.
	 */
	private LayoutInflater inflater;
	private List<LocationNodes> locationItems;
	
	// Holds different componented for a ListItem
	public class ViewHolder{
		TextView title;
		TextView sublocation;
		NetworkImageView background;
	}
	
	public LocationOverviewCustomList(Context context, List<LocationNodes> locationItems) {
        this.context = context;
        this.locationItems = locationItems;
    }

	@Override
	public int getCount() {
		return locationItems.size();
	}

	@Override
	public Object getItem(int index) {
		return locationItems.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row keeps its old children, and reusing it only works because every child
        // below is overwritten on each call.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.activity_location_overview_listrow, null);
 
        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        // init components		
        CustomNetworkImage background = (CustomNetworkImage) convertView
        		.findViewById(R.id.headerImage);
        // Shown until the bitmap or network image has been set.
        background.setDefaultImageResId(R.drawable.loading_image);
        
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView sublocation = (TextView) convertView.findViewById(R.id.sublocation);
 
        // get location node
        LocationNodes locations = locationItems.get(position);
        
        // offline mode: image is read from local storage
        if (Preferences.getOffline(context)) {
    		// Displays the locally stored image
    		Bitmap bitmap = BitmapFactory.decodeFile(locations.getImage());
    		// Here getImage() must hold a file path; decodeFile returns null when the file cannot
    		// be decoded, and that null is passed on to the view.
    		background.setLocalImageBitmap(bitmap);	

        } else {
            // Background
            background.setImageUrl(locations.getImage(), imageLoader);
            // Placeholder shown if loading the URL fails.
            background.setErrorImageResId(R.drawable.platzhalter_android);
        
        }
  
        // font
        Typeface soleil = Typeface.createFromAsset(context.getAssets(), "Soleil_Semibold.otf");
        // Both typefaces are created from the assets again on every getView call.
        Typeface myriad = Typeface.createFromAsset(context.getAssets(), "MyriadPro-Regular.otf");
        title.setTypeface(soleil);
        sublocation.setTypeface(myriad);
        
        // Text
        title.setText(locations.getTitle());
        sublocation.setText(locations.getSubLocation());
        
        return convertView;
	}

}
