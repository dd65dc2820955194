// Stand-in for the RSDK login-verify server, under the name the host starts (AppHost APPS): the
// stubs.rsdk.RsdkLoginVerifyServer on 127.0.0.1:18083, started once.
package stubs.server;

import java.io.IOException;

import stubs.rsdk.RsdkLoginVerifyServer;

public final class RsdkVerifyServer {
    private static RsdkLoginVerifyServer server;

    private RsdkVerifyServer() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            RsdkLoginVerifyServer s = new RsdkLoginVerifyServer();
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("RSDK login-verify stand-in cannot start on " + RsdkLoginVerifyServer.PORT, e);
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
