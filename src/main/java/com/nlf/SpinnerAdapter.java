/*
 * Spinner adapter that shows each Elemento_spin as a row with a flag image and a label in the
 * language chosen at construction. getView and getDropDownView both delegate to getCustomView, so
 * the closed spinner and its dropdown rows look the same. Flags load asynchronously from the app's
 * assets through Universal Image Loader, which shows a transparent placeholder when the path is
 * empty or loading fails.
 */
package com.nlf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<Elemento_spin>{
	
	/**
	 * Language code from the constructor; getCustomView compares it to choose which label getter
	 * to use.
	 */
	private String idioma= "";
	private ArrayList<Elemento_spin> cuisine = new ArrayList<Elemento_spin>();
	private Context contexto;
	
		public SpinnerAdapter(Context context,String id, int textViewResourceId,
		ArrayList<Elemento_spin> objects) {
			super(context, textViewResourceId, objects);
			idioma= id;
			// The same list is handed to ArrayAdapter, so a position means the same element in the
			// adapter and in cuisine.
			cuisine = objects;
			contexto = context;
		}
		

		@Override
	    public android.view.View getDropDownView(int position, android.view.View convertView, android.view.ViewGroup parent)   {
			return getCustomView(position, convertView, parent);
		}
	  
		 @Override
		 public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
			 return getCustomView(position, convertView, parent);
		 }
		 
		    public android.view.View getCustomView(int position, android.view.View convertView,  android.view.ViewGroup parent) { 
		       
		    	// Memory and disk caching let a flag repeated across rows load only once, and
		    	// resetViewBeforeLoading clears the image view before each load.
		    	DisplayImageOptions op = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
		    			  .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) 
		    		      .bitmapConfig(Bitmap.Config.RGB_565) 
		    		      .handler(new Handler())
		    		      .showImageForEmptyUri(R.drawable.mini_trans)
		    		      .showImageOnFail(R.drawable.mini_trans)
		    		      .resetViewBeforeLoading(true)
		    			  .build();
	
		    	String direcc_flag = "assets://flags/" + cuisine.get(position).get_bandera() + ".png";
		    	
		    	 LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		         View row = inflater.inflate(R.layout.spinn_item, parent, false);
		        
		         ImageView bandera = (ImageView) row.findViewById(R.id.bandera);
		         TextView label = (TextView)row.findViewById(R.id.spinitem);
		    	
		    	// Any code other than spa, cat or kor, including the empty default, falls back to
		    	// the English label.
		    	if (idioma.equals("spa")) {
		            label.setText(cuisine.get(position).get_item());
		    	} else if (idioma.equals("cat")) {
		    		label.setText(cuisine.get(position).get_ele_cat());
		    	} else if (idioma.equals("kor")) {
		    		label.setText(cuisine.get(position).get_ele_kor());
		    	} else {
		    		label.setText(cuisine.get(position).get_ele_eng());
		    	}

		         
		         ImageLoader.getInstance().displayImage(direcc_flag, bandera, op);
		         

		         
		     return row;
		    }
}
