/*
 * Collects one role report from the game as plain strings, checks the required fields and flattens
 * everything into a string map with lower-case, underscore-separated keys. The game fills it
 * through setters; checkParam and debugParam act on whatever values are current;
 * AppContextHolder.sdkSubmitInfo hands toMap() to the facade. No setter validates, so fields can
 * be set in any order and checked once at the end.
 */
package com.bradalin.gamesdk.core.api;

import android.app.Activity;
import android.text.TextUtils;

import com.bradalin.pack.DebugDialogUtil;
import com.bradalin.pack.LogHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The game's role data and what just happened to the role (action).
 */
public class WDSubmitInfo {
    /**
     * Accepted values for setAction; checkParam matches them exactly.
     */
    public static final String SERVER_SELECT = "serverSelect";
    public static final String ENTER_GAME = "enterGame";
    public static final String ROLE_CREATE = "roleCreate";
    public static final String ROLE_UPLEVEL = "roleUplevel";
    public static final String CHANGE_NAME = "changeName";
    public static final String EXIT_GAME = "exitGame";
    /**
     * Fixed-size list, used only for the membership test in checkParam.
     */
    private static final List<String> ACTIONS = Arrays.asList(SERVER_SELECT, ENTER_GAME, ROLE_CREATE,
            ROLE_UPLEVEL, CHANGE_NAME, EXIT_GAME);

    private String action;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;
    private String roleBalance;
    private String roleVip;
    private String rolePartyName;
    private String roleExtra;
    private String roleCreateTime;
    private String roleGender;
    private String roleFightValue;
    private String roleProfession;

    public void setAction(String action) {
        this.action = action;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public void setRoleExtra(String roleExtra) {
        this.roleExtra = roleExtra;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleFightValue(String roleFightValue) {
        this.roleFightValue = roleFightValue;
    }

    public void setRoleProfession(String roleProfession) {
        this.roleProfession = roleProfession;
    }

    /**
     * The action must be one of the six; role id, role name and server id must be set.
     */
    public boolean checkParam() {
        // List.contains compares with equals, so "EnterGame" or a null action fails; an empty role
        // name fails through TextUtils.isEmpty, while role level, server name and the other fields
        // may be missing.
        return ACTIONS.contains(action) && !TextUtils.isEmpty(roleId)
                && !TextUtils.isEmpty(roleName) && !TextUtils.isEmpty(serverId);
    }

    /**
     * In debug mode the values are shown for confirmation first.
     */
    public void debugParam(Activity activity, DebugDialogUtil.ConfirmListener listener) {
        // Outside debug mode there is no dialog and the listener is invoked at once on the calling
        // thread.
        if (LogHelper.isDebug()) {
            DebugDialogUtil.show(activity, "WDSubmitInfo " + toMap(), listener);
        } else {
            listener.onConfirm();
        }
    }

    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        // The four required fields go in as stored and may be null if checkParam was skipped;
        // every other field passes through value and is never null.
        map.put("action", action);
        // Keys differ from the field names: roleId becomes role_id and rolePartyName becomes
        // role_partyname.
        map.put("role_id", roleId);
        map.put("role_name", roleName);
        map.put("role_level", value(roleLevel));
        map.put("server_id", serverId);
        map.put("server_name", value(serverName));
        map.put("role_balance", value(roleBalance));
        map.put("role_vip", value(roleVip));
        map.put("role_partyname", value(rolePartyName));
        map.put("role_extra", value(roleExtra));
        map.put("role_createtime", value(roleCreateTime));
        map.put("role_gender", value(roleGender));
        map.put("role_fightvalue", value(roleFightValue));
        map.put("role_profession", value(roleProfession));
        return map;
    }

    /**
     * Maps null to the empty string, so an unset roleVip appears under role_vip as "" instead of
     * null.
     */
    private static String value(String v) {
        return v == null ? "" : v;
    }
}
