/*
 * Holds the data of one listed establishment as a plain mutable record. The constructor copies
 * every argument into its matching field, and each getter and setter then reads or replaces one
 * field with no validation or conversion. Nothing is computed or derived, so whatever the caller
 * passes comes back unchanged, including null for any String, Boolean, JSONArray or Marker
 * argument. The JSONArray and Marker values are kept by reference, so the record and whoever built
 * it share the same objects, and later changes made through either side are visible to both.
 */
package com.nlf;

import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;

public class Elemento_listado_ofert {
    /*
     * Identificador, nombre y tipo de la oferta
     */
    private String id_resta;
    private String nombre_resta;
    private String tipo_menu;

    /*
     * Localización del local
     */
    private String cp;
    private String city;

    private String des_plato_1;
    private String precio;
    /**
     * Coordinates are primitive doubles, so they are never null, but no range check is made and
     * any value the caller passes is stored as is.
     */
    private double resta_latitud;
    private double resta_longitud;
    /**
     * Single-character codes stored as primitive chars; they cannot be null, and any char is
     * accepted since nothing here checks the value.
     */
    private char servicio;
    private char tipo;

    /*
     * Tipo de establecimiento
     */

    private Boolean resta;
    /**
     * These flags use the Boolean wrapper, so each may be null; code that unboxes a getter result
     * directly in a condition, such as if (get_bar()), throws NullPointerException when the flag
     * was passed as null.
     */
    private Boolean bar;
    private Boolean cafe;
    private Boolean copas;
    private Boolean take;
    private Boolean deli;

    private Boolean michelin;
    /**
     * Stored as a plain int with no range check, so callers decide what each value means.
     */
    private int cocina;
    private String describe;
    private String info_g;

    private String info_fq;
    private Boolean menu_diario;
    private Boolean calsot;
    private Boolean tapas;
    private Boolean goltv;
    private Boolean tv;
    /**
     * Held as a raw org.json array whose element types are not fixed by this class; readers must
     * pull values out with the JSONArray accessors and handle whatever types the producer put in.
     */
    private JSONArray f_cuisine;

    private Boolean wifi;
    /**
     * Price and rating values are kept as text, not numbers, so any numeric comparison or sorting
     * needs the caller to parse them first and to handle non-numeric or empty strings.
     */
    private String preciomedio;
    private String rating;
    /**
     * A Google Maps marker kept by reference; calls made on the Marker returned by get_marcador
     * act on the same marker object stored here.
     */
    private Marker marcador;

    /**
     * Like f_cuisine, these arrays are stored as given, and their element layout is set by whoever
     * builds the entry.
     */
    private JSONArray photos;
    private JSONArray reviews;

    /*
     * Icono y Menu
     */
    private String icon;
    private String menu;

    /**
     * Arguments are matched by position, so callers must pass them in exactly this order; many
     * neighbouring parameters share a type (runs of Booleans and Strings), so a swapped pair still
     * compiles and silently lands in the wrong field.
     */
    public Elemento_listado_ofert(String id_resta, String nombre_resta, String tipo_menu, String cp, String city, String des_plato_1,
                                  String precio, double resta_latitud, double resta_longitud, char servicio, char tipo,
                                  Boolean resta, Boolean bar, Boolean cafe, Boolean copas, Boolean take, Boolean deli,
                                  Boolean michelin, int cocina, String describe, String info_g, String info_fq,
                                  Boolean menu_diario, Boolean calsot, Boolean tapas, Boolean goltv, Boolean tv,
                                  Boolean wifi, JSONArray f_cuisine, String preciomedio, String rating, Marker marcador,
                                  JSONArray photos, JSONArray reviews, String icon, String menu) {
        this.id_resta = id_resta;
        this.nombre_resta = nombre_resta;
        this.tipo_menu = tipo_menu;
        this.cp = cp;
        this.city = city;
        this.des_plato_1 = des_plato_1;
        this.precio = precio;
        this.resta_latitud = resta_latitud;
        this.resta_longitud = resta_longitud;
        this.servicio = servicio;
        this.tipo = tipo;
        this.resta = resta;
        this.bar = bar;
        this.cafe = cafe;
        this.copas = copas;
        this.take = take;
        this.deli = deli;
        this.michelin = michelin;
        this.cocina = cocina;
        this.describe = describe;
        this.info_g = info_g;
        this.info_fq = info_fq;
        this.menu_diario = menu_diario;
        this.calsot = calsot;
        this.tapas = tapas;
        this.goltv = goltv;
        this.tv = tv;
        this.f_cuisine = f_cuisine;
        this.wifi = wifi;
        this.preciomedio = preciomedio;
        this.rating = rating;
        this.marcador = marcador;
        this.photos = photos;
        this.reviews = reviews;
        this.icon = icon;
        this.menu = menu;
    }

    public void set_id_resta(String id_resta) {
        this.id_resta = id_resta;
    }

    public String get_id_resta() {
        return this.id_resta;
    }

    public void set_nombre_resta(String nombre_resta) {
        this.nombre_resta = nombre_resta;
    }

    public String get_nombre_resta() {
        return this.nombre_resta;
    }

    public void set_tipo_menu(String tipo_menu) {
        this.tipo_menu = tipo_menu;
    }

    public String get_tipo_menu() {
        return this.tipo_menu;
    }

