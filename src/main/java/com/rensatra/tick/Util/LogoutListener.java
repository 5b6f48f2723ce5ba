package com.rensatra.tick.Util;

/**
 * This is an Logout Listener interface
 */
public interface LogoutListener {
	/**
	 * Called when user logout
	 */
	public void onLogout();
}
