// Stand-in for the host's HTTP client: posts params as a form to the business server named by the
// setting "business.server" (this machine by default), reads {"code", "msg", "data"} and hands
// data, parsed into the subclass's type argument, to onRequestCompleted on the main thread.
package com.dradelia.tech.http;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class SimpleDataRequest<T> {

    /**
     * The code a failed exchange arrives with; a successful reply has 100.
     */
    public static final int NETWORK_ERROR = -1;

    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected String path;
    protected Map<String, Object> params = new HashMap<>();
    /**
     * Asks for a secure channel; the stand-in server on this machine speaks plain HTTP only.
     */
    protected boolean isSecure;

    public abstract void onRequestCompleted(int code, String msg, @Nullable T data);

    public void send() {
        final String url = System.getProperty("business.server", "http://127.0.0.1:8360/") + path;
        final String body = formBody();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                T data = null;
                try {
                    JsonNode reply = mapper.readTree(post(url, body));
                    code = reply.path("code").getIntValue();
                    msg = reply.path("msg").getTextValue();
                    JsonNode dataNode = reply.get("data");
                    if (dataNode != null && !dataNode.isNull()) {
                        data = mapper.readValue(dataNode, dataType());
                    }
                } catch (Exception e) {
                    code = NETWORK_ERROR;
                    msg = e.toString();
                }
                final int replyCode = code;
                final String replyMsg = msg;
                final T replyData = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onRequestCompleted(replyCode, replyMsg, replyData);
                    }
                });
            }
        }, "SimpleDataRequest " + path).start();
    }

    private String formBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (param.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    private static InputStream post(String url, String body) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("HTTP " + connection.getResponseCode() + " " + url);
        }
        return connection.getInputStream();
    }

    /**
     * T as the subclass gave it, e.g. ArrayList<PayOption>.
     */
    private JavaType dataType() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != SimpleDataRequest.class) {
            cls = cls.getSuperclass();
        }
        Type type = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        return mapper.getTypeFactory().constructType(type);
    }

}
