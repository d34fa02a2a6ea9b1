/*
 * Drives the search flows against the local server and checks the list rows, the map's markers and
 * the failure sound. Each test starts a fresh app with a fix in Barcelona. The helpers reach the
 * pager pages through inicio's statics, press the upper buttons in the activity or the lower ones
 * in the list page, and read rows by asking the adapter for fresh views. Markers are read from the
 * text of the map page's first child, and long presses are sent to it at projected coordinates.
 * Geocoder calls go to the GeocoderDePrueba shadow.
 */
package com.nlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderDePrueba.class)
public class BusquedaTest {

    private inicio app;

    @Before
    public void arranca() throws Exception {
        app = Ayuda.arrancaConServidor().get();
    }

    static View paginaLista() {
        // instantiateItem returns the fragment the pager already holds, so this is the live list
        // page, not a new one.
        return ((Fragment) inicio.pagerAdapter1.instantiateItem(inicio.pager1, 0)).getView();
    }

    /** Upper buttons: Google 0, Foursquare 1, in botones; lower ones in the list page's botones_2. */
    static void pulsa(inicio app, boolean arriba, int boton) {
        // arriba picks the activity's upper row when true and the list page's lower row when
        // false. espera lets the search's posted work finish.
        LinearLayout botones = (LinearLayout) (arriba ? app.findViewById(R.id.botones) : paginaLista().findViewById(R.id.botones_2));
        botones.getChildAt(boton).performClick();
        Ayuda.espera();
    }

