package com.dalrilio.utils;

import com.dalrilio.exceptions.SemaphoreException;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The ManagedChannel is a ChannelBuilder with a great number of configurations
 * Primary intent is to provide a constructor passing the serviceHost and servicePort
 *
 */

public class TransformadorChannel {

	private static Logger logger = LoggerFactory.getLogger(TransformadorChannel.class);

	private String serviceHost;
	private int servicePort;

	/**
	 * Stays null until startConnection runs, so getChannel returns null before then.
	 */
	ManagedChannel channel = null;



	/**
	 * Constructor of the TransformadorChannel
	 * @param serviceHost
	 * @param servicePort
	 */
	public TransformadorChannel(String serviceHost, String servicePort) {
		this.serviceHost = serviceHost;
		// A non-numeric port throws NumberFormatException here, before any connection is
		// attempted.
		this.servicePort = Integer.parseInt(servicePort);
	}

	public ManagedChannel getChannel() {
		return channel;
	}

	/**
	 * Start the plaintext channel to the configured host and port
	 * @throws SemaphoreException
	 */
	public void startConnection() throws SemaphoreException {
		this.channel = ManagedChannelBuilder.forAddress(serviceHost, servicePort)
				.usePlaintext().build();

		logger.debug("Service Channel has been created");

	}

	public void closeConnection() throws SemaphoreException {
		// Requires startConnection first, otherwise channel is null; shutdown lets in-flight calls
		// finish rather than cancelling them.
		this.channel.shutdown();
		logger.debug("Service Channel has been closed");

	}


}
