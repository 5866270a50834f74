/*
 * Lists the places of one category, picked by the "index" extra from a JSON array of categories,
 * and opens LocationDetail for the tapped place. In offline mode the array is read from a stored
 * places file, and each image is a local file path whose file is downloaded when missing.
 * Otherwise the array is fetched over the network with Volley, and images stay remote URLs. Both
 * paths fill the same list behind the adapter. The progress dialog is shown before loading starts
 * and closed through hidePDialog while loading proceeds, on failure, or when the activity is
 * destroyed.
 */
package com.tallevik.lovingnewyork.location;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.tallevik.lovingnewyork.MainActivity;
import com.tallevik.lovingnewyork.Map;
import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.download.FileContent;
import com.tallevik.lovingnewyork.download.FileDownloader;
import com.tallevik.lovingnewyork.favorites.FavoriteList;
import com.tallevik.lovingnewyork.helper.AppController;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationOverview extends ActionBarActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    public static final String url = "http://www.city-guide.example/json-place.json";
    private ProgressDialog pDialog;
    /**
     * Shared by the adapter and the click handler; a ListView position equals the index in this
     * list.
     */
    ArrayList<LocationNodes> list = new ArrayList<LocationNodes>();
    ListView listView;
    private LocationOverviewCustomList adapter;
    Intent intent;
    String json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_overview);

        intent = getIntent();
        setTitle(intent.getStringExtra("category"));

        listView = (ListView) findViewById(R.id.listView);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new LocationOverviewCustomList(this, list);
        listView.setAdapter(adapter);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getTitle() + " werden geladen...");
        pDialog.show();
        // loading starts after the dialog exists so that it can be dismissed
        GetLocations();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LocationOverview.this, LocationDetail.class);
                // LocationNodes is Serializable, so the whole place travels as an extra.
                intent.putExtra("place", list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Closing here keeps a dialog that is still showing from outliving the activity's window.
        super.onDestroy();
        hidePDialog();
    }

    /**
     * Can be called any number of times: the null check and the reset make every later call do
     * nothing.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location_overview, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int id = item.getItemId();

        if (id == R.id.map) {
            Intent intent = new Intent(this, Map.class);
            intent.putExtra("ShowAllLocations", true);
            LocationNodes lo = new LocationNodes();
            // Stores the loaded places in the static list shared by all LocationNodes instances;
            // the new instance only serves as a handle to that list.
            lo.SetArrayList(list);
            startActivity(intent);
        } else if (id == R.id.favs) {
            Intent intent = new Intent(this, FavoriteList.class);
            startActivity(intent);
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }

    /**
     * True only when name is a single path component. "." and ".." are rejected, and so is any
     * name with a separator, because File.getName then returns only the last part: "a/b.jpg" gives
     * "b.jpg".
     */
    private static boolean isPlainName(String name) {
        return !name.equals(".") && !name.equals("..") && new File(name).getName().equals(name);
    }

    private void GetLocations() {
        if(Preferences.getOffline(LocationOverview.this)){
            try {
                FileContent fileContent = new FileContent();
                // The whole file is parsed as an array of category objects; "index" picks one and
                // defaults to the first.
                JSONArray response = new JSONArray(fileContent.Content("json", "places.txt"));
                JSONObject obj = response.getJSONObject(intent.getIntExtra("index", 0));
                JSONArray placeArray = obj.getJSONArray("place");

                for (int i=0; i < placeArray.length(); i++) {
                    LocationNodes locations = new LocationNodes();
                    locations.setCategory(obj.getString("category"));
                    JSONObject placeObject = placeArray.getJSONObject(i);

                    // A place is skipped unless both its category and its title plus ".jpg" form a
                    // single file name, so each stays one component of the image path.
                    if (!isPlainName(obj.getString("category")) || !isPlainName(placeObject.getString("title") + ".jpg")) {
                        hidePDialog();
                        continue;
                    }

                    //Get Data
                    locations.setTitle(placeObject.getString("title"));
                    locations.setContent(placeObject.getString("content"));

                    // The image location comes from category and title: category "Parks" and title
                    // "Central" give "Central.jpg" under "images/locations/Parks".
                    String url = new FileContent().GetPath("images/locations/" + obj.getString("category"), placeObject.getString("title") + ".jpg");
                    File f = new File(url);
                    if(f.exists()){
                        locations.setImage(url);
                    }else{
                        FileDownloader downloader = new FileDownloader();
                        // The path stored below is the same target given to the downloader; this
                        // code does not wait for the download before storing it.
                        downloader.execute(placeObject.getString("thumbnail"), "images/locations/" + obj.getString("category"), placeObject.getString("title") + ".jpg");

                        String downloadedURL =  new FileContent().GetPath("images/locations/" + obj.getString("category"), placeObject.getString("title") + ".jpg");
                        locations.setImage(downloadedURL);
                    }

                    // Addresses are split on " , " with spaces, while coordinates and opening
                    // times are split on a bare comma, so "1 A St , 2 B St" gives two addresses.
                    locations.setAddress(placeObject.getString("address").split(" , "));
                    locations.setLongitude(placeObject.getString("longitude").split(","));
                    locations.setLatitude(placeObject.getString("latitude").split(","));
                    locations.setSubLocation(placeObject.getString("subLocation"));
                    locations.setViator(placeObject.getString("viator"));

                    JSONArray openings = placeObject.getJSONArray("openings");
                    // Only the first openings entry is used, split on commas. With no entries,
                    // opening stays null, and LocationDetail then shows empty opening text.
                    if(openings.length() > 0) locations.setOpening(openings.getString(0).split(","));

                    list.add(locations);
                    // The dialog closes after the first place is added; later calls do nothing.
                    hidePDialog();
                }
            } catch (JSONException e) {
                // A parse error ends the loop, and the places added so far are kept.
                e.printStackTrace();
                hidePDialog();
            }
        }else{
            // The request is queued and handled asynchronously; the list is only filled in the
            // callback.
            JsonArrayRequest placesReq = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.d(TAG, response.toString());
                            hidePDialog();

                            JSONObject obj = null;
                            JSONArray placeArray = null;
                            try {
                                // A bad category index or a missing "place" array ends the
                                // callback without changing the list.
                                obj = response.getJSONObject(intent.getIntExtra("index", 0));
                                placeArray = obj.getJSONArray("place");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                return;
                            }

                            for (int i=0; i < placeArray.length(); i++) {
                                // Each place has its own try, so a place with a missing field is
                                // skipped while the rest still load.
                                try {
                                    LocationNodes locations = new LocationNodes();
                                    locations.setCategory(obj.getString("category"));
                                    JSONObject placeObject = placeArray.getJSONObject(i);

                                    //Get Data
                                    locations.setTitle(placeObject.getString("title"));
                                    locations.setContent(placeObject.getString("content"));

                                    String encodedString = URLEncoder.encode(placeObject.getString("thumbnail"), "UTF-8");
                                    encodedString = encodedString.replace("%3A", ":");
                                    encodedString = encodedString.replace("%2F", "/");

                                    locations.setImage(encodedString);

                                    locations.setAddress(placeObject.getString("address").split(" , "));
                                    locations.setLongitude(placeObject.getString("longitude").split(","));
                                    locations.setLatitude(placeObject.getString("latitude").split(","));
                                    locations.setSubLocation(placeObject.getString("subLocation"));
                                    locations.setViator(placeObject.getString("viator"));

                                    JSONArray openings = placeObject.getJSONArray("openings");
                                    if(openings.length() > 0) locations.setOpening(openings.getString(0).split(","));

                                    list.add(locations);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Makes the ListView redraw once all places from the response are
                            // added.
                            adapter.notifyDataSetChanged();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the list stays empty and only the dialog is closed.
                    VolleyLog.d(TAG, "Error: " + error.getMessage());
                    hidePDialog();

                }
            });
            AppController.getInstance().addToRequestQueue(placesReq);
        }
    }
}
