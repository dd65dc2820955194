package com.bradalin.gamesdk.core.open.event;

/**
 * sdk注销通知对象
 *
 */
public class OLogoutEv {
}
