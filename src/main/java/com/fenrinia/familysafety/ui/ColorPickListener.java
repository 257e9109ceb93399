package com.fenrinia.familysafety.ui;

final class ColorPickListener implements yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener {

	final AlertsAncestor owner;
	
	ColorPickListener(AlertsAncestor owner) {
		super();
		this.owner = owner;
	}

	/**
	 * The color is stored and old overlays are cleared before the mode switch, and the change flag
	 * is raised last.
	 */
	@Override
	public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
		
		// Update the internal value for the color selected.
		AlertsAncestor.drawColor = color;
				
		// Clear the current overlays.
		AlertsAncestor.clearOverlays();
		
		// Switch the map mode after the color was picked.
		this.owner.setMapMode(false, true);
						
		// Update the selection overlay.
		this.owner.toggleSelectionOverlay(false);
		
		// Specify that there are changes to the overlays.
		AlertsAncestor.hasChanges = true;
	}

	@Override
	public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
		// The colour stays as it was.
	}
}
