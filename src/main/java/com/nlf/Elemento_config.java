/*
 * Mutable holder for a set of settings: one string, six Boolean switches and an int. Each has a
 * getter, and every field except actualiza has a setter.
 */
package com.nlf;

public class Elemento_config {
	
	private  String dbs ; 
    /**
     * Boxed Booleans can hold null, and unboxing a null one in a condition throws
     * NullPointerException.
     */
    private  Boolean gg ; 
    private  Boolean fq ; 
    private  Boolean ft ; 
    private  Boolean mapa ;
    private  Boolean voz ;
    private  Boolean tiempo ;
    /**
     * actualiza has no setter, so it keeps the value given at construction.
     */
    private  int actualiza ;
    
	public Elemento_config(String dbs, Boolean gg, Boolean fq, Boolean ft, Boolean mapa, Boolean voz, Boolean tiempo, int actualiza)
	{
	this.dbs=dbs; 
	this.gg=gg; 
	this.fq=fq; 
	this.ft=ft;
	this.mapa=mapa; 
	this.voz=voz;
	this.tiempo=tiempo; 
	this.actualiza=actualiza;
	}
	public String get_dbs(){return dbs;}
	public void set_dbs(String dbs){this.dbs=dbs;}
	public Boolean get_gg(){return gg;}
	public void set_gg(Boolean gg){this.gg=gg;}
	public Boolean get_fq(){return fq;}
	public void set_fq(Boolean fq){this.fq=fq;}
	public Boolean get_ft(){return ft;}
	public void set_ft(Boolean ft){this.ft=ft;}
	public Boolean get_mapa(){return mapa;}
	public void set_mapa(Boolean mapa){this.mapa=mapa;}
	public Boolean get_voz(){return voz;}
	public void set_voz(Boolean voz){this.voz=voz;}
	public Boolean get_tiempo(){return tiempo;}
	public void set_tiempo(Boolean tiempo){this.tiempo=tiempo;}
	public int get_actualiza(){return actualiza;}
}
