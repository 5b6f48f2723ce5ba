/*
 * Lists SymbolQuote items for a searchable, fast-scroll list. getView shows each quote's symbol,
 * name, exchange and sector, the Filter from getFilter narrows the shown list, and the
 * SectionIndexer methods serve a first-letter index. The adapter keeps two references: scrips for
 * what is shown and source for the full list. ScripFilter replaces scrips, calls populateSections
 * on it and then notifyDataSetChanged, so the section tables follow the list currently shown. The
 * tables must be rebuilt whenever scrips changes, or row positions and sections go out of step.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.model.SymbolQuote;
import com.rensatra.tick.view.SummaryViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ScripListAdapter extends BaseAdapter implements Filterable, SectionIndexer {

	private LayoutInflater inflater = null;

	/**
	 * Section number for each row position, the same length as the list last passed to
	 * populateSections.
	 */
	private ArrayList<Integer> sectionForPosition = new ArrayList<Integer>();
	/**
	 * First row position of each section, indexed by section number.
	 */
	private ArrayList<Integer> positionForSection = new ArrayList<Integer>();
	private HashMap<String, Integer> sectionIndexMap = new HashMap<String, Integer>();
	private ArrayList<String> sectionTitles = new ArrayList<String>();
	
	List scrips = new ArrayList<SymbolQuote>();
	/** The list the adapter was built on, which ScripFilter searches. */
	List source = scrips;

	/**
	 * With null scrips, both references stay on the same empty list and no sections are built.
	 */
	public ScripListAdapter(Context context, final List scrips, String exchange) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (scrips != null) {
			this.scrips = scrips;
			this.source = scrips;
			populateSections(this.scrips);
		}

	}

	// Builds the alphabetical section index from the first letter of each item, replacing any
	// earlier one (ScripFilter rebuilds it for the filtered list)
	void populateSections(final List list) {
		sectionIndexMap.clear();
		sectionTitles.clear();
		sectionForPosition.clear();
		positionForSection.clear();

		// First pass: gives each distinct upper-cased first letter a number in order of first
		// appearance, so the titles come out alphabetical only if the list is sorted. Example:
		// "ABC", "axe", "BEE" give A=0 and B=1.
		for (int i = 0; i < list.size(); i++) {
			String abbreviation = ((SymbolQuote) list.get(i)).toString();
			if (abbreviation.length() > 0) {
				abbreviation = abbreviation.substring(0, 1).toUpperCase();
				if (!sectionIndexMap.containsKey(abbreviation)) {
					sectionIndexMap.put(abbreviation, sectionIndexMap.size());
					sectionTitles.add(abbreviation);
				}
			}
		}
		
		// Second pass: maps each row to the section of its letter, and rows whose toString is
		// empty fall into section 0. The example gives [0, 0, 1].
		for (int i = 0; i < list.size(); i++) {
			String abbreviation = ((SymbolQuote) list.get(i)).toString();
			int index = 0;
			if (abbreviation.length() > 0) {
				abbreviation = abbreviation.substring(0, 1).toUpperCase();
				if (sectionIndexMap.containsKey(abbreviation))
				index = sectionIndexMap.get(abbreviation);
			}
			sectionForPosition.add(index);
		}

		// Third pass: records the first row of each section, defaulting to 0; the example gives
		// [0, 2].
		for (int i = 0; i < sectionIndexMap.size(); i++) {
			positionForSection.add(0);
			for (int j = 0; j < list.size(); j++)
				if (sectionForPosition.get(j) == i) {
					positionForSection.set(i, j);
					break;
				}
		}
	}

	@Override
	public final int getCount() {
		return scrips.size();
	}

	@Override
	public final Filter getFilter() {
		return new ScripFilter(this);
	}

	@Override
	public final Object getItem(final int position) {
		return scrips.get(position);
	}

	@Override
	public final long getItemId(final int position) {

		return position;
	}

	/**
	 * A section number outside the table prints the stack trace and returns 0 instead of throwing.
	 */
	public final int getPositionForSection(int section) {
		try {
			return positionForSection.get(section);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Unlike getPositionForSection, a position outside the table is not caught here.
	 */
	public final int getSectionForPosition(int position) {
		return sectionForPosition.get(position);
	}

	public final Object[] getSections() {
		return sectionTitles.toArray();
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {

		SummaryViewHolder holder = null;
		// Rows are recycled: a new row is inflated and its holder stored as the tag only when
		// there is no convertView to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_scrip, null);
			holder = new SummaryViewHolder();

			holder.totalView = (TextView) convertView.findViewById(R.id.symbol);
			holder.countView = (TextView) convertView
					.findViewById(R.id.symbol_name);
			holder.averageView = (TextView) convertView
					.findViewById(R.id.market);
			holder.rangeView = (TextView) convertView
					.findViewById(R.id.sector_name);

			convertView.setTag(holder);
		} else {
			holder = (SummaryViewHolder) convertView.getTag();
		}

		SymbolQuote scrip = (SymbolQuote) getItem(position);
		holder.totalView.setText(scrip.getSymbol());
		holder.countView.setText(scrip.getName());
		holder.averageView.setText(scrip.getExchange());
		holder.rangeView.setText(scrip.getSector());

		return convertView;
	}
}
