package com.garlara.sdkwrapper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The file's text, "" when it can't be read.
     */
    public static String readFileContent(String path) {
        try {
            return readStream(new FileInputStream(path));
        } catch (IOException e) {
            LogUtils.i("can't read " + path + ": " + e);
            return "";
        }
    }

    /**
     * The asset's text, "" when there is no such asset.
     */
    public static String getFromAssets(Context context, String name) {
        try {
            return readStream(context.getAssets().open(name));
        } catch (IOException e) {
            LogUtils.i("no asset " + name + ": " + e);
            return "";
        }
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readStream(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
