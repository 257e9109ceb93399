package com.brarinix.fenrinia.api.exceptions;

/**
 * Thrown when a registration is asked for with no action, or one other than signin or signup.
 */
public final class MissingActionException extends Exception {
}
