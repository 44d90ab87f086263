package com.caldalin.thememanager;

import java.io.File;

/**
 * Small working replacement for the maker's file helper: makes a directory and its parents.
 */
public class FileUtils {
    public static boolean ensureDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
