package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;

/**
 * Account server error codes ("code" of the error body) and the text shown for them.
 */
public enum Code {
	NONE_CODE("", "未知错误"),
	AUTH_TOKEN_EXPIRED("AUTH_TOKEN_EXPIRED", "登录已过期"),
	AUTH_INVALID_TIMESTAMP("AUTH_INVALID_TIMESTAMP", "时间不同步"),
	PHONE_HAS_REGISTER("PHONE_HAS_REGISTER", "PHONE_HAS_REGISTER"),
	USER_NOT_EXIST("USER_NOT_EXIST", "手机号码未注册"),
	INVALID_SMS_CODE("INVALID_SMS_CODE", "验证码错误或已过期"),
	INVALID_ARGUMENT("INVALID_ARGUMENT", "输入有误");

	private final String mCode;
	private final String mDescription;

	Code(String code, String description) {
		mCode = code;
		mDescription = description;
	}

	public String getCode() {
		return mCode;
	}

	public String getDescription() {
		return mDescription;
	}

	/**
	 * @return the constant for the error body's code; NONE_CODE when there is none or it is unknown
	 */
	public static Code valueOf(ExtraErrorInfo info) {
		if (info != null) {
			for (Code code : values()) {
				if (code != NONE_CODE && code.mCode.equals(info.getCode())) {
					return code;
				}
			}
		}
		return NONE_CODE;
	}
}
