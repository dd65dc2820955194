/*
 * connect sends either on the calling thread or on a fresh thread, and send turns the POST outcome
 * into a PTResult for the request's PTResponse. post writes the form body from the parameter map
 * in insertion order and throws on a non-2xx status, so HTTP and network failures both become code
 * 1. A body that is not JSON, or a JSON body without "code", gives -1. log_status is one static
 * shared by all instances and threads, and each answer that carries the key overwrites it.
 */
package com.cyroza.network;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form-encoded HTTP POST through HttpURLConnection. The answer is a JSON object whose "code" is
 * the result code; its "log_status", when present, is the remote switch for client log reports.
 */
public class PTNetworkClientURLConnectionImpl implements PTNetworkClient
{
    /**
     * Fifteen seconds, used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15 * 1000;

    public static String log_status;

    /**
     * Default true: connect returns at once, and the response callback runs on a background
     * thread.
     */
    private boolean async = true;

    @Override
    public void setAsync(boolean async)
    {
        this.async = async;
    }

    @Override
    public void connect(final PTRequest request)
    {
        // Synchronous path: the PTResponse has already been called when connect returns.
        if (!async) {
            send(request);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                send(request);
            }
        }).start();
    }

    private void send(PTRequest request)
    {
        PTResponse.PTResult result;
        try {
            String body = post(request);
            // Parsed before the callback, so a non-JSON 2xx body is reported as -1 with the parse
            // error text instead of the body.
            JSONObject json = new JSONObject(body);
            // Only answers that carry the key change log_status; other answers leave the last
            // value in place.
            if (json.has("log_status")) {
                log_status = json.optString("log_status");
            }
            result = new PTResponse.PTResult(json.optInt("code", -1), body);
        } catch (IOException e) {
            // Covers connection failures, timeouts and the non-2xx status thrown by post; all of
            // them map to 1.
            result = new PTResponse.PTResult(1, e.toString());
        } catch (Exception e) {
            result = new PTResponse.PTResult(-1, e.toString());
        }
        // A request without a PTResponse is still sent, and its result is dropped.
        if (request.getResponse() != null) {
            request.getResponse().onResponse(result);
        }
    }

    /**
     * POSTs the request's parameters and returns the body of a 2xx answer.
     */
    static String post(PTRequest request) throws IOException
    {
        StringBuilder form = new StringBuilder();
        // Keys come in insertion order, e.g. a=1 then b="x y" gives "a=1&b=x+y".
        for (Map.Entry<String, String> entry : request.getParamMap().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as "key=".
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getRequestAddress()).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // For example, status 404 becomes IOException "HTTP 404", which send reports as code
            // 1.
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any non-positive count.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs after success and after any throw, so the connection is released in both cases.
            conn.disconnect();
        }
    }
}
