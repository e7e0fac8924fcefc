/*
 * Keeps Login objects in an in-memory Caffeine cache keyed by session id. Each entry expires a
 * fixed number of minutes after it is written, and the cache holds at most maximumSize entries.
 * restartSessions swaps in a fresh empty cache, which drops every stored session. The returned map
 * views are live over whichever cache was current at the call.
 */
package com.dalrilio.jwt;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionManager {
	private static Logger logger= LoggerFactory.getLogger(SessionManager.class);
	private  Cache<String, Login> cache;
	
	
	public SessionManager(Integer  expireMinutes, Integer maximumSize) {
		logger.info("Session Manager Created: " + expireMinutes  + "/" + maximumSize );
		this.cache = Caffeine.newBuilder()
			    .expireAfterWrite(expireMinutes, TimeUnit.MINUTES)
			    .maximumSize(maximumSize)
			    .build();
	}
	
	public Login getSession(String sessionID) {
		return cache.getIfPresent(sessionID);
	}
	
	/**
	 * Inserts only when no entry exists for this id, so a second save keeps the first object and
	 * does not restart its expiry.
	 */
	public void saveSession(Login login) {
		Login loginObj = this.cache.getIfPresent(login.getSessionId());
		if (loginObj == null) {
			this.cache.put(login.getSessionId(), login);
		}
	}
	
	public void removeSession(String sessionId) {
		this.cache.invalidate(sessionId);
	}
	
	public ConcurrentMap<String, Login>  restartSessions(Integer  expireMinutes,Integer maximumSize) {
		logger.info("Session Manager Created: " + expireMinutes  + "/" + maximumSize );

		this.cache = Caffeine.newBuilder()
				.expireAfterWrite(expireMinutes, TimeUnit.MINUTES)
				.maximumSize(maximumSize)
				.build();
		return this.cache.asMap();
	}
	
	public ConcurrentMap<String, Login> getSessions() {
		return this.cache.asMap();
	}
	
	public ConcurrentMap<String, Login> cleanSessions() {
		this.cache.invalidateAll();
		return this.cache.asMap();
	}
	

}
