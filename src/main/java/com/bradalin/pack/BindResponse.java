package com.bradalin.pack;

/**
 * The server's {code, msg, data} envelope; data and msg stay null when empty.
 */
public class BindResponse {
    /**
     * Stays 0 unless set, since an int field cannot be null.
     */
    public int code;
    public String msg;
    public String data;

    public BindResponse() {
    }
}
