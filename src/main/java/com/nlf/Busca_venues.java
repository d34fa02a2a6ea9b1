/*
 * Queries the Foursquare venues web service. makeUrl builds either a search address, by
 * coordinates or by place name, with an optional query and up to two category ids, or a
 * single-venue address. findVenues downloads that address through its own getJSON background task.
 * A search response yields a list of venue id strings. A single-venue response yields one
 * Elemento_listado_ofert filled from its fields, with recent tips fetched in a second request. Any
 * other response shape, or a download, interruption or JSON error, gives null.
 */
package com.nlf;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Busca_venues {


    private static final String VENUES_API_BASE = "https://api.foursquare.com/v2/venues/"; 
    private static final String VENUES_TIPS_BASE = "https://api.foursquare.com/v2/tips/"; 
      

    /**
     * Sent as client_id and client_secret on every request; the setters change them for later
     * calls on the same instance.
     */
    private String FQ_API_KEY;
    private String FQ_SECRET_API_KEY;
    private Context contexto;

    public Busca_venues(String apikey, String secret) {
    this.FQ_API_KEY = apikey;
    this.FQ_SECRET_API_KEY = secret;
}
    public void setApiKey(String apikey) { this.FQ_API_KEY = apikey; }
public void setsecretApiKey(String secret) { this.FQ_SECRET_API_KEY = secret; }

    public ArrayList<?> findVenues(String categoryid,String latitude, String longitude, String fecha, String codigo_venue,String query,String cat2, String restaura, String near, Boolean fast_mode,String numero) {

        String url1;

        // A non-empty restaura replaces the built URL, but codigo_venue is still read later to
        // address the tips request.
        if(restaura.equals(""))
    	{
            url1 = makeUrl(categoryid,latitude, longitude,fecha,codigo_venue,query, cat2, near,numero);
            
    	}
        else
        { url1 = restaura;}

        try {
            // Blocks until the background download ends; an empty body from a failed download
            // fails the parse, and the JSON catch returns null.
            String jsonResults1 =  new getJSON().execute(url1).get();
            
            JSONObject jso = new JSONObject(jsonResults1);
            if(jso.has("response"))
            {
            JSONObject json_venues = jso.getJSONObject( "response");
            if(json_venues.has("venues"))
            {
                ArrayList array_locales =   new ArrayList();
                JSONArray jsa_venues =json_venues.getJSONArray("venues");
                // Search results become bare id strings, one per venue in response order; a venue
                // without an id adds an empty string, so positions still line up with the venues.
                for(int i = 0; (i < jsa_venues.length()) ; i=i+1)
                {
                    JSONObject c = jsa_venues.getJSONObject(i);

                    String fq_id = "";
                    if (c.has("id")) {
                        fq_id = c.getString("id");

                    }

                    array_locales.add(fq_id);
                }
                return array_locales;
            }
            else{
                if(json_venues.has("venue"))
                {
                    ArrayList array_venue =   new ArrayList();
                    JSONObject c = json_venues.getJSONObject("venue");
                    String calle = "";
                    String cp = "";
                    String ciudad = "";
                    Double lat = 0.00;
                    Double lng = 0.00;
                    String telefono = "";
                    String web = "";
                    String precio = "";
                    String menu_fq = "";
                    // Photos and tips default to empty arrays, so the element gets arrays even
                    // when the venue has no photos or tips.
                    JSONArray photos = new JSONArray("[]");
                    JSONArray reviews = new JSONArray("[]");
                    JSONArray atrib;

                    String fq_id = c.getString("id");
                    if (c.has("location")) {
                        JSONObject direccion = c.getJSONObject("location");
                        if (direccion.has("address")) {
                            calle = direccion.getString("address");
                        }
                        if (direccion.has("lat")) {
                            // getString returns a JSON number as its text, which Double.valueOf
                            // parses back; without lat or lng the coordinate stays 0.0.
                            lat = Double.valueOf(direccion.getString("lat"));
                        }
                        if (direccion.has("lng")) {
                            lng = Double.valueOf(direccion.getString("lng"));
                        }
                        if (direccion.has("city")) {
                            ciudad = direccion.getString("city");
                        }
                        if (direccion.has("postalCode")) {
                            cp = direccion.getString("postalCode");
                        }
                        if (direccion.has("cc")) {
                            direccion.getString("cc");
                        }
                    }

                    if (c.has("contact")) {
                        JSONObject contact = c.getJSONObject("contact");
                        if (contact.has("phone")) {
                            telefono = contact.getString("phone");
                        }
                    }

                    if (c.has("url")) {
                        web = c.getString("url");
                    }
                    if (c.has("menu")) {
                        JSONObject mnu = c.getJSONObject("menu");
                        if (mnu.has("mobileUrl")) {
                            menu_fq = mnu.getString("mobileUrl");
                        }
                    }
                    if (c.has("price")) {
                        JSONObject prc = c.getJSONObject("price");
                        if (prc.has("tier")) {
                            precio = prc.getString("tier");
                        }
                    }


                    if (c.has("photos")) {
                     JSONObject jso_ph = c.getJSONObject("photos");
                        if(jso_ph.has("groups"))
                        {
                        JSONArray jsa =   jso_ph.getJSONArray("groups");
                            // Only the items of the first photo group are kept; any later groups
                            // are not read.
                            if((jsa.length()>0))
                                if(((JSONObject) jsa.get(0)).has("items"))
                                {photos = ((JSONObject) jsa.get(0)).getJSONArray("items");
                                        }
                        }
                    }
                    if (c.has("tips")) {
                        // Sent only when the venue has a tips field. It is addressed by the
                        // codigo_venue argument, not by the id in the response, and asks for the
                        // 30 most recent tips.
                        String cadena_tips  = Busca_lugares.servidor(VENUES_API_BASE+codigo_venue+"/tips?sort=recent&limit=30"+"&client_id="+ FQ_API_KEY+"&client_secret="+FQ_SECRET_API_KEY+"&v=20140801");
                        String jsonResults2 =  new getJSON().execute(cadena_tips).get();
                        // A tips body that fails to parse keeps the empty reviews array instead of
                        // failing the whole venue.
                        try{
                        JSONObject jso_tip = new JSONObject(jsonResults2);
                            if(jso_tip.has("response")) {
                                JSONObject json_tips = jso_tip.getJSONObject("response");
                                if (json_tips.has("tips")) {
                                    JSONObject jso_2 = json_tips.getJSONObject("tips");
                                    if (jso_2.has("items")) {
                                        reviews = jso_2.getJSONArray("items");
                                    }
                                }
                            }
                        }
                            catch(JSONException e1) {  };
                        }

                    // Categories default to an empty array and are otherwise passed on as they
                    // arrive.
                    atrib = new JSONArray();
                    if (c.has("categories")) {
                        atrib = c.getJSONArray("categories");
                    }
                    String rating = "";
                    if (c.has("rating")) {
                        rating = c.getString("rating");
                    }
                    // Identificador a partir de las coordenadas sin separadores
                    String cadena_lat = String.format("%.5f", Math.abs(lat));
                    // Example: lat 40.41678 formats as "40.41678", or "40,41678" under a comma
                    // locale, and becomes 4041678. lng -3.70379 loses its sign, giving 370379, so
                    // the id is 4041678370379.
                    cadena_lat = cadena_lat.replace(".","");
                    cadena_lat = cadena_lat.replace(",","");
                    String cadena_long= String.format("%.5f", Math.abs(lng));
                    cadena_long = cadena_long.replace(".","");
                    cadena_long = cadena_long.replace(",","");

                    // Apart from the values read above and the name, every argument is a fixed
                    // literal.
                    Elemento_listado_ofert elemento = new Elemento_listado_ofert(cadena_lat+cadena_long, c.getString("name"), calle,cp,ciudad,telefono,web,lat,lng,'0','0',false,false, false,false, false,false, false,0,"","",fq_id,false,false,false,false,false,false, atrib,precio,rating,null,photos,reviews,"",menu_fq);
                    array_venue.add(elemento);
                    return array_venue;
                }
            }

        }}
        catch (InterruptedException e) { return null; }
        catch (ExecutionException e) {return null; }
        catch (JSONException e) {return null; }
        // Reached when the body has no "response", or the response holds neither "venues" nor
        // "venue".
        return null;
    }

    /**
     * Same one-shot downloader as in Busca_lugares; each request gets a fresh instance, so one
     * buffer never mixes two responses.
     */
    private class getJSON extends AsyncTask<String, Void, String> {
        StringBuilder content = new StringBuilder();


        @Override
        protected String doInBackground(String... theUrl) {
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(theUrl[0]);
                URLConnection urlConnection = url.openConnection();
                bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()), 8);
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    content.append(line + "\n");
                }
            }
            catch (Exception e) {            }
            finally {
                // Closed on the error path too, which gives the connection's stream back.
                try { if (bufferedReader != null) bufferedReader.close(); } catch (Exception e) { }
            }
            return content.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

    }

    /**
     * A non-empty codigo_venue builds a venue detail URL and ignores all other arguments.
     * Otherwise near, when set, replaces the coordinates. near and q are URL-encoded; the other
     * values are appended as given.
     */
    public String makeUrl(String categoryid, String latitude, String longitude, String fecha, String codigo_venue, String q, String cat2,String near,String numero) {

        // The redirect from servidor applies to both address forms below.
        StringBuilder urlString = new StringBuilder(Busca_lugares.servidor(VENUES_API_BASE));
        if(codigo_venue.equals(""))
        {
            if(near.equals(""))
                {
                    // Example: coordinates 40.4 and -3.7, with q and cat2 empty, give
                    // search?ll=40.4,-3.7&intent=browse&limit=N&radius=5000&categoryId=C&client_id=...;
                    // a non-empty q adds the encoded query and widens the radius to 10000.
                    urlString.append("search?ll="+latitude+","+longitude);
                }
            else{
                    urlString.append("search?near="+Busca_lugares.codifica(near));
                }
                urlString.append("&intent=browse&limit="+numero);

                if (!q.equals(""))
                {
                    urlString.append("&query="+Busca_lugares.codifica(q));
                    urlString.append("&radius=10000");
                }
                else
                   urlString.append("&radius=5000");
                urlString.append("&categoryId="+categoryid);
                // cat2 is joined to categoryid with a comma, giving two category ids in one
                // parameter.
                if(!cat2.equals("")){ urlString.append(",") ; urlString.append(cat2); }
                urlString.append("&client_id="+ FQ_API_KEY);
                urlString.append("&client_secret="+FQ_SECRET_API_KEY);
                urlString.append("&v=20140801");

        }
            else
            {
                // The venue id is the path segment right after the base, so this form opens its
                // query string with '?'.
                urlString.append(codigo_venue);
                urlString.append("?client_id=");
                urlString.append(FQ_API_KEY);
                urlString.append("&client_secret=");
                urlString.append(FQ_SECRET_API_KEY );
                urlString.append("&v=20140801");
            }


        return urlString.toString();
    }
    
}
