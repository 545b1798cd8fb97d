/*
 * Gives the current member's id, login state and member sequence.
 */
package com.nd.smartcan.datalayer.interfaces;

/**
 * The current member.
 */
public interface IMember {

	String getId();

	boolean isLogin();

	String memberSeq();
}
