/*
 * Pairs two strings with one int code, set by the constructor and read back through getters only.
 */
package com.nlf;

public class Elemento_spinn_tipo {
    private String tipo_goo;
    private String tipolocal;
    private int factual_code;

    public Elemento_spinn_tipo(String tipo_goo, String tipolocal, int code){
        this.tipolocal = tipolocal;
        this.tipo_goo = tipo_goo;
        this.factual_code = code;

    }

    /**
     * Returns the tipo_goo field, not tipolocal.
     */
    public String get_tipo() {
        return this.tipo_goo;
    }

    public String get_tipolocal() {
        return this.tipolocal;
    }

    public int get_factual_code() {
        return this.factual_code;
    }
}
