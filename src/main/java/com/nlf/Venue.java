/*
 * Holds one place's details as plain fields with getters and setters: coordinates, six type flags,
 * address parts, phone, website, email, rating, price and the raw photo and review arrays. The
 * static jsonToPontoReferencia reads a place JSON object with geometry, types and
 * address_components keys, and fills a new Lugar (not a Venue) through its setters. It sets
 * defaults first, then scans the types array for the flags and the address components for street,
 * number, city, province, country and postal code. Last, it builds a short street address from
 * those parts. When a required key is missing, the error is logged and null is returned.
 */
package com.nlf;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Venue{
  
    /**
     * The type flags are boxed Booleans, so each getter returns null until its setter has been
     * called.
     */
    private Boolean cafe;
    private Boolean resta;
    private Boolean bar;
    private Boolean take;
    private Boolean deli;
    private Boolean night;
    /**
     * Degrees as read from the JSON; null until set.
     */
    private Double latitude;
    private Double longitude;
    /**
     * All text values, including rating and price, are held as strings, and each stays null until
     * its setter is called.
     */
    private String icon,name,formatted_address,id,reference,city,postal_code,prov,pais,vicinity ,formatted_phone_number,website,rating,precio,email;
    /**
     * Kept as the JSONArray objects passed to the setters, with no parsing of their entries.
     */
    private JSONArray photos,reviews;
    
    
    public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public void setVicinity(String vicinity) {
		this.vicinity = vicinity;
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

	public String getFormatted_address() {
		return formatted_address;
	}

	public void setFormatted_address(String formatted_address) {
		this.formatted_address = formatted_address;
	}


	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
	public String getProv() {
		return prov;
	}

	public void setProv(String prov) {
		this.prov = prov;
	}
	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}
	
	public String getPostal_code() {
		return postal_code;
	}

	public void setPostal_code(String postal_code) {
		this.postal_code = postal_code;
	}


	
	public String getFormatted_phone_number() {
		return formatted_phone_number;
	}

	public void setFormatted_phone_number(String formatted_phone_number) {
		this.formatted_phone_number = formatted_phone_number;
	}


	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setEmail(String email){
		this.email=email;
	}
	
	public String getEmail(){
		return this.email;
	}
	
	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRating() {
		return rating;
	}

	public void setPrecio(String precio) {
		this.precio = precio;
	}

	public String getPrecio() {
		return precio;
	}
	public void setPhotos(JSONArray photos) {
		this.photos = photos;
	}

	public JSONArray getPhotos() {
		return photos;
	}
	public void setReviews(JSONArray reviews) {
		this.reviews = reviews;
	}

	public JSONArray getReviews() {
		return reviews;
	}

	
	
	
	/**
	 * Converts one place object into a Lugar. It returns null if any of these keys is missing:
	 * geometry.location.lat/lng, address_components, types, icon, name, vicinity, id or reference.
	 * It also returns null if formatted_address is missing when no street address is built, or if
	 * an address component has an empty types array. The optional keys formatted_phone_number,
	 * website, rating, photos and reviews are read only when present.
	 */
	static Lugar jsonToPontoReferencia(JSONObject pontoReferencia) {
      
		Lugar result;
		
		try{
		
			result= new Lugar();
		
        JSONObject geometry = (JSONObject) pontoReferencia.get("geometry");
        
        JSONObject location = (JSONObject) geometry.get("location");
        
        // getDouble also reads a whole number, as the JSON gives a place on a whole degree.
        result.setLatitude(location.getDouble("lat"));
        result.setLongitude(location.getDouble("lng"));
        
        
        
      //Obtenemos address_components
        JSONArray add_comp =((JSONArray) pontoReferencia.get("address_components"));
  	
        JSONArray estilos =((JSONArray) pontoReferencia.get("types"));
        
        // Each flag loop writes false for every type that doesn't match, and writes true and stops
        // at the first match, so types ["bar","cafe"] make the cafe loop set false and then true.
        // With an empty types array the setter is never called, and the flag keeps whatever value
        // the new object starts with. A JSONException on one entry is printed and the scan goes on
        // with the next entry.
        for (int x = 0; x < estilos.length(); x++){
            try {
				if(estilos.get(x).toString().equals("cafe")) {
					  result.setCafe(true);
					  break;
					 }else{
					  result.setCafe(false);}
			} catch (JSONException e) {
				e.printStackTrace();
			}
       
        }
        for (int x = 0; x < estilos.length(); x++){
            try {
				if(estilos.get(x).toString().equals("restaurant")) {
					  result.setResta(true);
					  break;
					 }else{
					  result.setResta(false);}
		}   catch (JSONException e) {
				e.printStackTrace();
			}
       
        }
        
        for (int x = 0; x < estilos.length(); x++){
            try {
				if(estilos.get(x).toString().equals("bar")) {
					  result.setBar(true);
					  break;
					 }else{
					  result.setBar(false);}
			}   catch (JSONException e) {
				e.printStackTrace();
			}
       
        }
        
        for (int x = 0; x < estilos.length(); x++){
            try {
				if(estilos.get(x).toString().equals("meal_takeaway")) {
					  result.setTake(true);
					  break;
					 }else{
					  result.setTake(false);}
			}   catch (JSONException e) {
				e.printStackTrace();
			}
       
        }
        
        for (int x = 0; x < estilos.length(); x++){
            try {
				if(estilos.get(x).toString().equals("meal_delivery")) {
					  result.setDeli(true);
					  break;
					 }else{
					  result.setDeli(false);}
			}   catch (JSONException e) {
				e.printStackTrace();
			}
       
        }
        for (int x = 0; x < estilos.length(); x++){
            try {
				if(estilos.get(x).toString().equals("night_club")) {
					  result.setNight(true);
					  break;
					 }else{
					  result.setNight(false);}
			}   catch (JSONException e) {
				e.printStackTrace();
			}
       
        }
       
       
        result.setIcon(pontoReferencia.getString("icon"));
        result.setName(pontoReferencia.getString("name"));
        result.setVicinity(pontoReferencia.getString("vicinity"));
        // The "" defaults give a place that lacks a component a non-null string for it, which the
        // getPais().equals calls below rely on.
        result.setCity("");
        result.setProv("");
        result.setPais("");
        result.setPostal_code("");
        result.setWebsite("");
        result.setRating("");
        result.setPrecio("");
        result.setFormatted_phone_number("");
        // Street, number, sublocality and region go into locals first, because they are combined
        // only after every component has been seen, whatever order the components arrive in.
        String calle="";
        String calle_num="";
        String sub_locality="";
        String cp_ext="";
        for (int x = 0; x < add_comp.length(); x++) {
        	
        	 JSONArray lista_tipos = (JSONArray) add_comp.getJSONObject(x).get("types"); 
         	// Only the first entry of each component's types array decides its role, so a
         	// component typed ["locality","political"] counts as locality. If two components share
         	// a first type, the later one wins.
         	String  tipo= lista_tipos.getString(0);
         
         	if (tipo.equals("sublocality")) {
         		sub_locality=add_comp.getJSONObject(x).getString("long_name");
         	}
         	if(tipo.equals("administrative_area_level_1")) {
         		// The first-level administrative area's long name, used later only as a prefix for
         		// US postal codes.
         		cp_ext=add_comp.getJSONObject(x).getString("long_name");
         		
         	}
        	if(tipo.equals("route")) {
        		calle=add_comp.getJSONObject(x).getString("long_name");
        		
        		//Quitar todos los prefijos:
        		
        		 calle=calle.replace("C/ ","");
        		 
        		 // Longer prefixes are removed before the shorter ones they start with, so "Calle
        		 // de la Paz" becomes "Paz"; removing "Calle " first would leave "de la Paz".
        		 calle=calle.replace("Calle del ","");
        		 
        		 calle=calle.replace("Carrer del ","");
        		 
        		 calle=calle.replace("Calle de la ","");
        		 
        		 calle=calle.replace("Calle de ","");
        		 
        		 calle=calle.replace("Carrer de la ","");
        		 
        		 calle=calle.replace("Carrer de ","");
        		 
        		  calle=calle.replace("Carrer d'","");
        		  
        		  calle=calle.replace("Calle ","");
        		  
        		  calle=calle.replace("Carrer ","");
        		  
        	}
        	if(tipo.equals("street_number")) {
        		 calle_num=add_comp.getJSONObject(x).getString("long_name");
        		
        	}
        	if(tipo.equals("locality")) {
        		result.setCity(add_comp.getJSONObject(x).getString("long_name"));
        		
        	}
        	
        	if(tipo.equals("country")) {
        		// Country uses short_name, so it holds a code such as "ES", "US" or "GB", which
        		// the comparisons below test for.
        		result.setPais(add_comp.getJSONObject(x).getString("short_name"));
        		
        	}
        	if(tipo.equals("postal_code")) {
        		result.setPostal_code(add_comp.getJSONObject(x).getString("long_name"));
        		
        	}
        	if(tipo.equals("administrative_area_level_2")) {
        		result.setProv(add_comp.getJSONObject(x).getString("long_name"));
        
        	}


        }
        
        // For US places with a region, the postal code becomes the region, a space and the code;
        // for example "California" and "94103" give "California 94103".
        if (!cp_ext.equals("")) {
        	if(result.getPais().equals("US")) {
        		if(result.getPostal_code()!=null) 
        		result.setPostal_code(cp_ext+" "+result.getPostal_code());
        		
        	}
        	
        }
        
       
        // A street address is built only when both street name and number were found and the
        // country is ES, US or GB. ES gives "Mayor, 5". US and GB give "5, Main Street Soho", or
        // "5, Main Street " with a trailing space when there is no sublocality.
        if (!calle.equals("") && !calle_num.equals("")) {
        	if(result.getPais().equals("ES")) {
        		
        		result.setFormatted_address(calle+", "+calle_num);
        		
        	}else if(result.getPais().equals("US") || result.getPais().equals("GB")) {
        		result.setFormatted_address(calle_num+", "+calle+" "+ sub_locality);
        	}
        	
        }

        // When no street address was built above, the text before the first comma of
        // formatted_address is used, so "Via Roma 3, Milano" gives "Via Roma 3"; with no comma the
        // whole string is kept.
        if(result.getFormatted_address()==null) {
        	result.setFormatted_address(pontoReferencia.getString("formatted_address").split(",")[0]);
        }
        
        if(pontoReferencia.has("formatted_phone_number")){
        	result.setFormatted_phone_number(pontoReferencia.getString("formatted_phone_number"));
        	}
       
        result.setId(pontoReferencia.getString("id"));
        // The stored reference carries a "G_:" prefix in front of the raw value.
        result.setReference("G_:"+pontoReferencia.getString("reference"));
        //Agregemos el Web Site
        if(pontoReferencia.has("website")) {
        	result.setWebsite(pontoReferencia.getString("website"));
        }
        
        if(pontoReferencia.has("rating")){
        	result.setRating(pontoReferencia.getString("rating"));
        	}
        if(pontoReferencia.has("photos")){
        	result.setPhotos(pontoReferencia.getJSONArray("photos"));
        	}
        if(pontoReferencia.has("reviews")){
           	result.setReviews(pontoReferencia.getJSONArray("reviews"));
           	}
        // Email is always set to "" because the JSON is never read for it.
        result.setEmail("");
        
       
		}catch (JSONException ex) {
            // Any JSONException from a required read above drops the whole object: it is logged at
            // SEVERE with the exception and null is returned, so callers must check for null.
            Logger.getLogger(Lugar.class.getName()).log(Level.SEVERE, null, ex);
            result=null;
        }
        
        return result;
    
    }
	
	@Override
    public String toString() {
        // Builds a one-line summary of the rating, the cafe and restaurant flags, id, name, city,
        // postal code and coordinates; unset fields print as "null".
        return String.valueOf(
        		"Rating: "+rating+
        		" CAFE: "+cafe+
        		" Resta:  "+resta+
        		"    Place id=" + id + 
                ", icon=" + "" +
                ", name=" + name+
                ", Ciudad="+city+
                ", CP="+postal_code+
                ", latitude=" + latitude +
                ", longitude=" + longitude
                
                );
    }

    
}
