package stubs.server;

import java.io.IOException;

import stubs.rsdk.RsdkLoginVerifyServer;

/**
 * Stands in for the RSDK login-verify server the way the host starts stand-in servers (a static,
 * idempotent start on the fixed port): one stubs.rsdk.RsdkLoginVerifyServer on 127.0.0.1:18083.
 */
public final class RsdkVerifyServer {
    private static RsdkLoginVerifyServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            RsdkLoginVerifyServer s = new RsdkLoginVerifyServer();
            s.start();
            server = s;
        }
    }

    /** For tests: frees the port for the next start. */
    public static synchronized void stop() throws IOException {
        if (server != null) {
            server.shutdown();
            server = null;
        }
    }
}
