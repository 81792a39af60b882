/*
 * Pairs each payment error number with its message. A lookup by number scans the constants in
 * declaration order and falls back to the message of 50001 when no constant matches.
 */
package com.zalrivel.pay.sdk.app.common.contants;

/**
 * 错误码及提示
 */
public enum ErrorCodes {
	PAY_ERROR_PARSE(2001, "服务器返回数据解析失败"),
	PAY_ERROR_URL(2016, "获取支付地址失败"),
	PAY_ERROR_BUSY(10003, "系统繁忙，请稍后再试"),
	PAY_ERROR_NETWORK(10008, "网络异常，请检查网络情况"),
	PAY_ERROR_NO_WEIXIN(10009, "未安装微信"),
	PAY_ERROR_SERVER(10011, "服务器返回异常"),
	PAY_ERROR_NO_ALIPAY(10012, "未安装支付宝"),
	PAY_ERROR_NO_QQ(10013, "未安装QQ"),
	PAY_ERROR_CANCEL(10014, "订单未支付成功"),
	PAY_ERROR_NOT_WAY(10015, "暂不支持该支付方式"),
	PAY_ERROR_INFO(12001, "服务器返回信息错误"),
	PAY_ERROR_EMPTY_ORDER(13001, "服务器返回订单信息为空"),
	PAY_ERROR_FAIL(20001, "支付失败"),
	PAY_ERROR_UNKNOWN(50001, "未知异常");

	private final int code;
	private final String message;

	ErrorCodes(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	/** The message of a code; an unknown code gets the unknown-error message. */
	public static String getMessage(int code) {
		// getMessage(10009) returns PAY_ERROR_NO_WEIXIN's message; getMessage(99) matches nothing
		// and gets 50001's.
		for (ErrorCodes errorCode : values()) {
			if (errorCode.code == code) {
				return errorCode.message;
			}
		}
		return PAY_ERROR_UNKNOWN.message;
	}

	/**
	 * Only delegates, so both lookups always give the same message.
	 */
	public static String getErrorMessage(int code) {
		return getMessage(code);
	}
}
