/*
 * A smoke run, not a check: it asserts nothing and passes unless start-up or drawing throws.
 * NATIVE graphics mode makes drawing into the ARGB_8888 bitmap real. The PNG is written lossless,
 * and the target directory must already exist for the FileOutputStream to open.
 */
package com.nlf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: starts the stand-in server, gives a location fix, opens inicio
 * through create, start and resume, prints the texts on the screen and writes target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ArrancaApp {

    @Test
    public void arranca() throws Exception {
        View pantalla = Ayuda.arrancaConServidor().get().getWindow().getDecorView();
        System.out.println("--- Screen texts ---\n" + Ayuda.textos(pantalla));
        Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Screen written to target/pantalla.png");
    }
}
