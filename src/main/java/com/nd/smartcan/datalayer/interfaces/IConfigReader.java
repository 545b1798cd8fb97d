package com.nd.smartcan.datalayer.interfaces;

/**
 * Resolves ${Config:bundle.name} in API URLs.
 */
public interface IConfigReader {

	String getConfig(String bundle, String name, String defaultValue);
}
