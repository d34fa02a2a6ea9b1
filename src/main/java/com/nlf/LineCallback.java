package com.nlf;

/**
 * Interfaz que recibe una línea de respuesta.
 */
public interface LineCallback {
    /**
     * Receives one response line per call, and there is no separate error or end callback.
     */
    public void onLine(String response);
}
