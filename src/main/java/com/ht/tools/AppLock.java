/*
 * Single-instance lock: an exclusive lock on a file in the temp dir, held for the life of the process.
 */
package com.ht.tools;

import java.nio.channels.*;
import java.nio.file.*;

public class AppLock {
    private static FileLock mLock;

    public static boolean setLock(String id) {
        try {
            mLock = FileChannel.open(Path.of(System.getProperty("java.io.tmpdir"), id + ".lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE).tryLock();
        } catch (Exception e) {
            return false;
        }
        return mLock != null;
    }
}
