// Stand-in for the 3387 channel SDK (com.thee.operate.api): only the members SDK3387Adapter calls.
package com.thee.operate.api;

public class TheeOrder {
    final double price;
    final String mark;
    final String commodity;
    String serverId, serverName, roleId, roleName, roleLevel;

    public TheeOrder(double price, String mark, String commodity) {
        this.price = price;
        this.mark = mark;
        this.commodity = commodity;
    }

    public TheeOrder serverId(String v) { serverId = v; return this; }

    public TheeOrder serverName(String v) { serverName = v; return this; }

    public TheeOrder roleId(String v) { roleId = v; return this; }

    public TheeOrder roleName(String v) { roleName = v; return this; }

    public TheeOrder roleLevel(String v) { roleLevel = v; return this; }
}
