/*
 * Drives the app's main screen: a map with a sliding results panel, two view pagers of fragments,
 * a side drawer and a category spinner, from which the user starts place searches against Google
 * or Foursquare, by button or by voice. Much of the state lives in public static fields, such as
 * the map, markers, current location, chosen category and colour, that other classes can reach
 * through this class. onCreate builds the views and the category list, onStart reloads preferences
 * and fills config_ini only when online, and configura, reached through devuelveView, draws the
 * search buttons and replays the last saved search. Each search builds a URL, stores it with its
 * mode letter in SharedPreferences and hands it to a fragment of the first pager; passDatos later
 * receives the chosen place for the call, web and share menu items.
 */
package com.nlf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * Implements RestauranteSeleccionado through passDatos and DevuelveViews through devuelveView; the
 * second is how configura receives the view that holds the secondary button row and the
 * search-place label.
 */
public class inicio extends ActionBarActivity implements RestauranteSeleccionado, DevuelveViews {

	/**
	 * Each new search or favorites list clears it, and a search then adds the estoyaqui marker at
	 * localizacion.
	 */
	public static GoogleMap mMap = null;
	public static Marker estoyaqui  = null; 
	public static Marker dondb = null;
	/**
	 * Tags the speech request, so onActivityResult reacts only to the recognizer's answer.
	 */
	private static final int REQUEST_CODE = 1234;
	/**
	 * Button searches check it only for non-null, together with localizacion; its coordinates are
	 * not read anywhere in this class.
	 */
	public static Location localiza = new Location("Estoy_aqui");
	/**
	 * Current position as the search centre; while it is null, button searches show a location
	 * error dialog and a voice result shows only a toast.
	 */
	public static LatLng localizacion;
	/**
	 * One-shot centre override for the buttons of the second row: used instead of localizacion
	 * when set, and set back to null by every button search, including those that don't read it.
	 */
	public static LatLng geobusqueda;
	/**
	 * Set to 0,0 before each new search, each favorites list and each replay in configura.
	 */
	public static Location resta_posicion  = new Location("Resta_pos");
	public static RelativeLayout graficsch;
    /**
     * Number opened in the dialer by the call menu item; passDatos sets it from the chosen place.
     */
    public static String telefono_resta = "";
    /**
     * "G" after a Google search, "Q" after a Foursquare one, empty otherwise; configura uses it to
     * pick which saved search to replay.
     */
    public static String modo_busqueda = "";
    private String claver;
    /**
     * Image URL for sharing: the share item checks it with a HEAD request and, if it answers 200,
     * downloads it and attaches it as a JPEG.
     */
    public static String anexa_imagen = "";
	public static String country_code = "";
    /**
     * Hex colour with no leading '#'; a spinner entry with no colour falls back to af0027, and the
     * searches set their own values.
     */
    public static String colortexto_resta = "";
    /**
     * Spinner categories: rebuilt in onCreate, sorted by the current language in onStart, and
     * scanned for keywords by voice results.
     */
    public static ArrayList<Elemento_spin> cuisine = new ArrayList<Elemento_spin>();
    /**
     * Feature switches read by configura: its get_gg and get_fq flags decide which of the two
     * button pairs appear.
     */
    public static ArrayList<Elemento_config> config_ini = new ArrayList<Elemento_config>();
    public static String pag_web = "";
	/**
	 * The config_pref preferences, assigned in onStart; spinner selection, searches and onPause
	 * all write through it.
	 */
	public static SharedPreferences configura;
	public static String idusuario = "";
    public static Boolean restauracion;
	public static TextView restau;
	public static Boolean voz_disponible;
	/**
	 * Screen width in pixels, measured in onCreate and passed to both pager adapters.
	 */
	public static int ancho=0;
	private TextView	ciudad_des;
    private TextView	temp_des;
    private TextView	humedad_des;
	private ImageView	weatherView;
	private JSONObject eltiempo;
	private String usuario;
	/**
	 * List position read from posicion_lista in onStart; onPause stores 0 and onDestroy -1.
	 */
	public static int restaura_pos = 0;
	public static Boolean ini = false;
	private InputMethodManager imm;
	private int cocina;
	/**
	 * Drawer entries; it holds only the rate item, which DrawerItemClickListener matches at
	 * position 0.
	 */
	private ArrayList<Elemento_listado> menu_gen = new ArrayList<Elemento_listado>();
	/**
	 * Share text built by passDatos and sent by the share menu item.
	 */
	private String textomail = "";
	public static Boolean clicado = false;
	public static Boolean modo_favoritos = false;
	/**
	 * Last power state seen by conexionCorriente.
	 */
	private Boolean corriente_conec; 
	private String calsot = "";
	private String tipo = "";
	private String tapas = "";
	private String mensajitos = "";
    private Boolean registrado;
    private String action_tit = "The Blackboard";
    static final String G_API_KEY = "YOUR_GOOGLE_API_KEY";
    public static SlidingUpPanelLayout pantalla;
    public static SlidingUpPanelLayout panelable;
    private ActionBarDrawerToggle mDrawerToggle;
    private ImageLoaderConfiguration config;
    public static SupportStreetViewPanoramaFragment streetView;
    public static ViewPager pager1;
    public static ViewPager pager2;
    public static FragmentoPrincipalPageAdapter pagerAdapter1;
	public static FragmentoSecPageAdapter pagerAdapter2;
	private static FragmentManager fm;
    private Button botonOK;
    private Button botonOK_1;
    private String imurl;
    private char tipito;
    private CharSequence title;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private static final String TAG = "DemoActivity";
	static final String FQ_API_SEC_KEY = "YOUR_FOURSQUARE_CLIENT_SECRET";
	static final String FQ_API_KEY = "YOUR_FOURSQUARE_CLIENT_ID";
	/**
	 * The photo reference goes last, since the URL ends with photoreference=; maxwidth=720 caps
	 * the width of the returned image.
	 */
	static final String GOOG_FOTO = "https://maps.googleapis.com/maps/api/place/photo?maxwidth=720&sensor=true&key="+G_API_KEY+"&photoreference=";
	private Boolean mapa = true;
	private Boolean arriba = true;
	/**
	 * Static, so a new onCreate can release the player left by an earlier instance before it
	 * creates its own.
	 */
	public static MediaPlayer fallo;
	private Boolean modo_voz = false;
	private Boolean ayuda = false;
	private Boolean acerca = false;
	public static DisplayMetrics metrics;
    private static final String DEBUG_TAG2 = "MakePhotoActivity";
    private static final String DEBUG_TAG = "NetworkStatusExample";
    private static final String PUBLI_ID_INTER = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    /**
     * Loaded in onCreate and shown from onDestroy, only once loading has finished.
     */
    private InterstitialAd interstitial;
    private conexionCorriente receptor_corriente;
    private static final String PUBLI_ID_LISTA_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// The old player is freed before the field is replaced, since a MediaPlayer holds native
		// resources until release.
		if (fallo != null) fallo.release();
		fallo = MediaPlayer.create(inicio.this, R.raw.fallo01);
		config = ImageLoaderConfiguration.createDefault(getApplicationContext());
		// The loader must be initialised before any cache call; searches, voice results and
		// onPause all clear its caches.
		ImageLoader.getInstance().init(config);
		// Voice search is offered only when some installed activity handles
		// ACTION_RECOGNIZE_SPEECH; otherwise the voice item shows the reconoce_voz toast.
		voz_disponible = !getPackageManager().queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).isEmpty();
		receptor_corriente = new conexionCorriente();
		IntentFilter filtro_corriente = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
		filtro_corriente.addAction(Intent.ACTION_POWER_DISCONNECTED);
		// Registered here and unregistered in onDestroy, so power toasts appear for the whole life
		// of the activity, not only while it is visible.
		registerReceiver(receptor_corriente, filtro_corriente);
		title = " "+action_tit;
		// Upper-cased country of the default locale, e.g. a Spain locale gives ES.
		pais = Locale.getDefault().getCountry().toUpperCase();
		
		// cuisine is static and outlives an activity instance, so it is emptied before the entries
		// are added again.
		cuisine.clear();
		
		// The labels of this first entry begin with a space, so the sort in onStart puts it ahead
		// of any label that starts with a letter.
		cuisine.add(new Elemento_spin(0,0,""," Todos"," All"," Tots","\uBAA8\uB4E0","",""));
		// Listado de todas las categorias: carga las de foursquare en el Adaptador (Spinner)
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d116941735","Bar","Bar","Bar","\uBC14","",""));//4bf58dd8d48988d116941735
		cuisine.add(new Elemento_spin(0,999,"52e81612bcbc57f1066b7a0d","Bar en la playa","Beach Bar","Bar a la Platja","\uBE44\uCE58 \uBC14","",""));//52e81612bcbc57f1066b7a0d
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d117941735","Bar al aire libre","Outdoor Bar","","\uC57C\uC678 \uBC14","",""));//4bf58dd8d48988d117941735
		cuisine.add(new Elemento_spin(0,999,"50327c8591d4c4b30a586d5d","Cerveceria","Brewery","Cerveseria","\uC591\uC870\uC7A5","",""));//50327c8591d4c4b30a586d5d
		cuisine.add(new Elemento_spin(0,999,"52e81612bcbc57f1066b7a0e","Champa\u00f1eria","Champagne Bar","","\uC0F4\uD398\uC778 \uBC14","",""));//52e81612bcbc57f1066b7a0e
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d11e941735","Cocteleria","Cocktail Bar","Cocteleria","\uCE75\uD14C\uC77C \uBC14","",""));//4bf58dd8d48988d11e941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d118941735","Antro","Clip Joint","Antro","\uACF5\uB3D9\uC5D0\uAC8C \uD074\uB9BD","",""));//4bf58dd8d48988d118941735
        cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d1d8941735","Bar Gay","Gay Bar","Bar Gay","\uAC8C\uC774 \uBC14","",""));
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d120941735","Karaoke Bar","Karaoke Bar","Karaoke Bar","\uAC00\uB77C\uC624\uCF00 \uBC14","",""));//4bf58dd8d48988d120941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d121941735","Sal\u00f3n","Lounge","Salon","\uB77C\uC6B4\uC9C0","",""));//4bf58dd8d48988d121941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d11f941735","Club nocturno","Night Club","Club nocturn","\uB098\uC774\uD2B8 \uD074\uB7FD","",""));//4bf58dd8d48988d11f941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d11b941735","Pub","Pub","Pub","\uC120\uC220\uC9D1","",""));//4bf58dd8d48988d11b941735
		cuisine.add(new Elemento_spin(0,349,"4bf58dd8d48988d11c941735","Sake Bar","Sake Bar","Sake Bar","\uC220 \uBC14","",""));//4bf58dd8d48988d11c941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d11d941735","Sports Bar","Sports Bar","Sports Bar","\uC2A4\uD3EC\uCE20 \uBC14","",""));//4bf58dd8d48988d11d941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d1d6941735","Club de striptease","Striptease Club","Club de striptease","\uC2A4\uD2B8\uB9BD \uD074\uB7FD","",""));//4bf58dd8d48988d1d6941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d122941735","Whisky Bar","Whisky Bar","Whisky Bar","\uC704\uC2A4\uD0A4 \uBC14","",""));//4bf58dd8d48988d122941735
		cuisine.add(new Elemento_spin(0,999,"4bf58dd8d48988d123941735","Vinoteca","Wine Bar","Vinoteca","\uC640\uC778 \uBC14","",""));//4bf58dd8d48988d123941735
	
		menu_gen.clear();
		// The only drawer entry, so position 0 in DrawerItemClickListener is the rate dialog; its
		// text colour is ffffff.
		menu_gen.add(new Elemento_listado(R.drawable.ok_w, getString(R.string.rate),"ffffff"));

		// The layout must be in place before any findViewById below.
		setContentView(R.layout.activity_main);      


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		pantalla = (SlidingUpPanelLayout) findViewById(R.id.sp);
		fm = getSupportFragmentManager();


		metrics  = new DisplayMetrics(); 
		// metrics is static, so later readers see the size of the default display measured here.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ancho = metrics.widthPixels; 
		
		// Keeps the soft keyboard hidden when the window first gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		pager1 = (ViewPager)findViewById(R.id.pager1);
		pagerAdapter1 = new FragmentoPrincipalPageAdapter(fm, inicio.this,ancho);        
		pager1.setAdapter(pagerAdapter1);
		// Keeps up to two pages on each side of the current one alive, instead of the default of
		// one.
		pager1.setOffscreenPageLimit(2);
		pager1.setCurrentItem(0);
		
		pager2 = (ViewPager)findViewById(R.id.pager2);
		pagerAdapter2 = new FragmentoSecPageAdapter(fm, inicio.this,ancho);        
		pager2.setAdapter(pagerAdapter2);
		pager2.setOffscreenPageLimit(2);
	
		// The panel can rest at 30 % of its range when anchored; with sliding disabled, only calls
		// such as collapsePane move it.
		pantalla.setAnchorPoint(0.3f);
		pantalla.setShadowDrawable(getResources().getDrawable(R.drawable.above_shadow));
		pantalla.setSlidingEnabled(false);
        
		pantalla.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
	    	
	    	@Override
	    	public void onPanelSlide(View panel, float slideOffset) {
    			if(slideOffset<0.2){
				    if(getSupportActionBar().isShowing()){
				    }
    			}else{
				    if(!getSupportActionBar().isShowing()){
				    }
    			}
	    	}
	    	
	    	@Override
	    	public void onPanelExpanded(View panel) {
	    	}
	    	
	    	@Override
	    	public void onPanelCollapsed(View panel) {
	    	}
	    	
	    	@Override
	    	public void onPanelAnchored(View panel) {
	    	}
	    });
		

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mapa = false;
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		
		// Each drawer row takes its text, colour and icon from the Elemento_listado entry; rows
		// whose views are missing are skipped part by part.
		mDrawerList.setAdapter(new Lista_adaptador(this, R.layout.drawer_item, menu_gen) {
            public void onEntrada(Object entrada, View view) {
                if (entrada != null) {
                    TextView texto_superior_entrada = (TextView) view.findViewById(R.id.content);
                    if (texto_superior_entrada != null) {
                        texto_superior_entrada.setText(((Elemento_listado) entrada)
                                .get_principal());
                        // get_secundario holds a bare hex colour, e.g. ffffff becomes #ffffff;
                        // parseColor throws IllegalArgumentException on a malformed value.
                        texto_superior_entrada.setTextColor(Color
                                .parseColor("#"
                                        + ((Elemento_listado) entrada)
                                        .get_secundario()));
                    }
                    ImageView imagen_entrada = (ImageView) view
                            .findViewById(R.id.icon);
                    
                    if (imagen_entrada != null)
                        imagen_entrada.setImageResource(((Elemento_listado) entrada)
                                .get_idImagen());
                }
            }
        });

		// Control de Spinner		
		
		selec_1 = (Spinner) findViewById(R.id.op_busq_1);
		selec_1.setAdapter(new SpinnerAdapter(inicio.this, idioma,R.layout.spinn_item, cuisine)); // Donde añadir lo que son los adaptadores.
		selec_1.setSelection(0); //Por defecto aparece el primer elemento como seleccionado

		// Spinner fires this for the initial selection too, which is how factual_label,
		// factual_code_2, fq_code and cocina get their first values.
		selec_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view,
					int position, long id) {
		        if(view!=null){ 
		        	TextView selectedText = (TextView)view.findViewById(R.id.spinitem);
		            if(selectedText!=null){
		            	selectedText.setTextColor(Color.YELLOW);
		            }
		        }
		              
		        // The colour is read first and defaulted only after the other fields and the saved
		        // position are written.
		        colortexto_resta=cuisine.get(position).get_color();
		        selec.setSelection(position);
		        
		        factual_label = cuisine.get(position).get_ele_eng();
				factual_code_2 = String.valueOf(cuisine.get(position).get_factual_code());
				fq_code = cuisine.get(position).get_fq_category(); 
				cocina = cuisine.get(position).get_id_item(); 
	            // Saved under spin_position; onStart reads it back, onPause keeps it and onDestroy
	            // stores -1.
	            SharedPreferences.Editor edita_config = configura.edit();
	            edita_config.putInt("spin_position",position);
	            edita_config.commit();
	            
	            // An entry with no colour falls back to af0027.
	            if(colortexto_resta.equals("")){
	            	colortexto_resta="af0027";
	            }
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapter) {
			}
		});

		ciudad = (EditText) findViewById(R.id.cdad);
		establecimiento = (EditText) findViewById(R.id.rt);
		restau = (TextView) findViewById(R.id.rest);
		// The city field starts empty, so a first search uses the current location rather than a
		// typed place.
		ciudad.setText("");
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		
		// The toggle ties the drawer to the action bar's home icon; its two callbacks swap the
		// title between the app name and the last search.
		mDrawerToggle = new ActionBarDrawerToggle(inicio.this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) 
        {

            // Restores the title chosen by the last search or menu action.
            public void onDrawerClosed(View view) 
            {
                getSupportActionBar().setTitle(title);
            }


            // Opening the drawer resets the search input: the place text, the dondb marker, the
            // graficsch view and voice mode.
            public void onDrawerOpened(View drawerView) 
            {
            	establecimiento.setText("");
                getSupportActionBar().setTitle(" "+getString(R.string.app_nombre));
                if(dondb!=null){
                	dondb.remove();
                }
                inicio.graficsch.setVisibility(View.GONE);
                modo_voz = false;

           }
        };



        mDrawerLayout.setDrawerListener(mDrawerToggle);
    	// The AdMob colour extras are hex strings without a '#'.
    	Bundle extras = new Bundle();
    	extras.putString("color_bg", "FFFFFF");// fondo botones
    	extras.putString("color_bg_top", "FFFFFF"); //fondo botones cuadro debajo
    	extras.putString("color_border", "FFFFFF"); //linea perimetral cuadro debajo
    	extras.putString("color_link", "af0027");  // color texto botones
    	extras.putString("color_text", "af0027"); //texto descriptivo debajo 
    	extras.putString("color_url", "af0027");  // web de destino
    	AdMobExtras adMobExtras = new AdMobExtras(extras);
    	AdRequest request = new AdRequest.Builder().addNetworkExtras(adMobExtras).build();
    	interstitial = new InterstitialAd(this);
    	interstitial.setAdUnitId(PUBLI_ID_INTER);
    	// Loading starts now, so the ad can be ready by the time onDestroy calls
    	// displayInterstitial.
    	interstitial.loadAd(request);
 

	}

	@Override
    protected void onPostCreate(Bundle savedInstanceState) 
    {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
		
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
    {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle redraw its icon after a rotation or other configuration change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) 
        {
            return true;
        }

        // Handle your other action bar items...
        mDrawerLayout.closeDrawers();
        switch(item.getItemId())
		{
			case R.id.op1:
				// modo_voz becomes true even when recognition is unavailable; opening the drawer
				// sets it back to false.
				modo_voz= true;
				if (voz_disponible) {
					startVoiceRecognitionActivity();
				} else {
					Toast.makeText(this, getString(R.string.reconoce_voz), Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.op2:
		        // ACTION_DIAL only opens the dialer with the number filled in and places no call;
		        // an empty telefono_resta opens it with no number.
		        Intent intent = new Intent(Intent.ACTION_DIAL);
		        intent.setData(Uri.parse("tel:"+telefono_resta));
		        startActivity(intent);
		        break;					
			// Favorites mode: empties both powered-by rows, resets the map and the place position,
			// collapses the panel and asks the first page's fragment for favorites drawn in
			// af0027.
			case R.id.op3:
	        	  LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
	        	  LinearLayout pow2 = (LinearLayout) findViewById(R.id.powered2);
	        	  LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,5f);
	        	  ImageView power =new ImageView(inicio.this);
	        	  ImageView power2 =new ImageView(inicio.this);
	        	  pow.removeAllViews();
	        	  pow2.removeAllViews();
	              modo_favoritos = true;
	              ayuda = false;
	      	    	title = " "+getString(R.string.favoritos);
	              	resta_posicion.setLatitude(0d);
            		resta_posicion.setLongitude(0d);
	    			mMap.clear();
	    			pantalla.collapsePane();
	    			View pg = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
	    			((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarFavoritos(pg,new String[] {"","af0027"});
				break;
				
			// Share: text with an optional image of the chosen place, sent through the system
			// chooser.
			case R.id.op4:
                // Libera memoria antes de leer la imagen de la URL
                ImageLoader.getInstance().clearMemoryCache();
                // A null receiver with ACTION_BATTERY_CHANGED registers nothing and only returns
                // the last sticky battery intent.
                IntentFilter infiltro = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                Intent batteria = registerReceiver(null, infiltro);
                // EXTRA_PLUGGED defaults to -1 when absent and equals BATTERY_PLUGGED_USB only for
                // USB, not for AC or wireless charging.
                int conectado = batteria.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);
                boolean bateria_conec_USB = ((conectado == BatteryManager.BATTERY_PLUGGED_USB));

				// The attachment is written to external storage by getOutputPhotoFile. Below Jelly
				// Bean with USB connected, sharing is refused with a warning instead.
				if(bateria_conec_USB && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)){
					Toast.makeText(inicio.this, this.getString(R.string.USBconectado_aviso), Toast.LENGTH_LONG).show();
				}
				else{
					// A HEAD request answering 200 decides whether an image can go with the text;
					// any other answer or error shares text only.
					if(existe_archivo(anexa_imagen)){
						 new AlertDialog.Builder(inicio.this)
						 .setTitle("WhatsApp ?")									
						 .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
							 public void onClick(DialogInterface dialog, int which) {

                                // With yes, the image is attached only while the results panel is
                                // expanded; when it is collapsed, the text goes alone.
                                if (inicio.pantalla.isExpanded()){
									Intent intento = new Intent(Intent.ACTION_SEND);
									intento.setType("image/*");
									intento.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
									intento.putExtra(Intent.EXTRA_SUBJECT,claver);
									intento.putExtra(Intent.EXTRA_TEXT   ,textomail);
									// The old attachment is deleted first, so the file holds only
									// this image.
									final File fil = new File (getOutputPhotoFile(0).getPath());
									if (fil.exists ()) {
									    fil.delete();
									}
                                    Bitmap f_ofe = mapaBitdesdeUrl(anexa_imagen);
                                    try {
                                        FileOutputStream out = new FileOutputStream(fil);
                                        // JPEG at quality 75; any exception here, including the
                                        // NullPointerException of a failed download's null bitmap,
                                        // is caught and the chooser still opens with the file URI.
                                        f_ofe.compress(Bitmap.CompressFormat.JPEG, 75, out);
                                        out.close();
                                    } catch (Exception e) {
                                    }
                                    // getOutputPhotoFile is called again for the URI; each call
                                    // names the same path as fil.
                                    Uri myUri = Uri.fromFile(getOutputPhotoFile(0));
									intento.putExtra(Intent.EXTRA_STREAM,myUri);
									startActivity(Intent.createChooser(intento,getString(R.string.envio_datos)));
                                    // The bitmap is recycled after the chooser starts, since what
                                    // is shared is the JPEG on disk.
                                    if (f_ofe != null) f_ofe.recycle();
                                }else{

                                    Intent intento = new Intent(Intent.ACTION_SEND);
                                    intento.setType("text/plain");
                                    intento.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                                    intento.putExtra(Intent.EXTRA_SUBJECT,claver);
                                    intento.putExtra(Intent.EXTRA_TEXT   ,textomail);
                                    startActivity(Intent.createChooser(intento,getString(R.string.envio_datos)));
                                }

							 }
						 })	
						 
						 .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() 
						 {
							 // No always attaches the image, whatever the panel state, unlike yes.
							 public void onClick(DialogInterface dialog, int id) 
							 {
								 Intent intento = new Intent(Intent.ACTION_SEND);
								 intento.setType("image/*");
								 intento.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
								 intento.putExtra(Intent.EXTRA_SUBJECT,claver);
								 intento.putExtra(Intent.EXTRA_TEXT   ,textomail);
								 final File fil = new File (getOutputPhotoFile(0).getPath());
								 if (fil.exists ()) {
								    fil.delete();
								 }
                                 Bitmap f_ofe = mapaBitdesdeUrl(anexa_imagen);
                                 try {
                                     FileOutputStream out = new FileOutputStream(fil);
                                     f_ofe.compress(Bitmap.CompressFormat.JPEG, 75, out);
                                     out.close();
                                 } catch (Exception e) {
                                 }
                                 Uri myUri = Uri.fromFile(getOutputPhotoFile(0));
								 intento.putExtra(Intent.EXTRA_STREAM,myUri);
								 startActivity(Intent.createChooser(intento,getString(R.string.envio_datos)));
                                 if (f_ofe != null) f_ofe.recycle();
	                             dialog.cancel();
							 }
						 }).show();

					}
					else{
							// No reachable image: the subject and text go as plain text.
							Intent intento = new Intent(Intent.ACTION_SEND);
							intento.setType("text/plain");
							intento.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
							intento.putExtra(Intent.EXTRA_SUBJECT,claver);
							intento.putExtra(Intent.EXTRA_TEXT   ,textomail);
							startActivity(Intent.createChooser(intento,getString(R.string.envio_datos)));
						
					}
				}
				break;
			case R.id.op5:
	    		// With no web address, a short toast shows nopagweb and the place name instead of
	    		// opening a browser.
	    		if (pag_web.equals("")){
		  			Toast.makeText(getBaseContext(), getString(R.string.nopagweb)+"\n"+claver,Toast.LENGTH_SHORT).show();
	    		}else{
		    		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pag_web));
		    		startActivity(browserIntent);
	    		}
	    		break;
		  	default:
			    break;
		 }
		// Items handled in the switch still reach the superclass.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onPause() {
		// Both image caches are emptied, and the saved search state is reset, so a later onStart
		// finds no favorites mode, no query, no mode and list position 0; spin_position and the
		// user fields are kept.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		SharedPreferences.Editor edita_config = configura.edit();
		edita_config.putBoolean("modo_favorito", false);
		edita_config.putString("que_busco", "");
		edita_config.putString("modo_busqueda", "");
		edita_config.putBoolean("restauracion", false);
		edita_config.putInt("posicion_lista", 0);
		edita_config.commit();
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the analytics session started in onStart.
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Sorted at every start by the label for idioma: spa by get_item, cat by get_ele_cat,
		// anything else by get_ele_eng.
		Collections.sort(cuisine, new CustomComparator());
		
		// Preferences are reloaded on every start.
		configura = getSharedPreferences("config_pref", MODE_PRIVATE);
		idusuario = configura.getString("idusuario",""); 
		usuario = configura.getString("usuario",""); 
        registrado = configura.getBoolean("registrado", false);
		restauracion = false;
		modo_favoritos = configura.getBoolean("modo_favorito", false);
		modo_busqueda = configura.getString("modo_busqueda", "");
		restaura_pos = configura.getInt("posicion_lista",0);
		// total is zeroed before the online branch tests total>0, so that test fails here and the
		// else branch collapses the panel and shows the first page.
		total = 0;
		spin_position = configura.getInt("spin_position",0); //Por defecto aparece el primer elemento como seleccionado
		actualiza = configura.getInt("actualiza", 0);
		quebusco = configura.getString("que_busco","");
		
		// The panel starts each visit collapsed, whatever state it was left in.
		pantalla.collapsePane();
		
		checkConn(this);
		if (isOnline()){

			// After this block config_ini always holds exactly one element. An existing single
			// entry has its flags reset in place; an empty or longer list is rebuilt. configura()
			// builds nothing until this online branch has run once.
			if (config_ini.size()==1){
				config_ini.get(0).set_gg(true);
				config_ini.get(0).set_fq(true);
				config_ini.get(0).set_ft(false);
				config_ini.get(0).set_mapa(true);
				config_ini.get(0).set_tiempo(true);
				config_ini.get(0).set_voz(true);
			}else{
				config_ini.clear();
				config_ini.add(new Elemento_config("",true,true,false,true,true,true,0));
			}
		
			if((restaura_pos>=0)&&(total>0)){
                restauracion = false;
                clicado = true;
				pantalla.collapsePane();
			}else{
                pantalla.collapsePane();
			    pager1.setCurrentItem(0);
			}
		}
		else{
			// Offline with the Wi-Fi radio off: a 200 ms vibration and a dialog offering the
			// wireless settings; with the radio on but not connected, only an informational
			// dialog.
			if(!esWifiOn()){
				//hace que el movil vibre para que se entere el que no este Que no hay conexion.
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(200);
				//y dialogo para ir a configurar la conexion
				showNoConnectionDialog(this);
			}else{
			//Aviso que esta desconectado al celular
			new AlertDialog.Builder(this)
				.setTitle(getString(R.string.mensajito1))									
				.setMessage(getString(R.string.mensajito2))									
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) 
			        {
			        }
			     }).show();
				
				
			}
			
		}

		// Starts the analytics session that onStop ends.
		EasyTracker.getInstance(this).activityStart(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(receptor_corriente);
		// Unlike onPause, -1 is stored for list position, spinner position and total.
		SharedPreferences.Editor edita_config = configura.edit();
		edita_config.putBoolean("modo_favorito", false);
		edita_config.putBoolean("restauracion", false);
		edita_config.putString("que_busco", "");
		edita_config.putString("modo_busqueda", "");
		edita_config.putInt("posicion_lista",-1);
		edita_config.putInt("spin_position", -1);
		edita_config.putInt("total",-1);
		edita_config.commit();
		// The interstitial can appear as the activity closes, but only if it has finished loading.
		displayInterstitial();
	}


	
	/**
	 * Android refuses network calls on the UI thread: the call runs on a thread of its own, and the
	 * caller waits for its answer, null when it fails.
	 */
	private static <T> T fuera_del_hilo(Callable<T> llamada) {
		// get() blocks the caller without a timeout until call returns; an exception from call
		// arrives as ExecutionException and, like an interrupt, turns into null.
		FutureTask<T> tarea = new FutureTask<T>(llamada);
		new Thread(tarea).start();
		try {
			return tarea.get();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Downloads off the UI thread and waits for it. It returns null on an IOException, and
	 * decodeStream also returns null when the data is not a decodable image.
	 */
	public static Bitmap mapaBitdesdeUrl(final String src)  {
	  return fuera_del_hilo(new Callable<Bitmap>() {
	   public Bitmap call() {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        // Input is on by default; connect opens the link before the stream is read.
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap imagen = BitmapFactory.decodeStream(input);
	        // The stream is closed before the connection; an IOException on the way skips both and
	        // the method returns null.
	        input.close();
	        connection.disconnect();
	        return imagen;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	   }
	  });
	}
	
	/**
	 * Names Pictures/<package name>/anexo.jpg on shared external storage and creates the folder if
	 * needed, returning null when it cannot; every call gives the same path, so each share
	 * overwrites the last attachment.
	 */
	private File getOutputPhotoFile(int indice) {
		File directory = new File (Environment.getExternalStoragePublicDirectory	
			(Environment.DIRECTORY_PICTURES), getPackageName ());
		
		if (!directory.exists ()) {
			if (!directory.mkdirs ()){
				return null;
			}
		 
		}
		return new File(directory.getPath() + File.separator + "anexo.jpg");
  }
	
	
	/**
	 * Fire an intent to start the voice recognition activity.
	 */
	private void startVoiceRecognitionActivity() {
		// Clears the help and about flags before launch; the free-form model accepts any phrase,
		// prompted with the recovoz string.
		acerca = false;
		ayuda = false;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.recovoz));
		startActivityForResult(intent, REQUEST_CODE);
	}
	
	/**
	 * Handle the results from the voice recognition activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A RESULT_OK with no location stops at the toast; a cancelled or foreign result skips
		// both branches and only reaches the superclass.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && localizacion == null)
		{
			// The phrase is searched around the current location, which is not known yet.
			Toast.makeText(this, getString(R.string.localiza_error), Toast.LENGTH_LONG).show();
		}
		else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK)
		{
			// Only the first match is used; the recognizer orders EXTRA_RESULTS from most to least
			// confident.
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			
			String cadena_voz = matches.get(0);
			// ciu is the phrase without spaces, later lower-cased with keywords stripped; e.g. if
			// no category label matches, "Pizza Restaurant Madrid" gives "PizzaRestaurantMadrid"
			// and then, through the restaurant rule, "pizzamadrid".
			String ciu = cadena_voz.replace(" ", "");
            String categoryid, fechadehoy, searchable;
            int empieza=0;
			mDrawerLayout.closeDrawers();
			// Stops at the first category, in the current sorted order, whose get_item label
			// appears anywhere in the phrase, compared in lower case.
			while(empieza < cuisine.size())
			{
			  if (cadena_voz.toLowerCase().contains(cuisine.get(empieza).get_item().toLowerCase()))
			  {
				  categoryid = String.valueOf(cuisine.get(empieza).get_id_item());
				  ciu = ciu.toLowerCase().replace(cuisine.get(empieza).get_item().toLowerCase(), "");
				  break;
			  }
			  empieza++;
			}
			
			  // The word calsotada sets the category to 8, whatever the loop found, and is
			  // stripped from ciu.
			  if(cadena_voz.toLowerCase().contains("calsotada"))
			  {
				  categoryid = String.valueOf(8);
				  ciu = ciu.toLowerCase().replace("calsotada", "");
			  }
			
			// restaurant is stripped if present, otherwise bar; a phrase with neither also empties
			// the disk image cache.
			if (cadena_voz.toLowerCase().contains("restaurant")){
				ciu = ciu.toLowerCase().replace("restaurant", "");
			}
			else {
				if (cadena_voz.toLowerCase().contains("bar")){
					ciu = ciu.toLowerCase().replace("bar", "");
				}
				else{
					ImageLoader.getInstance().clearDiscCache();
				}
			}
  
            ImageLoader.getInstance().clearMemoryCache();
            resta_posicion.setLatitude(0d);
        	resta_posicion.setLongitude(0d);
        	// The recognised phrase becomes the action bar title at once.
        	title = " "+cadena_voz;
        	
        	getSupportActionBar().setTitle(title);
    		mMap.clear();
    		
    		// Resetea el pais con el de localizacion
    		
			Geocoder gcd = new Geocoder(this, Locale.getDefault());
			List<Address> geo_datos;
			try {
				// Asks for at most one address. country_code is left as it was when there is no
				// result, the code is null, or the geocoder throws.
				geo_datos = gcd.getFromLocation(localizacion.latitude, localizacion.longitude, 1);
				if (geo_datos.size() > 0)if(geo_datos.get(0).getCountryCode()!=null)country_code=geo_datos.get(0).getCountryCode().toUpperCase(); 
			} catch (IOException e) {
			}
			
			// Lanza el query a Foursquare
			if(!cadena_voz.equals("")){
				LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
				LinearLayout pow2 = (LinearLayout) findViewById(R.id.powered2);
				LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,5f);
				ImageView power;
				ImageView power2;
				power = new ImageView(inicio.this);
				power2 = new ImageView(inicio.this);
				pow.removeAllViews();
				pow2.removeAllViews();
				// Both powered-by rows show the Foursquare logo for a voice search.
				power.setImageResource(R.drawable.poweredfq);
				power2.setImageResource(R.drawable.poweredfq);
				power.setLayoutParams(pam);
				power2.setLayoutParams(pam);
				pow.addView(power);
				pow2.addView(power2);
				
				// From here the query uses this fixed category id, with the whole phrase as the
				// search text.
				categoryid = "4d4b7105d754a06374d81259";
				Toast.makeText(this, cadena_voz, Toast.LENGTH_LONG).show();
			    // Today's date as eight digits; Locale.US keeps the digits ASCII whatever the
			    // device locale.
			    SimpleDateFormat formato_f = new SimpleDateFormat("yyyyMMdd",Locale.US);
			    fechadehoy = formato_f.format(new Date(System.currentTimeMillis()));
			    
				searchable = cadena_voz;
				double latitude = localizacion.latitude;
				double longitude = localizacion.longitude;

				Busca_venues buscador = new Busca_venues(FQ_API_KEY,FQ_API_SEC_KEY);
				// numero_venue is the last argument; the URL is saved under que_busco with mode Q
				// so configura can replay it.
				quebusco = buscador.makeUrl(categoryid, String.valueOf(latitude), String.valueOf(longitude), fechadehoy, "", searchable,"","",numero_venue);        
				SharedPreferences.Editor edita_config = configura.edit();
				edita_config.putString("que_busco", quebusco);
				modo_busqueda = "Q";
				edita_config.putString("modo_busqueda", "Q");
				edita_config.commit();
				View pg = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
				((BuscarRestaurantes) pagerAdapter1.getItem(1)).buscarVenues(pg,new String[] {categoryid, String.valueOf(latitude), String.valueOf(longitude), fechadehoy, searchable,"","",""});
			} 
			
		}
                // Las views de foursquare haran el resto ...

		super.onActivityResult(requestCode, resultCode, data);

	}


	/**
	 * True when the Wi-Fi radio is enabled, whether or not it is connected to a network.
	 */
	public boolean esWifiOn(){		
        WifiManager wifi=(WifiManager)
        getSystemService(Context.WIFI_SERVICE);
        return wifi.isWifiEnabled();
	}
	

	/**
	 * The settings button opens the wireless settings; cancel, back or a touch outside close the
	 * dialog without doing anything; the black LinearLayout is its custom view.
	 */
	public void showNoConnectionDialog(Context ctx) {
		 final Context context = ctx;
	     LinearLayout marco = new LinearLayout(ctx); 
	     marco.setBackgroundColor(Color.BLACK);
	     AlertDialog.Builder builder = new AlertDialog.Builder(context); 
	     builder.setCancelable(true); 
	     builder.setMessage(getString(R.string.wifioff));
	     builder.setTitle(getString(R.string.titulowifioff));
	     builder.setView(marco);
	     builder.setPositiveButton(getString(R.string.configura),new DialogInterface.OnClickListener(){
	        public void onClick(DialogInterface dialog, int which) { 
	            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)); 
	        }
	     });
	     builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) { 
	        } 
	     }); 
	     builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	        public void onCancel(DialogInterface dialog) { 
            /* do nothing */ 
            } 
         } ); 
	     builder.show(); 
   	}
	
	
	/**
	 * Returns true if the mobile or the Wi-Fi network is connected.
	 */
	public static boolean checkConn(Context ctx) {
	    boolean haveConnectedWifi = false;
	    boolean haveConnectedMobile = false;
	    ConnectivityManager conMgr = (ConnectivityManager) ctx
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (conMgr != null) {
	        // A device without that radio, such as a Wi-Fi-only tablet, has no NetworkInfo for it.
	        NetworkInfo.State mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null : conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
	        NetworkInfo.State wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null : conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
	        // Only CONNECTED counts; CONNECTING, a disconnected state or a missing radio leaves
	        // the flag false.
	        if (mobile == NetworkInfo.State.CONNECTED) {
	            haveConnectedMobile = true;
	        }
	        if (wifi == NetworkInfo.State.CONNECTED) {
	            haveConnectedWifi = true;
	        }
	    }
	    if (haveConnectedWifi || haveConnectedMobile)
	        return true;
	        else
	        return false;
	}  
		 
	/**
	 * Looks only at the active network; with none, getActiveNetworkInfo gives null and the result
	 * is false.
	 */
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    return (netInfo != null && netInfo.isConnected());
	}
	
	/**
	 * HEAD request with redirects off: only 200 counts, so 301 or 404, a malformed URL or any
	 * exception give false, and Boolean.TRUE.equals turns a null from fuera_del_hilo into false.
	 * setFollowRedirects is static and changes the default for every later HttpURLConnection in
	 * the process.
	 */
	public static boolean existe_archivo(final String URLName){
	  return Boolean.TRUE.equals(fuera_del_hilo(new Callable<Boolean>() {
	   public Boolean call() {
	    boolean existe = false;
	    try
	    {
	        HttpURLConnection.setFollowRedirects(false);
	        HttpURLConnection con =
	                (HttpURLConnection) new URL(URLName).openConnection();
	        con.setRequestMethod("HEAD");
	        existe = (con.getResponseCode() == HttpURLConnection.HTTP_OK);
	    }
	    catch (Exception e)
	    {
	    }
	    return existe;
	   }
	  }));
	}


	@Override
	public void devuelveView(View view) {
		// DevuelveViews callback: the view it hands over holds botones_2 and dondebuscar, which
		// configura looks up in it.
		configura(view);
	}
	
	
	/**
	 * Rebuilds both button rows from config_ini and then replays the saved search. Full-width
	 * buttons in botones are height/13 tall; botones_2 splits 80 % of the width between two
	 * buttons, e.g. a 720 x 1280 display gives buttons 98 px tall and, in the second row, 288 px
	 * wide.
	 */
	public void configura(final View view){
		activity = this;
		// config_ini is filled only by an online onStart: offline, there is nothing to build.
		if (config_ini.isEmpty()) return;
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		final int height = display.getHeight();

		LinearLayout botones = (LinearLayout) findViewById(R.id.botones);
		LinearLayout botones_2 = (LinearLayout) view.findViewById(R.id.botones_2);
		
        // Both rows are emptied first, so repeated calls do not stack duplicate buttons.
        botones.removeAllViews();
        botones_2.removeAllViews();
    	LinearLayout.LayoutParams bttn_param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,height/13);
    	LinearLayout.LayoutParams bttn_param_2 = new LinearLayout.LayoutParams((int) ((width*0.8)/2),height/13);
    	
    	bttn_param.setMargins(10,5,10,5);
    	bttn_param_2.setMargins(10,5,10,5);
		if (config_ini.get(0).get_gg()){
			LinearLayout boton_b=Boton_b(this,R.drawable.buscar,R.drawable.poweredgooglebw,Color.BLUE,Color.BLACK);
			LinearLayout boton_b_2 = Boton_b(this,R.drawable.buscar,R.drawable.poweredgooglebw,Color.BLUE,Color.BLACK);
			boton_b.setLayoutParams(bttn_param);
			boton_b_2.setLayoutParams(bttn_param_2);
			botones.addView(boton_b);
			botones_2.addView(boton_b_2);
		
			// Google search from the main row: the geocoded city text, or else localizacion, is
			// the centre, with radius 5000.
			boton_b.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				  if((localizacion!=null)&&(localiza!=null)){
					  
					  // Marks config_ini with G for this Google search; the Foursquare buttons
					  // mark Q.
					  config_ini.get(0).set_dbs("G");

		        	  LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
		        	  LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,5f);
		        	  ImageView power;
		        	  power = new ImageView(inicio.this);
		        	  pow.removeAllViews();
		        	  power.setImageResource(R.drawable.poweredgooglec);
		        	  power.setLayoutParams(pam);
		        	  pow.addView(power);
		        	  
					  modo_favoritos=false;
					  mDrawerLayout.closeDrawers();
					  pantalla.collapsePane();
			          restau.setText("");
			          colortexto_resta="000051";
			          acerca = false;
			          ayuda = false;
			          // The result offset goes back to 0, so a new search starts from its first
			          // page.
			          ofset = 0;
			          if (selec_1.getCount()>0){
			        	    title = " "+factual_label;
			        	    
			          }
					  ImageLoader.getInstance().clearDiscCache();
					  ImageLoader.getInstance().clearMemoryCache();
		              resta_posicion.setLatitude(0d);
		            	resta_posicion.setLongitude(0d);
					  // Seguimos
				  
					  String codiociu=ciudad.getText().toString();
					  TextView dondebuscar=(TextView) view.findViewById(R.id.dondebuscar);
					  if(dondebuscar!=null){ 
						  dondebuscar.setText((getString(R.string.buscaren))+codiociu);
					  }
				      
					  //cierra teclado si estuviera abierto
					  imm.hideSoftInputFromWindow(ciudad.getWindowToken(), 0);
					  
					  mMap.clear();
					  // Start at 999 and are replaced by the geocoded city or, when no city is
					  // typed, by localizacion.
					  double latitude = 999;
					  double longitude = 999;
					  
					    //Google consulta
					  
					  	estoyaqui = inicio.mMap.addMarker(new MarkerOptions().position(localizacion).title(getString(R.string.estoyaqui)));
				    	
		    		    // Fixed at N, so the chain below yields /nearbysearch and its final return
		    		    // is not taken with this value.
		    		    String categorygg = "N";//radar, text or Nearby 
		    		    String cosa = "night_club";
		    		    String searchable = establecimiento.getText().toString().replace(" ", "+");
		    		     
		    	 	    if(categorygg.equals("R")){
		    	 	    categorygg= "/radarsearch";
		    	 	    }
		    	 	    else if(categorygg.equals("N")){
		    	 	    categorygg= "/nearbysearch";
		    	 	    }
		    	 	    else if(categorygg.equals("T")){
		    	 	    categorygg= "/textsearch";
		    	 	    }else{
		    	 	    return;
		    	 	    }
		    	  	    // Anyade la categoria del Spinner a la busqueda.
		    	 	    if((Integer.valueOf(factual_code_2)>346)&&(selec_1.getCount()>0)){
		    	 	    	if (searchable.equals("")){
		    	 	    		searchable = "restaurant+"+factual_label;
		    	 	    	}
		    	 	    	else{
		    	 	    		searchable = searchable+"+"+factual_label;
		    	 	    	}
		    	 	    }
			    	 	    	
		    		 	// Up to five geocoder matches; each with coordinates overwrites latitude
		    		 	// and longitude, so the last such match wins. A match without them, or an
		    		 	// IOException, switches to text search with the city words in front, e.g.
		    		 	// New York and pizza give New+York+pizza.
		    		 	if(!codiociu.equals("")){
			    			String location = codiociu;
			    			Geocoder gc = new Geocoder(inicio.this);
			    			try {
			    		  		for (Address a : gc.getFromLocationName(location, 5)) {
			    		  			if (a.hasLatitude() && a.hasLongitude()) {
			    		  				latitude = a.getLatitude();
			    		  				longitude = a.getLongitude();
			    	                } else {
			    			    		categorygg = "/textsearch";//Busca por palabras clave.
			    			    		searchable = codiociu.replace(" ", "+") + "+" + searchable;
			    	                }
			    		  	  	}
			    			}catch (IOException e) {
			    	        	categorygg = "/textsearch";
			    	        	searchable = codiociu.replace(" ", "+") + "+" + searchable;
			    		    }
			    		}else{
		    				latitude = localizacion.latitude;
		    				longitude = localizacion.longitude;
			    		}

		    	 		geobusqueda=null;
		    	 	    Busca_lugares buscador = new Busca_lugares(G_API_KEY);
		    	 	    // Radius 5000 and type night_club go into the URL, and the same values to
		    	 	    // buscarLugares, whose eighth slot stays empty for a new search.
		    	 	    quebusco = buscador.makeUrl(categorygg, String.valueOf(5000), cosa, String.valueOf(latitude), String.valueOf(longitude), "", searchable);
		    	 	    modo_busqueda = "G";
						SharedPreferences.Editor edita_config = configura.edit();
						edita_config.putString("que_busco", quebusco);
						edita_config.putString("modo_busqueda", "G");
						edita_config.commit();
						View pg2 = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
		    	 	    ((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarLugares(pg2,new String[] {categorygg, String.valueOf(5000), cosa, String.valueOf(latitude), String.valueOf(longitude), "", searchable,""});
					  }else{
						  new AlertDialog.Builder(inicio.this)
						    .setTitle(getString(R.string.t_localiza_error))									
							.setMessage(getString(R.string.localiza_error))									
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) 
						        {
						        }
						    }).show(); 
					  }
					        
					}
				});
			
			
			// Second-row Google search: centred on localizacion, or on geobusqueda when set,
			// ignoring the city text, with radius 2000.
			boton_b_2.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
				    if((localizacion!=null)&&(localiza!=null)){
				  	  
				  	  config_ini.get(0).set_dbs("G");
	
			        	  LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
			        	  LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,5f);
			        	  ImageView power;
			        	  power = new ImageView(inicio.this);
			        	  pow.removeAllViews();
			        	  power.setImageResource(R.drawable.poweredgooglec);
			        	  power.setLayoutParams(pam);
			        	  pow.addView(power);
				  	  
				  	  modo_favoritos=false;
					  mDrawerLayout.closeDrawers();
					  pantalla.collapsePane();
				      restau.setText("");
				      colortexto_resta="000051";
				      acerca = false;
				      ayuda = false;
				      ofset = 0;
				      if (selec_1.getCount()>0){
				      	    title = " "+factual_label;
				      }
				      ImageLoader.getInstance().clearDiscCache();
				      ImageLoader.getInstance().clearMemoryCache();
		              resta_posicion.setLatitude(0d);
		            	resta_posicion.setLongitude(0d);
					  // Seguimos
				      String codiociu=ciudad.getText().toString();
				      TextView dondebuscar=(TextView) view.findViewById(R.id.dondebuscar);
				      if(dondebuscar!=null){ 
				      	dondebuscar.setText((getString(R.string.buscaren))+codiociu);
				      }
				      
				      //cierra teclado si estuviera abierto
				      imm.hideSoftInputFromWindow(ciudad.getWindowToken(), 0);
				      
					  mMap.clear();
				
					  double latitude = localizacion.latitude;
					  double longitude = localizacion.longitude;
					  // The here marker goes at localizacion even when geobusqueda moves the
					  // search centre.
					  estoyaqui = inicio.mMap.addMarker(new MarkerOptions().position(localizacion).title(getString(R.string.estoyaqui)));
			    		 
					  String categorygg = "N";//radar, text or Nearby 
					  String cosa = "night_club";
					  String searchable = establecimiento.getText().toString().replace(" ", "+");
					 
				 	  if(categorygg.equals("R")){
				 	  categorygg= "/radarsearch";
				 	  }
				 	  else if(categorygg.equals("N")){
				 	  categorygg= "/nearbysearch";
				 	  }
				 	  else if(categorygg.equals("T")){
				 	  categorygg= "/textsearch";
				 	  }else{
				 	  return;
				 	  }
				 	// Anyade la categoria del Spinner a la busqueda.
		    	 	    if((Integer.valueOf(factual_code_2)>346)&&(selec_1.getCount()>0)){
		    	 	    	if (searchable.equals("")){
		    	 	    		searchable = "restaurant+"+factual_label;
		    	 	    	}
		    	 	    	else{
		    	 	    		searchable = searchable+"+"+factual_label;
		    	 	    	}
		    	 	    }
				 	 // A pending override wins over the current location for this one search.
				 	 if(geobusqueda!=null){
				 		latitude=geobusqueda.latitude;
				 		longitude=geobusqueda.longitude;
	    			 }
	    			 
	    			 geobusqueda=null;

					 Busca_lugares buscador = new Busca_lugares(G_API_KEY);
					 quebusco = buscador.makeUrl(categorygg, String.valueOf(2000), cosa, String.valueOf(latitude), String.valueOf(longitude), "", searchable);
					 modo_busqueda = "G";
					 SharedPreferences.Editor edita_config = configura.edit();
					 edita_config.putString("que_busco", quebusco);
					 edita_config.putString("modo_busqueda", "G");
					 edita_config.commit();
					 View pg2 = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
					 ((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarLugares(pg2,new String[] {categorygg, String.valueOf(2000), cosa, String.valueOf(latitude), String.valueOf(longitude), "", searchable,""});
				    }else{
					  new AlertDialog.Builder(inicio.this)
					    .setTitle(getString(R.string.t_localiza_error))									
						.setMessage(getString(R.string.localiza_error))									
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface dialog, int which) 
					        {
					        }
					    }).show(); 
				    }
					}
			});
		}

	    
		// Foursquare buttons; today's date is fixed when configura runs, not when a button is
		// pressed.
		if (config_ini.get(0).get_fq()){
			
			SimpleDateFormat formato_f = new SimpleDateFormat("yyyyMMdd",Locale.US);
		    final String fechadehoy = formato_f.format(new Date(System.currentTimeMillis()));
			
			LinearLayout fq=Boton_b(this,R.drawable.buscar,R.drawable.poweredfqw,0xff00e2ea,Color.BLACK);
			botones.addView(fq);
			LinearLayout fq_2 = Boton_b(this,R.drawable.buscar,R.drawable.poweredfqw,0xff00e2ea,Color.BLACK);
			fq.setLayoutParams(bttn_param);
			fq_2.setLayoutParams(bttn_param_2);
			botones_2.addView(fq_2);
			
			// Foursquare search from the main row around localizacion; the city text, with spaces
			// as +, goes to makeUrl and into the last slot of buscarVenues.
			fq.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v) {
			    	
			    if(localizacion!=null && localiza!=null){
			    	  
			    	  config_ini.get(0).set_dbs("Q");
			    	  
		        	  LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
		        	  // The logo row is height/25 tall, e.g. 51 px on a 1280-pixel-high display.
		        	  LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height/25,5f);
		        	  ImageView power;
		        	  power = new ImageView(inicio.this);
		        	  pow.removeAllViews();
		        	  power.setImageResource(R.drawable.poweredfq);
		        	  power.setLayoutParams(pam);
		        	  pow.addView(power);
		        	  
					  mDrawerLayout.closeDrawers();
					  pantalla.collapsePane();
			          restau.setText("");
			          colortexto_resta="000051";
			          acerca = false;
			          ayuda = false;
			          ofset = 0;
			          modo_favoritos = false;
			          if (selec_1.getCount()>0){
			        	    title = " "+factual_label;
			          }
					  ImageLoader.getInstance().clearDiscCache();
					  ImageLoader.getInstance().clearMemoryCache();
		              resta_posicion.setLatitude(0d);
		            	resta_posicion.setLongitude(0d);
					  // Seguimos
					  String codiociu = ciudad.getText().toString().replace(" ", "+");
					  TextView dondebuscar=(TextView) view.findViewById(R.id.dondebuscar);
					  if(dondebuscar!=null){ 
						  dondebuscar.setText((getString(R.string.buscaren))+codiociu);
					  }
				      
					  //cierra teclado si estuviera abierto
					  imm.hideSoftInputFromWindow(ciudad.getWindowToken(), 0);
					  
					  mMap.clear();
	
				      double latitude = localizacion.latitude;
				      double longitude = localizacion.longitude;
          
				      estoyaqui = inicio.mMap.addMarker(new MarkerOptions().position(localizacion).title(getString(R.string.estoyaqui)));
		    	
				      String categoryid;
				      // With no Foursquare category chosen, fq_code is empty and this fixed id is
				      // used instead.
				      if(fq_code.equals("")){
				    	  categoryid = "4d4b7105d754a06376d81259";
				      }
				      else{
				    	  categoryid = fq_code;
				      }
				      // Unlike the Google buttons, the place text goes to Foursquare as typed,
				      // spaces included.
				      String searchable = establecimiento.getText().toString();
	
				      geobusqueda=null;
				      Busca_venues buscador = new Busca_venues(FQ_API_KEY,FQ_API_SEC_KEY);
				      quebusco = buscador.makeUrl(categoryid, String.valueOf(latitude), String.valueOf(longitude), fechadehoy, "", searchable, fq_code, codiociu,numero_venue);
					      
					  	  SharedPreferences.Editor edita_config = configura.edit();
					      edita_config.putString("que_busco", quebusco);
						  modo_busqueda = "Q";
						  edita_config.putString("modo_busqueda", "Q");
						  edita_config.commit();
						  View pg2 = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
						  ((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarVenues(pg2,new String[] {categoryid, String.valueOf(latitude), String.valueOf(longitude), fechadehoy, searchable,fq_code,"",codiociu});
					  }else{
						  new AlertDialog.Builder(inicio.this)
						    .setTitle(getString(R.string.t_localiza_error))									
							.setMessage(getString(R.string.localiza_error))									
							.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) 
						        {
						        }
						    }).show(); 
					  }
				  }
				});
			
				// Second-row Foursquare search: no keywords and no city, centred on localizacion
				// or on geobusqueda when set.
				fq_2.setOnClickListener(new View.OnClickListener() {
					  public void onClick(View v) {
					    if(localizacion!=null && localiza!=null){

					    	  config_ini.get(0).set_dbs("Q");
					    	  
				        	  LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
				        	  // Here the logo height comes from the panel's measured height
				        	  // instead of the display's; before layout, getHeight is 0.
				        	  LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,pantalla.getHeight()/25,5f);
				        	  ImageView power;
				        	  power = new ImageView(inicio.this);
				        	  pow.removeAllViews();
				        	  power.setImageResource(R.drawable.poweredfq);
				        	  power.setLayoutParams(pam);
				        	  pow.addView(power);
					    	  
							  mDrawerLayout.closeDrawers();
							  pantalla.collapsePane();
					          restau.setText("");
					          colortexto_resta="000051";
					          acerca = false;
					          ayuda = false;
					          ofset = 0;
					          modo_favoritos = false;
					          if (selec_1.getCount()>0){
					        	    title = " "+factual_label; 
					          }
							  ImageLoader.getInstance().clearDiscCache();
							  ImageLoader.getInstance().clearMemoryCache();
				              resta_posicion.setLatitude(0d);
				            	resta_posicion.setLongitude(0d);
							  // Seguimos
							  String codiociu = ciudad.getText().toString().replace(" ", "+");
							  TextView dondebuscar=(TextView) view.findViewById(R.id.dondebuscar);
							  if(dondebuscar!=null){ 
								  dondebuscar.setText((getString(R.string.buscaren))+codiociu);
							  }
						      
							  //cierra teclado si estuviera abierto
							  imm.hideSoftInputFromWindow(ciudad.getWindowToken(), 0);
							  
							  mMap.clear();
			
							  double latitude = localizacion.latitude;
							  double longitude = localizacion.longitude;
			          
							  estoyaqui = inicio.mMap.addMarker(new MarkerOptions().position(localizacion).title(getString(R.string.estoyaqui)));
					    	
							  String categoryid;
							  if(fq_code.equals("")){
						    	  categoryid = "4d4b7105d754a06376d81259";
						      }
						      else{
						    	  categoryid = fq_code;
						      }
							  String searchable = "";
					
					 	      if(geobusqueda!=null){
									latitude=geobusqueda.latitude;
									longitude=geobusqueda.longitude;
					 	      }
					      
								geobusqueda=null;
					      		Busca_venues buscador = new Busca_venues(FQ_API_KEY,FQ_API_SEC_KEY);
							    // Both empty strings leave keywords and city out, so only
							    // category, centre and date shape the query.
							    quebusco = buscador.makeUrl(categoryid, String.valueOf(latitude), String.valueOf(longitude), fechadehoy, "", searchable, fq_code, "",numero_venue);
							      
							  	SharedPreferences.Editor edita_config = configura.edit();
							    edita_config.putString("que_busco", quebusco);
								modo_busqueda = "Q";
								edita_config.putString("modo_busqueda", "Q");
								edita_config.commit();
								View pg2 = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
								((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarVenues(pg2,new String[] {categoryid, String.valueOf(latitude), String.valueOf(longitude), fechadehoy, searchable,fq_code,"",""});
							}else{
							  new AlertDialog.Builder(inicio.this)
							    .setTitle(getString(R.string.t_localiza_error))									
								.setMessage(getString(R.string.localiza_error))									
								.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							        public void onClick(DialogInterface dialog, int which) 
							        {
							        }
							    }).show(); 
						    }
						  }
						});	
		}
		

		if((restauracion)&&(restaura_pos>=0)){
			
		}
	  
		// The same reset a button search does, so that the replay below starts from an empty map
		// and a closed drawer.
		mDrawerLayout.closeDrawers();
        restau.setText("");
        // The replay colour is ed1c24, while button searches set 000051.
        colortexto_resta="ed1c24";
        acerca = false;
        ayuda = false;
        ofset = 0;
        if (selec_1.getCount()>0){
      	    title = " "+factual_label;
        }
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
        resta_posicion.setLatitude(0d);
      	resta_posicion.setLongitude(0d);
      	String codiociu=ciudad.getText().toString();
	    TextView dondebuscar=(TextView) view.findViewById(R.id.dondebuscar);
	    if(dondebuscar!=null){ 
	    	dondebuscar.setText((getString(R.string.buscaren))+codiociu);
	    }
	        
	    //cierra teclado si estuviera abierto
	    imm.hideSoftInputFromWindow(ciudad.getWindowToken(), 0);
	    // Only this reset checks mMap for null before clearing it.
	    if(mMap!=null){
	    	mMap.clear();
	    }
	    
	    // Replay priority: favorites first, then a saved Google search, then a saved Foursquare
	    // one; with an empty mode nothing is searched.
	    if(modo_favoritos){
        	ayuda = false;
        	title = " "+getString(R.string.favoritos);
        	resta_posicion.setLatitude(0d);
      		resta_posicion.setLongitude(0d);
	    	mMap.clear();
	    	View pg2 = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
	   		((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarFavoritos(pg2,new String[] {"","ed1c24"});
	    }
	    else if(modo_busqueda.equals("G")){
	    	
	    	config_ini.get(0).set_dbs("G");
	    	LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
  	  			// pg20 is null while the second pager's first fragment has no view yet; then only
  	  			// the main powered-by row is updated.
  	  			View pg20 = ((FragmentoSec) pagerAdapter2.getItem(0)).getView();
  	  			LinearLayout pow2 = null;
  	  			if(pg20!=null){
  	  				pow2 = (LinearLayout) pg20.findViewById(R.id.powered2);
  	  			}
  	  		LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,5f);
  	  		ImageView power;
  	  		ImageView power2;
  	  		power = new ImageView(inicio.this);
  	  		power2 = new ImageView(inicio.this);
  	  		if(pow!=null)pow.removeAllViews();
  	  		if(pow2!=null)pow2.removeAllViews();
  	  		power.setImageResource(R.drawable.poweredgooglec);
  	  		power2.setImageResource(R.drawable.poweredgooglec);
  	  		power.setLayoutParams(pam);
  	  		power2.setLayoutParams(pam);
  	  		if(pow!=null)pow.addView(power);
  	  		if(pow2!=null)pow2.addView(power2);
	    	// Replaying a Google search passes the saved URL in Google's eighth slot (index 7), next
	    	// to "/nearbysearch". The Foursquare replay below uses its seventh slot (index 6).
	    	View pg = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
	    	((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarLugares(pg,new String[] {"/nearbysearch", "", "", "","","","",quebusco});
	    }
	    else if(modo_busqueda.equals("Q")){
	    	
	    	config_ini.get(0).set_dbs("Q");
	    	LinearLayout pow = (LinearLayout) findViewById(R.id.powered);
	    	View pg20 = ((FragmentoSec) pagerAdapter2.getItem(0)).getView();
	    	LinearLayout pow2 = null;
	    	if(pg20!=null){
  	  				pow2 = (LinearLayout) pg20.findViewById(R.id.powered2);
  	  			}
	    	// Foursquare logos are height/25 tall, while the Google ones wrap their content.
	    	LinearLayout.LayoutParams pam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,height/25,5f);
	    	ImageView power;
	    	ImageView power2;
	    	power = new ImageView(inicio.this);
	    	power2 = new ImageView(inicio.this);
	    	if(pow!=null)pow.removeAllViews();
	    	if(pow2!=null)pow2.removeAllViews();
	    	power.setImageResource(R.drawable.poweredfq);
	    	power2.setImageResource(R.drawable.poweredfq);
	    	power.setLayoutParams(pam);
	    	power2.setLayoutParams(pam);
	    	pow.addView(power);
	    	if(pow2!=null)pow2.addView(power2);
	    	View pg = ((Fragment) pagerAdapter1.instantiateItem(pager1, 0)).getView();
	    	((BuscarRestaurantes) pagerAdapter1.getItem(0)).buscarVenues(pg,new String[] {"", "", "", "","","",quebusco,""});
	    }
	}

	/**
	 * Result count passed as text to every Foursquare URL.
	 */
	public static String numero_venue = "30";
	/**
	 * Foursquare category of the spinner entry; empty makes the buttons use a fixed fallback id.
	 */
	public static String fq_code = "";
	private int actualiza;
	
	/**
	 * Spinner code as text; the Google buttons parse it with Integer.valueOf and compare it with
	 * 346.
	 */
	public static String factual_code_2 = "";
	/**
	 * English label of the spinner entry, read with get_ele_eng; used as the title and as a Google
	 * keyword.
	 */
	public static String factual_label = "";
	public static Spinner selec_1;
	public static Spinner selec;
	private String fecha_update ="";
	private EditText establecimiento;
	/**
	 * Last search URL, saved under que_busco and replayed by configura.
	 */
	private String quebusco = "";
	public static EditText ciudad;
	/**
	 * Result offset, set back to 0 by every new search and replay.
	 */
	private int ofset = 0;
	private int salto = 0;
	private int indexaco = 0;
	private int spin_position = -1;
    private int total = 0;
	public static Context activity;
	public static String pais ="";
	/**
	 * Three-letter ISO 639 code of the default locale, such as spa or cat, read once when the
	 * class loads; CustomComparator sorts by it.
	 */
	public static String idioma = Locale.getDefault().getISO3Language().toLowerCase();


	/**
	 * Whole days between the dates, without sign: the difference is divided by 86,400,000 ms and
	 * truncated toward zero, e.g. 216,000,000 ms gives 2, and -216,000,000 gives -2, which is made
	 * positive; equal dates give "0" through the else branch.
	 */
	public String diferenciaFechas(Date dateOne, Date dateTwo) {
       
	    long timeOne = dateOne.getTime();
	    long timeTwo = dateTwo.getTime();
	    long oneDay = 1000 * 60 * 60 * 24;
	    long delta = (timeTwo - timeOne) / oneDay;
	   
	    if (delta > 0) {
	        return String.valueOf(delta);
	    }else{
	        delta *= -1;
	        return String.valueOf(delta);
	    }
	   
	}
	
	   /**
	    * Shows the interstitial only once it has loaded; called from onDestroy.
	    */
	   public void displayInterstitial() {
		   
		   if (interstitial.isLoaded()) {
		       interstitial.show();
		   }
		}

	
	/**
	 * Builds a search button as two nested layouts: the text buscar on top and the power logo
	 * below, inside a frame of colour colorete around background backg.
	 */
	public LinearLayout Boton_b(Context contexto,int icono,int power,int colorete,int backg){
		
		LinearLayout borde_b = new LinearLayout(contexto);
		LinearLayout fondo_b = new LinearLayout(contexto);
		LinearLayout.LayoutParams para_fondo_b = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams para_borde_b = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	    LinearLayout.LayoutParams para_margen = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    para_margen.setMargins(10,0,10,0);
	    para_borde_b.setMargins(5,5,5,5);
		// The text sits above the logo.
		fondo_b.setOrientation(LinearLayout.VERTICAL);
		
		// The 2-pixel padding is what shows colorete as a frame around the inner layout.
		borde_b.setPadding(2,2,2,2);
		borde_b.setLayoutParams(para_borde_b);
		borde_b.setBackgroundColor(colorete);
		
		fondo_b.setLayoutParams(para_fondo_b);
		fondo_b.setBackgroundColor(backg);
		fondo_b.setPadding(2, 0, 0, 0);
		
		TextView bot_txt = new TextView(contexto);
		bot_txt.setLayoutParams(para_margen);
		ImageView logo_bot = new ImageView(contexto);
		logo_bot.setLayoutParams(para_margen);
		bot_txt.setTextColor(Color.WHITE);
		bot_txt.setText(getString(R.string.buscar));
		logo_bot.setImageResource(power);
		
		borde_b.addView(fondo_b);
		fondo_b.addView(bot_txt);
		// A zero resource id means no logo, so only the text is added.
		if(power!=0)fondo_b.addView(logo_bot);
		
		return borde_b;
	}

	@Override
	public void passDatos(Elemento_listado_ofert visualiza) {
		telefono_resta = visualiza.get_des_plato_1();
		restau.setText(visualiza.get_nombre_resta());
		pag_web = visualiza.get_precio();
		// Map link with seven decimals in the default locale, e.g. 41.38 gives 41.3800000, or
		// 41,3800000 in a comma-decimal locale, which replace turns back into a dot; spaces in the
		// name become %20.
		String cadena_q = "http://maps.google.com/maps?q="+String.format("%.7f",Double.valueOf(visualiza.get_resta_latitud())).replace(',','.')+","+
		          String.format("%.7f",Double.valueOf(visualiza.get_resta_longitud())).replace(',','.')+"%20("+
		          visualiza.get_nombre_resta().replace(" ","%20")+"%20)%20";
        // Share text: the name, then get_tipo_menu, get_cp and get_city, the web value, the map
        // link and a store link, separated by blank lines.
        textomail = visualiza.get_nombre_resta()+"\n\n"+ visualiza.get_tipo_menu()+"\n"+visualiza.get_cp()+" - " + visualiza.get_city()+"\n"+ "Web: " + visualiza.get_precio()+"\n\n"+ cadena_q+
        		"\n\nhttps://play.google.com/store/apps/details?id=com.qhm";
		
	}


	/**
	 * Orders categories by the label for idioma: spa by get_item, cat by get_ele_cat, any other
	 * language by get_ele_eng; compareTo is case-sensitive, so capitals sort before lower case.
	 */
	public class CustomComparator implements Comparator<Elemento_spin> {
	    @Override
	    public int compare(Elemento_spin o1, Elemento_spin o2) {
	    	
	    	if (idioma.equals("spa")){
	    		return o1.get_item().compareTo(o2.get_item());
	    	}
	    	else {
	    		if (idioma.equals("cat")){
	    			return o1.get_ele_cat().compareTo(o2.get_ele_cat());
	    			}
	    		else {
	    			return o1.get_ele_eng().compareTo(o2.get_ele_eng());
	    			}
	    		
	    		}
	    }
	}

  
	/**
	 * Handles drawer rows by position; position 0, the only entry, opens the rate dialog, and any
	 * other position only closes the drawer.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener 
    {
        
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) 
        {
            
            mDrawerLayout.closeDrawers();

            switch(position)
            {
                case 0:
		            
                	showRateDialog(inicio.this);
		            
                	break; 
                default:
                    mDrawerLayout.closeDrawers();
                    break;
            }

        }
    }

  

  
/**
 * Builds a small dialog in code: a message and two buttons, one that opens the store page for this
 * package and one that only dismisses it.
 */
public void showRateDialog(final Context mContext) {
	  final Dialog dialog = new Dialog(mContext);
	  String APP_TITLE = mContext.getString(R.string.app_nombre);
	  final String APP_PNAME = mContext.getPackageName();
	  dialog.setTitle("Rate " + APP_TITLE);
	  LinearLayout ll = new LinearLayout(mContext);
	  LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	  ll.setOrientation(LinearLayout.VERTICAL);

	  TextView tv = new TextView(mContext);
	  tv_param.setMargins(10,0,10,10);
	  tv.setLayoutParams(tv_param);
	  tv.setTextColor(Color.WHITE);
	  tv.setText(mContext.getString(R.string.if_enjoy)+" "+mContext.getString(R.string.please_take));
	  tv.setTextSize(17f);
	  ll.addView(tv);
	 
	  Button b1 = new Button(mContext);
	  b1.setText(mContext.getString(R.string.rate_d)+" " + APP_TITLE);
	  b1.setTextSize(17f);
	  b1.setOnClickListener(new View.OnClickListener() {
	  @Override
	   public void onClick(View v) {
	   mContext.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + APP_PNAME)));
	   dialog.dismiss();
	   }
	  });
	  ll.addView(b1);
	 
	  Button b3 = new Button(mContext);
	  b3.setText(mContext.getString(R.string.no_thanks));
	  b3.setTextSize(17f);
	  b3.setOnClickListener(new View.OnClickListener() {
	  @Override
	   public void onClick(View v) {
	    dialog.dismiss();
	    }
	  });
	  ll.addView(b3);
	  
	  dialog.setContentView(ll);        
	  dialog.show();        
	}

  
  /**
   * Shows a toast when any power source is connected or disconnected.
   */
  public class conexionCorriente extends BroadcastReceiver

  {
       /**
        * The connected case shows the conectado string; the disconnected case shows
        * String.valueOf(false), the text false.
        */
       @Override

       public void onReceive(Context context, Intent intent) {

          String action = intent.getAction();
          
          if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
              corriente_conec = true;
	          Toast.makeText(context, getString(R.string.conectado), Toast.LENGTH_LONG).show();

          } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
              corriente_conec =false;
	          Toast.makeText(context, String.valueOf(corriente_conec), Toast.LENGTH_LONG).show(); 
          }
       }
  	 
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

      // Back closes, in this order, the open drawer, an expanded panelable, an expanded pantalla,
      // and otherwise asks before finishing.
      boolean rv = false;

      switch (keyCode) {

      case KeyEvent.KEYCODE_BACK:
              if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
                      mDrawerLayout.closeDrawer(Gravity.LEFT);
              }else if(panelable!=null){
            	 if(panelable.isExpanded()){
                      panelable.collapsePane();
               }
              }
              
              
              else if(pantalla.isExpanded()){
                      pantalla.collapsePane();
              }else{
                    		new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.Back_button))
                            .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    return;
                                    }
                            })
                            .show();
              }
              // Back is always consumed, so the default finish never runs; the activity leaves
              // only through the dialog's yes.
              rv = true;
              break;
      default:

              // Let the super class handle it.

              rv = super.onKeyDown(keyCode, event);
              break;
      }
      return rv;
}


}
