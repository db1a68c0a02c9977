/*
 * Every public call builds its own params and passes an Answer that reads the success payload. All
 * of them go through post, which merges the params over the defaults, sends them as a form, parses
 * the reply and picks success or failure by its code. The reading step also carries side effects:
 * init stores the config and review flag in AppSettings, login stores the user id in
 * DeviceManager, and report yields the backend's message. Because reading runs inside post's try
 * block, a malformed payload surfaces as a failure with code -1, not as a crash.
 */
package android;

import android.os.Handler;
import android.os.Looper;

import com.brirodex.charitable.BookApplication;
import com.brirodex.charitable.index.entity.AppConfig;
import com.faucet.endurance.misdeed.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.net.api.bean.HttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the backend, whose address is the string resource backend_url. Each posts the
 * default params from HttpConfig off the main thread and answers the callback on the main thread.
 * An answer is JSON with "code" (200 is success), "message" and "data".
 */
public class ApiRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int OK = 200;

    /**
     * Loads the app config into AppSettings; the answer's "review" flag is the review mode.
     */
    public void init(RequestCallback callback) {
        post("init", new LinkedHashMap<String, String>(), new Answer() {
            @Override
            public Object read(JsonObject answer) {
                // A missing or JSON-null data yields null here; AppSettings then gets a fresh
                // AppConfig instead, while the callback still receives the null.
                AppConfig config = new Gson().fromJson(answer.get("data"), AppConfig.class);
                // Review mode is on only when the key is present and its string is "1"; "0", any
                // other value or a missing key turn it off.
                boolean review = answer.has("review") && "1".equals(answer.get("review").getAsString());
                AppSettings.getInstance().update(config != null ? config : new AppConfig(), review);
                return config;
            }
        }, callback);
    }

    /**
     * Logs this device in; the backend answers its user id.
     */
    public void login(RequestCallback callback) {
        post("login", new LinkedHashMap<String, String>(), new Answer() {
            @Override
            public Object read(JsonObject answer) {
                // Throws when data or user_id is absent; post's catch turns that into a failure
                // with code -1, and no user id is stored.
                String userId = answer.getAsJsonObject("data").get("user_id").getAsString();
                DeviceManager.getInstance().setUserId(userId);
                return userId;
            }
        }, callback);
    }

    /**
     * Records an event of a kind (device, page, track, stat) with its code on the backend.
     */
    public void report(String event, String code, RequestCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        params.put("code", code);
        post("report", params, new Answer() {
            @Override
            public Object read(JsonObject answer) {
                return answer.get("message").getAsString();
            }
        }, callback);
    }

    private interface Answer {
        Object read(JsonObject answer);
    }

    private void post(final String path, Map<String, String> params, final Answer answer, final RequestCallback callback) {
        // Defaults are copied first and the call's params added after, so a call param with the
        // same key overrides the default.
        final Map<String, String> body = new LinkedHashMap<>(HttpConfig.getDefaultParams());
        body.putAll(params);
        // The path is appended directly, with no separator added between it and the resource
        // value.
        final String url = BookApplication.getInstance().getString(R.string.backend_url) + path;
        // Bound to the main looper whatever thread calls post, so callbacks always run on the main
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                Object result = null;
                try {
                    JsonObject json = JsonParser.parseString(send(url, body)).getAsJsonObject();
                    code = json.get("code").getAsInt();
                    message = json.get("message").getAsString();
                    // Only a 200 answer is read; any other code goes to onFailure with the
                    // server's message and a null result.
                    if (code == OK) {
                        result = answer.read(json);
                    }
                } catch (Exception e) {
                    // Any exception (network error, non-JSON body, missing code or message, or a
                    // failing Answer) becomes code -1; String.valueOf turns a null exception
                    // message into "null".
                    code = -1;
                    message = String.valueOf(e.getMessage());
                }
                final int finalCode = code;
                final String finalMessage = message;
                final Object finalResult = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback the request is still sent and only its outcome is
                        // discarded, which is how the report-only callers use it.
                        if (callback == null) {
                            return;
                        }
                        if (finalCode == OK) {
                            callback.onSuccess(finalResult);
                        } else {
                            callback.onFailure(finalCode, finalMessage);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, Map<String, String> body) throws Exception {
        // Builds an url-encoded form in map order, e.g. event=page and code "a b" give
        // event=page&code=a+b; a null value is sent as the text "null".
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : body.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A connect over 5 s or a read over 10 s throws, which post reports as code -1.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Status 400 or above reads the error stream, so a JSON error body is still parsed and
            // its own code decides the outcome.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            in.close();
            return text.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is always released.
            connection.disconnect();
        }
    }
}
