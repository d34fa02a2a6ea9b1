/*
 * Callback through which an implementer receives the selected Elemento_listado_ofert.
 */
package com.nlf;

public interface RestauranteSeleccionado {
	void passDatos (Elemento_listado_ofert sel);
}
