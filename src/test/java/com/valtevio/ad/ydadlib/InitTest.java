/*
 * Runs a config server as a separate JVM process for the whole class. One test checks that init
 * fetches the server's response, exposes its per-position values and keys through PolySDK, and
 * saves that response with a server time to files/ServerResponse. The other test checks that
 * MiitHelper hands the device OAID to its updater.
 */
package com.valtevio.ad.ydadlib;

import static com.valtevio.ad.ydadlib.TestGame.heard;
import static com.valtevio.ad.ydadlib.TestGame.listener;
import static com.valtevio.ad.ydadlib.TestGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.garlara.sdkwrapper.FileUtils;
import com.valtevio.ad.ydadlib.poly.utils.MiitHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Init against the config server's stand-in, started as the README says, on the port of the
 * library's default config URL.
 */
@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private static Process sServer;

    @BeforeClass
    public static void startConfigServer() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // The running JVM's own java binary launches the .java file directly from source, given
        // the port and the response file to serve.
        sServer = new ProcessBuilder(java, "stubs/ConfigServer.java", "18089", "src/main/assets/ServerResponse.json")
                .redirectErrorStream(true).start();
        // readLine blocks until the server prints its first line. Requiring "listening" means the
        // port is bound before any test runs; because stderr is merged into this stream, a startup
        // error would appear as the assert message.
        String line = new BufferedReader(new InputStreamReader(sServer.getInputStream())).readLine();
        assertTrue(line, line != null && line.contains("listening"));
    }

    @AfterClass
    public static void stopConfigServer() {
        // Ends the server process, so the port is free once the class is done.
        sServer.destroy();
    }

    @Test
    public void initFetchesTheConfigAndStartsTheAdSdk() {
        Activity activity = TestGame.startActivity();
        List<String> heard = heard();
        long before = System.currentTimeMillis();
        PolySDK.instance().initSDK(activity, "game", false, listener(OnInitListener.class, heard));
        waitFor(() -> !heard.isEmpty());
        assertEquals(Arrays.asList("onSuccess"), heard);
        PolySDK sdk = PolySDK.instance();
        // The banner position carries two code ids, joined with a comma, as served in the response
        // file.
        assertEquals("945000201,945000202", sdk.getGameId("banner"));
        assertEquals("945000401", sdk.getVendorAdPosition(4, "reward"));
        assertEquals(1.0f, sdk.getProbability("reward"), 0);
        assertEquals(0.1f, sdk.getDcr("reward"), 0.0001);
        assertEquals(30, sdk.getInterval("interstitial"));
        assertEquals(20, sdk.getDayLimits("interstitial"));
        assertEquals("local-vendor-secret", sdk.getVendorSecretKey());
        assertEquals("local-umeng-key", sdk.getUMengKey());
        String saved = FileUtils.readFileContent(activity.getFilesDir() + "/ServerResponse");
        assertTrue(saved.contains("\"vendor_app_id\": \"5100001\""));
        // The regex keeps only the digits after "server_time", and that number must be no earlier
        // than the moment init started, so a stale file would fail.
        long serverTime = Long.parseLong(saved.replaceAll("(?s).*\"server_time\": (\\d+).*", "$1"));
        assertTrue(serverTime >= before);
    }

    @Test
    public void miitHelperHandsTheDeviceOaidToTheUpdater() {
        List<String> oaids = new ArrayList<>();
        // The updater records "appId:oaid". Under Robolectric the device gives an empty OAID, so
        // the one entry is "game:".
        new MiitHelper("game", null, (appId, listener, oaid) -> oaids.add(appId + ":" + oaid))
                .getDeviceIds(TestGame.startActivity());
        assertEquals(Arrays.asList("game:"), oaids);
    }
}
