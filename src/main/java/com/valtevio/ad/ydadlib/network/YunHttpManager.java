/*
 * Config fetching runs on one background thread. requestConfig queues a task that sends the params
 * as a form-encoded POST, reads the reply as UTF-8, parses it with YunConfigInfo, saves code-200
 * bodies in the files directory, then reports to the callback on that same thread. The executor
 * has a single thread, so requests run one at a time in call order.
 */
package com.valtevio.ad.ydadlib.network;

import android.content.Context;
import android.net.Uri;

import com.garlara.sdkwrapper.FileUtils;
import com.valtevio.ad.ydadlib.poly.utils.YunLogUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts the config request to the URL in the string resource yun_config_url (an app overrides it
 * in its own res/values) and reports the parsed answer on a worker thread.
 */
public class YunHttpManager {
    /**
     * Used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT_MS = 10 * 1000;
    private static YunHttpManager sInstance = new YunHttpManager();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private YunHttpManager() {
    }

    public static YunHttpManager instance() {
        return sInstance;
    }

    /**
     * A good answer (code 200) is saved as files/ServerResponse, which the failure path of the
     * caller reads. A network error, an HTTP error or an unreadable answer reports onFailure.
     */
    public void requestConfig(final Context context, final Map<String, String> params, final Callback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                YunConfigInfo info;
                try {
                    String body = post(configUrl(context), params);
                    info = YunConfigInfo.parseJson(body);
                    // An unparseable body becomes an IOException so it takes the same failure path
                    // as a network error.
                    if (info == null) {
                        throw new IOException("unreadable config: " + body);
                    }
                    // Only code 200 is saved. Any other code still reaches onSuccess, so the
                    // caller must check getCode.
                    if (info.getCode() == 200) {
                        // A failed write lands in the catch below and reports onFailure, even
                        // though the answer was parsed.
                        try (OutputStream out = new FileOutputStream(context.getFilesDir().getPath() + "/ServerResponse")) {
                            out.write(body.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                } catch (IOException e) {
                    YunLogUtils.e("config request failed: " + e);
                    callback.onFailure(e);
                    // Returning here keeps a request that failed with an IOException from also
                    // reaching onSuccess.
                    return;
                }
                callback.onSuccess(info);
            }
        });
    }

    private static String configUrl(Context context) {
        // Looked up by name at run time so the app's own resource of that name is used.
        int id = context.getResources().getIdentifier("yun_config_url", "string", context.getPackageName());
        return context.getString(id);
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        // Uri.Builder percent-encodes keys and values, so a=x y is sent as a=x%20y.
        byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200, even another 2xx, counts as failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // readStream reads the body and closes the input stream.
            return FileUtils.readStream(connection.getInputStream());
        } finally {
            // Runs on success and on every thrown error, so the connection is always released.
            connection.disconnect();
        }
    }
}
