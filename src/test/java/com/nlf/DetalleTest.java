/*
 * Robolectric tests of the detail panel that opens when a result row is tapped. Each test starts
 * the activity through Ayuda.arrancaConServidor, runs a search with BusquedaTest.pulsa and taps a
 * row by its visible name. It then reads the fields, photo strip, reviews and Street View position
 * of the detail page, or clicks the menu items that dial, open the web page and share. The static
 * helpers abre, paginaDetalle, dato and hijos are also used by FavoritosTest, so they work on
 * whatever list the caller has just filled. The last two tests call the JSON converters directly,
 * with no tapping.
 */
package com.nlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Geocoder calls go to GeocoderDePrueba, so place lookups get fixed answers instead of a real
 * geocoder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderDePrueba.class)
public class DetalleTest {

    /**
     * A fresh activity per test, but most of what the tests check is read from static fields of
     * inicio rather than from this instance.
     */
    private inicio app;

    @Before
    public void arranca() throws Exception {
        app = Ayuda.arrancaConServidor().get();
    }

    /** Taps the row of the list page that holds that name. */
    static void abre(String nombre) {
        // Each row is rebuilt with getView(i, null, lista) only to read its name. The click then
        // goes through the ListView shadow, so the item listener runs as it would on a real tap. A
        // name not in the list fails with an AssertionError carrying that name.
        ListView lista = (ListView) BusquedaTest.paginaLista().findViewById(R.id.resultados);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            if (((TextView) fila.findViewById(R.id.restaurante)).getText().toString().equals(nombre)) {
                shadowOf(lista).performItemClick(i);
                Ayuda.espera();
                return;
            }
        }
        throw new AssertionError(nombre);
    }

    static View paginaDetalle() {
        // Every detail field checked below is looked up in the view of the fragment at page 0 of
        // the second pager.
        return ((Fragment) inicio.pagerAdapter2.instantiateItem(inicio.pager2, 0)).getView();
    }

    static String dato(int id) {
        // The id must belong to a TextView on the detail page, or the cast fails.
        return ((TextView) paginaDetalle().findViewById(id)).getText().toString();
    }

    static int hijos(int id) {
        // Used to count the photo views and review views added to a LinearLayout on the detail
        // page.
        return ((LinearLayout) paginaDetalle().findViewById(id)).getChildCount();
    }

    @Test
    public void abrirUnResultadoDeGoogleMuestraSuDetalleEnElPanel() {
        BusquedaTest.pulsa(app, true, 0);
        abre("Bar Luna");
        // Opening a row expands the sliding panel and shows the name both in the panel header
        // restau and on the detail page.
        assertTrue(inicio.pantalla.isExpanded());
        assertEquals("Bar Luna", inicio.restau.getText().toString());
        assertEquals("Bar Luna", dato(R.id.nombre));
        assertEquals("Sant Pau, 12\n08001 Barcelona", dato(R.id.direccion));
        assertEquals("+34 931 000 001", dato(R.id.telefono));
        assertEquals("http://barluna.example/", dato(R.id.web));
        assertEquals("9.0", dato(R.id.valoracion));
        float[] metros = new float[1];
        // The expected distance is recomputed with the same Location.distanceBetween, up to the
        // place's coordinates. The shown text has its " m" suffix removed and may differ from it
        // by up to 1 m.
        Location.distanceBetween(41.3851, 2.1734, 41.3830, 2.1710, metros);
        assertEquals(metros[0], Float.parseFloat(dato(R.id.distancia).replace(" m", "")), 1);
        // Two photos give two views in the fotos strip. anexa_imagen holds the photo URL built on
        // Ayuda.servidor for the luna1 reference, and the share test later writes that image to a
        // file.
        assertEquals(2, hijos(R.id.fotos));
        assertEquals(Ayuda.servidor + "/maps/api/place/photo?maxwidth=720&sensor=true&key=YOUR_GOOGLE_API_KEY&photoreference=luna1",
                inicio.anexa_imagen);
        // Ayuda.textos gathers the texts under the reviews layout. A Google review line has the
        // author and the rating before the parenthesised part.
        String opiniones = Ayuda.textos(paginaDetalle().findViewById(R.id.opiniones));
        assertTrue(opiniones, opiniones.startsWith("Laura  5  (") && opiniones.contains("Good vermouth and friendly staff"));
        // The Street View panorama is moved to the opened place's coordinates.
        assertEquals(41.3830, inicio.streetView.getStreetViewPanorama().posicion.latitude, 1e-9);
        assertEquals(2.1710, inicio.streetView.getStreetViewPanorama().posicion.longitude, 1e-9);
    }

    @Test
    public void abrirUnResultadoDeFoursquareMuestraSusConsejos() {
        BusquedaTest.pulsa(app, true, 1);
        abre("Club Neon");
        assertTrue(inicio.pantalla.isExpanded());
        assertEquals("Carrer de Balmes 40\n08007 Barcelona", dato(R.id.direccion));
        assertEquals("7.8", dato(R.id.valoracion));
        assertEquals(1, hijos(R.id.fotos));
        // Foursquare photos use a fixed 300x300 path under the server, and tips fill the opiniones
        // layout the same way reviews do.
        assertEquals(Ayuda.servidor + "/img/300x300/neon1.png", inicio.anexa_imagen);
        assertEquals(2, hijos(R.id.opiniones));
        String consejos = Ayuda.textos(paginaDetalle().findViewById(R.id.opiniones));
        // A tip has no rating, so only spaces stand between the author and the parenthesis.
        assertTrue(consejos, consejos.contains("Aina    (") && consejos.contains("Techno on Fridays"));
        assertEquals(41.39, inicio.streetView.getStreetViewPanorama().posicion.latitude, 1e-9);
    }

    @Test
    public void llamarAlLocalElegido() {
        BusquedaTest.pulsa(app, true, 0);
        abre("Club Neon");
        // op2 dials: it starts ACTION_DIAL with a tel: URI built from the phone of the place now
        // open, and does not place the call.
        shadowOf(app).clickMenuItem(R.id.op2);
        Intent llamada = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, llamada.getAction());
        assertEquals(Uri.parse("tel:+34 931 000 002"), llamada.getData());
    }

    @Test
    public void abrirLaWebOAvisarDeQueNoTiene() {
        BusquedaTest.pulsa(app, true, 1);
        abre("Cocteleria Marea");
        // op5 opens the website with ACTION_VIEW. abre is then called again on the same list, so
        // the panel shows a place without a website.
        shadowOf(app).clickMenuItem(R.id.op5);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://marea.example/", web.getDataString());

        abre("Pub El Faro");
        shadowOf(app).clickMenuItem(R.id.op5);
        // With no website, only a toast appears and no activity is started.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This place has no web page"));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void compartirConFotoPreguntaYLaAdjunta() throws Exception {
        BusquedaTest.pulsa(app, true, 0);
        abre("Bar Luna");
        // op4 shares. A place with a photo first gets a question dialog, and the started activity
        // carries the real share intent in EXTRA_INTENT.
        shadowOf(app).clickMenuItem(R.id.op4);
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WhatsApp ?", shadowOf(pregunta).getTitle().toString());
        pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ayuda.espera();
        Intent envio = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", envio.getType());
        // The photo is written to a file ending in Pictures/com.nlf/anexo.jpg and sent as
        // EXTRA_STREAM.
        File foto = new File(((Uri) envio.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(foto.getPath().endsWith("Pictures/com.nlf/anexo.jpg"));
        assertTrue(foto.length() > 0);
        String texto = envio.getStringExtra(Intent.EXTRA_TEXT);
        // The text holds the name, the address with postcode and city joined by " - ", the web
        // line, and a maps query with seven-decimal coordinates and the URL-encoded name.
        assertTrue(texto, texto.startsWith("Bar Luna\n\nSant Pau, 12\n08001 - Barcelona\nWeb: http://barluna.example/\n\n"
                + "http://maps.google.com/maps?q=41.3830000,2.1710000%20(Bar%20Luna%20)%20"));

        // The file is deleted first, so the length check below proves that the negative answer
        // also writes the photo again and still shares an image.
        foto.delete();
        shadowOf(app).clickMenuItem(R.id.op4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ayuda.espera();
        envio = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", envio.getType());
        assertTrue(foto.length() > 0);

        // Even when anexa_imagen points at a URL that answers JSON instead of an image, sharing
        // still ends with a chooser being started.
        inicio.anexa_imagen = Ayuda.servidor + "/maps/api/place/details/json?reference=ref-luna";
        shadowOf(app).clickMenuItem(R.id.op4);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ayuda.espera();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void compartirSinFotoEnviaSoloElTexto() {
        BusquedaTest.pulsa(app, true, 1);
        abre("Pub El Faro");
        // A place without photos leaves anexa_imagen empty and the strip bare. Sharing then skips
        // the question and sends text/plain with an empty Web: line.
        assertEquals("", inicio.anexa_imagen);
        assertEquals(0, hijos(R.id.fotos));
        shadowOf(app).clickMenuItem(R.id.op4);
        Intent envio = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", envio.getType());
        assertTrue(envio.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pub El Faro\n\nPasseig de Joan de Borbo 8\n08003 - Barcelona\nWeb: \n"));
    }

    @Test
    public void atrasConElPanelAbiertoLoCierra() {
        BusquedaTest.pulsa(app, true, 1);
        abre("Bar Luna");
        // Back while the panel is expanded only collapses it, and no leave dialog is shown.
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(inicio.pantalla.isExpanded());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unaOpinionDeGoogleFrenteAUnConsejoDeFoursquare() throws Exception {
        // FragmentoSec.opinion maps both a Google review (author_name, rating, profile_photo_url)
        // and a Foursquare tip (user, createdAt, photo prefix and suffix) onto Elemento_review.
        Elemento_review opinion = FragmentoSec.opinion(new JSONObject(
                "{author_name: 'Ana', text: 'Bien', rating: 4, time: 1000, profile_photo_url: 'http://f/a.png'}"));
        assertEquals("Ana|Bien|4|http://f/a.png", opinion.get_autor() + "|" + opinion.get_comenta() + "|" + opinion.get_rating() + "|" + opinion.get_imagen());
        Elemento_review consejo = FragmentoSec.opinion(new JSONObject(
                "{text: 'Ven pronto', createdAt: " + (System.currentTimeMillis() / 1000 - 3 * 86400 - 60)
                        + ", user: {firstName: 'Pol', photo: {prefix: 'http://f/', suffix: '/p.png'}}}"));
        assertEquals("Pol|Ven pronto||3|http://f/100x100/p.png", consejo.get_autor() + "|" + consejo.get_comenta() + "|"
                + consejo.get_rating() + "|" + consejo.get_fecha() + "|" + consejo.get_imagen());
        // A tip whose user has no photo gives an empty image string.
        assertEquals("", FragmentoSec.opinion(new JSONObject("{text: 't', createdAt: 0, user: {firstName: 'X'}}")).get_imagen());
    }

    @Test
    public void unLugarDeGoogleSeHaceEntradaComoUnaDeFoursquare() throws Exception {
        JSONObject json = new JSONObject("{geometry: {location: {lat: 1.5, lng: 2.5}},"
                + " address_components: [], types: ['night_club'], icon: 'i', name: 'N', vicinity: 'v', id: 'ID', reference: 'REF',"
                + " formatted_address: 'Calle Mayor 1, Madrid', formatted_phone_number: '91', website: 'http://w', rating: 4, price_level: 3}");
        Lugar lugar = Lugar.jsonToPontoReferencia(json, false);
        // desdeLugar fills a list entry from a Google place. "Calle Mayor 1, Madrid" becomes
        // "Calle Mayor 1", the phone and website go to get_des_plato_1 and get_precio, the
        // reference to get_info_g and price_level to get_preciomedio. A rating of 4 becomes 8.0.
        Elemento_listado_ofert e = FragmentoPrincipal.desdeLugar(lugar);
        assertEquals("ID|N|Calle Mayor 1|91|http://w|REF|3|8.0", e.get_id_resta() + "|" + e.get_nombre_resta() + "|" + e.get_tipo_menu()
                + "|" + e.get_des_plato_1() + "|" + e.get_precio() + "|" + e.get_info_g() + "|" + e.get_preciomedio() + "|" + e.get_rating());
        // The night_club type sets copas and not bar. No photos or reviews gives empty arrays
        // rather than null.
        assertTrue(e.get_copas());
        assertFalse(e.get_bar());
        assertEquals(1.5, e.get_resta_latitud(), 0);
        assertEquals(0, e.get_photos().length());
        assertEquals(0, e.get_reviews().length());

        // The location is changed in place to check that Lugar, Lugar_raw and Venue all read
        // geometry.location from the same JSON.
        json.getJSONObject("geometry").getJSONObject("location").put("lat", 41).put("lng", 2);
        assertEquals(41, Lugar.jsonToPontoReferencia(json, false).getLatitude(), 0);
        assertEquals(2, Lugar_raw.jsonToPontoReferencia(json).getLongitude(), 0);
        assertEquals(41, Venue.jsonToPontoReferencia(json).getLatitude(), 0);
    }
}
