package com.nd.smartcan.accountclient.core;

/**
 * Operation type of an SMS code request, sent as "op_type".
 */
public enum SMSOpType {
	REGISTER(0), RESETPWD(1);

	public final int id;

	SMSOpType(int id) {
		this.id = id;
	}
}
