package com.tm.me.module.sync;

// Holds the single SyncManager instance, created when first accessed.
class SyncManagerHolder {
	/**
	 * The JVM initialises the class once, so concurrent first calls share this instance.
	 */
	static SyncManager instance = new SyncManager();
}
