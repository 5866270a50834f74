/*
 * Shows places on a Google map in one of three modes picked from the launching intent: every
 * stored location, a single place, or public toilets read from a bundled JSON resource. onCreate
 * and onResume both call setUpMapIfNeeded, which fetches the map from the fragment once and then
 * runs setUpMap to add markers and click listeners. The multi-marker modes collect positions in a
 * shared bounds builder and fit the camera after the first layout. Tapping a marker fills the info
 * panel, and the location button returns to the single place or to the saved bounds.
 */
package com.tallevik.lovingnewyork;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tallevik.lovingnewyork.custom.CustomNetworkImage;
import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.helper.AppController;
import com.tallevik.lovingnewyork.location.LocationNodes;
import com.tallevik.lovingnewyork.tips.Toilets;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map extends FragmentActivity {
	/**
	 * Null until the map fragment returns a map; setUpMapIfNeeded keeps retrying on each resume,
	 * and setUpMap runs only on the call that first gets one.
	 */
	private GoogleMap mMap;
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	RelativeLayout infoView;
	CustomNetworkImage background;
	TextView title, street;
	double lat, lng;
	LatLng place;
	Marker pin;
	/**
	 * Collects each marker position added in the all-locations and toilets modes; it is built into
	 * bounds once the map view has been laid out.
	 */
	LatLngBounds.Builder builder = new LatLngBounds.Builder();
	/**
	 * Stays null until a layout listener runs, and is never set in the single-place mode.
	 */
	LatLngBounds bounds = null;
	
	private ArrayList<Toilets> toiletsList = new ArrayList<Toilets>();
	
	ImageButton locationButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		
		// If the fragment has no map yet, mMap stays null and these two settings are skipped;
		// onResume only repeats setUpMapIfNeeded and does not apply them later.
		setUpMapIfNeeded();
		if (mMap != null) {
			mMap.setMyLocationEnabled(true);
			mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
		}
		
		locationButton = (ImageButton) findViewById(R.id.locationButton);
		locationButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only the single-pin branch sets up place; the other modes zoom to their bounds.
				if(place != null){
					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 18));
				}
				else {
					mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		setUpMapIfNeeded();
	}
	
	/**
	 * Looks the map up only while mMap is null, so later resumes do not add the markers or
	 * listeners a second time.
	 */
	private void setUpMapIfNeeded() {
		if (mMap == null) {
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			if (mMap != null) {
				setUpMap();
			}
		}
	}
	

	private void setUpMap() {
		final Intent intent = getIntent();
		// Both panels start hidden; a marker tap reveals infoView, and street is made visible only
		// in the toilets mode.
		infoView = (RelativeLayout) findViewById(R.id.infoView);
		background = (CustomNetworkImage) findViewById(R.id.background);
		title = (TextView) findViewById(R.id.title);
		street = (TextView) findViewById(R.id.street);
		street.setVisibility(View.INVISIBLE);
		infoView.setVisibility(View.INVISIBLE);
		
		if(intent.getBooleanExtra("ShowAllLocations", false)){
			
			// Each location holds parallel latitude and longitude string arrays with one pin per
			// index; an empty longitude marks a missing coordinate, and that index is skipped.
			for(final LocationNodes loc :  LocationNodes.arrayList){
				
				for(int i = 0; i < loc.getLatitude().length; i++){
					String lng = loc.getLongitude()[i];
					String lat = loc.getLatitude()[i];
					
					if(lng.equals("")){
						System.out.println("No Lat/Lng Info");
					}
					else{
						
						MarkerOptions markerOptions = new MarkerOptions()
						.position(
								new LatLng(Double.parseDouble(lat), Double
										.parseDouble(lng)));
						
						Marker currentMarker = mMap.addMarker(markerOptions);
						currentMarker.setTitle(loc.getTitle());
						// The snippet carries the image path or URL, so the click listener can
						// load the picture from the tapped marker alone.
						currentMarker.setSnippet(loc.getImage());
						builder.include(markerOptions.getPosition());
						
						System.out.println(loc.getTitle());
						// Set again on every pass, each call replacing the previous listener;
						// since it reads only the clicked marker, the final one serves all
						// markers.
						mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

							@Override
							public boolean onMarkerClick(Marker marker) {
								infoView.setVisibility(View.VISIBLE);
								street.setVisibility(View.INVISIBLE);
								title.setText(marker.getTitle());
								// In offline mode the snippet is read as a local file path and
								// decoded; otherwise it is loaded as a URL through the Volley
								// image loader.
								if(Preferences.getOffline(Map.this)){
									Bitmap bitmap = BitmapFactory.decodeFile(marker.getSnippet());
									background.setLocalImageBitmap(bitmap);
								}
								else{
								background.setImageUrl(marker.getSnippet(), imageLoader);
								}
								
								mMap.animateCamera(CameraUpdateFactory
										.newLatLngZoom(marker.getPosition(), 12));
								// Returning true consumes the tap, so the map's own info window
								// and camera move are skipped in favour of the zoom-12 animation.
								return true;
							}
						});
					}
				}
			}	

			final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
			if (mapView.getViewTreeObserver().isAlive()) {
			    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			        @Override
			        public void onGlobalLayout() {
			        	// Built on the first layout rather than immediately because newLatLngBounds
			        	// with padding needs the map view to have a size; build() throws if no marker
			        	// position was included. Later layouts must not undo a marker's zoom.
			        	mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			        	bounds = builder.build();
						mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
			        }
			    });
			}	
			
		}
		else if(!intent.getBooleanExtra("ShowToilets", false)){
			lat = Double.parseDouble(intent.getStringExtra("lat"));
			lng = Double.parseDouble(intent.getStringExtra("lng"));
			place = new LatLng(lat, lng);
			pin = mMap.addMarker(new MarkerOptions().position(place));

			mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

				@Override
				public boolean onMarkerClick(Marker marker) {
					if(imageLoader==null){
						imageLoader = AppController.getInstance().getImageLoader();
					}
					infoView.setVisibility(View.VISIBLE);
					if(Preferences.getOffline(Map.this)){
						Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("backgroundImage"));
						background.setLocalImageBitmap(bitmap);
					}
					else{
					background.setImageUrl(intent.getStringExtra("backgroundImage"), imageLoader);
					}
					title.setText(intent.getStringExtra("title"));
					// Returning false keeps the map's default handling, which shows the marker's
					// info window and centres on it after the panel is filled from the intent
					// extras.
					return false;
				}
			});

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 18));

		} else if (intent.getBooleanExtra("ShowToilets", false)) {
			
			try {
				String jsonData = JsonToString(this);
				JSONArray toiletsArray = new JSONArray(jsonData);
				
				for (int i = 0; i < toiletsArray.length(); i++) {

					JSONObject toiletObject = toiletsArray.getJSONObject(i);

					Toilets toilet = new Toilets(toiletObject.getString("name"),
							toiletObject.getDouble("lat"), toiletObject.getDouble("lon"));
					
					toiletsList.add(toilet);

				}
				
				for (Toilets theToilet : toiletsList) {

					MarkerOptions markerOptions = new MarkerOptions()
							.position(
									new LatLng(theToilet.getLat(), theToilet
											.getLng()));

					Marker currentMarker = mMap.addMarker(markerOptions);
					
					builder.include(markerOptions.getPosition());
					
					currentMarker.setTitle(theToilet.getName());
					
					mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

						@Override
						public boolean onMarkerClick(Marker marker) {
							// Addresses are requested in German; getFromLocation may return an
							// empty list, which leaves the street empty.
							Geocoder geocoder = new Geocoder(Map.this, Locale.GERMAN);
							
							try {
								List<Address> addresses = geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);
								
								infoView.setVisibility(View.VISIBLE);
								street.setVisibility(View.VISIBLE);
								title.setText(marker.getTitle());
								
								String address = "";
								if(!addresses.isEmpty()){
									for(int i=0; i<= addresses.get(0).getMaxAddressLineIndex(); i++){
										address += addresses.get(0).getAddressLine(i) + "\n";
									}
								}
								street.setText(address);
								
								mMap.animateCamera(CameraUpdateFactory
										.newLatLngZoom(marker.getPosition(), 12));
								
							} catch (IOException e) {
								// Reached when the geocoder lookup throws before the panel is
								// updated, so the panel keeps its previous content; the tap is
								// still consumed below.
								e.printStackTrace();
							}

							return true;
						}
					});

					
				}
				
				final View mapView = getSupportFragmentManager().findFragmentById(R.id.map).getView();
				if (mapView.getViewTreeObserver().isAlive()) {
				    mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				        @Override
				        public void onGlobalLayout() {
				        	mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				        	bounds = builder.build();
							mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
				        }
				    });
				}
				
				
				
			} catch (JSONException e) {
				// A missing key or malformed entry ends the whole block here, so no toilet markers
				// are added and no bounds listener is registered.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the bundled toilets resource into one String, sizing the buffer from available() and
	 * filling it with a single read; bytes are decoded with the platform default charset, and null
	 * is returned when reading throws.
	 */
	public String JsonToString(Context context) {
		String jsonString = null;
		try {
			InputStream is = context.getResources().openRawResource(R.raw.toilets);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			jsonString = new String(buffer);
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return jsonString;
	}
	
	

}
