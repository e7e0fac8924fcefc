/*
 * Checked exception carrying only a message; DragonSemaphore throws it when a lock is refused.
 */
package com.dalrilio.exceptions;

public class SemaphoreException extends Exception {
	private static final long serialVersionUID = 122122L;
	
	public SemaphoreException(String message) {
	    super(message);
	}
}
