package com.valtevio.ad.ydadlib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.garlara.sdkwrapper.FileUtils;
import com.garlara.sdkwrapper.WrapperApplicationManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What a game does around the library in the tests: its activity, its listeners (recording the
 * names of the calls they hear) and its init.
 */
public class TestGame {
    private static boolean sInited;

    public static Activity startActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapperApplicationManager.getInstance().setApplication(activity.getApplication());
        return activity;
    }

    /**
     * The names of the calls a listener heard; the library calls some of them off the main thread.
     */
    public static List<String> heard() {
        return Collections.synchronizedList(new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    public static <T> T listener(Class<T> type, List<String> heard) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName());
            return null;
        });
    }

    /**
     * Runs the main looper until the condition holds; work of other threads is waited for.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Inits PolySDK once for the test class, with the config server down: the config saved as
     * files/ServerResponse (test_config.json) starts the ad SDK.
     */
    public static void initWithTestConfig(Activity activity, List<String> heard) throws IOException {
        if (sInited) {
            return;
        }
        String config = FileUtils.readStream(TestGame.class.getResourceAsStream("/test_config.json"));
        try (FileOutputStream out = new FileOutputStream(activity.getFilesDir() + "/ServerResponse")) {
            out.write(config.getBytes(StandardCharsets.UTF_8));
        }
        PolySDK.instance().initSDK(activity, "game", false, listener(OnInitListener.class, heard));
        waitFor(() -> heard.contains("onSuccess"));
        sInited = true;
    }
}
