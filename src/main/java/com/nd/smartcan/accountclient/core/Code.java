package com.nd.smartcan.accountclient.core;

import com.nd.smartcan.core.restful.ExtraErrorInfo;

/**
 * Account server error codes ("code" of the error body) and the text shown for them.
 */
public enum Code {
	NONE_CODE("", "未知错误"),
	AUTH_TOKEN_EXPIRED("UC/AUTH_TOKEN_EXPIRED", "登录已过期"),
	AUTH_INVALID_TIMESTAMP("UC/AUTH_INVALID_TIMESTAMP", "时间戳无效"),
	PHONE_HAS_REGISTER("UC/PHONE_HAS_REGISTER", "PHONE_HAS_REGISTER"),
	PHONE_NOT_REGISTER("UC/PHONE_NOT_REGISTER", "手机号码未注册"),
	SMS_CODE_INVALID("UC/SMS_CODE_INVALID", "验证码错误"),
	SMS_SEND_TOO_OFTEN("UC/SMS_SEND_TOO_OFTEN", "短信发送过于频繁");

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
