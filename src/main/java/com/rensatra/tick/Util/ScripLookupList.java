package com.rensatra.tick.Util;

import java.util.ArrayList;

import com.rensatra.tick.model.SymbolQuote;

/**
 * This is the ScripLookupList object
 */
final class ScripLookupList extends ArrayList<SymbolQuote> {
	/**
	 * Matches entries by exchange and symbol, ignoring case
	 */
	@Override
	public boolean contains(Object data) {
		SymbolQuote newSQ = (SymbolQuote)data;
				
		String newkey = newSQ.getExchange() + " : " + newSQ.getSymbol();
		
		for (int i=0;i<AppState.scripLookupList.size();i++) {			
			if(newkey.equalsIgnoreCase(AppState.scripLookupList.get(i).getExchange() + " : " + AppState.scripLookupList.get(i).getSymbol())) {
				return true;
			}
		}		
		
		return super.contains(data);
	}

}
