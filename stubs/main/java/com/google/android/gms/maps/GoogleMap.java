// Stand-in for Google Maps' GoogleMap (the map renderer and service are not rebuilt here):
// it keeps the markers and the camera and shows them in the fragment's plain view.
package com.google.android.gms.maps;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_TERRAIN = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final LinearLayout view;
    private final TextView camera;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(LinearLayout view) {
        this.view = view;
        camera = new TextView(view.getContext());
        camera.setText("Kamera: -");
        view.addView(camera);
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * The type is ignored here, unlike Google Maps, which redraws the map in that type.
     */
    public void setMapType(int type) {
    }

    public Marker addMarker(MarkerOptions options) {
        Button button = new Button(view.getContext());
        final Marker marker = new Marker(options.getPosition(), button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(marker);
            }
        });
        view.addView(button);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        camera.setText("Kamera: " + update.description);
    }

    /**
     * The camera jumps at once here, unlike Google Maps, which animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
