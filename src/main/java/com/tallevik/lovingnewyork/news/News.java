/*
 * Activity listing news posts in pages and opening a detail screen for a tapped post. GetNews
 * fills the shared list in one of two ways. With the offline preference on, it reads a locally
 * stored JSON file; otherwise it pulls the web feed one page at a time through Volley. The adapter
 * renders that list. The loadingMore flag and the offset counter tie the scroll listener to
 * GetNews: reaching the bottom raises the offset and asks for the next page only while no load is
 * running. Tapping a post records its id as read in SQLHelper, and onResume refreshes the list so
 * the read state shows.
 */
package com.tallevik.lovingnewyork.news;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.tallevik.lovingnewyork.MainActivity;
import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.database.SQLHelper;
import com.tallevik.lovingnewyork.download.FileContent;
import com.tallevik.lovingnewyork.helper.AppController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class News extends ActionBarActivity  {
	// Feed url and log tag
	public static final String url = "http://lovingnewyork.de/feed/json?offset=";
	private static final String TAG = MainActivity.class.getSimpleName();
	
	// Progressbar
	private ProgressDialog pDialog;
	
	// News
	private NewsCustomList adapter;
	/**
	 * Shared with the adapter, which reads it directly; items are only ever appended.
	 */
	ArrayList<NewsNodes> list;
	
	// List view showing the news
	ListView listView;
	
	// SharedPreferences
	SharedPreferences prefs;
	
	// SQLHelper to read which news are already read
	SQLHelper sqlHelper;
	
	// newsoffset to load news step by step
	int offset = 0;
	/**
	 * True while a load is running or after the last page has come back empty; the scroll listener
	 * starts no request while it is set.
	 */
	boolean loadingMore = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news);
		
		// Get app settings
		prefs = getSharedPreferences("LNYPref", MODE_PRIVATE);
		
		
		setTitle("Neuigkeiten");
		list = new ArrayList<NewsNodes>();
		
		listView = (ListView) findViewById(R.id.list);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new NewsCustomList(this, list);
		listView.setAdapter(adapter);
		
		// Creating a new ProgressDialog
		pDialog = new ProgressDialog(this);	
		pDialog.setMessage("Neuigkeiten werden geladen...");
		// Dismissed by hidePDialog once the first load finishes or fails, or when the activity is
		// destroyed.
		pDialog.show();
		
		// Initialize SQLHelper
		sqlHelper = new SQLHelper(this);
		
		// Fetch news
		GetNews();
		
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
	      public void onItemClick(AdapterView<?> parent, final View view,
	          int position, long id) {
			// Passes the post's content, header image and title as extras under the keys
			// NewsDetail reads.
			Intent intent = new Intent(News.this,NewsDetail.class);
			intent.putExtra("content", list.get(position).content);
			intent.putExtra("headerImage", list.get(position).headerImage);
			intent.putExtra("title", list.get(position).title);
			// Marks the post as read before leaving, so the refresh in onResume draws its title in
			// the read colour on return.
			sqlHelper.AddNews(list.get(position).id);
			startActivity(intent);
		}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			 
		        // E.g. with items 5 to 9 visible out of 10, the sum is 5+5=10, which equals the
		        // total, so the bottom has been reached.
		        int lastInScreen = firstVisibleItem + visibleItemCount;
		        if((lastInScreen == totalItemCount) && !(loadingMore)){
		            pDialog = new ProgressDialog(News.this);
		    		pDialog.setMessage("Weitere Neuigkeiten werden geladen...");
		    		pDialog.show();

		        	// Raised before the request; the error handler lowers it again.
		        	offset ++;
		            GetNews();
		            
		            pDialog.show();
		        }
			}
			
		});
		
		sqlHelper.GetNews();
	}
	
	 @Override
	 public void onResume() {
	  super.onResume();
	
	  // Redraws the rows so posts opened in the meantime show as read.
	  adapter.notifyDataSetChanged();
	  
	 }
	 @Override
	 public void onDestroy() {
	  super.onDestroy();
	  hidePDialog();
	 }
	 private void hidePDialog() {
	  // Calling it again does nothing, since the reference is cleared after dismissal.
	  if (pDialog != null) {
	   pDialog.dismiss();
	   pDialog = null;
	  }
	 }
	 
	 void GetNews(){
		 // Set first so scroll events during the load are ignored; the offline branch never resets
		 // it, so the file is loaded once and scrolling loads nothing more.
		 loadingMore = true;
		 
		 if (Preferences.getOffline(this)) {
			JSONArray response = null;
			try {
				// The offline file holds all posts at once, so the offset plays no part here.
				response = new JSONArray(new FileContent().Content("json", "news.txt"));
					
		    	// One try wraps the whole loop, so a malformed post ends the loop and only the
		    	// posts before it are kept.
		    	for (int i = 0; i < response.length(); i++) {
		            JSONObject obj = response.getJSONObject(i);
		            NewsNodes news = new NewsNodes();
		            news.setTitle(obj.getString("title"));
		            
		          	// thumbnail image
		            String imagePathThumb = new FileContent().GetPath("images/news/thumbs", obj.getString("title") + ".jpg");
		            // Offline image paths are built from the post title, so each stored file must
		            // be named after the title plus .jpg.
		            news.setThumbnail(imagePathThumb);
		            
		            news.setContent(obj.getString("content"));
		            news.setDate(obj.getString("date"));
		            news.setId(obj.getString("id"));
		            
		          	// Header image
		            String imagePathHeader = new FileContent().GetPath("images/news/detail", obj.getString("title") + ".jpg");
		            news.setHeaderImage(imagePathHeader);
		         
		            // adding news to list
		            list.add(news);
			    	}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			hidePDialog();

		}
		 else {
			 // The callbacks run after this method returns, so loadingMore stays true until the
			 // page or the error comes back.
			 JsonArrayRequest newsReq = new JsonArrayRequest(url + (offset*10),
			            new Response.Listener<JSONArray>() {
		
			                @Override
			                public void onResponse(JSONArray response) {
			                    Log.d(TAG, response.toString());
			                    hidePDialog();
			 
			                    for (int i = 0; i < response.length(); i++) {
			                        // Here each post has its own try, so a malformed post is
			                        // skipped and the rest of the page is still added.
			                        try {
			 
			                            JSONObject obj = response.getJSONObject(i);
			                            NewsNodes news = new NewsNodes();
			                            news.setTitle(obj.getString("title"));
			                            news.setThumbnail(obj.getString("thumbnail"));
			                            news.setContent(obj.getString("content"));
			                            news.setDate(obj.getString("date"));
			                            news.setId(obj.getString("id"));
			                            // Takes the first entry of content_images, or an empty
			                            // string if that array is empty; a missing array throws
			                            // and the post is skipped.
			                            news.setHeaderImage((obj.getJSONArray("content_images").optString(0)));
			                            
			                            list.add(news);
			                 
			                        } catch (JSONException e) {
			                            e.printStackTrace();
			                        }
			 
			                    }
			                    // notify data changes to list adapter
			                    adapter.notifyDataSetChanged();
			                    // an empty page is the end of the feed: no further pages are asked for
			                    loadingMore = response.length() == 0;
			                }
			 
			            }, new Response.ErrorListener() {
			                @Override
			                public void onErrorResponse(VolleyError error) {
			                	VolleyLog.d(TAG, "Error: " + error.getMessage());
			                    hidePDialog();
			                    // the next scroll asks for the failed page again
			                    offset--;
			                    loadingMore = false;
			                }
			 
			            });
		 
		        // Adding request to request queue
		        AppController.getInstance().addToRequestQueue(newsReq);
		}
	 }
}
