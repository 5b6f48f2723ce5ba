package com.rensatra.tick.Util;

import java.util.ArrayList;

/**
 * This is the SemicolonList object
 */
public final class SemicolonList extends ArrayList<String> {

	/**
	 * Returns the string which has list of semicolon separated values
	 */
	@Override
	public String toString() {
		StringBuffer strItem = new StringBuffer();
		for(int k=0; k<size(); k++){
			strItem.append(get(k));
			strItem.append(";");
		}
		if(strItem.length()<=0){
			strItem.append("ABC:REG");
		}
		return strItem.toString();
	}

}
