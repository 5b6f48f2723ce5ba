/*
 * Filters contracts for ContractAdapter by substring. performFiltering scans the full contract
 * list in AppState.contractData rather than the adapter's current items, so each query starts
 * again from all contracts. publishResults then installs the matches as the adapter's items and
 * has the adapter rebuild its sections.
 */
package com.rensatra.tick.adapters;

import android.widget.Filter;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.model.TickRecord;

import java.util.ArrayList;
import java.util.List;

final class ContractFilter extends Filter {
    private ContractAdapter adapter;

    ContractFilter(ContractAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence chars) {
    	
        FilterResults result = new FilterResults();
        	
        	List<TickRecord> filterList = new ArrayList<TickRecord>();
        	// Both the query and each record's toString() are upper-cased, so matching ignores
        	// case: "ab" matches "XABC". An empty query matches every record, and a null one
        	// throws here.
        	CharSequence search = chars.toString().toUpperCase();

        	// Filter runs performFiltering on a worker thread, so contractData is read away from
        	// the UI thread.
        	for (int j = 0; j < AppState.contractData.size(); j++) {
        		Helpers.log("Logs.contractListAll.get(j).toString() = " + ((TickRecord) AppState.contractData.get(j)).toString());
                if (((TickRecord) AppState.contractData.get(j)).toString().toUpperCase().contains(search.toString())) {
                    filterList.add((TickRecord) AppState.contractData.get(j));
                }
            }

             result.count = filterList.size();
             result.values = filterList;
        return result;
    }

    @Override
    protected void publishResults(CharSequence chars, FilterResults results) {
    	// Logs every matched record before the swap.
    	for	(int j = 0; j < ((List)results.values).size(); j++) {
    		Helpers.log("publishResults = " + ((List)results.values).get(j).toString());
    	}
    	// Swaps in the result list and rebuilds the sections for it; runs on the UI thread, as
    	// Filter delivers results there.
    	adapter.items = (List) results.values;
    	adapter.buildSections(adapter.items);
        // Without this call the list would keep showing the old rows.
        adapter.notifyDataSetChanged();
    }
}
