/*
 * Holds one place record parsed from a places JSON object: coordinates, address parts, contact
 * data, rating, price level, photos, reviews and six category flags. The static factory
 * jsonToPontoReferencia builds it by reading geometry, the category types, the required name and
 * identifier keys, and then the address components, from which it derives city, province, country,
 * postal code and a short street line. Optional keys fall back to empty strings or empty arrays,
 * so a parsed record has no null strings; only the flags can stay null. A missing required key
 * makes the factory return null instead of a record.
 */
package com.nlf;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lugar {
	
	private String reference;
	private String id;
	private String icon;
	private Double latitude;
	private Double longitude;
	private String name;
	private String vicinity;
	/**
	 * Short street line built by the factory, not the full formatted address from the JSON.
	 */
	private String formatted_address;
	private String city;
	private String prov;
	private String pais;
	private String postal_code;
	private String formatted_phone_number;
	private String website;
	private String email;
	/**
	 * Rating as text, doubled from the JSON value, or empty when the key is absent.
	 */
	private String rating;
	/**
	 * Price level copied as text from price_level, or empty when the key is absent.
	 */
	private String precio;
	/**
	 * Each flag is true if its type appears in the types array, false if the array has entries but
	 * not that type, and null if the array is empty.
	 */
	private Boolean bar;
	private Boolean cafe;
	private Boolean resta;
	private Boolean take;
	private Boolean deli;
	private Boolean night;
	/**
	 * Raw JSON arrays as received; each is set to an empty array when its key is missing.
	 */
	private JSONArray photos;
	private JSONArray reviews;
		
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

	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmail() {
		return email;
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
	 * Throws nothing to the caller: a JSONException from any required key makes it return null.
	 * The required keys are geometry, location, lat, lng, address_components, types, icon, name,
	 * vicinity, id, reference, and formatted_address when no street line can be built. Callers
	 * must check for null.
	 */
	static Lugar jsonToPontoReferencia (JSONObject pontoReferencia, Boolean fast_mode) { 
		try {
			Lugar result = new Lugar();


			JSONObject geometry = (JSONObject) pontoReferencia.get("geometry");
			
			JSONObject location = (JSONObject)geometry.get("location");
			
			result.setLatitude(location.getDouble("lat"));
			result.setLongitude(location.getDouble("lng"));
			
			JSONArray add_comp = (JSONArray) pontoReferencia.get("address_components");
			
			 
			  JSONArray estilos = (JSONArray) pontoReferencia.get("types");
			  // Each loop writes false for every non-matching element, and true on the first match
			  // before breaking, so the final value is true if the type appears anywhere. For
			  // example, ["bar","cafe"] sets cafe to false at index 0 and then to true at index 1.
			  // An empty array never enters the body, so the flag stays null.
			  for(int x=0; x < estilos.length(); x++){
					try {
			   			if ((estilos.get(x).toString()).equals("cafe")) {
			   				result.setCafe(true) ;
			   				break;
			   			} else {
			   				result.setCafe(false) ;
			   			}
			   		} catch (JSONException e) {
			   			// A failure reading one element is printed, that element is skipped, and
			   			// the scan goes on.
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
			  
			  result.setIcon(pontoReferencia.getString("icon"));
			  result.setName(pontoReferencia.getString("name"));
			  result.setVicinity(pontoReferencia.getString("vicinity"));
			  
			  // Defaults are set before the address scan so the later getPais().equals calls
			  // cannot hit null, and so absent keys leave empty strings rather than null.
			  result.setCity("");
			  result.setProv("");
			  result.setPais("");
			  result.setPostal_code("");
			  result.setWebsite("");
			  result.setRating("");
			  result.setPrecio("");
			  result.setFormatted_phone_number("");
					  
			  
			  String calle = "";
			  String calle_num = "";
			  String sub_locality = "";
			  String cp_ext = "";
				  for(int x=0; x < add_comp.length(); x++){
						  
						  // Only the first entry of a component's types array classifies it; when
						  // two components share that type, the later one wins.
						  String tipo =  ((JSONArray)add_comp.getJSONObject(x).get("types")).getString(0);
						  
						if (tipo.equals("sublocality")) {
							sub_locality = add_comp.getJSONObject(x).getString("long_name");
						}
						  
						if (tipo.equals("administrative_area_level_1")) {
							cp_ext = add_comp.getJSONObject(x).getString("long_name");
						}  
						  
						  if (tipo.equals("route")) {
							  	// Prefixes are removed longest first: if "Calle de " came before
							  	// "Calle de la ", then "Calle de la Paz" would become "la Paz"
							  	// instead of "Paz". String.replace removes every occurrence, not
							  	// only a leading one.
							  	calle = add_comp.getJSONObject(x).getString("long_name")
							  			.replace("C/ ","")
							  			.replace("Calle del ","")
							  			.replace("Carrer del ","")
							  			.replace("Calle de la ","")
							  			.replace("Calle de ","")
							  			.replace("Carrer de la ","")
							  			.replace("Carrer de ","")
							  			.replace("Carrer d'","")
							  			.replace("Calle ","")
							  			.replace("Carrer ","");
							  }
						
						  if (tipo.equals("street_number")) {
							  	calle_num = add_comp.getJSONObject(x).getString("long_name");
						  }	
						  
						  if (tipo.equals("locality")) {
							  	result.setCity(add_comp.getJSONObject(x).getString("long_name"));
						  }						  
						  
						  if (tipo.equals("country")) {
							  	// short_name gives the two-letter code that is compared with "ES",
							  	// "US" and "GB" below.
							  	result.setPais(add_comp.getJSONObject(x).getString("short_name"));
						  }
						  
						  if (tipo.equals("postal_code")) {
							  	result.setPostal_code(add_comp.getJSONObject(x).getString("long_name"));
						  }
						  
						  if (tipo.equals("administrative_area_level_2")) {
							  	result.setProv(add_comp.getJSONObject(x).getString("long_name"));
						  }	
					}
			
				  // For US places the state name is put in front of the postal code, so
				  // "California" and "94103" give "California 94103".
				  if (!cp_ext.equals("") && result.getPais().equals("US") && result.getPostal_code() != null ) {
					  result.setPostal_code(cp_ext + " " + result.getPostal_code());
				  }
	   
				  // A street line is built only when both route and number were found and the
				  // country is ES, US or GB. For example, ES with "Carrer de Mallorca" and "401"
				  // gives "Mallorca, 401". US with "1", "Main Street" and no sublocality gives "1,
				  // Main Street " with a trailing space.
				  if (!calle.equals("") && !calle_num.equals("")) {
					  if (result.getPais().equals("ES")) {
						  result.setFormatted_address(calle + ", " + calle_num );
					  } else if (result.getPais().equals("US") || result.getPais().equals("GB")) {
						  result.setFormatted_address(calle_num + ", " + calle + " " + sub_locality );
					  }
				  }
				  
				  // Other countries, or a missing route or number, fall back to the text before
				  // the first comma of formatted_address; if that key is absent, the whole parse
				  // returns null.
				  if (result.getFormatted_address() == null) {
					  result.setFormatted_address(pontoReferencia.getString("formatted_address").split(",")[0]);
				  }

			  if (pontoReferencia.has("formatted_phone_number")) {	
				  result.setFormatted_phone_number(pontoReferencia.getString("formatted_phone_number"));
			  }
			  
			  result.setId(pontoReferencia.getString("id"));
			  result.setReference(pontoReferencia.getString("reference"));
			  
			  if (pontoReferencia.has("website")) {	
				  result.setWebsite(pontoReferencia.getString("website"));
			  }
			  
			  // rating is stored doubled (0-5 scale becomes 0-10)
			  if (pontoReferencia.has("rating")) {	 
				  // The value passes through Double and string concatenation, so "4.5" becomes
				  // "9.0".
				  result.setRating(""+(Double.valueOf(pontoReferencia.getString("rating"))*2));
			  }
			  
			  if (pontoReferencia.has("price_level")) {	 
				  result.setPrecio(pontoReferencia.getString("price_level"));
			  }
			  
			  if (pontoReferencia.has("photos")) {	 
				 result.setPhotos(pontoReferencia.getJSONArray("photos"));
			  } else {
				  // Empty arrays instead of null let callers iterate photos and reviews without a
				  // null check.
				  result.setPhotos(new JSONArray("[]"));
			  }
			  
			  if (pontoReferencia.has("reviews")) {	 
				 result.setReviews(pontoReferencia.getJSONArray("reviews"));
			  } else {
				  result.setReviews(new JSONArray("[]"));
			  }
			  
			  
			  result.setEmail("");
			  
			  return result;
		} catch (JSONException ex) {
			return null;
		}
	}
}
