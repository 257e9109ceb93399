package com.brarinix.fenrinia.api.notification;

/**
 * A push payload that carries a device command, filled from the push's extras.
 */
public abstract class NotificationItem {

	public String command;
	public String title;
	public String message;
	public String url;

	/**
	 * Carries out the command.
	 */
	public abstract void execute();
}
