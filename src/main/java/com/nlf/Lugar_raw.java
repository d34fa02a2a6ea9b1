/*
 * Holds a lighter place record: reference, name, optional coordinates and vicinity, and the same
 * six category flags as Lugar. The static factory jsonToPontoReferencia fills it from one JSON
 * place object. Unlike Lugar's parser, it checks geometry, location, lat, lng and vicinity with
 * has, so those can stay null, while reference, name and types are required. On a JSONException it
 * logs at SEVERE and returns null.
 */
package com.nlf;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lugar_raw {
	
	private String reference;
	private Double latitude;
	private Double longitude;
	private String nombre;
	/**
	 * Vicinity text from the JSON, or null when that key is absent.
	 */
	private String direccion;
	private String telefono;
	private Boolean bar;
	private Boolean cafe;
	private Boolean resta;
	private Boolean take;
	private Boolean deli;
	private Boolean night;
		
	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDireccion() {
		return direccion;
	}

	public void setDireccion(String direccion) {
		this.direccion = direccion;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public Boolean getCafe() {
		return cafe;
	}

	public void setCafe(Boolean cafe) {
		this.cafe = cafe;
	}
	
	public Boolean getResta() {
		return resta;
	}

	public void setResta(Boolean resta) {
		this.resta = resta;
	}

	public Boolean getBar() {
		return bar;
	}

	public void setBar(Boolean bar) {
		this.bar = bar;
	}

	
	public Boolean getTake() {
		return take;
	}

	public void setTake(Boolean take) {
		this.take = take;
	}

	
	public Boolean getDeli() {
		return deli;
	}

	public void setDeli(Boolean deli) {
		this.deli = deli;
	}

	
	public Boolean getNight() {
		return night;
	}

	public void setNight(Boolean night) {
		this.night = night;
	}

	/**
	 * Requires reference, name and types; if any of them is missing, the method logs the error and
	 * returns null.
	 */
	static Lugar_raw jsonToPontoReferencia (JSONObject pontoReferencia) { 
		try {
			Lugar_raw result = new Lugar_raw();
			
			// Each nested level is checked with has, so a missing geometry, location or coordinate
			// leaves latitude or longitude null instead of failing the parse.
			if (pontoReferencia.has("geometry")) {	
				JSONObject geometry = (JSONObject) pontoReferencia.get("geometry");
				
				 if (geometry.has("location")) {	
					JSONObject location = (JSONObject)geometry.get("location");
					
					 if (location.has("lat")) {	
						result.setLatitude(location.getDouble("lat"));
					 }
					 if (location.has("lng")) {	
						result.setLongitude(location.getDouble("lng"));
					 }
				 }
				 
			}
			 
			
			// getString throws if either key is absent, which sends control to the outer catch.
			result.setReference(pontoReferencia.getString("reference"));
			result.setNombre(pontoReferencia.getString("name"));
			 
			 if (pontoReferencia.has("vicinity")) {	
				result.setDireccion(pontoReferencia.getString("vicinity"));
			 }
			 

			 JSONArray estilos = (JSONArray) pontoReferencia.get("types");
			  // Each flag ends true when its type appears anywhere in types, false when the array
			  // has entries but not that one, and null when the array is empty. For example,
			  // ["restaurant","bar"] leaves cafe false and bar true.
			  for(int x=0; x < estilos.length(); x++){
					try {
			   			if ((estilos.get(x).toString()).equals("cafe")) {
			   				result.setCafe(true) ;
			   				break;
			   			} else {
			   				result.setCafe(false) ;
			   			}
			   		} catch (JSONException e) {
			   			// An error reading a single element is printed, and that element is
			   			// skipped.
			   			e.printStackTrace();
			   		}
			   	}
			  
			  for(int x=0; x < estilos.length(); x++){
					try {
			   			if ((estilos.get(x).toString()).equals("restaurant")) {
			   				result.setResta(true) ;
			   				break;
			   			} else {
			   				result.setResta(false) ;
			   			}
			   		} catch (JSONException e) {
			   			e.printStackTrace();
			   		}
			   	}
			  
			  for(int x=0; x < estilos.length(); x++){
					try {
			   			if ((estilos.get(x).toString()).equals("bar")) {
			   				result.setBar(true) ;
			   				break;
			   			} else {
			   				result.setBar(false) ;
			   			}
			   		} catch (JSONException e) {
			   			e.printStackTrace();
			   		}
			   	}
			  
			  for(int x=0; x < estilos.length(); x++){
					try {
			   			if ((estilos.get(x).toString()).equals("meal_takeaway")) {
			   				result.setTake(true) ;
			   				break;
			   			} else {
			   				result.setTake(false) ;
			   			}
			   		} catch (JSONException e) {
			   			e.printStackTrace();
			   		}
			   	}
			  
			  for(int x=0; x < estilos.length(); x++){
					try {
			   			if ((estilos.get(x).toString()).equals("meal_delivery")) {
			   				result.setDeli(true) ;
			   				break;
			   			} else {
			   				result.setDeli(false) ;
			   			}
			   		} catch (JSONException e) {
			   			e.printStackTrace();
			   		}
			   	}
			  
			  for(int x=0; x < estilos.length(); x++){
				  	try {
			   			if ((estilos.get(x).toString()).equals("night_club")) {
			   				result.setNight(true);
			   				break;
			   			} else {
			   				result.setNight(false) ;
			   			}
			   		} catch (JSONException e) {
			   			e.printStackTrace();
			   		}
			   	}
			  
			  return result;
		} catch (JSONException ex) {
			// Logged with a null message, so the log entry carries only the exception.
			Logger.getLogger(Lugar_raw.class.getName()).log(Level.SEVERE, null, ex);
			return null;
		}
	}
}
