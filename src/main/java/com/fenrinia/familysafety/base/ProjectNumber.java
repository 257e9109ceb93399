package com.fenrinia.familysafety.base;

/**
 * Registration Project Number
 */
public final class ProjectNumber {
	
	/**
	 * Returns the same fixed string on every call; nothing is read or stored.
	 */
	public synchronized static String getProjectNumber() {
		return "YOUR_PROJECT_NUMBER";
		
	}

}
