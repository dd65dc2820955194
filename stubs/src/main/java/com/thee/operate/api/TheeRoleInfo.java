// Stand-in for the 3387 channel SDK (com.thee.operate.api): only the members SDK3387Adapter calls.
package com.thee.operate.api;

public class TheeRoleInfo {
    String serverId, serverName, roleId, roleName, roleLevel, roleCE, roleStage, roleRechargeAmount, roleGuild;

    public void setServerId(String v) { serverId = v; }

    public void setServerName(String v) { serverName = v; }

    public void setRoleId(String v) { roleId = v; }

    public void setRoleName(String v) { roleName = v; }

    public void setRoleLevel(String v) { roleLevel = v; }

    public void setRoleCE(String v) { roleCE = v; }

    public void setRoleStage(String v) { roleStage = v; }

    public void setRoleRechargeAmount(String v) { roleRechargeAmount = v; }

    public void setRoleGuild(String v) { roleGuild = v; }
}
