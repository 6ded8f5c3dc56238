/*
 * Serves mall answers for tests. serve writes each path and JSON pair to fw/biz/mall/<path>.json
 * in a new temp folder and points stub.data there. restore puts back the value that was seen
 * before the first serve.
 */
package com.daltedex.mig.shopping;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Serves the given mall answers from a temp folder; restore() undoes it. */
public final class MigData {
    private static String old;

    public static void serve(String... pathAndJson) throws IOException {
        // Only the first serve after a restore saves the prior value, which defaults to
        // stubs/server-data, so a later serve never saves a temp folder.
        old = old == null ? System.getProperty("stub.data", "stubs/server-data") : old;
        Path dir = Files.createTempDirectory("mig");
        // Arguments come in path and JSON pairs. An odd count throws
        // ArrayIndexOutOfBoundsException, and no arguments serve an empty folder.
        for (int i = 0; i < pathAndJson.length; i += 2) {
            Path f = dir.resolve("fw/biz/mall/" + pathAndJson[i] + ".json");
            Files.createDirectories(f.getParent());
            Files.write(f, pathAndJson[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("stub.data", dir.toString());
    }

    public static void restore() {
        if (old != null) {
            System.setProperty("stub.data", old);
            old = null;
        }
    }
}
