/*
 * Shared test setup. conServidor starts the local API server once per JVM and sets the nlf.api
 * property to its address. fijaPosicion plants a GPS fix in Robolectric's location manager.
 * arranca registers the failure sound and drives inicio through its full start-up, then drains the
 * main looper. arrancaConServidor chains these so that the server and the fix are in place before
 * the activity starts.
 */
package com.nlf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import servidor.ServidorApis;

/** What the tests share: the stand-in server, a location fix and the app started as Android starts it. */
class Ayuda {
    static String servidor;

    /** Starts the stand-in of the web services once per run and points the app at it. */
    static void conServidor() throws Exception {
        // servidor is static, so later tests reuse the running server. The property is set again
        // on every call because a test may change it, as the no-server test in BusquedaTest does.
        if (servidor == null) {
            servidor = ServidorApis.arranca(new File("stubs/servidor/lugares.json"));
        }
        System.setProperty("nlf.api", servidor);
    }

    /** Gives the device a fix. */
    static void fijaPosicion(double lat, double lng) {
        Location posicion = new Location(LocationManager.GPS_PROVIDER);
        posicion.setLatitude(lat);
        posicion.setLongitude(lng);
        posicion.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The last known fix serves the getLastKnownLocation read at start-up, and
        // simulateLocation also delivers it to listeners already registered.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, posicion);
        shadowOf(lm).simulateLocation(posicion);
    }

    static ActivityController<inicio> arranca() {
        // Gives Robolectric's MediaPlayer shadow a duration of 300 ms and a preparation delay of 0
        // for the failure sound's resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.nlf/" + R.raw.fallo01),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        // setup runs create, start, postCreate, resume and visible. espera then runs tasks posted
        // during start-up, such as the list page handing its view to the activity.
        ActivityController<inicio> controlador = Robolectric.buildActivity(inicio.class).setup();
        espera();
        return controlador;
    }

    /** The app started with the stand-in server, a fix in Barcelona and the battery's sticky state. */
    static ActivityController<inicio> arrancaConServidor() throws Exception {
        conServidor();
        fijaPosicion(41.3851, 2.1734);
        ActivityController<inicio> controlador = arranca();
        // Sent after start-up. Being sticky, the broadcast also reaches receivers that register
        // later.
        controlador.get().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        return controlador;
    }

    static void espera() {
        // Runs every task queued on the main looper, so posted work has finished before a test
        // looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a view tree, one per line. */
    static String textos(View vista) {
        StringBuilder t = new StringBuilder();
        // Depth-first, so texts appear in tree order. Subclasses of TextView, such as buttons and
        // edit fields, count too.
        if (vista instanceof TextView) {
            t.append(((TextView) vista).getText()).append('\n');
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                t.append(textos(((ViewGroup) vista).getChildAt(i)));
            }
        }
        return t.toString();
    }
}
