package com.nd.smartcan.accountclient.core;

import java.io.Serializable;
import java.util.Date;

/**
 * The MAC token of a login.
 */
public class MacToken implements Serializable {

	private static final long serialVersionUID = 1L;

	public String accessToken;
	public String refreshToken;
	public String macKey;
	public String macAlgorithm;
	public String expireAt;
	/** server time at login */
	public Date currentTime;
}
