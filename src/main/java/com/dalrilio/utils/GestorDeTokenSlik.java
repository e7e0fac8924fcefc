/*
 * Caches one access token and treats it as valid until its expiration time minus a margin of
 * additionalsMinutes. setNewToken stores a token only while none is cached. getLastToken returns
 * the token with status 200 while it is valid; otherwise it returns empty values with status 400
 * and clears the cache so the next setNewToken is accepted. Callers therefore check getLastToken,
 * fetch a new token on 400, and then call setNewToken.
 */
package com.dalrilio.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GestorDeTokenSlik {
	
	private static Logger logger = LoggerFactory.getLogger(GestorDeTokenSlik.class);
	/**
	 * Shared formatter used only for the debug log lines.
	 */
	static SimpleDateFormat formatter= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");

	private String lastToken;
	private String lastTokenType;
	private Long lastTokenExpirationTime;
	/**
	 * Minutes subtracted from each token's lifetime so the token is renewed before it really
	 * expires.
	 */
	private Integer additionalsMinutes;
	private Calendar lastRequest;
	private Calendar proximoVencimiento;

	public GestorDeTokenSlik(Integer additionalsMinutes){
		lastToken = "";
		lastTokenType = "";
		lastTokenExpirationTime = 0L;
		lastRequest = new GregorianCalendar();
		proximoVencimiento = new GregorianCalendar();
		logger.info("Gestor de Token Created con " + additionalsMinutes + " adicionales");
		this.additionalsMinutes = additionalsMinutes;
	}
	
	public HashMap<String,Object> getLastToken(){
		HashMap<String,Object> returnValue = new HashMap<String,Object>();
		boolean validToken = false;

		// Determinar si el ultimo vencimiento
		if (logger.isDebugEnabled()){
			logger.debug("Token Actual Autorizacion: " + lastTokenType);
			logger.debug("             Vigencia : " + lastTokenExpirationTime + " milliseconds o " + lastTokenExpirationTime/60000.0 + " minutos");
			logger.debug("             Ultimo request: "+formatter.format(lastRequest.getTime()));
			logger.debug("             Proximo vencimiento: "+formatter.format(proximoVencimiento.getTime()));
		}
		if(!lastToken.isEmpty()){
			Calendar currentRequest = new GregorianCalendar();
			// The check is strict, so a request at exactly the adjusted expiry counts as expired.
			validToken = currentRequest.before(proximoVencimiento);
			if (logger.isDebugEnabled()){
				logger.debug("             Tiempo actual: "+formatter.format(currentRequest.getTime()));
				logger.debug("             Proximo vencimiento: "+formatter.format(proximoVencimiento.getTime()));
				logger.debug("             Token Vigente?: "+validToken);
			}
		}


		if(validToken){
			returnValue.put("access_token", lastToken);
			returnValue.put("token_type", lastTokenType);
			returnValue.put("expiration_time", lastTokenExpirationTime);
			returnValue.put("status", 200);
		}else{
			returnValue.put("access_token", "");
			returnValue.put("token_type", "");
			returnValue.put("expiration_time", 0L);
			returnValue.put("status", 400);
			// Clearing the token here is what lets the next setNewToken store a replacement.
			lastToken="";
		}

		return returnValue;
	}
	
	public void setNewToken(String newToken, String newTokenType,Object newTokenExpirationTime){
		// A new token is ignored while one is cached, even an expired one, until getLastToken
		// clears it.
		if(lastToken.isEmpty()){
			lastToken = newToken;
			lastTokenType = newTokenType;
			// The lifetime may come as Integer or Long and is held as Long.
			if( newTokenExpirationTime instanceof Integer)
				lastTokenExpirationTime = new Long((Integer)newTokenExpirationTime);
			else    
				lastTokenExpirationTime = (Long)newTokenExpirationTime;
			lastRequest = new GregorianCalendar();
			// Example: a lifetime of 3600000 ms with additionalsMinutes 5 gives an expiry 55
			// minutes after this request. intValue cuts the lifetime to an int, so only values up
			// to Integer.MAX_VALUE milliseconds are added as given.
			proximoVencimiento = (Calendar) lastRequest.clone();

			// Agregar vigencia del token en milliseconds
			proximoVencimiento.add(Calendar.MILLISECOND, lastTokenExpirationTime.intValue());
			// Restar los minutos adicionales al vencimiento
			proximoVencimiento.add(Calendar.MINUTE, additionalsMinutes * -1);
			if (logger.isDebugEnabled()){
				logger.debug("Nuevo Token  Autorizacion: " + lastTokenType);
				logger.debug("             Vigencia : " + lastTokenExpirationTime + " milliseconds o " + lastTokenExpirationTime/(1000.0 * 60) + " minutos");
				logger.debug("             Ajuste de Vigencia : " + (additionalsMinutes * 60 * 1000) + " milliseconds o " + additionalsMinutes + " minutos");
				logger.debug("             Request Actual: "+formatter.format(lastRequest.getTime()));
				logger.debug("             Proximo vencimiento: "+formatter.format(proximoVencimiento.getTime()));
			}
		}
	}
}
