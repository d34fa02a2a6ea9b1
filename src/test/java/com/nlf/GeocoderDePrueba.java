/*
 * Robolectric shadow that replaces Geocoder in tests that name it in their Config. A name lookup
 * returns one address at fixed coordinates when the name is Madrid in any letter case, and an
 * empty list for any other name. Reverse lookups always return an empty list, and the maximo
 * arguments are ignored.
 */
package com.nlf;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A geocoder for the tests that places Madrid, and no other city, and names no place. */
@Implements(Geocoder.class)
public class GeocoderDePrueba {

    @Implementation
    protected List<Address> getFromLocationName(String nombre, int maximo) {
        List<Address> direcciones = new ArrayList<Address>();
        if (nombre.equalsIgnoreCase("Madrid")) {
            Address madrid = new Address(Locale.US);
            madrid.setLatitude(40.4168);
            madrid.setLongitude(-3.7038);
            direcciones.add(madrid);
        }
        return direcciones;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitud, double longitud, int maximo) {
        return new ArrayList<Address>();
    }
}
