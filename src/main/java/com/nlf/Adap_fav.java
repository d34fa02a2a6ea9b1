/*
 * Abstract list adapter over a list of arbitrary entries. getCount, getItem and getItemId answer
 * straight from the list. getView supplies a row view for each position and hands the entry and
 * the view to the subclass's onEntrada to fill in. A row is inflated only when the list view
 * offers no recycled view, and at that moment a holder of its looked-up children is attached as
 * the tag. A recycled view keeps the tag from when it was first inflated.
 */
package com.nlf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class Adap_fav extends BaseAdapter 
{
	private Context contexto;
	private int R_layout_IdView;
	private LayoutInflater layoutInflater;
	/**
	 * Kept by reference rather than copied, so entries the caller adds or removes show up in
	 * getCount and getView once the list view refreshes.
	 */
	private ArrayList<?> entradas;

	public Adap_fav(Context context, int idview, ArrayList<?> lista) {
		layoutInflater = LayoutInflater.from(context);
		this.contexto = context;
		this.entradas = lista;
		this.R_layout_IdView = idview; 
	}

	@Override
	public View getView(final int posicion, View convertView, ViewGroup pariente) {
		
		// Dar las celdas al contenedor
		if (convertView == null) { 
			convertView = layoutInflater.inflate(R.layout.oferta,pariente, false);
			ViewHolder holder = new ViewHolder();
			holder.superuno = (RelativeLayout)convertView.findViewById(R.id.superuno);
			holder.cabecera = (RelativeLayout)convertView.findViewById(R.id.cabecera);
			holder.contienetexto = (LinearLayout)convertView.findViewById(R.id.contienetexto);
			holder.restaurante = (TextView)convertView.findViewById(R.id.restaurante);
			holder.logos = (LinearLayout)convertView.findViewById(R.id.logos);
			holder.lista_arti = (HorizontalScrollView)convertView.findViewById(R.id.lista_arti);
			holder.layout_arti = (LinearLayout)convertView.findViewById(R.id.layout_arti);
			// Only freshly inflated rows get a holder, so any row that reaches onEntrada carries
			// one in its tag.
			convertView.setTag(holder); 
		}
		// Runs for new and recycled rows alike, so onEntrada must set every child it uses, or a
		// recycled row keeps the previous entry's values.
		onEntrada(entradas.get(posicion), convertView);
		return convertView;
		
	}

	@Override
	public int getCount() {
		return entradas.size();
	}

	@Override
	public Object getItem(int posicion) {
		return entradas.get(posicion);
	}

	@Override
	public long getItemId(int posicion) {
		// The position doubles as the id, so an id follows the slot, not the entry, when the list
		// changes.
		return posicion;
	}
	
	public abstract void onEntrada (Object entrada, View view);
	
	static class ViewHolder {
		RelativeLayout  superuno;
		RelativeLayout  cabecera;
		LinearLayout contienetexto;
		TextView restaurante;
		LinearLayout logos;
		HorizontalScrollView lista_arti;
		LinearLayout layout_arti;
	}

}
