/*
 * Keeps the current game role's data in static fields, so every GameRoleInfo reference reads and
 * writes the same values. getInstance creates the single object on first use. When it is given
 * both a data type and a JSON string, it records them and copies each recognized JSON key into its
 * field through GameRoleInfoField. The setters let that mapping and other callers write fields one
 * at a time. Readers use the getters, getDataType to normalize the stored type, getDataTypeInfo
 * and printMajorGameRoleInfo for log text, and isMajorGameRoleInfo to classify the type through
 * GameDataType.
 */
package com.mirero.msdk.bean;

import android.text.TextUtils;

import com.mirero.msdk.type.GameDataType;
import com.mirero.msdk.util.GameRoleInfoField;
import com.mirero.msdk.util.WDLogUtils;
import com.mirero.msdk.util.WDUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;

/**
 * 
 * @Description:游戏角色信息
 * @Field role_id:主角色id
 * @Field role_name:角色名称，可修改
 * @Field role_level:角色等级
 * @Field role_balance:游戏币余额
 * @Field role_vip:vip等级，无vip用0表示
 * @Field role_partyname:所在公会，没有则"无"
 * @Field server_id:区服id
 * @Field server_name:游戏服名
 * @Field datatype:数据类型
 * @Field role_createtime:角色创建时间
 * @Field role_levelup_time:角色升级时间
 * @Field cardtype:游戏卡类型
 * @Field consume_num:消耗数量
 * @Field gender:性别
 * @Field ext:扩展字段
 */
public class GameRoleInfo {
	/**
	 * Shared object handed out by getInstance and created lazily. It holds no state of its own,
	 * because all data lives in the static fields below.
	 */
	public static GameRoleInfo instance;
	/**
	 * Each default below is what the getters return until a JSON key or a setter overwrites it;
	 * for example, a role with no guild key keeps 无. Values persist across getInstance calls, so a
	 * later call changes only the keys its JSON contains.
	 */
	private static String roleId = "";// 主角色id
	private static String roleName = "";// 角色名称，可修改
	private static int roleLevel = 0;// 角色等级
	private static int roleVip = 0;// vip等级，无vip用0表示
	private static String rolePartyName = "无";// 所在公会，没有则"无"
	private static int roleBalance = 0;// 游戏币余额
	private static String dataTypeStr = "";// 数据类型
	private static String roleExtra = "";
	private static String serverId = "";// 区服id
	private static String roleProfession = "";
	private static String serverName = "ServerName";// 游戏服名
	private static String roleGender = "1";// 性别
	private static long roleCreateTime = 0;// 角色创建时间
	private static String familyRoleId = "0";// 帮会id
	private static String roleFightValue = "0";// 战斗力
	private static String familyRoleName = "无";// 帮会名称

	private static JSONArray friendList = new JSONArray(); // 好友列表
	private static String roleCategoryId = "0";// 角色类别id
	private static long levelupTime = 0L;// 角色升级时间
	private static String phylum = ""; // 游戏自定义门派
	private static String classField = ""; // 游戏自定义职业
	private static double payMoney = 0;// 支付钱额度
	private static String cardType = ""; // 游戏卡类型
	private static String giftType = "";
	private static int consumeNum = 0;// 消耗数量

	/**
	 * The six types that getDataType and getDataTypeInfo recognize. getDataType treats any other
	 * stored value as enterGame, and getDataTypeInfo reports it as an extra type.
	 */
	public static final String TYPE_SELECT_SERVER = "serverSelect";
	public static final String TYPE_CREATE_ROLE = "roleCreate";
	public static final String TYPE_ENTER_GAME = "enterGame";
	public static final String TYPE_LEVEL_UP = "roleUplevel";
	public static final String TYPE_EXIT_GAME = "exitGame";
	public static final String TYPE_CHANGE_NAME = "changeName";

	/**
	 * Last JSON string accepted by getInstance, returned unchanged by toString and getJsonData. It
	 * is empty until the first call with both arguments non-empty.
	 */
	private static String jsonData = "";
	/**
	 * Set to false by the first getInstance call that has both arguments non-empty; no code here
	 * sets it back to true.
	 */
	private static boolean paramsIsEmpty = true;

