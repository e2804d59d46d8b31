package net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import javax.net.ssl.HttpsURLConnection;

import app.logging.Logger;

/**
 * Builds and sends a single HTTPS GET. The parameters are appended to the URL as a query string.
 */
public class HttpRequest {
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final String url;

    public HttpRequest(String str, Map<String, String> map) {
        this.url = str;
        this.params = map;
        this.headers = new HashMap<>();
    }

    /**
     * Keys are appended as given and values are UTF-8 URL-encoded, in map iteration order. A null
     * value gives "key=". For example, {q:"a b"} becomes "q=a+b". An empty map gives "".
     */
    private String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();
        if (!iterator.hasNext()) {
            return "";
        }
        Entry entry = (Entry) iterator.next();
        builder.append((String) entry.getKey());
        builder.append("=");
        builder.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        while (iterator.hasNext()) {
            entry = (Entry) iterator.next();
            builder.append("&");
            builder.append((String) entry.getKey());
            builder.append("=");
            builder.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        }
        return builder.toString();
    }

    /**
     * Returns url unchanged when there are no parameters. For example, "h?x=1" with q=a gives
     * "h?x=1&q=a", "h?x=1&" gives "h?x=1&q=a", and "h" gives "h?q=a".
     */
    private String buildUrl(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String encodedParams = encodeParams(params);
        if (encodedParams.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append(url.contains("?") ? !url.endsWith("&") ? "&" + encodedParams : encodedParams : "?" + encodedParams);
        return builder.toString();
    }

    /**
     * Always decodes as UTF-8. It does not close the stream; execute does.
     */
    private String readStream(InputStream stream) throws IOException {
        Reader bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        char[] buffer = new char[8192];
        StringBuilder str = new StringBuilder();
        while (true) {
            int read = bufferedReader.read(buffer);
            if (read != -1) {
                str.append(buffer, 0, read);
            } else {
                return str.toString();
            }
        }
    }

    public HttpResponse execute() throws IOException {
        InputStream input = null;
        String body = null;
        int statusCode;
        HttpsURLConnection uRLConnection = null;
        String getUrl = buildUrl(this.url, this.params);
        Logger logger = Logger.getLogger();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("GET Request URL: ");
        stringBuilder.append(getUrl);
        logger.log(stringBuilder.toString());
        try {
            // The URL must use https, or this cast throws ClassCastException.
            uRLConnection = (HttpsURLConnection) new URL(getUrl).openConnection();
            // Read and connect timeouts are 10,000 ms each.
            uRLConnection.setReadTimeout(10000);
            uRLConnection.setConnectTimeout(10000);
            uRLConnection.setRequestMethod("GET");
            // Headers must be set before connect(). addHeader calls made after execute() only
            // affect later calls.
            for (Entry<String, String> entry : this.headers.entrySet()) {
                uRLConnection.addRequestProperty(entry.getKey(), entry.getValue());
            }
            uRLConnection.connect();
            statusCode = uRLConnection.getResponseCode();
            // For error statuses (400 and above) getInputStream throws IOException. The catch
            // block closes the connection and rethrows, so those statuses never reach
            // HttpResponse.
            input = uRLConnection.getInputStream();
            if (input != null) {
                body = readStream(input);
            }
        } catch (Throwable th) {
            if (input != null) {
                input.close();
            }
            if (uRLConnection != null) {
                uRLConnection.disconnect();
            }
            throw th;
        }
        if (input != null) {
            input.close();
        }
        uRLConnection.disconnect();
        return new HttpResponse(statusCode, body);
    }

    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }
}
