/*
 * Holds one selectable item with two numeric codes, a category string, four text variants and two
 * display strings, all fixed by the constructor; the class declares only getters, so values change
 * only by building a new instance.
 */
package com.nlf;

public class Elemento_spin {
    private int id_elemento;
    private int factual_code;
    private String fq_category;
    private String elemento;
    private String ele_eng;
    private String ele_cat;
    private String ele_kor;
    private String colorete;
    private String idImagen;

    /**
     * Argument order differs from field order: idImagen comes before colorete, and idImagen is read
     * back through get_bandera.
     */
    public Elemento_spin(int id, int code, String fq_category, String elemento, String ele_eng,String ele_cat, String ele_kor, String idImagen, String colorete){
        this.idImagen = idImagen;
        this.id_elemento = id;
        this.factual_code = code;
        this.fq_category = fq_category;
        this.elemento = elemento;
        this.ele_eng = ele_eng;
        this.ele_cat = ele_cat;
        this.ele_kor = ele_kor;
        this.colorete = colorete;

    }

    /**
     * get_item and get_id_item expose the elemento and id_elemento fields; the constructor's id
     * argument lands in id_elemento, while its code argument lands in factual_code.
     */
    public String get_item() {
        return this.elemento;
    }

    public String get_ele_eng() {
        return this.ele_eng;
    }

    public String get_ele_cat() {
        return this.ele_cat;
    }

    public String get_ele_kor() {
        return this.ele_kor;
    }

    public int get_id_item() {
        return this.id_elemento;
    }

    public String get_fq_category() {
        return this.fq_category;
    }

    public int get_factual_code() {
        return this.factual_code;
    }

    public String get_bandera() {
        return this.idImagen;
    }

    public String get_color() {
        return this.colorete;
    }
}
