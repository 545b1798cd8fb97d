/*
 * A process-wide singleton that forwards login queries to an IMember given through setImplement.
 * Until one is set, it answers "0" for ids and false for isLogin.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.utilities.logger.Logger;

/**
 * 用于在框架中获取当前登陆的用户相关信息
 *
 */
public class MemberWrapper {
	static private MemberWrapper mInstance = null;

	/**
	 * Null until setImplement is called; each query checks for null before delegating.
	 */
	private IMember mImpl;

	private MemberWrapper() {
	}

	static public MemberWrapper instance() {

		// Created lazily on the first call, with creation done under the class lock.
		if (MemberWrapper.mInstance == null) {
			synchronized (MemberWrapper.class) {
				if (MemberWrapper.mInstance == null) {
					MemberWrapper.mInstance = new MemberWrapper();
				}
			}
		}
		return MemberWrapper.mInstance;
	}

	public String getId() {
		return this.mImpl == null ? "0" : this.mImpl.getId();
	}

	/**
	 * 当前是否已经登录
	 * @return
	 */
	public boolean isLogin() {
		if (this.mImpl == null) {
			Logger.i(getClass(),
					"No member implement found, assume not login");
			return false;
		}

		return this.mImpl.isLogin();
	}

	public String memberSeq() {
		if (this.mImpl == null) {
			Logger.i(getClass(),
					"No member implement found, assume not login");
			return "0";
		}

		return this.mImpl.memberSeq();
	}

	/**
	 * Replaces any earlier implementation; passing null returns the wrapper to its defaults.
	 */
	public void setImplement(IMember impl) {
		this.mImpl = impl;
	}

}
