/*
 * List adapter for news posts: each row gets a thumbnail, the title and the date from the
 * NewsNodes at its position. The title colour shows whether the post has been read. That state is
 * looked up through SQLHelper by post id on every getView, so a row only changes after the host
 * calls notifyDataSetChanged. The thumbnail source follows the offline preference: a local file
 * decoded into a bitmap, or a URL loaded through the shared Volley ImageLoader.
 */
package com.tallevik.lovingnewyork.news;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.database.SQLHelper;
import com.tallevik.lovingnewyork.helper.AppController;
import com.tallevik.lovingnewyork.helper.CircularNetworkImageView;

import java.util.List;

public class NewsCustomList extends BaseAdapter{
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private Activity activity; 
	private LayoutInflater inflater;
    /**
     * The caller's own list object; the activity appends to it and then notifies this adapter.
     */
    private List<NewsNodes> newsItem;
    SQLHelper sqlHelper;
    
	 public NewsCustomList(Activity activity, List<NewsNodes> newsItems) {
	        this.activity = activity;
	        this.newsItem = newsItems;
	        // A separate SQLHelper instance, used here only for the read check.
	        sqlHelper = new SQLHelper(activity);
	    }
 
	 @Override
	 public int getCount() {
	        return newsItem.size();
	    }
	
	 @Override
	    public Object getItem(int index) {
	        return newsItem.get(index);
	    }
	
	 @Override
	    public long getItemId(int position) {
	        return position;
	    }
	 
	 @SuppressWarnings("deprecation")
	@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (inflater == null)
	            inflater = (LayoutInflater) activity
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // Recycled rows are reused as they are; every child is reset below, so no old content
	        // remains visible.
	        if (convertView == null)
	            convertView = inflater.inflate(R.layout.listview_item_row, null);
	 
	        if (imageLoader == null)
	            imageLoader = AppController.getInstance().getImageLoader();
	       
	        CircularNetworkImageView thumbNail = (CircularNetworkImageView) convertView
	               .findViewById(R.id.thumbnail);
	       
	        TextView title = (TextView) convertView.findViewById(R.id.title);
	        TextView date =  (TextView) convertView.findViewById(R.id.subtitle);
	       
	        // This node's id is what the read check looks up; News stores the same id when a row
	        // is tapped.
	        NewsNodes news = newsItem.get(position);
	        
	        // Set default image
	        thumbNail.setDefaultImageResId(R.drawable.loading_image);
	        
	        // Offline, getThumbnail() holds a file path; decodeFile returns null for a file it
	        // cannot decode.
	        if (Preferences.getOffline(activity)) {
	    		// Displays the locally stored image
	    		Bitmap bitmap = BitmapFactory.decodeFile(news.getThumbnail());
	    		thumbNail.setImageBitmap(bitmap);	

	        } else {
	            // Using volley to load images
	            thumbNail.setImageUrl(news.getThumbnail(), imageLoader);
	        }
	        
	        //check if its the post is already read in the database
	        if (sqlHelper.NewsReaded(news.getId()))
	        	title.setTextColor(Color.LTGRAY);
	        else
	        	title.setTextColor(Color.rgb(252, 194, 112));
	        
	        // title
	        title.setText(news.getTitle());
	        
	        // date
	        date.setText(newsItem.get(position).date);
	        
	        // Read titles get light grey, unread ones rgb(252, 194, 112).
	        return convertView;
	    }	 
}
