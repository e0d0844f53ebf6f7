/*
 * Renders the MenuItem2 entries added to the adapter as menu rows, each with an icon and a
 * caption.
 */
package net.zalteren.activities;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.zalteren.R;

public final class MenuAdapter extends ArrayAdapter<MenuItem2> {
	final MenuFragment fragment;
	
    public MenuAdapter(MenuFragment menuFragment, Context context) {
    	 // Starts empty with resource 0, because getView inflates row_menu itself; items are added
    	 // later through ArrayAdapter methods.
    	 super(context, 0);
    	fragment = menuFragment;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
			  Log.w("getview","Menufragment");
			  // Reuses convertView when the list supplies one and inflates only otherwise, so the
			  // icon and caption must be set on every call.
			  if (convertView == null) {
			      LayoutInflater inflater = LayoutInflater.from(getContext());
			      convertView = inflater.inflate(R.layout.row_menu, null);
			   } 
			  
			  ImageView imageView = (ImageView) convertView.findViewById(R.id.menuitem_icon);
			  imageView.setImageResource(getItem(position).iconRes);
			  TextView textView   = (TextView) convertView.findViewById(R.id.menuitem_caption);
			  textView.setText(getItem(position).title);
		return convertView;
	}	
	
}
