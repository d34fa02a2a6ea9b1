package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Play services' StreetViewPanorama: it holds the position it is put at and
 * shows it as text.
 */
public class StreetViewPanorama {
    public LatLng posicion;
    TextView vista;

    public void setPosition(LatLng posicion) {
        this.posicion = posicion;
        // Shows the coordinates as text instead of panorama imagery.
        if (vista != null) vista.setText("Street View: " + posicion.latitude + ", " + posicion.longitude);
    }
}
