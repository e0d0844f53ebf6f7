/*
 * Adapts an array of HelpItem objects to list rows, filling each row's two text views with the
 * item's title and description.
 */
package net.zalteren.activities;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.zalteren.R;

public final class HelpAdapter extends ArrayAdapter<HelpItem>{

	final HelpFragment fragment;
	private final Context context; 
    private final HelpItem[] items;
	
    public HelpAdapter(HelpFragment helpFragment, FragmentActivity activity, HelpItem[] items) {
		super(activity, R.layout.help_row, items);
    	fragment = helpFragment;
        this.context = activity;
        this.items = items;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored, so every call inflates a new help_row. Passing false for
            // attachToRoot leaves adding the row to the list.
            final View rowView = inflater.inflate(R.layout.help_row, parent, false);
            
  		  final TextView titleView = (TextView) rowView.findViewById(R.id.text1);
		  final TextView descView = (TextView) rowView.findViewById(R.id.text2);
		  
		  // position indexes the same array given to the super constructor, so it stays below
		  // items.length.
		  titleView.setText(items[position].title);
		  descView.setText(items[position].description);
	      return rowView;
	}
}
