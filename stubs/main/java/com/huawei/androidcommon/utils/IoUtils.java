// Stand-in for the outside utility library com.huawei.androidcommon, which no registry serves: only the members this app calls.
package com.huawei.androidcommon.utils;

import java.io.Closeable;

public class IoUtils {
    /** Closes anything closeable (streams, response bodies, cursors); null and failures are ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }
}
