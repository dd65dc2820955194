/*
 * Opens one okhttp web socket per connect call and turns each listener event into a message type
 * and text for RWebSocketCallback; deliver posts every report onto the main looper. connect clears
 * the opened flag and onOpen sets it. onFailure reads it to report a failed connection as "-1" and
 * a failure after opening as "-99", while interrupted I/O such as a timeout is "-3". sendMessage
 * before any connect reports "-99", and disconnect before any connect does nothing.
 */
package rsdk.webgame.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One web socket of the page (on okhttp). Every callback is delivered on the main thread, since the
 * bridge hands it straight to the WebView.
 */
public class RWebSocket {
    /**
     * Shared by every instance; a read timeout of 0 disables it, so an idle socket is not dropped,
     * while connecting is limited to 10 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RWebSocketCallback callback;
    private WebSocket webSocket;
    private boolean opened;

    public RWebSocket(Context context, RWebSocketCallback callback) {
        this.callback = callback;
    }

    public void connect(String wsUrl) {
        opened = false;
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                opened = true;
                deliver("1", "connected");
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                deliver("2", text);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answering the server's close with the same code completes the close handshake,
                // after which onClosed reports "-2".
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                deliver("-2", code + " " + reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (t instanceof InterruptedIOException) {
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null to the page.
                    deliver("-3", String.valueOf(t.getMessage()));
                } else if (!opened) {
                    deliver("-1", String.valueOf(t.getMessage()));
                } else {
                    deliver("-99", String.valueOf(t.getMessage()));
                }
            }
        });
    }

    public void sendMessage(String text) {
        // send returns false when okhttp will not queue the text, for example once the socket has
        // closed.
        if (webSocket == null || !webSocket.send(text)) {
            deliver("-99", "not connected");
        }
    }

    public void disconnect() {
        if (webSocket != null) {
            // 1000 is the normal-closure code; the outcome arrives later as "-2" through onClosed.
            webSocket.close(1000, "disconnect");
        }
    }

    private void deliver(final String type, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(type, msg);
            }
        });
    }
}
