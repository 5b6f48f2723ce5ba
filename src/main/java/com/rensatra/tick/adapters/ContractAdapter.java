/*
 * Lists TickRecord contracts and supports both fast-scroll sections and text filtering. The
 * constructor takes the records and builds three section tables from the first letter of each
 * record's toString(), and getSectionForPosition and getPositionForSection read those tables.
 * getFilter hands out a ContractFilter, which swaps in a new items list and calls buildSections
 * again, so the tables always follow whatever items currently holds. getView shows each contract's
 * code, date and source, with the fixed label "FUT".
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
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.view.QuoteViewHolder;
import com.rensatra.tick.model.TickRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContractAdapter extends BaseAdapter implements Filterable, SectionIndexer {
    /**
     * Package-visible so ContractFilter can replace it. After filtering it holds the filter's
     * result list rather than the records given to the constructor.
     */
    List items = new ArrayList<TickRecord>();
    private LayoutInflater inflater = null;
    
    /**
     * With null records, items stays an empty list and the section tables stay empty. A non-null
     * records list is kept as passed, not copied.
     */
    public ContractAdapter(Context context, List records, String query) {
       inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       if (records != null) {
    	   this.items = records;
           buildSections(records);
       }
    }    
    
    /**
     * Fills three parallel lists. Example: records "ABC", "AXY", "BQ", "CZ" give sections [A, B,
     * C], sectionIndexes [0, 0, 1, 2] and sectionPositions [0, 2, 3]. Records with an empty
     * toString() go to section 0. Earlier sections are dropped first, so ContractFilter can rebuild
     * them for the filtered items.
     */
    void buildSections( List records ) {
        sectionIndexMap.clear();
        sections.clear();
        sectionIndexes.clear();
        sectionPositions.clear();
        // Register each new first letter as a section
        for (int i = 0; i < records.size(); i++) {
            String label = ((TickRecord) records.get(i)).toString();
            if (label.length() > 0) {
                String letter = label.substring(0, 1).toUpperCase();
                if (!sectionIndexMap.containsKey(letter)) {
                    // The map's size before the put is the next free index, so sections are
                    // numbered 0, 1, 2 in order of first appearance, not alphabetically.
                    sectionIndexMap.put(letter, sectionIndexMap.size());
                    sections.add(letter);
                }
            }
        }

        for (int i = 0; i < records.size(); i++) {
            // Map each record to the index of its section
            String label = ((TickRecord) records.get(i)).toString();
            if (label.length() > 0) {
                String letter = label.substring(0, 1).toUpperCase();
                if (sectionIndexMap.containsKey(letter))
                    sectionIndexes.add(sectionIndexMap.get(letter));
                else
                    sectionIndexes.add(0);
            } else {
                sectionIndexes.add(0);
            }
        }

        // For each section, scans the records from the start and keeps the first one whose section
        // index matches. Each section was created from some record, so the default 0 is always
        // replaced by that record's position or an earlier one.
        for (int i = 0; i < sectionIndexMap.size(); i++) {
            // Position of the first record in each section
            sectionPositions.add(0);

            for (int j = 0; j < records.size(); j++) {
                // The stored Integer is unboxed before it is compared with i.
                if ((Integer) sectionIndexes.get(j) == i) {
                    sectionPositions.set(i, j);
                    break;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each call returns a new filter bound to this adapter.
     */
    @Override 
    public Filter getFilter() {
        return new ContractFilter(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteViewHolder holder;

        // Lookups happen only when a row is first inflated; recycled rows take their holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_contract, null); 
            holder = new QuoteViewHolder();

            holder.symbolView = (TextView) convertView.findViewById(R.id.txtContract);
            holder.nameView = (TextView) convertView.findViewById(R.id.txtContractName);
            holder.priceView = (TextView) convertView.findViewById(R.id.txtDate);
            holder.changeView = (TextView) convertView.findViewById(R.id.txtExchange);
            convertView.setTag(holder);
        } else {
            holder = (QuoteViewHolder) convertView.getTag();
        }
        
        TickRecord rowItem = (TickRecord) getItem(position);
        Helpers.log("Contract rowItem  = " + rowItem);
        holder.symbolView.setText(rowItem.getCode());
		holder.priceView.setText(rowItem.formatDate());
    	// Every row's name field shows "FUT", whatever the record.
    	holder.nameView.setText("FUT");
		holder.changeView.setText(rowItem.getSource());
		return convertView;
    }

	/**
	 * These initializers run before the constructor body, so the tables already exist when the
	 * constructor calls buildSections.
	 */
	private ArrayList sectionIndexes = new ArrayList();
    private ArrayList sectionPositions = new ArrayList();
    private HashMap sectionIndexMap = new HashMap();
    private ArrayList sections = new ArrayList();  
	
	@Override
	public int getPositionForSection(int section) {
		// An out-of-range section index is printed and answered with position 0.
		try {
			return (Integer) sectionPositions.get(section);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The position must be within the current items (the constructor's records, or the filter's
		// result after filtering); there is no fallback here.
		return (Integer) sectionIndexes.get(position);
	}

	@Override
	public Object[] getSections() {
		// Returns a new array of the section letters on each call.
		return sections.toArray();
	}
}
