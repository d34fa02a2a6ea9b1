/*
 * Tests of the URLs the Google Places and Foursquare search classes build, and of the null their
 * search methods return for empty, unknown or failed answers. The nlf.api system property swaps
 * the real host for another base URL. It is cleared after every test so it does not carry over
 * into the next one.
 */
package com.nlf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The addresses the searches are made of, and the answers that give null. */
@RunWith(RobolectricTestRunner.class)
public class ReglasBusquedaTest {

    @After
    public void sinServidor() {
        System.clearProperty("nlf.api");
    }

    @Test
    public void lasDireccionesVanAlServicioRealSalvoQueNlfApiApunteAOtro() {
        System.clearProperty("nlf.api");
        Busca_lugares google = new Busca_lugares("K");
        Busca_venues foursquare = new Busca_venues("I", "S");
        // Without nlf.api, Google URLs use its https host. location joins latitude and longitude
        // with a comma, radius and types follow, and the key comes last.
        assertEquals("https://maps.googleapis.com/maps/api/place/nearbysearch/json?location=1,2&radius=5000&types=bar&sensor=true&key=K",
                google.makeUrl("/nearbysearch", "5000", "bar", "1", "2", "", ""));
        // Given a city, Foursquare uses near instead of ll, and the two category arguments are
        // joined as categoryId=A,B.
        assertEquals("https://api.foursquare.com/v2/venues/search?near=Madrid&intent=browse&limit=30&radius=5000&categoryId=A,B"
                + "&client_id=I&client_secret=S&v=20140801", foursquare.makeUrl("A", "1", "2", "", "", "", "B", "Madrid", "30"));

        System.setProperty("nlf.api", "http://127.0.0.1:9");
        // A text search adds restaurant and bar to the query, so gin becomes gin+restaurant+bar.
        assertEquals("http://127.0.0.1:9/maps/api/place/textsearch/json?query=gin+restaurant+bar&types=bar&sensor=true&key=K",
                google.makeUrl("/textsearch", "5000", "bar", "1", "2", "", "gin"));
        // A details URL carries only the reference, with an empty location parameter still
        // present.
        assertEquals("http://127.0.0.1:9/maps/api/place/details/json?&location=&reference=R&sensor=true&key=K",
                google.makeUrl("/details", "", "", "", "", "R", ""));
        // A venue id switches Foursquare to that venue's own path with only the credentials, and
        // the query is ignored.
        assertEquals("http://127.0.0.1:9/v2/venues/V1?client_id=I&client_secret=S&v=20140801",
                foursquare.makeUrl("A", "1", "2", "", "V1", "q", "", "", "30"));
        // With a query, the radius is 10000, both here with ll and below with near, compared with
        // 5000 for a plain near search.
        assertEquals("http://127.0.0.1:9/v2/venues/search?ll=1,2&intent=browse&limit=30&query=gin&radius=10000&categoryId=A"
                + "&client_id=I&client_secret=S&v=20140801", foursquare.makeUrl("A", "1", "2", "", "", "gin", "", "", "30"));

        // Text is form-encoded: spaces become +, & becomes %26 and ó becomes %C3%B3, while a +
        // already present stays as it is. So "gin & tónic+Bar" gives gin+%26+t%C3%B3nic+Bar.
        assertEquals("http://127.0.0.1:9/maps/api/place/nearbysearch/json?location=1,2&radius=2000&types=bar&keyword=gin+%26+t%C3%B3nic+Bar&sensor=true&key=K",
                google.makeUrl("/nearbysearch", "2000", "bar", "1", "2", "", "gin & tónic+Bar"));
        assertEquals("http://127.0.0.1:9/v2/venues/search?near=Sant+Adri%C3%A0&intent=browse&limit=30&query=gin+%26+tonic&radius=10000&categoryId=A"
                + "&client_id=I&client_secret=S&v=20140801", foursquare.makeUrl("A", "1", "2", "", "", "gin & tonic", "", "Sant+Adrià", "30"));
    }

    @Test
    public void lasRespuestasSinResultadosOConErrorDanNull() throws Exception {
        Ayuda.conServidor();
        Busca_lugares google = new Busca_lugares("K");
        // A nearby search the server answers with no results gives null, as does an unknown
        // details reference. A known reference gives a one-item list.
        assertNull(google.findPlaces("/nearbysearch", "5000", "night_club", "999", "999", "", "", "", false));
        assertNull(google.findPlaces("/details", "", "", "", "", "no-such-place", "", "", false));
        assertEquals(1, google.findPlaces("/details", "", "", "", "", "ref-sol", "", "", false).size());
        Busca_venues foursquare = new Busca_venues("I", "S");
        // Foursquare gives null for a city with no venues and for an unknown venue id. A Madrid
        // search returns the list whose text is the found venue's id.
        assertNull(foursquare.findVenues("A", "", "", "", "", "", "", "", "Atlantis", false, "30"));
        assertNull(foursquare.findVenues("", "", "", "", "no-such-venue", "", "", "", "", false, "30"));
        ArrayList<?> ids = foursquare.findVenues("4bf58dd8d48988d11b941735", "", "", "", "", "", "", "", "Madrid", false, "30");
        assertEquals("[4fa0000000000000000008]", ids.toString());

        // Once nlf.api points at a different local port, both searches return null instead of
        // results.
        System.setProperty("nlf.api", "http://127.0.0.1:1");
        assertNull(google.findPlaces("/nearbysearch", "5000", "night_club", "41.38", "2.17", "", "", "", false));
        assertNull(foursquare.findVenues("A", "41.38", "2.17", "", "", "", "", "", "", false, "30"));
    }
}
