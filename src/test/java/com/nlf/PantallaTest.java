package com.nlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PantallaTest {

    @Test
    public void abreLaPantallaPrincipal() {
        inicio app = Ayuda.arranca().get();
        System.out.println(Ayuda.textos(app.getWindow().getDecorView()));
        assertEquals(" All", inicio.cuisine.get(0).get_ele_eng());
        assertEquals(2, ((LinearLayout) app.findViewById(R.id.botones)).getChildCount());
        assertFalse(inicio.pantalla.isExpanded());
    }
}
