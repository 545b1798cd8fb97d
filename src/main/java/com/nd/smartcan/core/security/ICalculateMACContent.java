package com.nd.smartcan.core.security;

/**
 * Builds the MAC content of a request.
 */
public interface ICalculateMACContent {

	String getMACContent(IRequestDelegate request, boolean isJsonStyle);
}
