/*
 * Callbacks for starting favourite, place and venue searches from a view.
 */
package com.nlf;

import android.view.View;

public interface BuscarRestaurantes {
	void buscarFavoritos(View vista, String[] rangos);
	void buscarLugares(View vista, String[] parametros);
	void buscarVenues(View vista, String[] parametros);
}
