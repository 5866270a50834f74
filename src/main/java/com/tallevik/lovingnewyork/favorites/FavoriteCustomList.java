/*
 * Turns a list of Favorites entries into ListView rows, each showing the saved place's image and
 * title. getView looks up the layout inflater on first use and reuses a recycled row when one is
 * passed in. It picks the image source from the offline preference: a bitmap decoded from a local
 * file path when offline, otherwise a network load through the shared Volley image loader. The
 * list is held by reference, so getCount and getView see whatever the caller's list holds at that
 * moment.
 */
package com.tallevik.lovingnewyork.favorites;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class FavoriteCustomList extends BaseAdapter {
    /**
     * Shared loader from the application singleton; getView fetches it again if it is still null
     * there.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    private Context context;
    private LayoutInflater inflater;
    private List<Favorites> favItems;

    public FavoriteCustomList(Context context, List<Favorites> favItems) {
        this.context = context;
        this.favItems = favItems;
    }

    @Override
    public int getCount() {
        return favItems.size();
    }

    @Override
    public Object getItem(int location) {
        return favItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids only stay stable while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The inflater is looked up on the first call and kept for every later row.
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        // A null convertView means there is no row to recycle, so a new one is inflated; a
        // recycled row has its image and title overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.favorites_custom_list, null);
        }

        if (imageLoader == null) imageLoader = AppController.getInstance().getImageLoader();
        final CustomNetworkImage background = (CustomNetworkImage) convertView.findViewById(R.id.headerImage);
        final TextView title = (TextView) convertView.findViewById(R.id.title);

        // getting favorite data for the row
        final Favorites fav = favItems.get(position);
        // When offline, the place's image field holds a local file path rather than a URL, so it
        // is decoded from disk.
        if(Preferences.getOffline(context)){
            Bitmap bitmap = BitmapFactory.decodeFile(fav.getPlace().getImage());
            background.setLocalImageBitmap(bitmap);
        }else{
            background.setImageUrl(fav.getPlace().getImage(), imageLoader);
        }
        title.setText(fav.getPlace().getTitle());

        return convertView;
    }

    public class ViewHolder {
        NetworkImageView background;
        TextView title;
        TextView sublocation;
    }
}
