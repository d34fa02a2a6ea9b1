/*
 * Holds one review as five text values set by the constructor and readable or replaceable
 * afterwards; no field is parsed or checked, so the rating and date stay in whatever string form
 * the caller supplied.
 */
package com.nlf;

public class Elemento_review {
    private String autor;
    private String comenta;
    private String rating;
    private String fecha;
    private String foto;

    public Elemento_review(String autor, String comenta, String rating, String fecha, String foto){

        this.autor = autor;
        this.comenta = comenta;
        this.rating = rating;
        this.fecha = fecha;
        this.foto = foto;
    }

    public String get_autor() {
        return autor;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public String get_comenta() {
        return comenta;
    }

    public void setComenta(String comenta) {
        this.comenta = comenta;
    }

    public String get_rating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String get_fecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * The image getter and setter read and write the foto field under the imagen name.
     */
    public String get_imagen() {
        return foto;
    }

    public void setImagen(String foto) {
        this.foto = foto;
    }

}