    public void set_cp(String cp) {
        this.cp = cp;
    }

    public String get_cp() {
        return this.cp;
    }

    public void set_city(String city) {
        this.city = city;
    }

    public String get_city() {
        return this.city;
    }

    public void set_des_plato_1(String des_plato_1) {
        this.des_plato_1 = des_plato_1;
    }

    public String get_des_plato_1() {
        return this.des_plato_1;
    }

    public void set_precio(String precio) {
        this.precio = precio;
    }

    public String get_precio() {
        return this.precio;
    }

    public void set_resta_latitud(double resta_latitud) {
        this.resta_latitud = resta_latitud;
    }

    public double get_resta_latitud() {
        return this.resta_latitud;
    }

    public void set_resta_longitud(double resta_longitud) {
        this.resta_longitud = resta_longitud;
    }

    public double get_resta_longitud() {
        return this.resta_longitud;
    }

    public void set_servicio(char servicio) {
        this.servicio = servicio;
    }

    public char get_servicio() {
        return this.servicio;
    }

    public void set_tipo(char tipo) {
        this.tipo = tipo;
    }

    public char get_tipo() {
        return this.tipo;
    }

    public void set_resta(Boolean resta) {
        this.resta = resta;
    }

    public Boolean get_resta() {
        return this.resta;
    }

    public void set_bar(Boolean bar) {
        this.bar = bar;
    }

    public Boolean get_bar() {
        return this.bar;
    }

    public void set_cafe(Boolean cafe) {
        this.cafe = cafe;
    }

    public Boolean get_cafe() {
        return this.cafe;
    }

    public void set_copas(Boolean copas) { this.copas = copas;
    }

    public Boolean get_copas() {
        return this.copas;
    }

    public void set_take(Boolean take) {this.take = take; }

    public Boolean get_take() {
        return this.take;
    }

    public void set_deli(Boolean deli) {
        this.deli = deli;
    }

    public Boolean get_deli() {
        return this.deli;
    }

    public void set_michelin(Boolean michelin) {
        this.michelin = michelin;
    }

    public Boolean get_michelin() {
        return this.michelin;
    }

    public void set_cocina(int cocina) {
        this.cocina = cocina;
    }

    public int get_cocina() {
        return this.cocina;
    }

    public void set_describe(String describe) {
        this.describe = describe;
    }

    public String get_describe() {
        return this.describe;
    }

    public void set_info_g(String info_g) {
        this.info_g = info_g;
    }

    public String get_info_g() {
        return this.info_g;
    }

    public void set_info_fq(String info_fq) {
        this.info_fq = info_fq;
    }

    public String get_info_fq() {
        return this.info_fq;
    }

    public void set_menu_diario(Boolean menu_diario) {
        this.menu_diario = menu_diario;
    }

    public Boolean get_menu_diario() {
        return this.menu_diario;
    }

    public void set_calsot(Boolean calsot) {
        this.calsot = calsot;
    }

    public Boolean get_calsot() {
        return this.calsot;
    }

    public void set_tapas(Boolean tapas) {
        this.tapas = tapas;
    }

    public Boolean get_tapas() {
        return this.tapas;
    }

    public void set_goltv(Boolean goltv) {
        this.goltv = goltv;
    }

    public Boolean get_goltv() {
        return this.goltv;
    }

    public void set_tv(Boolean tv) {
        this.tv = tv;
    }

    public Boolean get_tv() {
        return this.tv;
    }

    /**
     * Replaces the whole array reference; it does not merge with or copy the previous array.
     */
    public void set_f_cuisine(JSONArray f_cuisine) {
        this.f_cuisine = f_cuisine;
    }

    /**
     * Returns the stored array itself, so adding or removing elements on the result changes this
     * entry's data too.
     */
    public JSONArray get_f_cuisine() {
        return this.f_cuisine;
    }

    public void set_wifi(Boolean wifi) {
        this.wifi = wifi;
    }

    public Boolean get_wifi() {
        return this.wifi;
    }

    public void set_preciomedio(String preciomedio) {
        this.preciomedio = preciomedio;
    }

    public String get_preciomedio() {
        return this.preciomedio;
    }

    public void set_rating(String rating) {
        this.rating = rating;
    }

    public String get_rating() {
        return this.rating;
    }

    public void set_marcador(Marker marcador) {
        this.marcador = marcador;
    }

    public Marker get_marcador() {
        return this.marcador;
    }

    /**
     * The setters from here on use a capitalised suffix (set_Photos, set_Reviews, set_Icon,
     * set_Menu) while their getters are lowercase, so callers must match each spelling exactly.
     */
    public void set_Photos(JSONArray photos) {
        this.photos = photos;
    }

    public JSONArray get_photos() {
        return this.photos;
    }

    public void set_Reviews(JSONArray reviews) {
        this.reviews = reviews;
    }

    public String get_icon() {
        return this.icon;
    }

    public void set_Icon(String icon) {
        this.icon = icon;
    }

    public String get_menu() {
        return this.menu;
    }

    public void set_Menu(String menu) {
        this.menu = menu;
    }

    /**
     * Sits apart from set_Reviews but reads the same field, returning the array reference last
     * assigned by the constructor or by set_Reviews.
     */
    public JSONArray get_reviews() {
        return this.reviews;
    }
}
