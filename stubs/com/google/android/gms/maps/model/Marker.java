package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Stand-in for Google Play services' Marker: one marker that its map keeps until it is removed.
 */
public class Marker {
    private final GoogleMap mapa;
    public final MarkerOptions opciones;

    public Marker(GoogleMap mapa, MarkerOptions opciones) {
        this.mapa = mapa;
        this.opciones = opciones;
    }

    public void remove() {
        mapa.quita(this);
    }
}
