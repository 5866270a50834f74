/*
 * Shows one place that arrives in the launching intent as a serialized LocationNodes under
 * "place": its title, header image, HTML content, and one info block per address with a button
 * that opens the map at that address's coordinates. The header image comes from a local file when
 * the offline preference is set and from the network otherwise. The content is wrapped in an HTML
 * page with the stylesheet from css() and loaded into a WebView. The options menu shows and
 * toggles whether the place's title is stored as a favorite through SQLHelper. onCreate must run
 * before onCreateOptionsMenu, because the menu reads place and sqlHelper, which onCreate sets.
 */
package com.tallevik.lovingnewyork.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.tallevik.lovingnewyork.Map;
import com.tallevik.lovingnewyork.R;
import com.tallevik.lovingnewyork.custom.CustomNetworkImage;
import com.tallevik.lovingnewyork.custom.Preferences;
import com.tallevik.lovingnewyork.database.SQLHelper;
import com.tallevik.lovingnewyork.favorites.Favorites;
import com.tallevik.lovingnewyork.helper.AppController;

public class LocationDetail extends ActionBarActivity {
    /**
     * Shared Volley loader; onCreate fetches it again if it was null when this field was
     * initialised.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    FrameLayout locationInfoFrame;
    LayoutInflater inflater;
    WebView webView;
    String title;
    String imageURL;
    CustomNetworkImage headerImage;
    String content;
    /**
     * address, lng, lat and opening are parallel arrays: index i of each belongs to the i-th
     * address block.
     */
    String[] address;
    String[] lng;
    String[] lat;
    String[] opening;
    TextView titleTextView;
    View infoView;
    Context context;
    SQLHelper sqlHelper;
    /**
     * Kept from onCreateOptionsMenu so the favorite icon can be swapped when the item is selected.
     */
    Menu menu;
    LocationNodes place;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);

        // inflater starts null on each new activity instance, so these view lookups and the helper
        // creation run in every onCreate.
        if(inflater == null) {
            context = getApplicationContext();
            intent = getIntent();
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            locationInfoFrame = (FrameLayout) findViewById(R.id.locationFrame);
            titleTextView = (TextView) findViewById(R.id.title);
            headerImage = (CustomNetworkImage) findViewById(R.id.headerImage);
            sqlHelper = new SQLHelper(this);
        }

        // soleil styles the title and map buttons; myriad styles the address and opening text.
        Typeface soleil = Typeface.createFromAsset(context.getAssets(), "Soleil_Semibold.otf");
        Typeface myriad = Typeface.createFromAsset(context.getAssets(), "MyriadPro-Regular.otf");

        // The "place" extra must be present; without it the next line throws a
        // NullPointerException.
        place = (LocationNodes) getIntent().getSerializableExtra("place");
        title = place.getTitle();
        imageURL = place.getImage();
        content = place.getContent();
        address = place.getAddress();
        opening = place.getOpening();
        lng = place.getLongitude();
        lat = place.getLatitude();

        setTitle(title);
        titleTextView.setText(title);
        titleTextView.setTypeface(soleil);

        // In offline mode imageURL is a local file path. The error placeholder is set only for the
        // network load.
        if(Preferences.getOffline(context)){
            Bitmap bitmap = BitmapFactory.decodeFile(imageURL);
            headerImage.setLocalImageBitmap(bitmap);
        }else{
            headerImage.setImageUrl(imageURL, imageLoader);
            headerImage.setErrorImageResId(R.drawable.platzhalter_android);
        }

        // The stylesheet goes into the head so it applies to the place's HTML content, which is
        // inserted as given.
        String htmlText = "<html><head><style type=\"text/css\">" + css() + "</style></head>" + content + "</html>";

        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // An empty base URL with UTF-8 encoding loads the markup directly as text instead of
        // fetching anything.
        webView.loadDataWithBaseURL("", htmlText, "text/html", "UTF-8", "");

        if (imageLoader == null) imageLoader = AppController.getInstance().getImageLoader();
        // The frame gets 300 pixels of height per address entry, so three addresses give a
        // 900-pixel frame. It is only resized when the first address is non-empty.
        if (address != null) {
            if (!address[0].equals("")) {
                ViewGroup.LayoutParams infoFrameParams = locationInfoFrame.getLayoutParams();
                infoFrameParams.height = address.length * 300;
                locationInfoFrame.setLayoutParams(infoFrameParams);
                locationInfoFrame.setMinimumHeight(address.length * 300);
            }
            // Blocks stop at the first empty address, so later entries are not shown even if they
            // are non-empty.
            for (int i = 0; i < address.length; i++) {
                if (address[i].equals("")) {
                    break;
                } else {
                    infoView = inflater.inflate(R.layout.location_detail_info, null);
                    final TextView addressTV = (TextView) infoView.findViewById(R.id.address);
                    final TextView openingTV = (TextView) infoView.findViewById(R.id.opening);
                    Button mapButton = (Button) infoView.findViewById(R.id.mapButton);

                    // The tag stores the index so the click listener can find the matching
                    // coordinates.
                    mapButton.setTag(i);
                    mapButton.setTypeface(soleil);
                    addressTV.setText(address[i]);
                    addressTV.setTypeface(myriad);
                    openingTV.setTypeface(myriad);
                    // opening[i] requires the opening array to have at least as many entries as
                    // the addresses shown.
                    if (opening != null) {
                        openingTV.setText(opening[i]);
                    } else {
                        openingTV.setText("");
                    }

                    // Blocks are stacked inside the FrameLayout by top margin, 300 pixels per
                    // index, which matches the frame height set above.
                    locationInfoFrame.addView(infoView);
                    // The cast holds because addView gives the child FrameLayout layout params,
                    // and those extend MarginLayoutParams.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) infoView.getLayoutParams();
                    params.topMargin = 300 * i;

                    infoView.setLayoutParams(params);

                    mapButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mapIntent = new Intent(LocationDetail.this, Map.class);
                            // lng and lat are indexed by the button's tag, so each must have an
                            // entry for every address shown.
                            mapIntent.putExtra("lng", lng[(Integer) v.getTag()]);
                            mapIntent.putExtra("lat", lat[(Integer) v.getTag()]);
                            mapIntent.putExtra("title", title);
                            // In offline mode this passes the local file path rather than a URL.
                            mapIntent.putExtra("backgroundImage", imageURL);
                            mapIntent.putExtra("ShowToilets", false);
                            startActivity(mapIntent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_location_detail, menu);
        this.menu = menu;
        // Favorite state is looked up by the place's title.
        if(sqlHelper.IsFavorite(place.getTitle())) {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_full));
        } else {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_empty));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        int id = item.getItemId();

        // Deletes the place if it is already a favorite, otherwise adds it, then swaps the icon to
        // match. menu must already have been set by onCreateOptionsMenu.
        if (id == R.id.favs) {
            if(sqlHelper.IsFavorite(place.getTitle())) {
                sqlHelper.DeleteFavorite(new Favorites(place));
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_empty));
            } else {
                sqlHelper.AddFavorite(new Favorites(place));
                menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_full));
            }
        } else {
            // Any other item goes to the base class, and its result is returned.
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    /**
     * Returns the fixed stylesheet placed in the page head. It sets fonts, colors, heading sizes,
     * image maximum width and table layout for the content.
     */
    String css(){
        return	"/*\n" +
                "    Theme Name: I Love It! 2.0 Responsive Customized\n" +
                "    Theme URI: http://cosmothemes/ilove\n" +
                "    Description: Our themes are using the 960 grid system while the mark-up is powered by a strong css framework. I love it! Theme has been tested in all modern browsers - IE 7 , IE 8, IE 9 , Opera, Firefox, Safari and Chrome. Key features of the template - infinit Color Schemes, Background Styling Options, Custom Text-based Logos, Social Media Links, Multiple Multi-Level jQuery Menus, Built-in Breadcrumbs, Custom Front Page Layout, Advertisement Sidebars, Custom Widget (Popular, Recent, Comments, Tags), Twitter Widget, Contact Form Widget, Flickr Widget, Custom Page Templates, Hide/Show Meta Elements for each particular post, Featured Image, Built-in Social Sharing, About the author box, Built-in Related Posts, Nested Comments, 100+ Shortcodes, Unlimited sidebars, Language support.\n" +
                "    Version: 2.0\n" +
                "    Tags: fixed-width,custom-menu,custom-colors,custom-header,custom-background,two-columns,left-sidebar,right-sidebar,sticky-post,theme-options\n" +
                "  " +
                "License: GNU General Public License and Themeforest general license\n" +
                "  License URI: Licensing/README_License.txt\n" +
                "  Author URI: http://cosmothemes.com\n" +
                "    Author: CosmoThemes\n" +
                "*/\n" +
                "* {\n" +
                "  font-family: \"Avenir Next\";\n" +
                "  font-size:15px;\n" +
                "  line-height:1.6em;\n" +
                "  }\n" +
                "\n" +
                "/*General*/\n" +
                "html, body {\n" +
                "  height: 100%; }\n" +
                "\n" +
                "body {\n" +
                "  font-size: 12px;\n" +
                "  color: #303e48;\n" +
                "  background-color: #f7efe1; }\n" +
                "\n" +
                "\n" +
                "img {\n" +
                "    max-width:280px;\n" +
                "    height: auto;\n" +
                "    padding-bottom:10px;\n" +
                "}\n" +
                "/*Links*/\n" +
                "a, .link {\n" +
                "  text-decoration: none;\n" +
                "  /*alt color: #3d6ec8;*/\n" +
                "  color: #1e9fbf;\n" +
                "  cursor: pointer;\n" +
                "  transition: color 0.4s ease-in-out;\n" +
                "  -moz-transition: color 0.4s ease-in-out;\n" +
                "  -webkit-transition: color 0.4s ease-in-out;\n" +
                "  -o-transition: color 0.4s ease-in-out; }\n" +
                "\n" +
                "a:hover, .link:hover {\n" +
                "  text-decoration: none;\n" +
                "  /*alt color: #ff6363;*/\n" +
                "  color: #c00000; }\n" +
                "\n" +
                "/*Typography*/\n" +
                "h1, h2, h3, h4, h5, h6 {\n" +
                "  margin-bottom: 10px;\n" +
                "  font-family: 'Georgia';\n" +
                "  font-style: italic;\n" +
                "  font-weight: bold; }\n" +
                "\n" +
                "h1 {\n" +
                "  font-size: 24px;\n" +
                "  line-height: 30px; }\n" +
                "\n" +
                "h2 {\n" +
                "  font-size: 20px;\n" +
                "}\n" +
                "\n" +
                "h3 {\n" +
                "  font-size: 18px;\n" +
                "  margin-top: 20px; }\n" +
                "\n" +
                "h4 {\n" +
                "  font-size: 16px; }\n" +
                "\n" +
                "h5 {\n" +
                "  font-size: 14px; }\n" +
                "\n" +
                "h6 {\n" +
                "  font-size: 12px; }\n" +
                "\n" +
                "p {\n" +
                "  line-height: 1.6em;\n" +
                "  margin-bottom: 10px;\n" +
                "  font-size: 13px;\n" +
                " }\n" +
                "\n" +
                "p:last-child {\n" +
                "  margin-bottom: 10;\n" +
                "}\n" +
                "strong\n" +
                "{\n" +
                "    line-height:1.6em;\n" +
                "    font-weight:bold;\n" +
                "}\n" +
                "/* Text elements */\n" +
                "* {\n" +
                "  margin: 0;\n" +
                "  padding: 0;\n" +
                "  outline: none; }\n" +
                "\n" +
                "#content-wrapper {\n" +
                "   padding: 20px;\n" +
                "  }\n" +
                "\n" +
                "ol ol { list-style: upper-alpha; }\n" +
                "ol ol ol { list-style: lower-roman; }\n" +
                "ol ol ol ol { list-style: lower-alpha; }\n" +
                "ul ul, ol ol, ul ol, ol ul { margin-bottom: 0; }\n" +
                "\n" +
                "\n" +
                "#content table { border: 1px solid #e7e7e7; margin: 0; text-align: left; width: 100%; }\n" +
                "table { border-collapse:collapse; border-spacing: 0; width: 320px; }\n";
    }
}
