/*
 * Persists favourite places and the ids of read news posts in an SQLite database with two tables,
 * favorites and news. Favourites are flattened from a LocationNodes: its address, longitude,
 * latitude and opening arrays are joined into single text columns with " , ", then split on that
 * separator when rows are read back into Favorites objects. Each method opens the database through
 * the helper. The first open creates both tables, and raising DATABASE_VERSION drops and recreates
 * them.
 */
package com.tallevik.lovingnewyork.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.tallevik.lovingnewyork.favorites.Favorites;
import com.tallevik.lovingnewyork.location.LocationNodes;

import java.util.ArrayList;

public class SQLHelper extends SQLiteOpenHelper{

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "LNY";
	private static final String TABLE_FAVORITES = "favorites";
	private static final String TABLE_NEWS = "news";

	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String IMAGE = "image";
	private static final String CONTENT = "content";
	private static final String ADDRESS = "address";
	private static final String LONGITUDE = "longitude";
	private static final String LATITUDE = "latitude";
	private static final String OPENING = "opening";
	private static final String SUBLOCATION = "sublocation";
	private static final String NEWSID = "id";
	private static final String NEWSPOSTID = "post_id";

	/**
	 * Order matches the cursor indexes 0 to 8 read in GetFavorite, and also the CREATE TABLE order
	 * that GetAllFavorites relies on with SELECT *.
	 */
	private static final String[] COLUMNS = {ID, NAME, IMAGE, CONTENT, ADDRESS, LONGITUDE, LATITUDE, OPENING, SUBLOCATION};

