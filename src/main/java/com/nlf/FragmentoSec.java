/*
 * Builds the two pages of the second pager and fills the details page for a chosen place. Page 1
 * hosts a street view fragment published as inicio.streetView. passDatos, reached from abre in
 * FragmentoPrincipal, writes the place's texts, distance, photos and reviews into the details
 * view, then moves that street view to the place. The save button hands the place to guarda, which
 * stores it as JSON in inicio.configura, where buscarFavoritos reads the same keys back. The
 * street view page must have been created before passDatos runs.
 */
package com.nlf;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Locale;

/**
 * The pages of pager2: the chosen place's details (0) and its street view (1). The activity's
 * list hands the place to passDatos on a fresh object with the live details page's view, so it
 * works from that view and inicio's statics only.
 */
public class FragmentoSec extends Fragment implements DetalleRestaurante {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any current_page other than 1 builds the details layout.
		if (getArguments().getInt("current_page") == 1) {
			View vista = inflater.inflate(R.layout.contenedor, container, false);
			inicio.streetView = new SupportStreetViewPanoramaFragment();
			getChildFragmentManager().beginTransaction().add(R.id.contenedor, inicio.streetView).commit();
			return vista;
		}
		return inflater.inflate(R.layout.detalle, container, false);
	}

	/**
	 * Shows the place, with its photos and its Google reviews or Foursquare tips, and puts the
	 * street view there. Google photos carry a photo_reference; Foursquare ones a prefix and a
	 * suffix.
	 */
	@Override
	public void passDatos(View vista, View padre, Location loc, final Elemento_listado_ofert restaurante, ListView loc2, int posicion, int i, String tocado) {
		((TextView) vista.findViewById(R.id.nombre)).setText(restaurante.get_nombre_resta());
		((TextView) vista.findViewById(R.id.direccion)).setText(restaurante.get_tipo_menu() + "\n" + restaurante.get_cp() + " " + restaurante.get_city());
		((TextView) vista.findViewById(R.id.telefono)).setText(restaurante.get_des_plato_1());
		((TextView) vista.findViewById(R.id.web)).setText(restaurante.get_precio());
		((TextView) vista.findViewById(R.id.valoracion)).setText(restaurante.get_rating());
		// inicio.resta_posicion is one shared Location reused for every place. distanceTo gives
		// metres, printed with no decimals, so 1234.6 shows as "1235 m". Locale.US keeps the
		// format independent of the device locale.
		inicio.resta_posicion.setLatitude(restaurante.get_resta_latitud());
		inicio.resta_posicion.setLongitude(restaurante.get_resta_longitud());
		((TextView) vista.findViewById(R.id.distancia)).setText(String.format(Locale.US, "%.0f m", loc.distanceTo(inicio.resta_posicion)));

		LinearLayout fotos = (LinearLayout) vista.findViewById(R.id.fotos);
		// Views from the previous place are removed first. anexa_imagen is reset so that a place
		// without photos leaves it empty.
		fotos.removeAllViews();
		inicio.anexa_imagen = "";
		JSONArray photos = restaurante.get_photos();
		for (int x = 0; x < photos.length(); x++) {
			JSONObject f = photos.optJSONObject(x);
			// A Google URL is the server for inicio.GOOG_FOTO followed by the reference. A
			// Foursquare URL puts the requested 300x300 size between prefix and suffix.
			String direccion = f.has("photo_reference") ? Busca_lugares.servidor(inicio.GOOG_FOTO) + f.optString("photo_reference")
					: f.optString("prefix") + "300x300" + f.optString("suffix");
			if (x == 0) {
				inicio.anexa_imagen = direccion;
			}
			fotos.addView(imagen(vista, direccion, 200));
		}

		LinearLayout opiniones = (LinearLayout) vista.findViewById(R.id.opiniones);
		opiniones.removeAllViews();
		JSONArray reviews = restaurante.get_reviews();
		for (int x = 0; x < reviews.length(); x++) {
			// Each row puts the author's picture, 60 pixels a side, beside one text holding the
			// author, rating, age in days and comment.
			Elemento_review opinion = opinion(reviews.optJSONObject(x));
			LinearLayout fila = new LinearLayout(vista.getContext());
			TextView texto = new TextView(vista.getContext());
			texto.setText(opinion.get_autor() + "  " + opinion.get_rating() + "  (" + opinion.get_fecha() + " d)\n" + opinion.get_comenta());
			fila.addView(imagen(vista, opinion.get_imagen(), 60));
			fila.addView(texto);
			opiniones.addView(fila);
		}

		// The listener captures this place, so each passDatos call rebinds the button to the
		// latest place.
		vista.findViewById(R.id.guardar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				guarda(restaurante);
			}
		});
		// Uses the street view fragment created by page 1 of this pager.
		inicio.streetView.getStreetViewPanorama().setPosition(new LatLng(restaurante.get_resta_latitud(), restaurante.get_resta_longitud()));
	}

	/**
	 * lado is both width and height in pixels. The shared ImageLoader instance loads the image
	 * into the view.
	 */
	private static ImageView imagen(View vista, String direccion, int lado) {
		ImageView imagen = new ImageView(vista.getContext());
		imagen.setLayoutParams(new LinearLayout.LayoutParams(lado, lado));
		ImageLoader.getInstance().displayImage(direccion, imagen);
		return imagen;
	}

	/**
	 * A Google review has author_name, rating and time; a Foursquare tip has its user and
	 * createdAt, and no rating. Both dates are seconds since 1970.
	 */
	static Elemento_review opinion(JSONObject o) {
		if (o.has("author_name")) {
			return new Elemento_review(o.optString("author_name"), o.optString("text"), o.optString("rating"),
					dias(o.optLong("time")), o.optString("profile_photo_url"));
		}
		// Only the user's photo is optional. A missing photo gives an empty picture URL, and a
		// present one is requested at 100x100.
		JSONObject usuario = o.optJSONObject("user");
		JSONObject foto = usuario.optJSONObject("photo");
		return new Elemento_review(usuario.optString("firstName"), o.optString("text"), "", dias(o.optLong("createdAt")),
				foto == null ? "" : foto.optString("prefix") + "100x100" + foto.optString("suffix"));
	}

	private static String dias(long segundos) {
		// Seconds become milliseconds for Date, so 90 becomes 90000. The gap to now is computed by
		// inicio's diferenciaFechas.
		return ((inicio) inicio.activity).diferenciaFechas(new Date(segundos * 1000), new Date());
	}

	/**
	 * Keeps the place in config_pref's "favoritos", one entry per id_resta: keeping it again
	 * replaces the old entry.
	 */
	static void guarda(Elemento_listado_ofert r) {
		try {
			// Builds a fresh array without any entry whose id_resta equals this place's, then
			// appends the place, so a place saved again moves to the end.
			JSONArray guardados = new JSONArray(inicio.configura.getString("favoritos", "[]"));
			JSONArray favoritos = new JSONArray();
			for (int x = 0; x < guardados.length(); x++) {
				// getString throws if an old entry lacks id_resta. The catch then leaves the
				// stored list unchanged.
				if (!guardados.getJSONObject(x).getString("id_resta").equals(r.get_id_resta())) {
					favoritos.put(guardados.get(x));
				}
			}
			// These keys are exactly the ones buscarFavoritos reads back, so a new field must be
			// written here and read there.
			favoritos.put(new JSONObject().put("id_resta", r.get_id_resta()).put("nombre_resta", r.get_nombre_resta())
					.put("tipo_menu", r.get_tipo_menu()).put("cp", r.get_cp()).put("city", r.get_city())
					.put("des_plato_1", r.get_des_plato_1()).put("precio", r.get_precio())
					.put("resta_latitud", r.get_resta_latitud()).put("resta_longitud", r.get_resta_longitud())
					.put("info_g", r.get_info_g()).put("info_fq", r.get_info_fq()).put("preciomedio", r.get_preciomedio())
					.put("rating", r.get_rating()).put("photos", r.get_photos()).put("reviews", r.get_reviews()));
			// commit writes the preference synchronously before returning.
			inicio.configura.edit().putString("favoritos", favoritos.toString()).commit();
		} catch (JSONException e) {
		}
	}
}
