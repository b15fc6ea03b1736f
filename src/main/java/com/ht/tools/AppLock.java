/*
 * Single-instance lock: an exclusive lock on a file in the temp dir, held for the life of the process.
 */
package com.ht.tools;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class AppLock {
    private static FileLock mLock;

    public static boolean setLock(String id) {
        try {
            mLock = FileChannel.open(Path.of(System.getProperty("java.io.tmpdir"), id + ".lock"), StandardOpenOption.CREATE, StandardOpenOption.WRITE).tryLock();
        } catch (Exception e) {
            // Also thrown when this process already holds the lock.
            return false;
        }
        return mLock != null;
    }
}