	public SQLHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	}

	/**
	 * Runs only when the database file does not exist yet, on the first getReadableDatabase or
	 * getWritableDatabase call.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_FAV_TABLE = "CREATE TABLE " + TABLE_FAVORITES + " ( " +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"name TEXT, " +
				"image TEXT," +
				"content TEXT," +
				"address TEXT," +
				"longitude TEXT," + 
				"latitude TEXT," +
				"opening TEXT," +
				"sublocation TEXT)";

		String CREATE_NEWS_TABLE = "CREATE TABLE " + TABLE_NEWS + " ( " +
				"id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"post_id TEXT)";

		db.execSQL(CREATE_NEWS_TABLE);
		db.execSQL(CREATE_FAV_TABLE);	
	}

	/**
	 * Drops both tables before recreating them, so every stored favourite and read-news id is lost
	 * whenever DATABASE_VERSION is raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		onCreate(db);		
	}
	

	/**
	 * Inserts a new row on every call; post_id has no unique constraint, so marking a post twice
	 * stores it twice.
	 */
	public void AddNews(String newsPostID){	

		Log.d("addFavorite", "News : " + newsPostID);
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NEWSPOSTID, newsPostID);

		db.insert(TABLE_NEWS, // table
				null,
				values);
		db.close();
	}
	
	/**
	 * True when at least one row has this post id, so duplicate rows from AddNews make no
	 * difference here.
	 */
	public Boolean NewsReaded(String post_id){
		String query = "SELECT " + NEWSPOSTID + " FROM " + TABLE_NEWS 
				 + " WHERE " + NEWSPOSTID + " = ?";
		
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(post_id) });		
		
		if (cursor.moveToFirst()){
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}
	}

	/**
	 * Returns every stored post id in cursor order, duplicates included, or an empty list when the
	 * table has no rows.
	 */
	public ArrayList<String> GetNews(){
		ArrayList<String> readedNews = new ArrayList<String>();

		String query = "SELECT " + NEWSPOSTID + " FROM " + TABLE_NEWS; 

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);

		String data;
		if (cursor.moveToFirst()){
			do {
				data = cursor.getString(0);
				readedNews.add(data);			

			} while (cursor.moveToNext());
		}
		cursor.close();

		Log.d("GetNews()", readedNews.toString());

		return readedNews;
	}

	/**
	 * Each array becomes one string, for example ["A", "B"] gives "A , B". A null address skips
	 * longitude and latitude as well, leaving all three columns NULL; opening is checked on its
	 * own. Titles are not checked for duplicates.
	 */
	public void AddFavorite(Favorites fav){	
		
		Log.d("addFavorite", fav.toString());
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NAME, fav.getPlace().getTitle());
		values.put(IMAGE, fav.getPlace().getImage());
		values.put(CONTENT, fav.getPlace().getContent());
		String value = "";
		
		if(fav.getPlace().getAddress() != null){
		for(int i = 0; i < fav.getPlace().getAddress().length; i++) {
			if(i == (fav.getPlace().getAddress().length - 1)){
				value += fav.getPlace().getAddress()[i];
			} else {
				value += fav.getPlace().getAddress()[i] + " , ";
			}
		}
		
		values.put(ADDRESS, value);
		
		value = "";
		
		for(int i = 0; i < fav.getPlace().getLongitude().length; i++) {
			if(i == (fav.getPlace().getLongitude().length - 1)){
				value += fav.getPlace().getLongitude()[i];
			} else {
				value += fav.getPlace().getLongitude()[i] + " , ";
			}
		}
		
		values.put(LONGITUDE, value);
		
		value = "";
		
		for(int i = 0; i < fav.getPlace().getLatitude().length; i++) {
			if(i == (fav.getPlace().getLatitude().length - 1)){
				value += fav.getPlace().getLatitude()[i];
			} else {
				value += fav.getPlace().getLatitude()[i] + " , ";
			}
		}	
		
		values.put(LATITUDE, value);
		}
		
		if(fav.getPlace().getOpening() != null){
		value = "";
		
		for(int i = 0; i < fav.getPlace().getOpening().length; i++) {
			if(i == (fav.getPlace().getOpening().length - 1)){
				value += fav.getPlace().getOpening()[i];
			} else {
				value += fav.getPlace().getOpening()[i] + " , ";
			}
		}
	
		values.put(OPENING, value);
		}
		
		values.put(SUBLOCATION, fav.getPlace().getSubLocation());

		db.insert(TABLE_FAVORITES, // table
				null,
				values);
				db.close();
	}

	public Favorites GetFavorite(int id){ 

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = 
				db.query(TABLE_FAVORITES, 
						COLUMNS, 
						" id = ?",
						new String[] { String.valueOf(id) }, 
						null, 
						null, 
						null, 
						null); 

		// Assumes a row exists; with no match the cursor reads fail.
		if (cursor != null)
			cursor.moveToFirst();

		Favorites fav = new Favorites();
		LocationNodes place = new LocationNodes();
		
		fav.setId(Integer.parseInt(cursor.getString(0)));
		place.setTitle(cursor.getString(1));	
		place.setImage(cursor.getString(2));
		place.setContent(cursor.getString(3));
		// Address, longitude and latitude are written together, so one null check covers all three;
		// opening may be null as well.
		if(cursor.getString(4) != null){
			// Split reverses the join: "A , B" gives ["A", "B"]. An element that itself contains "
			// , " comes back as several elements.
			place.setAddress(cursor.getString(4).split(" , "));
			place.setLongitude(cursor.getString(5).split(" , "));
			place.setLatitude(cursor.getString(6).split(" , "));
		}
		if(cursor.getString(7) != null){
			place.setOpening(cursor.getString(7).split(" , "));
		}
		place.setSubLocation(cursor.getString(8));
		cursor.close();
		fav.setPlace(place);

		Log.d("getFav("+id+")", fav.toString());

		return fav;
	}

	/**
	 * Matches on the exact title rather than the row id, returning true if any favourite has that
	 * name.
	 */
	public Boolean IsFavorite(String title) {

		String query = "SELECT " + NAME + " FROM " + TABLE_FAVORITES 
				+ " WHERE " + NAME + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(query, new String[] { String.valueOf(title) });

		if (cursor.moveToFirst()) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}

	}

	/**
	 * Reads columns by position, so the table's column order must stay as created in onCreate.
	 */
	public ArrayList<Favorites> GetAllFavorites() {
		ArrayList<Favorites> favorites = new ArrayList<Favorites>();

		String query = "SELECT * FROM " + TABLE_FAVORITES; 

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(query, null);


		Favorites favorite = null;
		if (cursor.moveToFirst()) {
			do {

				favorite = new Favorites();
				LocationNodes place = new LocationNodes();
				
				favorite.setId(Integer.parseInt(cursor.getString(0)));
				place.setTitle(cursor.getString(1));	
				place.setImage(cursor.getString(2));
				place.setContent(cursor.getString(3));
				
				if(cursor.getString(4) != null){
					place.setAddress(cursor.getString(4).split(" , "));
					place.setLongitude(cursor.getString(5).split(" , "));
					place.setLatitude(cursor.getString(6).split(" , "));
				}
				if(cursor.getString(7) != null){
					place.setOpening(cursor.getString(7).split(" , "));
				}
				place.setSubLocation(cursor.getString(8));
				favorite.setPlace(place);

				favorites.add(favorite);

			} while (cursor.moveToNext());
		}
		cursor.close();
		
		Log.d("getAllFavs()", favorites.toString());
		return favorites;
	}
	
	/**
	 * Returns the number of rows changed, 0 when no row has the favourite's id. Expects all four
	 * arrays to be non-null, since it has no null checks like AddFavorite.
	 */
	public int UpdateFavorite(Favorites fav) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NAME,fav.getPlace().getTitle()); 
		values.put(IMAGE,fav.getPlace().getImage());
		values.put(CONTENT,fav.getPlace().getContent()); 
		// Joined with " , " as in AddFavorite, so the read methods can split them back.
		values.put(ADDRESS,TextUtils.join(" , ", fav.getPlace().getAddress())); 
		values.put(LONGITUDE,TextUtils.join(" , ", fav.getPlace().getLongitude())); 
		values.put(LATITUDE,TextUtils.join(" , ", fav.getPlace().getLatitude())); 
		values.put(OPENING,TextUtils.join(" , ", fav.getPlace().getOpening())); 
		values.put(SUBLOCATION,fav.getPlace().getSubLocation()); 

		int i = db.update(TABLE_FAVORITES, //table
				values, // column/value
				"id = ?", // selections 
				new String[] { String.valueOf(fav.getId()) }); 

		db.close(); 

		return i;

	}

	/**
	 * Deletes by title rather than id, so every favourite row sharing that name is removed
	 * together.
	 */
	public void DeleteFavorite(Favorites fav) {
		
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(TABLE_FAVORITES, 
				NAME + " = ?",
				new String[] { fav.getPlace().getTitle() });

		db.close();

		Log.d("deleteBook", fav.toString());

	}

}
