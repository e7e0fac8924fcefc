/*
 * Mutable holder for one user's login and session data: name, password, role, numeric user id,
 * session id, token expiration, an int mocking value, and slots for encrypted and new passwords
 * and a validation code. The full constructor fills these fields in one call and normalizes the
 * token expiration to a long. The no-arg constructor and the setters let callers fill it step by
 * step instead. SessionManager caches these objects under getSessionId, so a null session id makes
 * saving throw.
 */
package com.dalrilio.jwt;

import java.math.BigInteger;

public class Login  {
	private String user;
	private String password;
	private String role;
	private BigInteger userId;
	private String sessionId;
	private long tokenExpiration;
	private int mocking;
	
	private String passwordEncrypted;
	private String newPassword;
	private String newPasswordEncrypted;
	private String codigoValidacion;
	
	public Login() {
	}
	
    /**
     * tokenExpiration is an Object, so the final cast unboxes a Long, while null or a type other
     * than the three listed throws NullPointerException or ClassCastException; a BigInteger beyond
     * the long range keeps only its low 64 bits.
     */
    public Login(String accion,String user, String password, String role, String newPassword,String sessionId, Object tokenExpiration,String codigoValidacion,BigInteger userId , int mocking) {
        super();

		this.user = user;
		this.password = password;
		this.role = role;
		this.mocking = mocking;
		// passwordEncrypted starts as an empty string rather than null, while newPasswordEncrypted
		// stays null until its setter runs.
		this.passwordEncrypted = "";
		this.newPassword = newPassword;
		this.sessionId = sessionId;
		this.userId = userId;
		
		// tokenExpiration may arrive as Integer, BigInteger or Long
		if (tokenExpiration instanceof Integer)
			this.tokenExpiration = ((Integer) tokenExpiration).longValue();
		else if (tokenExpiration instanceof BigInteger)
			this.tokenExpiration = ((BigInteger) tokenExpiration).longValue();
		else
		this.tokenExpiration = (long) tokenExpiration;
		this.codigoValidacion =  codigoValidacion;
	}
    
    public String getUser() {
		return user;
	}
    
    public void setUser(String user) {
		this.user = user;
	}
    public String getPassword() {
		return password;
	}
    public void setPassword(String password) {
		this.password = password;
	}
    public String getRole() {
		return role;
	}
    public void setRole(String role) {
		this.role = role;
	}
    
    public String getSessionId() {
		return sessionId;
	}
    
    public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
    
    public long getTokenExpiration() {
		return tokenExpiration;
	}
    /**
     * Takes a long directly, so none of the constructor's Integer or BigInteger conversion applies
     * here.
     */
    public void setTokenExpiration(long tokenExpiration) {
		this.tokenExpiration = tokenExpiration;
	}
    
    
    public int getMocking() {
		return mocking;
	}

	public void setMocking(int mocking) {
		this.mocking = mocking;
	}
	public String getPasswordEncrypted() {
		return passwordEncrypted;
	}

	public void setPasswordEncrypted(String passwordEncrypted) {
		this.passwordEncrypted = passwordEncrypted;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	
	
	public String getCodigoValidacion() {
		return codigoValidacion;
	}

	public void setCodigoValidacion(String codigoValidacion) {
		this.codigoValidacion = codigoValidacion;
	}

	public String getNewPasswordEncrypted() {
		return newPasswordEncrypted;
	}

	public void setNewPasswordEncrypted(String newPasswordEncrypted) {
		this.newPasswordEncrypted = newPasswordEncrypted;
	}
	public BigInteger getUserId() {
		return userId;
	}

	public void setUserId(BigInteger userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "Login [user=" + user + ", password=" + password + ", role=" + role + ", userId=" + userId 
				+ ", sessionId=" + sessionId + ", tokenExpiration=" + tokenExpiration+ ", mocking=" + mocking+ ", passwordEncrypted=" + passwordEncrypted
				+ ", newPassword=" + newPassword + ", newPasswordEncrypted=" + newPasswordEncrypted + ", codigoValidacion=" + codigoValidacion
				+ "]";
	}

}
