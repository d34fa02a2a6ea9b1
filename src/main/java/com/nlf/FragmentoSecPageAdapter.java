package com.nlf;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 *Un FragmentPagerAdapter que se ocupa de mantener cada uno de los Fragment disponibles
 * en la segunda Actividad, en memoria.
 */
public class FragmentoSecPageAdapter  extends FragmentPagerAdapter {
    //Siempre habrá dos Paginas.
    final int PAGE_COUNT = 2;
    //Contexto para obtener los nombres de las Paginas.
    private Context contexto;
    private int ancho;

    //Constructor del segundo PageAdapter.
    public FragmentoSecPageAdapter(FragmentManager fm, Context contexto, int ancho) {
        super(fm);
        this.contexto = contexto;
        this.ancho = ancho;
    }

    /**
     * Devuelve el Fragment que corresponde a una posición dada
     */
    @Override
    public Fragment getItem(int posicion) {
        // Only called when the FragmentManager has no fragment for this position yet, so a later
        // change to ancho does not reach pages already created.
        FragmentoSec subfragmento = new FragmentoSec();
        Bundle data = new Bundle();
        // Fragment arguments survive recreation of the fragment, unlike values passed through a
        // constructor.
        data.putInt("current_page", posicion);
        data.putInt("ancho", this.ancho);
        subfragmento.setArguments(data);
        return subfragmento;
    }

    /**
     * Devuelva el número de páginas disponibles.
     */
    @Override
    public int getCount() {
        // Has to match the two cases handled in getPageTitle.
        return PAGE_COUNT;
    }

    /**
     *Establezca los títulos que corresponderán a cada una de las paginas disponibles.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 and 1 fall through to an empty string.
        String pagina = "";
        switch (position) {
            case 0:
                pagina = contexto.getString(R.string.detalle);
                break;
            case 1:
                pagina = contexto.getString(R.string.streetview);
                break;
        }
        return pagina;
    }

}
