package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' MarkerOptions: the position and title of a marker to add.
 */
public class MarkerOptions {
    public LatLng posicion;
    /**
     * Defaults to empty; Play services' to null.
     */
    public String titulo = "";

    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }
}
