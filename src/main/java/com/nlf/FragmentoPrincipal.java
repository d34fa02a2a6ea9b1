/*
 * Builds the two pages of the first pager and runs the searches whose results they show. Page 1
 * hosts a map fragment and publishes its map in inicio.mMap. Page 0 inflates the list layout,
 * publishes its spinner and graphic area into inicio's statics, and keeps inicio.localiza and
 * inicio.localizacion current from location updates. Every search (places, venues or saved
 * favourites) ends in muestra, which puts one marker per result on the shared map and binds the
 * list. A tapped row goes through abre to the activity, then to the details page of the second
 * pager, then to the sliding panel. The map page must exist before any search, since muestra and
 * the long-press marker draw on inicio.mMap.
 */
package com.nlf;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The pages of pager1: the results list (0) and the map (1). The activity calls the
 * BuscarRestaurantes methods on a fresh object with the live list page's view, so they work from
 * that view and inicio's statics only.
 */
public class FragmentoPrincipal extends Fragment implements BuscarRestaurantes {

	/**
	 * Held so that onDestroyView can unregister escucha from the same manager. Both stay null on
	 * the map page, which never registers for location.
	 */
	private LocationManager localizador;
	private LocationListener escucha;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The "current_page" argument picks the page, and any value other than 1 builds the list
		// page.
		if (getArguments().getInt("current_page") == 1) {
			View vista = inflater.inflate(R.layout.contenedor, container, false);
			SupportMapFragment mapa = new SupportMapFragment();
			getChildFragmentManager().beginTransaction().add(R.id.contenedor, mapa).commit();
			// The map is read right after the child transaction is committed. It becomes the
			// single map that muestra and the long-press listener draw on.
			inicio.mMap = mapa.getMap();
			// A long press marks the point where the lower buttons search once.
			inicio.mMap.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
				public void onMapLongClick(LatLng punto) {
					inicio.geobusqueda = punto;
					// Only one search marker exists at a time: the previous one is removed before
					// the new one is added, so two long presses leave one marker.
					if (inicio.dondb != null) {
						inicio.dondb.remove();
					}
					inicio.dondb = inicio.mMap.addMarker(new MarkerOptions().position(punto).title(getString(R.string.buscaren)));
				}
			});
			return vista;
		}
		View vista = inflater.inflate(R.layout.lista, container, false);
		inicio.graficsch = (RelativeLayout) vista.findViewById(R.id.graficsch);
		// The list page's spinner mirrors inicio.selec_1. It starts at selec_1's position, and
		// every pick is copied back to selec_1.
		inicio.selec = (Spinner) vista.findViewById(R.id.selec);
		inicio.selec.setAdapter(new SpinnerAdapter(getActivity(), inicio.idioma, R.layout.spinn_item, inicio.cuisine));
		inicio.selec.setSelection(inicio.selec_1.getSelectedItemPosition());
		inicio.selec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// The position check skips a redundant setSelection when the two spinners already
				// agree.
				if (inicio.selec_1.getSelectedItemPosition() != position) {
					inicio.selec_1.setSelection(position);
				}
			}

			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});

		// Only the list page tracks location, and every fix goes through fija into inicio's
		// statics.
		localizador = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		escucha = new LocationListener() {
			public void onLocationChanged(Location posicion) {
				fija(posicion);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		// The last GPS fix is preferred and the network one is the fallback. If neither exists,
		// inicio's position keeps whatever value it had until the first update arrives.
		Location ultima = localizador.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (ultima == null) {
			ultima = localizador.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (ultima != null) {
			fija(ultima);
		}
		// With a minimum time and distance of 0, every update from both providers reaches fija, so
		// the newest fix from either one wins.
		localizador.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, escucha);
		localizador.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, escucha);
		return vista;
	}

	@Override
	public void onViewCreated(final View vista, Bundle savedInstanceState) {
		super.onViewCreated(vista, savedInstanceState);
		// The view is handed over once the layout pass that made it is over, so that the buttons
		// it adds to the activity are laid out.
		if (getArguments().getInt("current_page") == 0) {
			vista.post(new Runnable() {
				public void run() {
					((DevuelveViews) getActivity()).devuelveView(vista);
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		// Null on the map page, which never reaches the code that sets it.
		if (localizador != null) {
			localizador.removeUpdates(escucha);
		}
		super.onDestroyView();
	}

	/**
	 * inicio.localiza is the Location that abre hands to the details page for measuring distance.
	 * inicio.localizacion is a LatLng of the same point.
	 */
	private static void fija(Location posicion) {
		inicio.localiza = posicion;
		inicio.localizacion = new LatLng(posicion.getLatitude(), posicion.getLongitude());
	}

	/**
	 * Slots: 0 mode, 1 radius, 2 type, 3 latitude, 4 longitude, 5 reference, 6 query, 7 saved
	 * address.
	 */
	@Override
	public void buscarLugares(View vista, String[] p) {
		// A null result from findPlaces is shown as an empty list, so it also plays the failure
		// sound in muestraResultados.
		ArrayList<?> lugares = new Busca_lugares(inicio.G_API_KEY).findPlaces(p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], false);
		muestraResultados(vista, lugares == null ? new ArrayList<Object>() : lugares);
	}

	/**
	 * Slots: 0 category, 1 latitude, 2 longitude, 3 date, 4 query, 5 second category, 6 saved
	 * address, 7 near. The search gives the venue ids, and each id is then asked for as a whole
	 * venue.
	 */
	@Override
	public void buscarVenues(View vista, String[] p) {
		Busca_venues buscador = new Busca_venues(inicio.FQ_API_KEY, inicio.FQ_API_SEC_KEY);
		// The first call passes an empty id and yields venue ids. Each id is then looked up with
		// every search field empty except the date p[3], and a lookup that returns null is
		// skipped.
		ArrayList<?> ids = buscador.findVenues(p[0], p[1], p[2], p[3], "", p[4], p[5], p[6], p[7], false, inicio.numero_venue);
		ArrayList<Object> locales = new ArrayList<Object>();
		if (ids != null) {
			for (Object id : ids) {
				// One id's lookup may return several venues, and all of them are appended in id
				// order.
				ArrayList<?> local = buscador.findVenues("", "", "", p[3], (String) id, "", "", "", "", false, inicio.numero_venue);
				if (local != null) {
					locales.addAll(local);
				}
			}
		}
		muestraResultados(vista, locales);
	}

	/**
	 * Lists the favourites kept in config_pref, the name in the colour of rangos[1].
	 */
	@Override
	public void buscarFavoritos(View vista, final String[] rangos) {
		ArrayList<Elemento_listado_ofert> favoritos = new ArrayList<Elemento_listado_ofert>();
		try {
			// A missing key reads as an empty array. A JSONException, for example from an entry
			// without resta_latitud or photos, ends the loop, and the favourites built before it
			// are still listed.
			JSONArray guardados = new JSONArray(inicio.configura.getString("favoritos", "[]"));
			for (int x = 0; x < guardados.length(); x++) {
				JSONObject f = guardados.getJSONObject(x);
				// Text fields absent from the entry become empty strings through optString, while
				// the coordinates, photos and reviews must be present. The constant flags, zeros
				// and empty strings fill fields that guarda in FragmentoSec does not store.
				favoritos.add(new Elemento_listado_ofert(f.optString("id_resta"), f.optString("nombre_resta"), f.optString("tipo_menu"),
						f.optString("cp"), f.optString("city"), f.optString("des_plato_1"), f.optString("precio"),
						f.getDouble("resta_latitud"), f.getDouble("resta_longitud"), '0', '0', false, false, false, false, false, false,
						false, 0, "", f.optString("info_g"), f.optString("info_fq"), false, false, false, false, false, false,
						new JSONArray(), f.optString("preciomedio"), f.optString("rating"), null,
						f.getJSONArray("photos"), f.getJSONArray("reviews"), "", ""));
			}
		} catch (JSONException e) {
		}
		// Unlike search results, an empty favourites list never plays the failure sound.
		muestra(vista, favoritos, new Adap_fav(vista.getContext(), R.layout.oferta, favoritos) {
			public void onEntrada(Object entrada, View fila) {
				pintaFila(entrada, fila, rangos[1]);
			}
		});
	}

	private void muestraResultados(View vista, ArrayList<?> resultados) {
		// An empty result, including a failed search, starts inicio.fallo. The empty adapter is
		// still bound, so the previous rows disappear.
		if (resultados.isEmpty()) {
			inicio.fallo.start();
		}
		// The colour is read once here, so a later change to inicio.colortexto_resta only affects
		// the next search's rows.
		final String color = inicio.colortexto_resta;
		muestra(vista, resultados, new Lista_adaptador_ofert(vista.getContext(), R.layout.oferta, resultados) {
			public void onEntrada(Object entrada, View fila) {
				pintaFila(entrada, fila, color);
			}
		});
	}

	/**
	 * Puts a marker for each result on the map, fills the list and opens the result tapped.
	 */
	private void muestra(final View vista, final ArrayList<?> resultados, BaseAdapter adaptador) {
		// A Lugar_raw only gets a map marker. An Elemento_listado_ofert keeps its marker through
		// set_marcador. Any other type fails the cast.
		for (Object r : resultados) {
			if (r instanceof Lugar_raw) {
				Lugar_raw l = (Lugar_raw) r;
				inicio.mMap.addMarker(new MarkerOptions().position(new LatLng(l.getLatitude(), l.getLongitude())).title(l.getNombre()));
			} else {
				Elemento_listado_ofert e = (Elemento_listado_ofert) r;
				e.set_marcador(inicio.mMap.addMarker(new MarkerOptions()
						.position(new LatLng(e.get_resta_latitud(), e.get_resta_longitud())).title(e.get_nombre_resta())));
			}
		}
		// The click listener captures resultados, so a row position indexes the same list that the
		// adapter shows.
		final ListView lista = (ListView) vista.findViewById(R.id.resultados);
		lista.setAdapter(adaptador);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> padre, View fila, int posicion, long id) {
				abre(resultados.get(posicion), vista, lista, posicion);
			}
		});
	}

	private static void pintaFila(Object entrada, View fila, String color) {
		TextView nombre = (TextView) fila.findViewById(R.id.restaurante);
		TextView direccion = (TextView) fila.findViewById(R.id.direccion);
		TextView valor = (TextView) fila.findViewById(R.id.valira);
		// color is a hex string without the leading "#", so "FF0000" becomes "#FF0000". parseColor
		// throws on anything else.
		nombre.setTextColor(Color.parseColor("#" + color));
		// A Lugar_raw row shows no rating. The field is cleared because a recycled row may still
		// hold a rating.
		if (entrada instanceof Lugar_raw) {
			nombre.setText(((Lugar_raw) entrada).getNombre());
			direccion.setText(((Lugar_raw) entrada).getDireccion());
			valor.setText("");
		} else {
			Elemento_listado_ofert e = (Elemento_listado_ofert) entrada;
			nombre.setText(e.get_nombre_resta());
			direccion.setText(e.get_tipo_menu());
			valor.setText(e.get_rating());
		}
	}

	/**
	 * A Google result first gets its details; a Foursquare one or a favourite already is an
	 * Elemento_listado_ofert. The place goes to the activity and to the details page, and the
	 * panel expands.
	 */
	private void abre(Object entrada, View vista, ListView lista, int posicion) {
		Elemento_listado_ofert local;
		if (entrada instanceof Lugar_raw) {
			// A place is fetched again through the "/details" endpoint using its reference. A null
			// result, an empty result or a null first element plays the failure sound, and nothing
			// opens.
			ArrayList<?> detalle = new Busca_lugares(inicio.G_API_KEY).findPlaces("/details", "", "", "", "",
					((Lugar_raw) entrada).getReference(), "", "", false);
			if (detalle == null || detalle.isEmpty() || detalle.get(0) == null) {
				inicio.fallo.start();
				return;
			}
			// The cast relies on the details call returning Lugar objects, not Lugar_raw.
			local = desdeLugar((Lugar) detalle.get(0));
		} else {
			local = (Elemento_listado_ofert) entrada;
		}
		((RestauranteSeleccionado) inicio.activity).passDatos(local);
		// instantiateItem yields the live page whose view gets filled. getItem(0) only supplies
		// the object whose passDatos fills that view.
		View pagina = ((Fragment) inicio.pagerAdapter2.instantiateItem(inicio.pager2, 0)).getView();
		((DetalleRestaurante) inicio.pagerAdapter2.getItem(0)).passDatos(pagina, vista, inicio.localiza, local, lista, posicion, 0, "");
		// Reached only after the details are filled, so the panel never expands on the failure
		// path above.
		inicio.pantalla.expandPane();
	}

	/**
	 * Fills the place as Busca_venues fills one: address in tipo_menu, phone in des_plato_1, web
	 * page in precio, the reference in info_g and the price level in preciomedio.
	 */
	static Elemento_listado_ofert desdeLugar(Lugar l) {
		return new Elemento_listado_ofert(l.getId(), l.getName(), l.getFormatted_address(), l.getPostal_code(), l.getCity(),
				l.getFormatted_phone_number(), l.getWebsite(), l.getLatitude(), l.getLongitude(), '0', '0',
				l.getResta(), l.getBar(), l.getCafe(), l.getNight(), l.getTake(), l.getDeli(), false, 0, "",
				l.getReference(), "", false, false, false, false, false, false, new JSONArray(), l.getPrecio(),
				l.getRating(), null, l.getPhotos(), l.getReviews(), l.getIcon(), "");
	}
}
