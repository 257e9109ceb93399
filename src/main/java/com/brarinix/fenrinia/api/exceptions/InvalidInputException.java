package com.brarinix.fenrinia.api.exceptions;

public final class InvalidInputException extends Exception {

	public InvalidInputException(String message) {
		super(message);
	}
}
