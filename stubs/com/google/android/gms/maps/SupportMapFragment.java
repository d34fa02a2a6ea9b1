package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Play services' SupportMapFragment: a plain view of its GoogleMap stand-in,
 * listing the markers and handing a long press to the map.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap mapa = new GoogleMap();

    /**
     * Never null here, while the real getMap gives null until the fragment's view is ready.
     */
    public GoogleMap getMap() {
        return mapa;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final TextView vista = new TextView(getActivity());
        final float[] toque = new float[2];
        vista.setBackgroundColor(0xffdfe8d0);
        vista.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent evento) {
                toque[0] = evento.getX();
                toque[1] = evento.getY();
                return false;
            }
        });
        vista.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                mapa.pulsacionLarga(toque[0], toque[1]);
                return true;
            }
        });
        mapa.vista = vista;
        mapa.pinta();
        return vista;
    }
}
