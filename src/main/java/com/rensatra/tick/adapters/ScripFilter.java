package com.rensatra.tick.adapters;

import android.widget.Filter;

import com.rensatra.tick.model.SymbolQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the list the adapter was built on rather than the adapter's current list, so each new
 * constraint is matched against that whole list.
 */
final class ScripFilter extends Filter {
	
	private ScripListAdapter adapter;

	ScripFilter(ScripListAdapter adapter) {
		
		super();
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(final CharSequence constraint) {

		FilterResults filterResults = new FilterResults();
		ArrayList filteredItems = new ArrayList<SymbolQuote>();
		// Matching is a case-insensitive substring test, so an empty constraint matches every
		// item.
		String newConstraint = constraint.toString().toUpperCase();

		for (int i = 0; i < adapter.source.size(); i++) {

			if (adapter.source.get(i).toString().toUpperCase()
					.contains(newConstraint))
				filteredItems.add((SymbolQuote) adapter.source.get(i));
		}
		filterResults.count = filteredItems.size();
		filterResults.values = filteredItems;

		return filterResults;
	}

	@Override
	protected final void publishResults(final CharSequence constraint,
			final FilterResults results) {

		// Filter calls publishResults on the UI thread, so the list reference is swapped and the
		// view notified there.
		adapter.scrips = (List<SymbolQuote>) results.values;
		adapter.populateSections(adapter.scrips);
		adapter.notifyDataSetChanged();
	}

}
