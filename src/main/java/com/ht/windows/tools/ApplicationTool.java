/*
 * Windows-only tools.
 */
package com.ht.windows.tools;

import java.io.*;

public class ApplicationTool {
    // Grants Everyone (SID S-1-1-0) full control of path and all below it.
    public static void elevateFilePrivilegesForAllUsers(String path) throws IOException, InterruptedException {
        new File(path).mkdirs();
        if (new ProcessBuilder("icacls", path, "/grant", "*S-1-1-0:(OI)(CI)F", "/T").inheritIO().start().waitFor() != 0) {
            throw new IOException("icacls failed on " + path);
        }
    }
}
