package com.bradalin.pack;

/**
 * Posted by the account bind page when the user asks to switch account; carries nothing.
 */
public class SwitchAccountEvent {
}
