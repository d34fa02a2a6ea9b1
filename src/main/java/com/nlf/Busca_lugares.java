/*
 * Queries the Google Places web service and turns its JSON into lists of place objects. makeUrl
 * composes the request address from the mode, position, radius, types, reference or query.
 * findPlaces downloads that address through the private getJSON background task, checks the
 * status, and for search modes follows next_page_token pages, pausing before each, until no token
 * is left. servidor lets a system property redirect addresses to another host, and codifica
 * encodes free text for the query part; Busca_venues calls both as well.
 */
package com.nlf;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Busca_lugares {
	
    /**
     * Base for Places requests; a modo such as "/nearbysearch" or "/details" is appended to it,
     * then OUT_JSON.
     */
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_SEARCH = "/search";
    private static final String TYPE_DETAILS = "/details";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json?";

    /**
     * Sent as the key parameter both in the addresses makeUrl builds and in the page-token
     * addresses findPlaces builds.
     */
    private String API_KEY;


    public Busca_lugares(String apikey) {
        this.API_KEY = apikey;
    }

    /**
     * With the system property nlf.api set (e.g. http://127.0.0.1:8080), it takes the place of the
     * scheme and host of a web service address; unset, the address stays as written.
     */
    static String servidor(String direccion) {
        String api = System.getProperty("nlf.api");
        return api == null ? direccion : direccion.replaceFirst("^https?://[^/]+", api);
    }

    /**
     * A search text as an address value: the '+' that the callers put between words stays a
     * space, and '&', spaces and letters beyond ASCII are encoded.
     */
    static String codifica(String texto) {
        try {
            // Example: "pizza+al taglio&co" first becomes "pizza al taglio&co", then
            // "pizza+al+taglio%26co", since URLEncoder writes spaces as '+'.
            return URLEncoder.encode(texto.replace("+", " "), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return texto;
        }
    }

    /**
     * A non-empty restaura is used as the complete URL instead of calling makeUrl. Any status
     * other than "OK", and any interruption, execution or JSON error, returns null rather than an
     * empty list; only a later page's JSON error keeps the places already read.
     */
    public ArrayList findPlaces(String modo, String radio,String tipo, String latitude, String longitude, String referencia,String query, String restaura, Boolean fast_mode){  
        String url1;
    	// restaura must not be null, since equals is called on it; an empty string selects the
    	// built URL.
    	if(restaura.equals(""))
    	{ url1 = makeUrl(modo, radio,tipo,latitude, longitude,referencia,query);
    	}
        else
        {  url1 = restaura;}
    	ArrayList lugares;
        try {
            // execute starts the download on a background thread and get blocks this thread until
            // it ends. A failed download yields an empty string rather than an exception; the
            // parse then throws and findPlaces returns null.
            String jsonResults =  new getJSON().execute(url1).get();
            JSONObject jso = new JSONObject(jsonResults);
            // A missing status makes getString throw, which the outer catch turns into null, the
            // same result as a non-OK status.
            if(jso.getString("status").equals("OK"))
            {
                // Details responses carry one object under "result", parsed as a Lugar with
                // fast_mode. If that parse throws, the list comes back empty rather than null.
                if (modo.equals("/details")) {
                    String queBusco = "result";
                    JSONObject jso2 = jso.getJSONObject(queBusco);
                    lugares = new ArrayList();
                    try {
                        Lugar lugarref = Lugar.jsonToPontoReferencia(jso2,fast_mode);
                        lugares.add(lugarref);
                    }catch (Exception e) {
                    }
                }
                else
                {String queBusco = "results";
                    if(modo.equals("/nearbysearch")){
                        String next_page_token = "";
                        lugares = new ArrayList();

                        // bucle counts pages: the first pass reads the response already parsed,
                        // and each later pass fetches the page named by the previous token.
                        int bucle = 0;
                        do{

                            JSONArray predsJsonArray;
                            if(bucle ==0)
                            {predsJsonArray = jso.getJSONArray(queBusco);  }
                            else
                            {

                                // Pausa antes de pedir la siguiente página con el pagetoken
                                try
                                {
                                    // Waits up to two seconds on this object's monitor before
                                    // asking for the token page; an interrupt only cuts the pause
                                    // short.
                                    synchronized(this){      wait(2000); }
                                } catch (InterruptedException e){  }
                                String[] urlarray=url1.split("\\?");
                                // Keeps the part before the first '?' and replaces all the
                                // original parameters with the token. For example,
                                // .../nearbysearch/json?location=1,2&radius=500&... becomes
                                // .../nearbysearch/json?pagetoken=T&sensor=true&key=K.
                                urlarray[0]= urlarray[0]+ "?pagetoken=" + next_page_token  +"&sensor=true&key=" + API_KEY;
                                String jsonResults1 =  new getJSON().execute(urlarray[0]).get();

                                // A later page that fails ends the paging; the places read so far stay.
                                try {
                                jso = new JSONObject(jsonResults1);
                                predsJsonArray = jso.getJSONArray("results");
                                } catch (JSONException e) { break; }


                            }
                            // Each result is converted on its own into a Lugar_raw; one that
                            // throws is skipped and the others are still added.
                            for (int i = 0; i < predsJsonArray.length(); i++) {
                                try {
                                    Lugar_raw lugarref = Lugar_raw.jsonToPontoReferencia((JSONObject)predsJsonArray.get(i));
                                    lugares.add(lugarref);
                                }catch (Exception e) {
                                }
                            }
                            // A missing or unreadable token becomes the empty string, which ends
                            // the loop after this page.
                            if (jso.has("next_page_token"))
                            { try {
                                next_page_token = jso.getString("next_page_token");}
                            catch (JSONException e) {next_page_token = "";}
                            }
                            else
                                next_page_token = "";
                            bucle =  bucle + 1;
                        } while (! next_page_token.equals(""));
                    }
                    else
                    {   String next_page_token = "";
                        lugares = new ArrayList();

                        int bucle = 0;
                        do
                        {    JSONArray predsJsonArray;
                            if(bucle ==0)
                            {predsJsonArray = jso.getJSONArray(queBusco);  }
                            else
                            {

                                // Pausa antes de pedir la siguiente página con el pagetoken
                                try
                                {
                                    synchronized(this){      wait(2000); }
                                } catch (InterruptedException e){  }
                                String[] urlarray=url1.split("\\?");
                                urlarray[0]= urlarray[0]+ "?pagetoken=" + next_page_token  +"&sensor=true&key=" + API_KEY;
                                String jsonResults1 =  new getJSON().execute(urlarray[0]).get();

                                // A later page that fails ends the paging; the places read so far stay.
                                try {
                                jso = new JSONObject(jsonResults1);
                                predsJsonArray = jso.getJSONArray("results");
                                } catch (JSONException e) { break; }
                            }



                            for (int i = 0; i < predsJsonArray.length(); i++) {
                                try{
                                    Lugar_raw lugarref = Lugar_raw.jsonToPontoReferencia((JSONObject)predsJsonArray.get(i));
                                    lugares.add(lugarref);
                                }
                                catch (Exception e) {
                                }
                            }

                            try    {next_page_token = jso.getString("next_page_token");}
                            catch (JSONException e) {next_page_token = "";}
                            bucle =  bucle + 1;
                        }
                        while (! next_page_token.equals(""));
                    }

                }
            }
            else
            { return null;}
        }
        catch (InterruptedException e) {return null; }
        catch (ExecutionException e) {return null; }
        catch (JSONException e) {return null; }
        // Reached only after status OK; an empty results array gives an empty list, not null.
        return lugares;
    }


	/**
	 * One-shot background download. findPlaces creates a new instance per request because an
	 * AsyncTask can be executed only once, and its buffer collects the whole response body.
	 */
	private class getJSON extends AsyncTask<String, Void, String> {
        StringBuilder content = new StringBuilder();
        

        @Override
        protected String doInBackground(String... theUrl) {
            BufferedReader bufferedReader = null;
            try {
                URL url = new URL(theUrl[0]);
                URLConnection urlConnection = url.openConnection();
                // Each line from readLine is appended with a newline, so the returned text keeps
                // the body's line breaks.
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
     * A non-empty reference takes precedence over everything else. With an empty query every modo
     * gets the location/radius/types form. With a query, any modo other than the three below
     * returns only the base URL. The query is URL-encoded; the other values are appended as given.
     */
    public String makeUrl(String modo, String radio,String tipo, String latitude, String longitude, String reference,String query) {
        // servidor is applied to the base once, so the redirect property covers every address form
        // built below.
        StringBuilder urlString = new StringBuilder(servidor(PLACES_API_BASE));
    	if(reference.equals(""))
    	{
            if(query.equals(""))
            {
                // Used for every modo when query is empty, including /textsearch, e.g.
                // .../place/nearbysearch/json?location=40.4,-3.7&radius=500&types=restaurant&sensor=true&key=K.
                urlString.append(modo);
                urlString.append(OUT_JSON);
                urlString.append("location=");
                urlString.append(latitude);
                urlString.append(",");
                urlString.append(longitude);                     
                urlString.append("&radius=");
                urlString.append(radio);                
                urlString.append("&types=");
                urlString.append(tipo);
                urlString.append("&sensor=true&key=" + API_KEY);
            }
            else
            {
                if (modo.equals("/textsearch"))
                    {
                        urlString.append(modo);
                        urlString.append(OUT_JSON);
                        urlString.append("query=");
                        // The fixed words restaurant and bar are added after the encoded query,
                        // already in '+' form, so "sushi" gives query=sushi+restaurant+bar.
                        urlString.append(codifica(query) + "+restaurant+bar");
                        urlString.append("&types=");
                        urlString.append(tipo);
                        urlString.append("&sensor=true&key=" + API_KEY);
                    }
                else
                    {if (modo.equals("/nearbysearch"))
                        {
                        urlString.append(modo);
                            urlString.append(OUT_JSON);
                            urlString.append("location=");
                            urlString.append(latitude);
                            urlString.append(",");
                            urlString.append(longitude);
                            urlString.append("&radius=");
                            urlString.append(radio);
                            urlString.append("&types=");
                            urlString.append(tipo);
                            urlString.append("&keyword=");
                            urlString.append(codifica(query));
                            urlString.append("&sensor=true&key=" + API_KEY);
                        }
                    else {
                        // /radarsearch adds rankby=distance and the keyword alongside the location
                        // and radius.
                        if (modo.equals("/radarsearch")) {
                            urlString.append(modo);
                            urlString.append(OUT_JSON);
                            urlString.append("&location=");
                            urlString.append(latitude);
                            urlString.append(",");
                            urlString.append(longitude);
                            urlString.append("&radius=");
                            urlString.append(radio);
                            urlString.append("&rankby=distance");
                            urlString.append("&types=");
                            urlString.append(tipo);
                            urlString.append("&keyword=");
                            urlString.append(codifica(query));
                            urlString.append("&sensor=true&key=" + API_KEY); }
                    }

                }
            }
        }
        else
        {
            // The reference form keeps modo in the path and sends an empty location parameter
            // ahead of the reference.
            urlString.append(modo);
            urlString.append(OUT_JSON);
            urlString.append("&location=");
            urlString.append("&reference=");
            urlString.append(reference);
            urlString.append("&sensor=true&key=" + API_KEY);
        }
        return urlString.toString();
    }
}
