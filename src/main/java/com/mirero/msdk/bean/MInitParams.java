/*
 * Carries SDK start-up options as public fields that callers set directly, starting from the
 * defaults below.
 */
package com.mirero.msdk.bean;

import java.io.Serializable;

/**
 * SDK初始化参数
 */
public class MInitParams implements Serializable {

	public int networkErrorReconnectType = 2;// 网络异常重连处理方式
	public int logLevel = 1;
	public boolean DEBUG = false;
	public boolean showErrTip = true;//SDK内部错误提示
	public boolean showSubmitDataTipDialog = true;
	
	
}
