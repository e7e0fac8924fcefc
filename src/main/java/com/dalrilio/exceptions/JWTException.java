/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.dalrilio.exceptions;

public class JWTException extends Exception {
	private static final long serialVersionUID = 122122L;
	
    public JWTException(String message) {
        super(message);
    }

}
