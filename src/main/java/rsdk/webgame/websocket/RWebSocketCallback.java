package rsdk.webgame.websocket;

/**
 * What a web socket reports to the page: messageType "1" opened, "2" text received, "-1" connect
 * failure, "-2" closed, "-3" timeout, "-99" other error. Called on the main thread.
 */
public interface RWebSocketCallback {
    /**
     * callbackMsg is the received text, "connected", the close code and reason, or the throwable's
     * message.
     */
    void onCallback(String messageType, String callbackMsg);
}
