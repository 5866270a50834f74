// Stand-in for Google Maps' CameraUpdate: the camera position it sets, as text.
package com.google.android.gms.maps;

public final class CameraUpdate {
    final String description;

    CameraUpdate(String description) {
        this.description = description;
    }
}
