/*
 * Robolectric tests of the main screen as it starts: the category spinners, button rows, pager
 * titles, collapsed panel and drawer. They also cover how a chosen category is stored and turned
 * into a colour and search codes, the rate dialog in the drawer, the back key, the network checks
 * and the power broadcasts. Network state is set on the ConnectivityManager and WifiManager
 * shadows before Ayuda.arranca, because the checks happen while the activity starts. Most state is
 * read from static fields of inicio.
 */
package com.nlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PantallaTest {

    @Test
    public void abreLaPantallaPrincipal() {
        inicio app = Ayuda.arranca().get();
        // The first spinner starts on the All entry. inicio.cuisine must be sorted by English
        // name, which the loop checks by comparing each entry with the one before.
        assertEquals(" All", ((TextView) inicio.selec_1.getSelectedView().findViewById(R.id.spinitem)).getText().toString());
        String anterior = "";
        for (Elemento_spin categoria : inicio.cuisine) {
            assertTrue(categoria.get_ele_eng().compareTo(anterior) >= 0);
            anterior = categoria.get_ele_eng();
        }
        // Both spinners are built from the same cuisine list.
        assertEquals(inicio.cuisine.size(), inicio.selec.getCount());
        LinearLayout botones = (LinearLayout) app.findViewById(R.id.botones);
        LinearLayout botones_2 = (LinearLayout) app.findViewById(R.id.botones_2);
        assertEquals(2, botones.getChildCount());
        assertEquals(2, botones_2.getChildCount());
        // A positive height shows the buttons have been laid out.
        assertTrue(botones.getChildAt(0).getHeight() > 0);
        assertTrue(Ayuda.textos(botones_2).contains("Search"));
        assertEquals("List", inicio.pagerAdapter1.getPageTitle(0));
        assertEquals("Street View", inicio.pagerAdapter2.getPageTitle(1));
        assertFalse(inicio.pantalla.isExpanded());
        // The collapsed panel's height is checked against the point where the restau header ends,
        // measured as restau's bottom plus its parent's top.
        assertEquals(inicio.pantalla.getHeight(), inicio.restau.getBottom() + ((View) inicio.restau.getParent()).getTop());
        assertTrue(Ayuda.textos(app.findViewById(R.id.left_drawer)).contains("Rate"));
    }

    @Test
    public void laCategoriaElegidaFijaColorEtiquetasYPosicion() {
        Ayuda.arranca();
        int pub = 0;
        while (!inicio.cuisine.get(pub).get_ele_eng().equals("Pub")) pub++;
        inicio.selec_1.setSelection(pub);
        Ayuda.espera();
        // Choosing a category on selec_1 stores its position under spin_position and moves selec
        // to the same position. It also sets the text colour, the Foursquare code and the factual
        // label and code for that category.
        assertEquals(pub, inicio.configura.getInt("spin_position", -1));
        assertEquals(pub, inicio.selec.getSelectedItemPosition());
        assertEquals("af0027", inicio.colortexto_resta);
        assertEquals("4bf58dd8d48988d11b941735", inicio.fq_code);
        assertEquals("Pub", inicio.factual_label);
        assertEquals("999", inicio.factual_code_2);
    }

    @Test
    public void valorarDesdeElCajon() {
        inicio app = Ayuda.arranca().get();
        ListView cajon = (ListView) app.findViewById(R.id.left_drawer);
        // Drawer row 0 opens the rate dialog. Rate starts a view of the app's store page and
        // closes the dialog, while No, thanks only closes it.
        shadowOf(cajon).performItemClick(0);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertTrue(dialogo.isShowing());
        botonDe(dialogo, "Rate").performClick();
        Intent tienda = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.nlf", tienda.getData().toString());
        assertFalse(dialogo.isShowing());

        shadowOf(cajon).performItemClick(0);
        dialogo = ShadowDialog.getLatestDialog();
        botonDe(dialogo, "No, thanks").performClick();
        assertFalse(dialogo.isShowing());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private static Button botonDe(Dialog dialogo, String texto) {
        // Searches only the children of the first view inside the dialog's content for a Button
        // whose text starts with the given text. A missing button fails with that text.
        ViewGroup botones = (ViewGroup) dialogo.findViewById(android.R.id.content);
        ViewGroup ll = (ViewGroup) botones.getChildAt(0);
        for (int i = 0; i < ll.getChildCount(); i++) {
            if (ll.getChildAt(i) instanceof Button && ((Button) ll.getChildAt(i)).getText().toString().startsWith(texto)) {
                return (Button) ll.getChildAt(i);
            }
        }
        throw new AssertionError(texto);
    }

    @Test
    public void atrasCierraElCajonYPreguntaAntesDeSalir() {
        inicio app = Ayuda.arranca().get();
        DrawerLayout cajon = (DrawerLayout) app.findViewById(R.id.drawer_layout);
        cajon.openDrawer(Gravity.LEFT);
        Ayuda.espera();
        // With the drawer open, back is consumed, returning true, and only closes the drawer. A
        // second back asks whether to leave, and the positive answer finishes the activity.
        assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        Ayuda.espera();
        assertFalse(cajon.isDrawerOpen(Gravity.LEFT));
        assertFalse(app.isFinishing());

        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to leave?", shadowOf(pregunta).getTitle().toString());
        pregunta.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ayuda.espera();
        assertTrue(app.isFinishing());
    }

    @Test
    public void sinConexionNiWifiVibraYOfreceLosAjustes() {
        inicio.config_ini.clear();
        // No active connection and Wi-Fi off: the button row stays empty, the device vibrates for
        // 200 ms, and a dialog's positive button opens the wireless settings.
        sinRed(false);
        inicio app = Ayuda.arranca().get();
        app.devuelveView(BusquedaTest.paginaLista());
        assertEquals(0, ((LinearLayout) app.findViewById(R.id.botones)).getChildCount());
        Vibrator vibrador = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrador).getMilliseconds());
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Wi-Fi is off", shadowOf(aviso).getTitle().toString());
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ayuda.espera();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void sinConexionConWifiSoloAvisa() {
        // With Wi-Fi on but no active connection, only the No connection dialog shows and there is
        // no vibration.
        sinRed(true);
        inicio app = Ayuda.arranca().get();
        Vibrator vibrador = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrador).isVibrating());
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void unaTabletaSoloWifiAbreLaPantallaEnLinea() {
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi with no mobile network info counts as online: both buttons are built
        // and no dialog appears.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(red).setActiveNetworkInfo(wifi);
        shadowOf(red).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(red).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        inicio app = Ayuda.arranca().get();
        assertEquals(2, ((LinearLayout) app.findViewById(R.id.botones)).getChildCount());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void sinRed(boolean wifi) {
        Context contexto = RuntimeEnvironment.getApplication();
        // Makes the active network a disconnected Wi-Fi and turns Wi-Fi on or off, which is the
        // difference the start checks look at.
        shadowOf((ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ((WifiManager) contexto.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifi);
    }

    @Test
    public void avisaAlConectarYDesconectarLaCorriente() {
        inicio app = Ayuda.arranca().get();
        // Power connected gives its own toast, while the toast shown on disconnect reads false.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Ayuda.espera();
        assertEquals("Power connected", ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Ayuda.espera();
        assertEquals("false", ShadowToast.getTextOfLatestToast());
    }
}
