package com.daltedex.dialer.base.baseutil.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * Blocking requests over HttpURLConnection, kept for old callers of NetHandler.
 */
public class DeprecatedRequestHandler {

    private static final int TIMEOUT_MS = 10000;

    /**
     * The body of a 2xx answer, or null on another status or any failure. With useGzip the server
     * is asked for gzip and a gzip body is unpacked.
     */
    public static String getRequest(String url, boolean useGzip) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            if (useGzip) {
                conn.setRequestProperty("Accept-Encoding", "gzip");
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            InputStream in = conn.getInputStream();
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The HTTP status of a GET, or -1 when no answer came. With setUaByKeep the system's
     * http.agent is sent as User-Agent.
     */
    public static int getRequestCode(String url, boolean setUaByKeep) {
        HttpURLConnection conn = null;
        try {
            conn = open(url);
            String ua = System.getProperty("http.agent");
            if (setUaByKeep && ua != null) {
                conn.setRequestProperty("User-Agent", ua);
            }
            return conn.getResponseCode();
        } catch (Exception e) {
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestMethod("GET");
        return conn;
    }
}
