package com.calvario.core;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Form POST to the calvario servers (the twin of the coin part's UrlUtil, one attempt).
 */
public class HttpClient {

    /** Milliseconds: 10 s to connect and 20 s per read. */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;

    /**
     * Posts the parameters as an application/x-www-form-urlencoded body and returns the reply
     * text, read in the given encoding (gzip unpacked). A failure or a status other than 200
     * gives "".
     */
    public static String post(String url, Map<String, String> params, String encoding) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() == null)
                        continue;
                    if (body.length() > 0)
                        body.append('&');
                    body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                            .append(URLEncoder.encode(entry.getValue(), encoding));
                }
            }
            byte[] bytes = body.toString().getBytes(encoding);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            conn.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "";
            InputStream in = conn.getInputStream();
            String contentEncoding = conn.getContentEncoding();
            if (contentEncoding != null && contentEncoding.contains("gzip"))
                in = new GZIPInputStream(in);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding), 1024);
            StringBuilder reply = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            reader.close();
            return reply.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
