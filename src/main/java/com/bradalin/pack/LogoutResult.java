package com.bradalin.pack;

/**
 * Posted when the user has logged out; carries nothing.
 */
public class LogoutResult {
}
