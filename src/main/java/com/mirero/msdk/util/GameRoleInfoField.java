/*
 * Each constant's name is exactly one JSON key, and apply copies the string value into the
 * matching GameRoleInfo setter. A caller can test a key with contains and then call
 * valueOf(key).apply(info, value). Level, VIP and balance pass through toLong and are narrowed to
 * int, while role_createtime keeps the long.
 */
package com.mirero.msdk.util;

import com.mirero.msdk.bean.GameRoleInfo;

/**
 * The role JSON keys the game sends, each writing its GameRoleInfo field; numbers that do not
 * parse (e.g. "") are stored as 0.
 */
public enum GameRoleInfoField {
    role_id {
        public void apply(GameRoleInfo info, String value) { info.setRole_id(value); }
    },
    role_name {
        public void apply(GameRoleInfo info, String value) { info.setRole_name(value); }
    },
    role_level {
        // For example " 42 " gives level 42, and "abc" gives 0.
        public void apply(GameRoleInfo info, String value) { info.setRole_level((int) toLong(value)); }
    },
    role_vip {
        public void apply(GameRoleInfo info, String value) { info.setRole_vip((int) toLong(value)); }
    },
    role_balance {
        public void apply(GameRoleInfo info, String value) { info.setRole_balance((int) toLong(value)); }
    },
    role_partyname {
        public void apply(GameRoleInfo info, String value) { info.setRole_partyname(value); }
    },
    role_extra {
        public void apply(GameRoleInfo info, String value) { info.setRole_extra(value); }
    },
    role_profession {
        public void apply(GameRoleInfo info, String value) { info.setRole_profession(value); }
    },
    role_gender {
        public void apply(GameRoleInfo info, String value) { info.setRole_gender(value); }
    },
    role_fightvalue {
        public void apply(GameRoleInfo info, String value) { info.setRole_fightvalue(value); }
    },
    role_createtime {
        // Stored as a long with no narrowing.
        public void apply(GameRoleInfo info, String value) { info.setRole_createtime(toLong(value)); }
    },
    server_id {
        public void apply(GameRoleInfo info, String value) { info.setServer_id(value); }
    },
    server_name {
        public void apply(GameRoleInfo info, String value) { info.setServer_name(value); }
    };

    public abstract void apply(GameRoleInfo info, String value);

    /**
     * Linear scan over the 13 names. It is case-sensitive, so "Role_id" is not found, and an
     * unknown key returns false where valueOf would throw.
     */
    public static boolean contains(String key) {
        for (GameRoleInfoField field : values()) {
            if (field.name().equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Trims first, so " 12 " gives 12. null, "1.5" and out-of-range text all end in the catch and
     * give 0.
     */
    static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
