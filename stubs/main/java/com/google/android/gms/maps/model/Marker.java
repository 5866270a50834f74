// Stand-in for Google Maps' Marker: shown as a button titled with the marker's title.
package com.google.android.gms.maps.model;

import android.widget.Button;

public final class Marker {
    /**
     * Fixed in this stub, which has no setPosition, unlike Google Maps' Marker, which has one.
     */
    private final LatLng position;
    private final Button button;
    private String title, snippet;

    public Marker(LatLng position, Button button) {
        this.position = position;
        this.button = button;
        button.setText(position.toString());
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
        button.setText(title);
    }

    public String getTitle() {
        return title;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getSnippet() {
        return snippet;
    }
}
