/*
 * Holds one tab's tag, fragment class and arguments. The constructor leaves fragment null.
 */
package com.rensatra.tick.Component;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabInfo
{
	public String tag;
	public Class fragmentClass;
	public Fragment fragment;
	public Bundle args;
	
	public TabInfo( String tag, Class fragmentClass, Bundle bundle )
	{
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		this.args = bundle;
	}
	
}
