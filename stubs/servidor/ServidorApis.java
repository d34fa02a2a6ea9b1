package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Stand-in for the two web services the app calls, Google Places and Foursquare, which can't be
 * reached here. It listens on a free port of 127.0.0.1 and answers from the places in
 * stubs/servidor/lugares.json: Places nearbysearch, textsearch, details and photo, and Foursquare
 * venues/search, venues/ID and venues/ID/tips, with their JSON forms and statuses. Photos are
 * small generated PNG images.
 */
public class ServidorApis implements HttpHandler {

    private final JSONArray lugares;
    private final String base;

    private ServidorApis(JSONArray lugares, String base) {
        this.lugares = lugares;
        this.base = base;
    }

    /** Starts the server on a free port and returns its address, e.g. http://127.0.0.1:40123. */
    public static String arranca(File datos) throws IOException, JSONException {
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + servidor.getAddress().getPort();
        servidor.createContext("/", new ServidorApis(new JSONArray(new String(Files.readAllBytes(datos.toPath()), "UTF-8")), base));
        servidor.start();
        return base;
    }

    public void handle(HttpExchange intercambio) throws IOException {
        try {
            String ruta = intercambio.getRequestURI().getPath();
            // No key or client credentials are checked, whereas Google Places answers
            // REQUEST_DENIED without a valid key and Foursquare refuses calls that lack them.
            Map<String, String> p = parametros(intercambio.getRequestURI().getRawQuery());
            byte[] cuerpo;
            String tipo = "application/json";
            // The photo bytes are sent straight back with status 200, while the real Places photo
            // request answers with a redirect to the image.
            if (ruta.startsWith("/img/") || ruta.equals("/maps/api/place/photo")) {
                cuerpo = imagen(ruta + p.get("photoreference"));
                tipo = "image/png";
            } else if (ruta.startsWith("/maps/api/place/")) {
                cuerpo = places(ruta.substring("/maps/api/place/".length()), p).toString().getBytes("UTF-8");
            } else if (ruta.startsWith("/v2/venues/")) {
                cuerpo = foursquare(ruta.substring("/v2/venues/".length()), p).toString().getBytes("UTF-8");
            } else {
                intercambio.sendResponseHeaders(404, -1);
                intercambio.close();
                return;
            }
            intercambio.getResponseHeaders().set("Content-Type", tipo);
            boolean cabeza = intercambio.getRequestMethod().equals("HEAD");
            intercambio.sendResponseHeaders(200, cabeza ? -1 : cuerpo.length);
            if (!cabeza) {
                OutputStream salida = intercambio.getResponseBody();
                salida.write(cuerpo);
            }
        } catch (JSONException e) {
            intercambio.sendResponseHeaders(500, -1);
        }
        intercambio.close();
    }

