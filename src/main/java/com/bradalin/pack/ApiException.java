package com.bradalin.pack;

/**
 * The server answered with a code other than 200.
 */
public class ApiException extends Exception {
    private final BindResponse response;

    public ApiException(BindResponse response) {
        // The server's msg becomes the exception message; code and msg are read from the kept
        // response.
        super(response.msg);
        this.response = response;
    }

    public int getCode() {
        return response.code;
    }

    public String getMsg() {
        return response.msg;
    }
}
