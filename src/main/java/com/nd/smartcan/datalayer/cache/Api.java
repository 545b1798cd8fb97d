package com.nd.smartcan.datalayer.cache;

/**
 * Names one API: namespace and name.
 */
public class Api {

	public String ns;
	public String name;

	public Api() {
	}

	public Api(String ns, String name) {
		this.ns = ns;
		this.name = name;
	}
}
