package com.nlf;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter que se encarga de mantener cada uno de los Fragments de la aplicación
 * en memoria.
 */

public class FragmentoPrincipalPageAdapter extends FragmentPagerAdapter {

    //Siempre habrá dos Paginas
    final int PAGE_COUNT = 2;
    //Contexto para obtener los nombres de las Paginas
    private Context contexto;
    private int ancho;

    //Constructor del FragmentPagerAdapter
    public FragmentoPrincipalPageAdapter(FragmentManager fm, Context contexto, int ancho) {
        super(fm);
        this.contexto = contexto;
        this.ancho = ancho;
    }

    /**
     *Devuelve el Fragment que corresponde a una posición dada
     */
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager does not already hold a
        // fragment for the position. The arguments are therefore fixed when each page is first
        // made.
        FragmentoPrincipal myFragment = new FragmentoPrincipal();
        Bundle data = new Bundle();
        data.putInt("current_page", position);
        data.putInt("ancho", this.ancho);
        myFragment.setArguments(data);
        return myFragment;
    }

    /**
     * Obtenga el número de páginas del PagerAdapter.
     */
    @Override
    public int getCount() {
        // Must agree with the cases handled in getPageTitle.
        return PAGE_COUNT;
    }

    /**
     *Establezca los títulos que corresponderán a cada una de las paginas disponibles.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // A position other than 0 or 1 gets an empty title instead of an error.
        String pagina="";
        switch (position) {
            case 0:
                pagina =contexto.getString(R.string.lista);
                break;
            case 1:
                pagina =contexto.getString(R.string.vermapa);
                break;
        }
        return pagina;

    }

}
