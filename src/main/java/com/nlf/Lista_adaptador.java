/*
 * Generic list adapter that inflates one row layout and delegates filling it to onEntrada. It
 * keeps the list it was given as its data, not a copy.
 */
package com.nlf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Like Lista_adaptador_ofert, but each row is the layout whose id it is given. Subclasses fill
 * each row in onEntrada.
 */
public abstract class Lista_adaptador extends BaseAdapter {

	private ArrayList<?> entradas;
	private int R_layout_IdView;
	private LayoutInflater layoutInflater;

	public Lista_adaptador(Context contexto, int R_layout_IdView, ArrayList<?> entradas) {
		this.layoutInflater = LayoutInflater.from(contexto);
		this.entradas = entradas;
		this.R_layout_IdView = R_layout_IdView;
	}

	public View getView(int posicion, View vista, ViewGroup pariente) {
		// Recycled rows are reused as they are, so onEntrada must set every field it uses, not
		// only the ones that differ.
		if (vista == null) {
			vista = layoutInflater.inflate(R_layout_IdView, pariente, false);
		}
		onEntrada(entradas.get(posicion), vista);
		return vista;
	}

	public int getCount() {
		return entradas.size();
	}

	public Object getItem(int posicion) {
		return entradas.get(posicion);
	}

	/**
	 * The position serves as the id, so ids do not follow an item if the list changes.
	 */
	public long getItemId(int posicion) {
		return posicion;
	}

	public abstract void onEntrada(Object entrada, View vista);
}