    /** The list page's rows, one a line: name|address|rating. */
    static String filas() {
        ListView lista = (ListView) paginaLista().findViewById(R.id.resultados);
        StringBuilder t = new StringBuilder();
        // A null adapter counts as no rows. getView with a null convert view inflates a fresh row
        // on each call, so rows are read whatever the ListView has on screen.
        for (int i = 0; lista.getAdapter() != null && i < lista.getAdapter().getCount(); i++) {
            View fila = lista.getAdapter().getView(i, null, lista);
            t.append(texto(fila, R.id.restaurante)).append('|').append(texto(fila, R.id.direccion)).append('|')
                    .append(texto(fila, R.id.valira)).append('\n');
        }
        return t.toString();
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    /** The markers that the map stand-in lists, one a line: title (latitude, longitude). */
    static String marcadores() {
        return ((TextView) mapa()).getText().toString();
    }

    static View mapa() {
        return ((ViewGroup) ((Fragment) inicio.pagerAdapter1.instantiateItem(inicio.pager1, 1)).getView()).getChildAt(0);
    }

    private static int lineas(String texto) {
        // An empty string counts as zero lines, since split would give one empty element.
        return texto.isEmpty() ? 0 : texto.split("\n").length;
    }

    @Test
    public void googleArribaBuscaA5000mDeLaPosicion() {
        pulsa(app, true, 0);
        String filas = filas();
        assertEquals(filas, 3, lineas(filas));
        assertTrue(filas.contains("Bar Luna|Carrer de Sant Pau 12, Barcelona"));
        assertTrue(filas.contains("Club Neon") && filas.contains("Cocteleria Marea"));
        String marcas = marcadores();
        // Three rows but four markers: the first marker is the device's own position.
        assertEquals(4, lineas(marcas));
        assertTrue(marcas.startsWith("I am here (41.3851, 2.1734)"));
        assertTrue(marcas.contains("Cocteleria Marea (41.403, 2.205)"));

        // The category index is found by its English label, so the test does not depend on the
        // spinner's order.
        int club = 0;
        while (!inicio.cuisine.get(club).get_ele_eng().equals("Night Club")) club++;
        // selec_1 is set directly, and the list page's spinner only mirrors it.
        inicio.selec_1.setSelection(club);
        pulsa(app, true, 0);
        // With the category filter only the club is left, and a Lugar_raw row has an empty rating
        // column.
        assertEquals("Club Neon|Carrer de Balmes 40, Barcelona|\n", filas());
    }

    @Test
    public void googleArribaConCiudadBuscaAlliPorElGeocoder() {
        ((EditText) app.findViewById(R.id.cdad)).setText("Madrid");
        pulsa(app, true, 0);
        String filas = filas();
        assertEquals(filas, 2, lineas(filas));
        assertTrue(filas.contains("Taberna Sol") && filas.contains("Club Ritmo"));
    }

    @Test
    public void googleAbajoBuscaA2000mYUnaVezEnElPuntoElegido() {
        pulsa(app, false, 0);
        assertEquals("Bar Luna", primeraFila());
        assertEquals(2, lineas(filas()));

        // A long press at the Madrid point sets the search point. A second press there must still
        // leave just one "Searching in:" marker.
        pulsacionLarga(40.4169, -3.7035);
        assertEquals(40.4169, inicio.geobusqueda.latitude, 1e-4);
        assertTrue(marcadores().contains("Searching in:"));
        pulsacionLarga(40.4169, -3.7035);
        // Splitting on the label gives one more piece than it has occurrences, hence the - 1.
        assertEquals(1, marcadores().split("Searching in:").length - 1);
        // The search now runs around the pressed point: the Madrid places appear and Pub La Cueva
        // does not.
        pulsa(app, false, 0);
        String filas = filas();
        assertTrue(filas, filas.contains("Taberna Sol") && filas.contains("Club Ritmo") && !filas.contains("Pub La Cueva"));

        // The point is used once, so the next lower search is back around the device's position.
        pulsa(app, false, 0);
        assertTrue(filas().contains("Bar Luna"));
    }

    private static String primeraFila() {
        return filas().split("\\|")[0];
    }

    /** A long press on the map stand-in, at the point of its world projection. */
    static void pulsacionLarga(double lat, double lng) {
        View mapa = mapa();
        // Maps the whole world linearly onto the view. On a 360 px wide view, longitude -3.7035
        // gives x = 176.2965 / 360 * 360 = 176.2965. On a 640 px tall view, latitude 40.4169 gives
        // y = 49.5831 / 180 * 640 ≈ 176.3.
        float x = (float) ((lng + 180) / 360 * mapa.getWidth());
        float y = (float) ((90 - lat) / 180 * mapa.getHeight());
        long ahora = SystemClock.uptimeMillis();
        // The ACTION_DOWN is sent first so that the view has a touch position when
        // performLongClick runs.
        mapa.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_DOWN, x, y, 0));
        mapa.performLongClick();
        Ayuda.espera();
    }

    @Test
    public void foursquareArribaBuscaLaCategoriaCercaOEnLaCiudadTecleada() {
        pulsa(app, true, 1);
        String filas = filas();
        assertEquals(filas, 4, lineas(filas));
        // The Foursquare row's third column carries the rating 9.
        assertTrue(filas.contains("Bar Luna|Carrer de Sant Pau 12|9"));
        assertTrue(filas.contains("Pub El Faro"));

        int pub = 0;
        while (!inicio.cuisine.get(pub).get_ele_eng().equals("Pub")) pub++;
        inicio.selec_1.setSelection(pub);
        ((EditText) app.findViewById(R.id.cdad)).setText("Madrid");
        pulsa(app, true, 1);
        assertEquals("Pub La Cueva", primeraFila());
        assertEquals(1, lineas(filas()));

        inicio.selec_1.setSelection(0);
        ((EditText) app.findViewById(R.id.rt)).setText("ritmo");
        pulsa(app, true, 1);
        assertEquals("Club Ritmo", primeraFila());
        assertEquals(1, lineas(filas()));

        ((EditText) app.findViewById(R.id.rt)).setText("club & ritmo");
        pulsa(app, true, 1);
        assertEquals("Club Ritmo", primeraFila());
        assertEquals(1, lineas(filas()));
    }

    @Test
    public void foursquareAbajoBuscaSinTextoEnElPuntoElegido() {
        ((EditText) app.findViewById(R.id.rt)).setText("ritmo");
        // The lower button gives four rows even with text typed in the upper field. After a long
        // press, it returns the places around the pressed point.
        pulsa(app, false, 1);
        assertEquals(4, lineas(filas()));
        pulsacionLarga(40.4169, -3.7035);
        pulsa(app, false, 1);
        String filas = filas();
        assertTrue(filas.contains("Taberna Sol") && filas.contains("Pub La Cueva") && filas.contains("Club Ritmo"));
    }

    @Test
    public void sinResultadosOSinServidorLaListaQuedaVaciaYSuenaElFallo() {
        ((EditText) app.findViewById(R.id.cdad)).setText("Atlantis");
        pulsa(app, true, 1);
        assertEquals("", filas());
        // The shadow's STARTED state shows that fallo.start() ran. stop resets that state, so the
        // second half proves a new start.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(inicio.fallo).getState());
        inicio.fallo.stop();

        // Port 1 on localhost is expected to refuse connections. The city is cleared so that only
        // the server failure empties the list.
        System.setProperty("nlf.api", "http://127.0.0.1:1");
        ((EditText) app.findViewById(R.id.cdad)).setText("");
        pulsa(app, true, 0);
        assertEquals("", filas());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(inicio.fallo).getState());
    }

    @Test
    public void devolverLaListaRepiteLaBusquedaGuardada() {
        pulsa(app, true, 0);
        ((ListView) paginaLista().findViewById(R.id.resultados)).setAdapter(null);
        app.devuelveView(paginaLista());
        assertEquals(3, lineas(filas()));

        pulsa(app, true, 1);
        ((ListView) paginaLista().findViewById(R.id.resultados)).setAdapter(null);
        app.devuelveView(paginaLista());
        assertEquals(4, lineas(filas()));
    }

    @Test
    public void laVozBuscaEnFoursquareOAvisaSinReconocedor() {
        // With no recognizer to resolve, the menu item shows a toast instead of starting an
        // activity.
        shadowOf(app).clickMenuItem(R.id.op1);
        assertEquals("Voice recognition is not available on this device", ShadowToast.getTextOfLatestToast());

        ResolveInfo reconocedor = new ResolveInfo();
        reconocedor.activityInfo = new ActivityInfo();
        reconocedor.activityInfo.packageName = "voz";
        reconocedor.activityInfo.name = "Voz";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), reconocedor);
        // A new app instance is started once the recognizer has been registered.
        app = Ayuda.arranca().get();
        shadowOf(app).clickMenuItem(R.id.op1);
        Intent pedida = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, pedida.getAction());
        Intent oido = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("luna")));
        LatLng posicion = inicio.localizacion;
        // With localizacion null, a recognized result only shows the location error toast. The
        // saved fix is put back afterwards.
        inicio.localizacion = null;
        shadowOf(app).receiveResult(pedida, Activity.RESULT_OK, oido);
        assertEquals(app.getString(R.string.localiza_error), ShadowToast.getTextOfLatestToast());

        inicio.localizacion = posicion;
        shadowOf(app).clickMenuItem(R.id.op1);
        pedida = shadowOf(app).getNextStartedActivityForResult().intent;
        shadowOf(app).receiveResult(pedida, Activity.RESULT_OK, oido);
        // The heard word "luna" gives a single row, Bar Luna, and markers on the map.
        Ayuda.espera();
        assertEquals("Bar Luna", primeraFila());
        assertEquals(1, lineas(filas()));
        assertNotEquals("", marcadores());
    }
}
