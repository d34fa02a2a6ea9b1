package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Play services' SupportStreetViewPanoramaFragment: a plain view of its
 * StreetViewPanorama stand-in.
 */
public class SupportStreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public StreetViewPanorama getStreetViewPanorama() {
        // Never null here, unlike the real fragment's before its view is ready.
        return panorama;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        panorama.vista = new TextView(getActivity());
        panorama.vista.setBackgroundColor(0xffd0d8e8);
        if (panorama.posicion != null) panorama.setPosition(panorama.posicion);
        return panorama.vista;
    }
}
