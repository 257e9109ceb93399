/*
 * Declares an empty class with a package-private no-argument constructor.
 */
package com.brarinix.fenrinia.api.storage;

public class Record {
	Record(){
	}
}
