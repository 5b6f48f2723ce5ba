package com.rensatra.tick.adapters;

import android.widget.Filter;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.SymbolQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the list the adapter was built on rather than the adapter's current list, so each new
 * constraint is matched against that whole list.
 */
final class ScripFilter extends Filter {
	
	private ScripListAdapter adapter;

	/** A filter result that keeps the adapter's original list, which later searches start from. */
	static final class ResultList extends ArrayList<SymbolQuote> {
		List source;
	}

	ScripFilter(ScripListAdapter adapter) {
		
		super();
		this.adapter = adapter;
	}

	@Override
	protected final FilterResults performFiltering(final CharSequence constraint) {

		FilterResults filterResults = new FilterResults();
		List scrips = adapter.scrips instanceof ResultList ? ((ResultList) adapter.scrips).source : adapter.scrips;
		ResultList filteredItems = new ResultList();
		filteredItems.source = scrips;
		// Matching is a case-insensitive substring test, so an empty constraint matches every
		// item.
		String newConstraint = constraint.toString().toUpperCase();

		for (int i = 0; i < scrips.size(); i++) {

			if (scrips.get(i).toString().toUpperCase()
					.contains(newConstraint))
				filteredItems.add((SymbolQuote) scrips.get(i));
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
		adapter.notifyDataSetChanged();
	}

}
