package net.zalteren.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

/**
 * Suggestions for an AutoCompleteTextView. The database has already matched the typed text
 * anywhere in the name, so the filter keeps every item (ArrayAdapter's own filter would keep only
 * names that start with it).
 */
public final class FilterableListAdapter<T> extends ArrayAdapter<T> implements Filterable {

	private final ArrayList<T> items;
	private final Filter filter = new KeepAllFilter();

	public FilterableListAdapter(Context context, ArrayList<T> items) {
		super(context, android.R.layout.simple_dropdown_item_1line, items);
		// The same list the ArrayAdapter shows, so the filter counts what the adapter holds.
		this.items = items;
	}

	@Override
	public final Filter getFilter() {
		return filter;
	}

	private final class KeepAllFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			final FilterResults results = new FilterResults();
			// Every constraint, empty or not, keeps all items; nothing is copied.
			results.values = items;
			results.count = items.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Only redraws, since filtering removed nothing.
			notifyDataSetChanged();
		}
	}
}
