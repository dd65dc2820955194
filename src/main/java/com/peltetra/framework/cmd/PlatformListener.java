package com.peltetra.framework.cmd;

/** Implemented by the game engine glue: the answer to each visitCmd command. */
public interface PlatformListener {
    /**
     * One callback serves every command. cmd says which command the answer belongs to.
     */
    void callback(String cmd, String code, String info);
}
