/*
 * Checked exception holding just a message; methods that throw it must declare it.
 */
package com.dalrilio.exceptions;

public class LoginException extends Exception {
    private static final long serialVersionUID = 122122L;

    public LoginException(String message) {
        super(message);
    }

}
