/*
 * Checked exception with only a message; its serialVersionUID differs from JWTException and
 * LoginException, which share 122122L.
 */
package com.dalrilio.exceptions;

public class TransactionException extends Exception {
	private static final long serialVersionUID = 122123L;
    public TransactionException(String message) {
        super(message);
    }

}
