/*
 * Plain pair of package-visible, non-final strings, both set by the constructor.
 */
package com.fenrinia.familysafety.ui;

/**
 * One entry of an options popup: the text shown and the value it acts on.
 */
public final class SimpleListItem {
	String label;
	String value;

	SimpleListItem(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
