package stubs.server;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the game's WebSocket server that the web game page reaches through the bridge
 * (rsdk.webgame.websocket.RWebSocket): ws://127.0.0.1:18085/ on any path, sends every text frame
 * straight back, and answers a close with a close.
 */
public class EchoWebSocketServer {
    public static final int PORT = 18085;
    private static MockWebServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        webSocket.send(text);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        webSocket.close(code, reason);
                    }
                });
            }
        });
        s.start(InetAddress.getByName("127.0.0.1"), PORT);
        server = s;
    }
}
