/*
 * Lets one transaction id at a time hold a single-permit semaphore; other ids are refused at once
 * with SemaphoreException instead of waiting.
 */
package com.dalrilio.utils;

import com.dalrilio.exceptions.SemaphoreException;

import java.util.concurrent.Semaphore;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DragonSemaphore {

	private static Logger logger = LoggerFactory.getLogger(DragonSemaphore.class);
	private String lastTransactionId="";
	private Semaphore writeLock;

   public DragonSemaphore(){

		writeLock = new Semaphore(1);
		logger.debug("DragonSemaphore Created"); 

   }

	/**
	 * A call from the id that already holds the lock returns without acquiring again, so repeated
	 * calls by the holder do not block or fail.
	 */
	public synchronized void getLock(String transactionId) throws SemaphoreException{ 
		if(!lastTransactionId.equals(transactionId)){
			if(!isReleased()){
				throw new SemaphoreException("Process running");
			}else{
				if(!writeLock.tryAcquire()){
					logger.info("DragonSemaphore Process Running");
					throw new SemaphoreException("Process running");
				}else{
					lastTransactionId=transactionId;
					logger.info("DragonSemaphore Lock Getted - "+lastTransactionId); 

				}
			}
		}
	}
   
   /**
    * Only the holding id releases the lock; calls from any other id, or when the lock is free, do
    * nothing.
    */
   public synchronized void releaseLock(String transactionId){ 
	if(lastTransactionId.equals(transactionId) && (writeLock.availablePermits() == 0)){
		writeLock.release();
		logger.info("DragonSemaphore Released - "+lastTransactionId); 
		lastTransactionId="";

	}
   }

   public synchronized boolean isReleased(){ 
		return (writeLock.availablePermits()==1);
   }


}
