/*
 * Callback for passing a chosen restaurant element onward, together with its views, location, list
 * and position.
 */
package com.nlf;

import android.location.Location;
import android.view.View;
import android.widget.ListView;

public interface DetalleRestaurante {
	void passDatos(View vista, View padre, Location loc, Elemento_listado_ofert restaurante, ListView loc2, int posicion,int i, String tocado);

}
