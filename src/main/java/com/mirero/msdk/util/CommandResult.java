package com.mirero.msdk.util;

public final class CommandResult {
    /**
     * result of command
     **/
    public int exitCode;
    /**
     * success message of command result
     **/
    public String output;
    /**
     * error message of command result
     **/
    public String errorOutput;

    /**
     * Holds what execCommands gathered; both strings are null when the shell could not be started.
     */
    public CommandResult(int result, String succMsg, String errorMsg) {
        exitCode = result;
        output = succMsg;
        errorOutput = errorMsg;
    }

}
