/*
 * Pairs a login type string with a raw map of account details. The map-only constructor leaves
 * loginType empty.
 */
package com.mirero.msdk.bean;

import java.io.Serializable;
import java.util.Map;

public class MLoginAccount implements Serializable {
	public String loginType = "";
	public Map accountDetail = null;

	public MLoginAccount() {

	}

	public MLoginAccount(String loginType, Map accountDetail) {
		this.loginType = loginType;
		this.accountDetail = accountDetail;
	}

	public MLoginAccount(Map accountDetail) {
		this.accountDetail = accountDetail;
	}

}
