/*
 * Two cache modes: one for list results and one for detail results.
 */
package com.nd.smartcan.datalayer.cache;

public enum CacheMode {
	listCache, detailCache
}
