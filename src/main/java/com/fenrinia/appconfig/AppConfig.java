package com.fenrinia.appconfig;

/**
 * One app configuration. The per-state arrays are indexed by the account state (0 free, 1 trial
 * expired, 2 paid); -1 turns the feature off in that state.
 */
public final class AppConfig {

	/** Localization (the map). */
	public int[] widths = {1, 1, 1};
	/** Alerts: off once the trial has expired. */
	public int[] xPositions = {1, -1, 1};
	/** Device avatars. */
	public int[] heights = {1, 1, 1};
	public int[] yPositions = {1, 1, 1};
	public int[] primaryColors = {1, 1, 1};
	public int[] secondaryColors = {1, 1, 1};
	public int[] visibleSlots = {1, 1, 1};
	public int[] hiddenSlots = {1, 1, 1};
	public int[] layoutSlots = {1, 1, 1};
	public int[] offsets = {1, 1, 1};
	/** The family server's URL, the default of the deviceSignupURL setting. */
	public String apiUrl = "https://api.fenrinia.com/familysafety";
	public String subscriptionProductId = "com.fenrinia.base.family.bmac.monthly.subscription";
	/** Primary payment route: the gateways list. */
	public int titleSize = 30;
	/** Payment failure route: the failure screen with no gateway. */
	public int subtitleSize = 24;

	public AppConfig(AppConfigs configs) {
	}
}
