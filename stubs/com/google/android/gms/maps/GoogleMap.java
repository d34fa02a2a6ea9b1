package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * Stand-in for Google Play services' GoogleMap, which is not served: it keeps the markers it is
 * given and lists their titles in its view. Its view is a plain world projection, so a long press
 * at (x, y) is the point at latitude 90 - 180 y / height and longitude 360 x / width - 180.
 */
public class GoogleMap {
    private final ArrayList<Marker> marcadores = new ArrayList<Marker>();
    private OnMapLongClickListener escucha;
    TextView vista;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng punto);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener escucha) {
        this.escucha = escucha;
    }

    public Marker addMarker(MarkerOptions opciones) {
        Marker marcador = new Marker(this, opciones);
        marcadores.add(marcador);
        pinta();
        return marcador;
    }

    public void clear() {
        marcadores.clear();
        pinta();
    }

    public void quita(Marker marcador) {
        marcadores.remove(marcador);
        pinta();
    }

    void pinta() {
        if (vista == null) return;
        StringBuilder texto = new StringBuilder();
        for (Marker m : marcadores) {
            texto.append(m.opciones.titulo).append(" (").append(m.opciones.posicion.latitude)
                    .append(", ").append(m.opciones.posicion.longitude).append(")\n");
        }
        vista.setText(texto);
    }

    void pulsacionLarga(float x, float y) {
        if (escucha != null) {
            // Latitude is linear in y here, unlike the Mercator projection of a real GoogleMap, so
            // a press at mid height gives latitude 0 and one at the top gives 90.
            escucha.onMapLongClick(new LatLng(90 - 180.0 * y / vista.getHeight(), 360.0 * x / vista.getWidth() - 180));
        }
    }
}
