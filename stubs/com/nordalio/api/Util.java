/*
 * Stand-in for the missing core of the Grokker reader SDK (com.nordalio.api): Util.
 * Only the members the present code calls.
 */
package com.nordalio.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Util {

    public interface LoadUrlCompletion {
        void exec(byte[] responseBytes, int responseCode, String responseMessage);
    }

    private static Handler mainHandler;

    public static byte[] copyByteArray(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }

    /**
     * Two uppercase hex digits per byte, for example 0x0A, 0xFF gives "0AFF".
     */
    public static String byteArrayToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static synchronized void runOnMainThreadDelayed(int ms, Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, ms);
    }

    /**
     * Sends the request on a new thread and runs the completion on the main thread. A failed
     * request gives null bytes, code -1 and the error's message.
     */
    public static void loadUrlAsync(final String url, final String method, final byte[] body,
                                    final String contentType, final boolean log,
                                    final LoadUrlCompletion completion) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                int code = -1;
                String message;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setRequestProperty("Content-Type", contentType);
                    if (body != null) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    code = connection.getResponseCode();
                    message = connection.getResponseMessage();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        int n;
                        while ((n = in.read(chunk)) > 0) {
                            buffer.write(chunk, 0, n);
                        }
                        in.close();
                        bytes = buffer.toByteArray();
                    }
                } catch (Exception e) {
                    message = e.getMessage();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (log) {
                    Log.i("Ugi", method + " " + url + " -> " + code);
                }
                final byte[] fBytes = bytes;
                final int fCode = code;
                final String fMessage = message;
                runOnMainThreadDelayed(0, new Runnable() {
                    @Override
                    public void run() {
                        completion.exec(fBytes, fCode, fMessage);
                    }
                });
            }
        }).start();
    }
}
