/*
 * Mutable list entry pairing an int id with a main text and a secondary text, all settable after
 * construction.
 */
package com.nlf;

public class Elemento_listado {

    /**
     * Stored and returned as given; nothing here checks the value.
     */
    private int idImagen; 
    private String principal; 
    private String secundario; 
    
    public Elemento_listado(int id_imagen, String principal, String secundario) 
    {
	idImagen = id_imagen;
	this.principal = principal;
	this.secundario = secundario;
	}
	    public String get_principal(){return principal;}
	public void setPrincipal(String principal){this.principal = principal;}
	
	public String get_secundario(){return secundario;}
	public void setSecundario(String secundario){this.secundario = secundario;}
	
	public int get_idImagen(){return idImagen;}
	public void setIdImagen(int idImagen){this.idImagen = idImagen;}
	

}