	private GameRoleInfo() {

	}

	/**
	 * If either argument is null or empty, nothing is stored and the instance comes back with its
	 * previous values. Otherwise the JSON is turned into a key-to-string map and each key known to
	 * GameRoleInfoField is applied, while unknown keys are skipped.
	 */
	public static GameRoleInfo getInstance(String dataType, String jsonStr) {
		if (instance == null) {
			instance = new GameRoleInfo();
		}
		Map<String, String> params = null;
		try {
			if (!TextUtils.isEmpty(dataType) && !TextUtils.isEmpty(jsonStr)) {
				// Assigned before parsing, so if parsing or an apply throws, dataTypeStr and
				// jsonData already hold the new values while role fields are only partly updated.
				dataTypeStr = dataType;
				jsonData = jsonStr;
				paramsIsEmpty = false;
				params = WDUtil.getMap4GameRoleInfoJsonStr(jsonStr);
				Iterator<Entry<String, String>> it = params.entrySet().iterator();
				Entry<String, String> entry = null;
				// 按字段名把json中的值写入对应属性
				while (it.hasNext()) {
					entry = it.next();
					if (GameRoleInfoField.contains(entry.getKey())) {
						GameRoleInfoField.valueOf(entry.getKey()).apply(instance, entry.getValue());
					}
				}
			}

		}
		catch (Exception e) {
			// The exception is logged together with the JSON and then swallowed, so the caller
			// still gets the instance rather than an error.
			WDLogUtils.e("new GameRoleInfo Exception=" + e.getMessage(), e);
			WDLogUtils.e("jsonString=" + jsonStr);
		}
		return instance;

	}

	/**
	 * 
	 * 方法描述 ：获取 主角色id
	 */
	public String getRole_id() {
		return roleId;
	}

	/**
	 * 
	 * 方法描述 ：获取 角色名称.可修改
	 */
	public String getRole_name() {
		return roleName;
	}

	/**
	 * 
	 * 方法描述 ：获取 角色等级
	 */
	public int getRole_level() {
		return roleLevel;
	}

	/**
	 * 
	 * 方法描述 ：获取 vip等级, 无vip用0表示
	 */
	public int getRole_vip() {
		return roleVip;
	}

	/**
	 * 
	 * 方法描述 ：获取 所在公会，没有则设置为“无”
	 */
	public String getRole_partyname() {
		return rolePartyName;
	}

	/**
	 * 
	 * 方法描述 ：获取 游戏币余额
	 */
	public int getRole_balance() {
		return roleBalance;
	}

	/**
	 * 
	 * 方法描述 ：获取 扩展资料恢复字段
	 */
	public String getRole_extra() {
		return roleExtra;
	}

	/**
	 * 
	 * 方法描述 ：获取roleProfession
	 */
	public String getRole_profession() {
		return roleProfession;
	}

	/**
	 * 
	 * 方法描述 ：获取 区服id .
	 */
	public String getServer_id() {
		return serverId;
	}

	/**
	 * 
	 * 方法描述 ：获取 游戏服名
	 */
	public String getServer_name() {
		return serverName;
	}

	/**
	 * 
	 * 方法描述 ：获取 性别
	 */
	public String getRole_gender() {
		return roleGender;
	}

	/**
	 * 角色战斗力
	 */
	public String getRole_fightvalue() {
		return roleFightValue;
	}

	/**
	 * 
	 * 方法描述 ：获取 角色创建时间
	 */
	public long getRole_createtime() {
		return roleCreateTime;
	}

	public String getDataTypeStr() {
		return dataTypeStr;
	}

	public String getFamilyRoleId() {
		return familyRoleId;
	}

	public String getFamilyRoleName() {
		return familyRoleName;
	}

	public String getRoleCategoryId() {
		return roleCategoryId;
	}

	/**
	 * Returns the stored array object itself, so changes made through it alter the shared friend
	 * list.
	 */
	public JSONArray getFriendList() {
		return friendList;
	}