    private static Map<String, String> parametros(String consulta) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        if (consulta == null) return p;
        for (String par : consulta.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) p.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), "UTF-8"));
        }
        return p;
    }

    /** True when a word of the query is one of the words of the texts, case aside. */
    private static boolean palabra(String consulta, String textos) {
        Set<String> suyas = new HashSet<String>();
        for (String w : textos.toLowerCase().split("[\\s,]+")) suyas.add(w);
        for (String w : consulta.toLowerCase().split("[\\s,+]+")) {
            if (!w.isEmpty() && suyas.contains(w)) return true;
        }
        return false;
    }

    private static double metros(double lat1, double lng1, double lat2, double lng2) {
        double dlat = Math.toRadians(lat2 - lat1), dlng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dlat / 2) * Math.sin(dlat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dlng / 2) * Math.sin(dlng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static boolean cerca(JSONObject l, String punto, String radio) {
        String[] ll = punto.split(",");
        return metros(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]), l.optDouble("lat"), l.optDouble("lng"))
                <= Double.parseDouble(radio);
    }

    private static String texto(JSONArray a) {
        StringBuilder t = new StringBuilder();
        for (int i = 0; i < a.length(); i++) {
            Object o = a.opt(i);
            t.append(o instanceof JSONObject ? ((JSONObject) o).optString("name") : o).append(' ');
        }
        return t.toString();
    }

    private static String direccion(JSONObject l) {
        return l.optString("route") + " " + l.optString("number");
    }

    private JSONObject places(String modo, Map<String, String> p) throws JSONException {
        JSONObject respuesta = new JSONObject();
        if (modo.startsWith("details")) {
            for (int i = 0; i < lugares.length(); i++) {
                JSONObject l = lugares.getJSONObject(i);
                if (l.getString("reference").equals(p.get("reference"))) {
                    return respuesta.put("status", "OK").put("result", detalle(l));
                }
            }
            return respuesta.put("status", "NOT_FOUND");
        }
        JSONArray resultados = new JSONArray();
        for (int i = 0; i < lugares.length(); i++) {
            JSONObject l = lugares.getJSONObject(i);
            String tipos = texto(l.getJSONArray("types"));
            boolean vale = !p.containsKey("types") || palabra(p.get("types"), tipos);
            if (modo.startsWith("textsearch")) {
                // Any single query word equal to a word of the place's text is a match, with no
                // ranking, while the real Text Search orders its results by relevance.
                vale = vale && palabra(p.get("query"), l.getString("name") + " " + direccion(l) + " " + l.getString("city") + " " + tipos);
            } else {
                vale = vale && cerca(l, p.get("location"), p.get("radius"))
                        && (!p.containsKey("keyword") || palabra(p.get("keyword"), l.getString("name") + " " + tipos));
            }
            if (vale) {
                resultados.put(resumen(l));
            }
        }
        // All matches come back at once in file order, while the real Places searches return at
        // most 20 per page and give a next_page_token for more.
        return respuesta.put("status", resultados.length() > 0 ? "OK" : "ZERO_RESULTS").put("results", resultados);
    }

    private static JSONObject resumen(JSONObject l) throws JSONException {
        return new JSONObject().put("id", l.getString("id")).put("reference", l.getString("reference"))
                .put("name", l.getString("name")).put("vicinity", direccion(l) + ", " + l.getString("city"))
                .put("types", l.getJSONArray("types")).put("rating", l.getDouble("rating"))
                .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", l.getDouble("lat")).put("lng", l.getDouble("lng"))));
    }

    private static JSONObject componente(String nombre, String corto, String tipo) throws JSONException {
        return new JSONObject().put("long_name", nombre).put("short_name", corto).put("types", new JSONArray().put(tipo).put("political"));
    }

    private JSONObject detalle(JSONObject l) throws JSONException {
        JSONArray componentes = new JSONArray()
                .put(componente(l.getString("number"), l.getString("number"), "street_number"))
                .put(componente(l.getString("route"), l.getString("route"), "route"))
                .put(componente(l.getString("city"), l.getString("city"), "locality"))
                .put(componente(l.getString("province"), l.getString("province"), "administrative_area_level_2"))
                .put(componente(l.getString("region"), l.getString("region"), "administrative_area_level_1"))
                .put(componente(l.getString("country"), l.getString("country"), "country"))
                .put(componente(l.getString("postal_code"), l.getString("postal_code"), "postal_code"));
        JSONArray fotos = new JSONArray();
        for (int i = 0; i < l.getJSONArray("photos").length(); i++) {
            fotos.put(new JSONObject().put("photo_reference", l.getJSONArray("photos").getString(i)).put("width", 64).put("height", 64));
        }
        JSONArray opiniones = new JSONArray();
        for (int i = 0; i < l.getJSONArray("reviews").length(); i++) {
            JSONObject r = l.getJSONArray("reviews").getJSONObject(i);
            opiniones.put(new JSONObject().put("author_name", r.getString("author")).put("text", r.getString("text"))
                    .put("rating", r.getInt("rating")).put("time", r.getLong("time"))
                    .put("profile_photo_url", base + "/img/60x60/" + r.getString("author") + ".png"));
        }
        JSONObject d = resumen(l).put("icon", base + "/img/icon.png").put("address_components", componentes)
                .put("formatted_address", direccion(l) + ", " + l.getString("postal_code") + " " + l.getString("city"))
                .put("formatted_phone_number", l.getString("phone")).put("price_level", l.getInt("price"))
                .put("photos", fotos).put("reviews", opiniones);
        if (!l.getString("website").equals("")) d.put("website", l.getString("website"));
        return d;
    }

    private JSONObject foursquare(String ruta, Map<String, String> p) throws JSONException {
        if (ruta.equals("search")) {
            Set<String> categorias = new HashSet<String>();
            for (String c : p.get("categoryId").split(",")) categorias.add(c);
            boolean ciudad_conocida = false;
            JSONArray venues = new JSONArray();
            for (int i = 0; i < lugares.length(); i++) {
                JSONObject l = lugares.getJSONObject(i);
                boolean vale;
                if (p.containsKey("near")) {
                    // Only a city named like a place's city in the file, case aside, counts as
                    // known, while the real service geocodes any place name, so every other name
                    // here ends in failed_geocode.
                    vale = l.getString("city").equalsIgnoreCase(p.get("near"));
                    ciudad_conocida |= vale;
                } else {
                    vale = cerca(l, p.get("ll"), p.get("radius"));
                }
                boolean categoria = false;
                JSONArray suyas = l.getJSONArray("categories");
                for (int c = 0; c < suyas.length(); c++) {
                    categoria |= categorias.contains(suyas.getJSONObject(c).getString("id"))
                            || categorias.contains(suyas.getJSONObject(c).getString("parent"));
                }
                vale = vale && categoria && (!p.containsKey("query")
                        || palabra(p.get("query"), l.getString("name") + " " + direccion(l) + " " + l.getString("city") + " " + texto(suyas)));
                if (vale && venues.length() < Integer.parseInt(p.get("limit"))) {
                    venues.put(venue(l));
                }
            }
            if (p.containsKey("near") && !ciudad_conocida) {
                return error("failed_geocode", "Couldn't geocode param near: " + p.get("near"));
            }
            return ok(new JSONObject().put("venues", venues));
        }
        String[] partes = ruta.split("/");
        for (int i = 0; i < lugares.length(); i++) {
            JSONObject l = lugares.getJSONObject(i);
            if (l.getString("fsq").equals(partes[0])) {
                return ok(partes.length > 1 ? new JSONObject().put("tips", consejos(l)) : new JSONObject().put("venue", venueEntero(l)));
            }
        }
        return error("param_error", "Value " + partes[0] + " is invalid for venue id");
    }

    private static JSONObject ok(JSONObject respuesta) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("code", 200)).put("response", respuesta);
    }

    private static JSONObject error(String tipo, String detalle) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("code", 400).put("errorType", tipo).put("errorDetail", detalle));
    }

    private static JSONObject venue(JSONObject l) throws JSONException {
        JSONArray categorias = new JSONArray();
        for (int c = 0; c < l.getJSONArray("categories").length(); c++) {
            JSONObject cat = l.getJSONArray("categories").getJSONObject(c);
            categorias.put(new JSONObject().put("id", cat.getString("id")).put("name", cat.getString("name")));
        }
        return new JSONObject().put("id", l.getString("fsq")).put("name", l.getString("name")).put("categories", categorias)
                .put("location", new JSONObject().put("address", direccion(l)).put("lat", l.getDouble("lat")).put("lng", l.getDouble("lng"))
                        .put("city", l.getString("city")).put("postalCode", l.getString("postal_code")).put("cc", l.getString("country")));
    }

    private JSONObject venueEntero(JSONObject l) throws JSONException {
        JSONArray fotos = new JSONArray();
        for (int i = 0; i < l.getJSONArray("photos").length(); i++) {
            fotos.put(new JSONObject().put("prefix", base + "/img/").put("suffix", "/" + l.getJSONArray("photos").getString(i) + ".png"));
        }
        JSONObject v = venue(l).put("contact", new JSONObject().put("phone", l.getString("phone")))
                .put("price", new JSONObject().put("tier", l.getInt("price"))).put("rating", l.getDouble("rating") * 2)
                .put("photos", new JSONObject().put("count", fotos.length()).put("groups", new JSONArray().put(new JSONObject().put("items", fotos))))
                .put("tips", new JSONObject().put("count", l.getJSONArray("tips").length()));
        if (!l.getString("website").equals("")) v.put("url", l.getString("website"));
        return v;
    }

    private JSONObject consejos(JSONObject l) throws JSONException {
        JSONArray items = new JSONArray();
        for (int i = 0; i < l.getJSONArray("tips").length(); i++) {
            JSONObject t = l.getJSONArray("tips").getJSONObject(i);
            items.put(new JSONObject().put("text", t.getString("text")).put("createdAt", t.getLong("createdAt"))
                    .put("user", new JSONObject().put("firstName", t.getString("user"))
                            .put("photo", new JSONObject().put("prefix", base + "/img/").put("suffix", "/" + t.getString("user") + ".png"))));
        }
        return new JSONObject().put("count", items.length()).put("items", items);
    }

    /** A small square of one colour, picked from the address, so that photos tell apart. */
    private static byte[] imagen(String nombre) throws IOException {
        // Every photo is a 64 by 64 square whatever maxwidth or maxheight asks, whereas the real
        // Places photo service returns the stored picture scaled to them.
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int color = nombre.hashCode() | 0x404040;
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) img.setRGB(x, y, color);
        }
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        ImageIO.write(img, "png", salida);
        return salida.toByteArray();
    }
}
