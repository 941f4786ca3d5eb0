/*
 * Integer result codes for the login, pay and ad responses: 0 is success, 1 a generic failure, 2 a
 * network error, 2xx login and 9xx pay.
 */
package com.evreren;

public final class ZErrCodes{

	/* 通用错误码 */
	/** 成功 */
	public static final int SUCCESS = 0;
	/** 失败 */
	public static final int FAILED = 1;
	/** 网络错误 */
	public static final int ERR_NETWORK = 2;

	/* 登录错误码 */
	public static final int ERR_LOGIN_CANCEL = 200; // 登录取消
	public static final int ERR_LOGIN_NOT_ACCEPT = 201; // 不支持登录
	
	/* 支付错误码 */
	public static final int ERR_PAY_CANCEL = 900;
	public static final int ERR_PAY_NOT_ACCEPT = 901;
}
