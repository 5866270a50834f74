/*
 * Shows the favorites kept by SQLHelper in a list that is reloaded on every resume, and opens
 * LocationDetail with the tapped favorite's place.
 */
package com.tallevik.lovingnewyork.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.database.SQLHelper;
import com.tallevik.lovingnewyork.location.LocationDetail;

import java.util.ArrayList;

/*
 * Lists the stored favorites; tapping one opens its detail.
 */

public class FavoriteList extends ActionBarActivity {
	/**
	 * The same instance backs the adapter, so onResume can refill it in place and
	 * notifyDataSetChanged redraws it.
	 */
	ArrayList<Favorites> list = new ArrayList<Favorites>();
	FavoriteCustomList adapter;
	SQLHelper sqlHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_list);
		setTitle("Favoriten");

		sqlHelper = new SQLHelper(this);
		adapter = new FavoriteCustomList(this, list);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FavoriteList.this, LocationDetail.class);
				// position is looked up in list, the same list that was handed to the adapter.
				intent.putExtra("place", list.get(position).getPlace());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// favorites may have changed in the detail
		list.clear();
		// onResume also runs right after onCreate, so the first load happens here. Clearing before
		// addAll keeps the entries from doubling.
		list.addAll(sqlHelper.GetAllFavorites());
		adapter.notifyDataSetChanged();
	}
}
