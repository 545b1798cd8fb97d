/*
 * Holds update information for one game: id, version, a long time value, a download string, an
 * update flag and a raw TJsonArray of values. Each value is stored and returned as given.
 */
package com.tm.me.request;

import com.tm.ml.net.BaseEntity;
import com.tm.ml.net.TJsonArray;

public class HGameInfo extends BaseEntity {

	private String downloadUrl;
	private int gameId;
	private long gameTime;
	/**
	 * Reached through isNeedUpdate() and setNeedUpdate(). It defaults to false.
	 */
	private boolean isNeedUpdate;
	private int version;
	/**
	 * Keeps the TJsonArray reference passed in, so the getter returns that same instance.
	 */
	private TJsonArray values;

	public String getDownloadUrl() {
		return this.downloadUrl;
	}

	public int getGameId() {
		return this.gameId;
	}

	public long getGameTime() {
		return this.gameTime;
	}

	public TJsonArray getValues() {
		return this.values;
	}

	public int getVersion() {
		return this.version;
	}

	public boolean isNeedUpdate() {
		return this.isNeedUpdate;
	}

	public void setDownloadUrl(String arg) {
		this.downloadUrl = arg;
	}

	public void setGameId(int arg) {
		this.gameId = arg;
	}

	public void setGameTime(long arg) {
		this.gameTime = arg;
	}

	public void setNeedUpdate(boolean arg) {
		this.isNeedUpdate = arg;
	}

	public void setValues(TJsonArray arg) {
		this.values = arg;
	}

	public void setVersion(int arg) {
		this.version = arg;
	}

}
