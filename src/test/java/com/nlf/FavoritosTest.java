/*
 * Robolectric tests of favourites. A place open in the detail panel is saved with the guardar
 * button, and the op3 menu item shows the saved places in the same result list and map markers a
 * search uses. Saved places are kept as a JSON array under the favoritos key of inicio.configura,
 * one entry per place in save order. They must still be listed after the activity is destroyed and
 * a new one started. DetalleTest and BusquedaTest helpers are reused to open, read and count rows.
 */
package com.nlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderDePrueba.class)
public class FavoritosTest {

    /**
     * Kept so one test can pause, stop and destroy the activity before starting another.
     */
    private ActivityController<inicio> controlador;
    private inicio app;

    @Before
    public void arranca() throws Exception {
        controlador = Ayuda.arrancaConServidor();
        app = controlador.get();
    }

    private static void guarda() {
        // Clicks guardar on the detail page, so a place must already be open through
        // DetalleTest.abre.
        DetalleTest.paginaDetalle().findViewById(R.id.guardar).performClick();
    }

    private void favoritos() {
        shadowOf(app).clickMenuItem(R.id.op3);
        Ayuda.espera();
    }

    @Test
    public void guardarDosLocalesYListarlos() {
        BusquedaTest.pulsa(app, true, 0);
        DetalleTest.abre("Bar Luna");
        guarda();
        BusquedaTest.pulsa(app, true, 1);
        DetalleTest.abre("Club Neon");
        guarda();
        favoritos();
        // Rows follow save order, each with the name, the street part of the address and the
        // rating. Favourite names are drawn in #af0027, and there is one marker per place at its
        // coordinates.
        assertEquals("Bar Luna|Sant Pau, 12|9.0\nClub Neon|Carrer de Balmes 40|7.8\n", BusquedaTest.filas());
        ListView lista = (ListView) BusquedaTest.paginaLista().findViewById(R.id.resultados);
        TextView nombre = (TextView) lista.getAdapter().getView(0, null, lista).findViewById(R.id.restaurante);
        assertEquals(Color.parseColor("#af0027"), nombre.getCurrentTextColor());
        assertEquals("Bar Luna (41.383, 2.171)\nClub Neon (41.39, 2.165)\n", BusquedaTest.marcadores());

        // Opening an already saved place from the favourites list and saving it again does not add
        // a third row.
        DetalleTest.abre("Bar Luna");
        guarda();
        favoritos();
        assertEquals(2, BusquedaTest.filas().split("\n").length);
    }

    @Test
    public void tocarUnFavoritoLoAbreYSePuedeLlamarVerYCompartir() {
        BusquedaTest.pulsa(app, true, 0);
        DetalleTest.abre("Bar Luna");
        guarda();
        // The panel is collapsed first, so the expanded check after the tap shows that tapping the
        // favourite reopened it.
        inicio.pantalla.collapsePane();
        favoritos();
        DetalleTest.abre("Bar Luna");
        assertTrue(inicio.pantalla.isExpanded());
        assertEquals("+34 931 000 001", DetalleTest.dato(R.id.telefono));
        assertTrue(Ayuda.textos(DetalleTest.paginaDetalle()).contains("Laura"));
        assertEquals(2, DetalleTest.hijos(R.id.fotos));

        // The favourite keeps its phone, web, reviews and photos, so dialling, viewing and sharing
        // work as they do from a search.
        shadowOf(app).clickMenuItem(R.id.op2);
        assertEquals(Uri.parse("tel:+34 931 000 001"), shadowOf(app).getNextStartedActivity().getData());
        shadowOf(app).clickMenuItem(R.id.op5);
        assertEquals("http://barluna.example/", shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(app).clickMenuItem(R.id.op4);
        assertEquals("WhatsApp ?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void siguenAhiTrasCerrarYVolverAAbrir() {
        BusquedaTest.pulsa(app, true, 1);
        DetalleTest.abre("Pub El Faro");
        guarda();
        // The saved place is still listed after the first activity is destroyed and a new one is
        // started.
        controlador.pause().stop().destroy();
        app = Ayuda.arranca().get();
        favoritos();
        assertEquals("Pub El Faro|Passeig de Joan de Borbo 8|8.2\n", BusquedaTest.filas());

        ((ListView) BusquedaTest.paginaLista().findViewById(R.id.resultados)).setAdapter(null);
        // With the list adapter removed, devuelveView fills the list again and the favourite row
        // comes back.
        app.devuelveView(BusquedaTest.paginaLista());
        assertEquals("Pub El Faro|Passeig de Joan de Borbo 8|8.2\n", BusquedaTest.filas());
    }

    @Test
    public void sinFavoritosLaListaQuedaVacia() {
        // With nothing saved, the favourites view has no rows and no markers.
        favoritos();
        assertEquals("", BusquedaTest.filas());
        assertEquals("", BusquedaTest.marcadores());
    }

    @Test
    public void unaEntradaPorLocal() throws Exception {
        BusquedaTest.pulsa(app, true, 1);
        DetalleTest.abre("Club Neon");
        // Saving the same place twice keeps one entry. A second place is appended, so index 0
        // stays the first place saved.
        guarda();
        guarda();
        assertEquals(1, new JSONArray(inicio.configura.getString("favoritos", "")).length());
        DetalleTest.abre("Pub El Faro");
        guarda();
        JSONArray guardados = new JSONArray(inicio.configura.getString("favoritos", ""));
        assertEquals(2, guardados.length());
        assertEquals("Club Neon", guardados.getJSONObject(0).getString("nombre_resta"));
    }
}
