/*
 * Receives a game role's info together with an untyped extra value.
 */
package com.mirero.msdk.util;

import com.mirero.msdk.bean.GameRoleInfo;

interface RoleInfoCallback
{
	void onRoleInfo(GameRoleInfo roleInfo, Object extra);

}
