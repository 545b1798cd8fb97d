/*
 * Persisted game progress fields for a child: game id, gate and a pass flag.
 */
package com.tm.me.dao;

import org.litepal.crud.DataSupport;

public class PlayingInfo extends DataSupport {
	private int childId;
	private int gameId;
	private int gate;
	private boolean isPass;
}
