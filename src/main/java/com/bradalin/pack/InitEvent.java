package com.bradalin.pack;

/**
 * Init outcome of the own channel: ret 0 success, 1 failure.
 */
public class InitEvent {
    private int ret = 0;
    private int initCode;
    private String initMsg;

    /**
     * Only success() creates an instance, so ret stays 0, initCode stays 0 and initMsg stays null.
     */
    private InitEvent() {
    }

    public static InitEvent success() {
        return new InitEvent();
    }

    public int getRet() {
        return ret;
    }

    public int getInitCode() {
        return initCode;
    }

    public String getInitMsg() {
        return initMsg;
    }
}
