/*
 * Runnable whose run method does nothing; it only keeps a reference to the owning alerts screen.
 */
package com.fenrinia.familysafety.ui;

final class NoOpRunnable implements Runnable {

	final AlertsAncestor owner;
	
	NoOpRunnable(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// Placeholder does absolutely nothing.
	}
}
