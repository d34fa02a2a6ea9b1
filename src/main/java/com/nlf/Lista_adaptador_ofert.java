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

/**
 * Subclasses fill each row in onEntrada. The list is held by reference, so after changing it
 * notifyDataSetChanged must be called for the view to update.
 */
public abstract class Lista_adaptador_ofert extends BaseAdapter {

    /*
     * Elementos de la lista
     */
    private ArrayList<?> entradas;

    /*
     *Identificador del layout
     */
    private int R_layout_IdView;

    /*
     *Contexto de la lista
     */
    private Context contexto;

    /*
     * Inflador de las vistas de la lista
     */
    private LayoutInflater layoutInflater;

    /*
     *Constructor de la clase
     */
    public Lista_adaptador_ofert(Context contexto, int R_layout_IdView, ArrayList<?> entradas) {
        this.layoutInflater = LayoutInflater.from(contexto);
        this.contexto = contexto;
        this.entradas = entradas;
        this.R_layout_IdView = R_layout_IdView;
    }

    /*
     * Método getView
     */
    public View getView(int position, View cvista, ViewGroup pariente) {

        View vista = cvista;

        ViewHolder holder;
        // Rows are recycled. Only a null cvista is inflated, and otherwise the existing row and
        // its holder are reused.
        if (vista == null) {
            // Passing the parent with attachToRoot false applies the row root's layout parameters
            // without adding the row, since the list adds it itself.
            vista = layoutInflater.
                    inflate(R.layout.oferta, pariente, false);
            holder = new ViewHolder();
            holder.superuno = (RelativeLayout) vista.findViewById(R.id.superuno);
            holder.cabecera = (RelativeLayout) vista.findViewById(R.id.cabecera);
            holder.contienetexto = (LinearLayout) vista.findViewById(R.id.contienetexto);
            holder.restaurante = (TextView) vista.findViewById(R.id.restaurante);
            holder.logos = (LinearLayout) vista.findViewById(R.id.logos);
            holder.cuadro_rr = (LinearLayout) vista.findViewById(R.id.cuadro_rr);
            holder.valira = (TextView) vista.findViewById(R.id.valira);
            holder.lista_arti = (HorizontalScrollView) vista.findViewById(R.id.lista_arti);
            holder.layout_arti = (LinearLayout) vista.findViewById(R.id.layout_arti);
            vista.setTag(holder);
        } else {
            holder = (ViewHolder) vista.getTag();
        }
        //Pasamos la entrada para rellenar los campos
        onEntrada(entradas.get(position), vista);
        return vista;
    }

    //El número de ítems es el de las entradas
    public int getCount() {
        // A null list passed to the constructor makes this throw.
        return entradas.size();
    }

    //Devuelve el objeto datos según la posición
    public Object getItem(int position) {
        return entradas.get(position);
    }

    //Devuelve la posición del Item
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    /**
     * Se usa esta función para hacer referencia a cada uno de los Views de cada uno de
     * los elementos de entrada.
     * @param entrada
     * @param vista
     */
    public abstract void onEntrada(Object entrada, View vista);

    /*
     * Clase que nos ayudará a mantener en memoria cada uno de los campos que vamos a tener en cada uno de los elementos de la lista.
     */
     static class ViewHolder {
         RelativeLayout superuno;
         RelativeLayout cabecera;
         LinearLayout contienetexto;
         TextView restaurante;
         LinearLayout logos;
         LinearLayout cuadro_rr;
         TextView valira;
         HorizontalScrollView lista_arti;
         LinearLayout layout_arti;
     }
}
