/*
 * Plain result holder with a public code, data string and message.
 */
package com.mirero.msdk.bean;

public class ResponseResult {
	public int code = 0;//code!==0 错误码
	public String data = "";
	public String msg = "";
}
