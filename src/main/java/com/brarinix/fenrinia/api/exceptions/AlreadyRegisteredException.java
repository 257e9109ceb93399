package com.brarinix.fenrinia.api.exceptions;

public final class AlreadyRegisteredException extends Exception {

	public AlreadyRegisteredException(String message) {
		super(message);
	}
}
