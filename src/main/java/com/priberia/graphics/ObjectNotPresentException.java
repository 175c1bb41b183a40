/*
 * Checked exception, made with or without a message; it adds no fields of its own.
 */
package com.priberia.graphics;

public class ObjectNotPresentException extends Exception {

	private static final long serialVersionUID = 3798702898174507924L;
	
	public ObjectNotPresentException() {
		super();
	}
	
	public ObjectNotPresentException(String message) {
		super(message);
	}
}