	public long getLevelupTime() {
		return levelupTime;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public String getCardType() {
		return cardType;
	}

	public String getClassfield() {
		return classField;
	}

	public String getGiftType() {
		return giftType;
	}

	/**
	 * 
	 * 方法描述 ：游戏自定义门派
	 */
	public String getPhylum() {
		return phylum;
	}

	public String getJsonData() {
		return jsonData;
	}

	public boolean getParamsIsEmpty() {
		return paramsIsEmpty;
	}

	/**
	 * 消耗数量
	 */
	public static int getConsumeNum() {
		return consumeNum;
	}

	/**
	 * 
	 * 方法描述 ：获取 数据类型
	 */
	public String getDataType() {
		// Each of the six known constants maps to the same string. Anything else, including the
		// empty default, falls back to enterGame.
		String dataType = "";
		if (TYPE_SELECT_SERVER.equals(dataTypeStr)) {
			dataType = "serverSelect";
		}
		else if (TYPE_CREATE_ROLE.equals(dataTypeStr)) {
			dataType = "roleCreate";
		}
		else if (TYPE_ENTER_GAME.equals(dataTypeStr)) {
			dataType = "enterGame";
		}
		else if (TYPE_LEVEL_UP.equals(dataTypeStr)) {
			dataType = "roleUplevel";
		}
		else if (TYPE_EXIT_GAME.equals(dataTypeStr)) {
			dataType = "exitGame";
		}
		else if (TYPE_CHANGE_NAME.equals(dataTypeStr)) {
			dataType = "changeName";
		}
		else{
			dataType = "enterGame";
		}
		return dataType;
	}

	public boolean isMajorGameRoleInfo() {
		// True only when GameDataType.getDataType returns M_TYPE, ATTACH_TYPE or CONTAINS_TYPE for
		// the stored type.
		if (GameDataType.getDataType(dataTypeStr) == GameDataType.M_TYPE || GameDataType.getDataType(dataTypeStr) == GameDataType.ATTACH_TYPE
				|| GameDataType.getDataType(dataTypeStr) == GameDataType.CONTAINS_TYPE) {
			return true;
		}
		else {
			return false;
		}
	}

	public String printMajorGameRoleInfo() {
		// Covers only the main role and server fields, with the type shown as its readable label
		// from getDataTypeInfo. Family, friend, payment and card fields are left out.
		String printMajorGameRoleinfo = "[role_id=" + roleId + ", role_name=" + roleName + ", role_level=" + roleLevel + ", role_vip=" + roleVip + ", role_createtime=" + roleCreateTime + ", role_balance=" + roleBalance + ", dataType="
				+ getDataTypeInfo() + ", role_partyname=" + rolePartyName + ", role_fightvalue=" + roleFightValue + ", role_profession=" + roleProfession +

				", server_id=" + serverId + ", server_name=" + serverName + ", role_gender=" + roleGender + ",role_extra=" + roleExtra + "]";
		return printMajorGameRoleinfo;
	}

	@Override
	public String toString() {
		// Returns the raw JSON rather than a field listing, so the result is empty before any data
		// has been loaded.
		return jsonData;
	}

	public String getDataTypeInfo() {
		// An unrecognized type such as levelMax comes out as 额外类型:levelMax, while the six known
		// types get fixed labels.
		String typeString = "额外类型:" + dataTypeStr;
		if (TYPE_SELECT_SERVER.equals(dataTypeStr)) {
			typeString = "选择服务器";
		}
		else if (TYPE_CREATE_ROLE.equals(dataTypeStr)) {
			typeString = "创建角色";
		}
		else if (TYPE_ENTER_GAME.equals(dataTypeStr)) {
			typeString = "进入游戏";
		}
		else if (TYPE_LEVEL_UP.equals(dataTypeStr)) {
			typeString = "角色升级";
		}
		else if (TYPE_EXIT_GAME.equals(dataTypeStr)) {
			typeString = "游戏退出 ";
		}
		else if (TYPE_CHANGE_NAME.equals(dataTypeStr)) {
			typeString = "角色换名";
		}
		else{
			typeString = "额外类型:" + dataTypeStr;
		}
		return typeString;
	}

	/**
	 * Changes only the stored type string; jsonData and paramsIsEmpty keep what getInstance last
	 * recorded.
	 */
	public void setDataType(String dataType) {
		dataTypeStr = dataType;
	}

	/**
	 * Writes familyRoleId despite the parameter being named roleId; the main role id is left
	 * untouched.
	 */
	public void setFamilyRoleId(String roleId) {
		GameRoleInfo.familyRoleId = roleId;
	}

	public void setFamilyRoleName(String familyRoleName) {
		GameRoleInfo.familyRoleName = familyRoleName;
	}

	/**
	 * 
	 * 方法描述 ：设置 主角色id
	 */
	public void setRole_id(String role_id) {
		// Setters assign the shared static fields, so a value set through one reference is seen
		// through every other.
		roleId = role_id;
	}

	/**
	 * 
	 * 方法描述 ：设置 角色名称.可修改
	 */
	public void setRole_name(String role_name) {
		roleName = role_name;
	}

	/**
	 * 
	 * 方法描述 ：设置 角色等级
	 */
	public void setRole_level(int role_level) {
		roleLevel = role_level;
	}

	/**
	 * 
	 * 方法描述 ：设置 vip等级, 无vip用0表示
	 */
	public void setRole_vip(int role_vip) {
		roleVip = role_vip;
	}

	/**
	 * 
	 * 方法描述 ：设置 所在公会，没有则设置为“无”
	 */
	public void setRole_partyname(String rolePartyname) {
		rolePartyName = rolePartyname;
	}

	/**
	 * 
	 * 方法描述 ：设置 游戏币余额
	 */
	public void setRole_balance(int roleBalance) {
		GameRoleInfo.roleBalance = roleBalance;
	}

	/**
	 * 
	 * 方法描述 ：设置 扩展资料恢复字段
	 */
	public void setRole_extra(String roleExtra) {
		GameRoleInfo.roleExtra = roleExtra;
	}

	/**
	 * 
	 * 方法描述 ：设置roleProfession
	 */
	public void setRole_profession(String roleProfession) {
		GameRoleInfo.roleProfession = roleProfession;
	}

	/**
	 * 
	 * 方法描述 ：设置 区服id .
	 */
	public void setServer_id(String serverId) {
		GameRoleInfo.serverId = serverId;
	}

	/**
	 * 
	 * 方法描述 ：设置 游戏服名
	 */
	public void setServer_name(String serverName) {
		GameRoleInfo.serverName = serverName;
	}

	/**
	 * 
	 * 方法描述 ：设置 性别
	 */
	public void setRole_gender(String roleGender) {
		GameRoleInfo.roleGender = roleGender;
	}

	public void setRole_fightvalue(String fightvalue) {
		GameRoleInfo.roleFightValue = fightvalue;
	}

	/**
	 * 
	 * 方法描述 ：设置 角色创建时间
	 */
	public void setRole_createtime(long roleCreatetime) {
		GameRoleInfo.roleCreateTime = roleCreatetime;
	}

	public void setRoleCategoryId(String roleCategoryId) {
		GameRoleInfo.roleCategoryId = roleCategoryId;
	}

	public void setFriendList(JSONArray friendList) {
		GameRoleInfo.friendList = friendList;
	}

	public void setLevelupTime(long levelupTime) {
		GameRoleInfo.levelupTime = levelupTime;
	}

	/**
	 * @param payMoney the payMoney to set
	 */
	public void setPayMoney(double payMoney) {
		GameRoleInfo.payMoney = payMoney;
	}

	/**
	 * @param cardType the cardType to set
	 */
	public void setCardType(String cardType) {
		GameRoleInfo.cardType = cardType;
	}

	/**
	 * @param giftType the giftType to set
	 */
	public void setGiftType(String giftType) {
		GameRoleInfo.giftType = giftType;
	}

	public void setConsumeNum(int consumeNum) {
		GameRoleInfo.consumeNum = consumeNum;
	}

	public void setPhylum(String phylum) {
		GameRoleInfo.phylum = phylum;
	}

	public void setClassfield(String classfield) {
		GameRoleInfo.classField = classfield;
	}

}
