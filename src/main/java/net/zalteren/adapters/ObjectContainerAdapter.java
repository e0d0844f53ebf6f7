package net.zalteren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.zalteren.model.ObjectContainer;

/**
 * Spinner adapter showing each container's Value. The item id is the position, so a spinner's
 * selected item id leads back to its container through getContainer. Null slots (some BaseData
 * getters leave them) show as empty rows.
 */
public final class ObjectContainerAdapter extends ArrayAdapter<ObjectContainer> {

	private final ObjectContainer[] items;

	public ObjectContainerAdapter(Context context, ObjectContainer[] items) {
		// ArrayAdapter counts from this array, so null slots still count as rows.
		super(context, android.R.layout.simple_spinner_item, items);
		this.items = items;
	}

	/**
	 * The container at position, null when out of range.
	 */
	public final ObjectContainer getContainer(int position) {
		if (position < 0 || position >= items.length) {
			return null;
		}
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		// Position as id lets a spinner's selected id lead back through getContainer.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// simple_spinner_item for the closed spinner; the open list uses the drop-down layout.
		return bind(android.R.layout.simple_spinner_item, position, convertView, parent);
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
	}

	/**
	 * Both layouts are a single TextView. ArrayAdapter's own binding is not used, since it calls
	 * toString on the item and fails on a null slot.
	 */
	private View bind(int resource, int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is a TextView; anything else is replaced by a
		// fresh inflate.
		final TextView view = (convertView instanceof TextView) ? (TextView) convertView
				: (TextView) LayoutInflater.from(getContext()).inflate(resource, parent, false);
		final ObjectContainer item = getContainer(position);
		// A null slot or a null Value shows an empty row rather than throwing.
		view.setText((item == null || item.Value == null) ? "" : item.Value);
		return view;
	}
}
