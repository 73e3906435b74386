/*
 * Measures files and directory trees on disk and renders byte counts as text with binary units.
 * getSizeFormatted picks the file or the directory path. The size getters return -1 for anything
 * that is not an existing file or directory. The formatted variants turn that -1 into an empty
 * string before formatSize sees it.
 */
package app.util;

import java.io.File;
import java.util.Locale;

public class FileSizeUtils {

    /**
     * 格式化文件大小
     */
    public static String formatSize(long size) {
        // Thresholds are powers of 1024; for example 1536 is below 1024*1024 and becomes 1536/1024
        // = 1.50KB. The default locale may print a comma as the decimal separator.
        if (size < 0) {
            return "shouldn't be less than zero!";
        } else if (size < 1024) {
            return String.format(Locale.getDefault(), "%.2fB", (double) size);
        } else if (size < (1024 * 1024)) {
            double i = (double) size / 1024;
            return String.format(Locale.getDefault(), "%.2fKB", i);
        } else if (size < (1024 * 1024 * 1024)) {
            double i = (double) size / (1024 * 1024);
            return String.format(Locale.getDefault(), "%.2fMB", i);
        } else {
            // Reached for 1073741824 bytes and above; the int product 1024*1024*1024 still fits in
            // an int.
            double i = (double) size / (1024 * 1024 * 1024);
            return String.format(Locale.getDefault(), "%.2fGB", i);
        }
    }

    public static long getDirectorySize(File directory) {
        if (!isExistingDirectory(directory)) {
            return -1L;
        } else {
            long size = 0L;
            // listFiles gives null when the directory cannot be read, so an unreadable or empty
            // directory counts as 0 rather than -1.
            File[] files = directory.listFiles();
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // Recurses into each subdirectory, so the total covers the whole tree.
                        size += getDirectorySize(file);
                    } else {
                        size += file.length();
                    }
                }
                return size;
            } else {
                return size;
            }
        }
    }

    public static long getFileSize(File file) {
        if (!isExistingFile(file)) {
            return -1L;
        } else {
            return file.length();
        }
    }

    public static boolean isExistingDirectory(File file) {
        return file != null && file.exists() && file.isDirectory();
    }

    public static boolean isExistingFile(File file) {
        return file != null && file.exists() && file.isFile();
    }

    public static String getDirectorySizeFormatted(File directory) {
        long size = getDirectorySize(directory);
        return size == -1L ? "" : formatSize(size);
    }

    public static String getFileSizeFormatted(File file) {
        long size = getFileSize(file);
        return size == -1L ? "" : formatSize(size);
    }

    public static String getSizeFormatted(File file) {
        if (file == null) {
            return "";
        } else {
            return file.isDirectory() ? getDirectorySizeFormatted(file) : getFileSizeFormatted(file);
        }
    }
}
