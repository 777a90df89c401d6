package com.nordalio.api;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Simple generic interface to the server APIs.<br>
 */
public class UgiServer {
    private static String TAG = "UgiServer";
    /**
     * Built when the class loads, and the private constructor keeps it the only instance. Because
     * of that, the server base and debug level are shared by every caller.
     */
    private static final UgiServer singleton = new UgiServer();
    public static UgiServer getSingleton() {
        return singleton;
    }
    private UgiServer() {}

    /**
     * Logging levels for server calls.<br>
     *
     * @see #setDebugLevel(com.nordalio.api.UgiServer.DebugLevels)<br>
     */
    public enum DebugLevels {
        /** No logging around server calls. */
        None,

        /** Log something when an HTTP error code is returned. */
        Error,

        /** Log a one-liner for each HTTP request. */
        OneLine,

        /** Log everything we send and everything the server sends back. */
        Data,

        /** Log stuff even the server developer might not care. */
        Verbose
    }

    /**
     * The api string is appended with no separator, so base plus api must form the full URL.
     */
    private String serverUrlBase = "https://api.rfid-vendor.example";
    /**
     * Change the server we access.<br>
     *
     * @param newBase https://...
     */
    public void setServerUrlBase(String newBase) {
        // Applies only to calls started after this; nothing checks the value.
        serverUrlBase = newBase;
    }

    /**
     * Levels are compared by ordinal, so reordering DebugLevels changes which messages are logged.
     */
    private DebugLevels debugLevel = DebugLevels.None;
    /** Set the logging level for server calls. */
    public void setDebugLevel(DebugLevels dl) {
        debugLevel = dl;
    }

    public interface ApiGenericCompletion {
        void exec(byte[] responseBytes, int responseCode, String responseMessage);
    }

    /**
     * Make a low level API call to the server.  Minimal error handling, no response parsing.<br>
     *
     * @param api endpoint name excluding https://theServer<br>
     * @param method GET, PUT, etc...<br>
     * @param requestBytes what to post or put (null means nothing to send)<br>
     * @param completion callback when complete<br>
     */
    public void apiGeneric(String api, String method, byte[] requestBytes, ApiGenericCompletion completion) {
        // The JSON content type is sent even for GET with no body. Only the Verbose level passes
        // true for the logging flag.
        Util.loadUrlAsync(serverUrlBase+api, method, requestBytes,
                "application/json; charset=utf-8",
                debugLevel.ordinal()>=DebugLevels.Verbose.ordinal(),
                new Util.LoadUrlCompletion() {
                    @Override
                    public void exec(byte[] responseBytes, int responseCode, String responseMessage) {
                        if ( debugLevel.ordinal()>=DebugLevels.Data.ordinal() )
                            Jni.log("   RETURN: "+(responseBytes==null?0:responseBytes.length)+" bytes");
                        // Runs for every response code; checking the code is left to the caller.
                        completion.exec(responseBytes, responseCode, responseMessage);
                    }
                }
        );
    }

    public interface ApiJsonCompletion<T> {
        void exec(T returnObj, int responseCode);
    }
    public void apiCommonJson(final String api, final String method, byte[] requestBytes, final Class type,
                              final ApiJsonCompletion completion) {
        apiGeneric(api, method, requestBytes, new ApiGenericCompletion() {
            @Override
            public void exec(byte[] responseBytes, int responseCode, String responseMessage) {
                // Any code other than 200, including other 2xx codes, gives the caller null plus
                // the code.
                if ( responseCode != 200 ) {
                    if ( debugLevel.ordinal()>=DebugLevels.Error.ordinal() )
                        Jni.log("   SERVER ERROR: "+responseCode);
                    completion.exec(null, responseCode);
                }
                else {
                    Gson gson = new Gson();
                    try {
                        ByteArrayInputStream in = new ByteArrayInputStream(responseBytes);
                        Object parseResult = gson.fromJson(new InputStreamReader(in), type);
                        if ( debugLevel.ordinal()>=DebugLevels.Data.ordinal() )
                            Jni.log("   RETURN: " + gson.toJson(parseResult));
                        completion.exec(parseResult, responseCode);
                    } catch (JsonSyntaxException jse) {
                        Log.e(TAG, "While parsing", jse);
                        completion.exec(null, responseCode);
                    }
                }
            }
        });
    }
    public void apiGet(String api, Class type, ApiJsonCompletion<?> completion) {
        if ( debugLevel.ordinal()>=DebugLevels.OneLine.ordinal() )
            Jni.log("GET: "+api);
        // GET sends no body.
        apiCommonJson(api, "GET", null, type, completion);
    }
    public void apiPost(String api, Object params, Class type, ApiJsonCompletion<?> completion) {
        if ( debugLevel.ordinal()>=DebugLevels.OneLine.ordinal() )
            Jni.log("PUT: "+api);
        Gson gson = new Gson();
        String msg = gson.toJson(params);
        if ( debugLevel.ordinal()>=DebugLevels.Data.ordinal() )
            Jni.log("   PARAMS: "+msg);
        // Android's default charset is UTF-8, which matches the declared content type.
        apiCommonJson(api, "POST", msg.getBytes(), type, completion);
    }

    public static String urlEncode(String stuff) {
        try {
            // URLEncoder does form encoding, so a space becomes '+'. Every Java platform supports
            // UTF-8, and if encoding did fail the text is returned unchanged.
            return URLEncoder.encode(stuff, "UTF-8");
        }
        catch(UnsupportedEncodingException e) {
            Log.e(TAG, "urlEncode: " + stuff, e);
            return stuff;
        }
    }
}
