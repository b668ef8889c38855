package cn.nordatix.worker.utils;

import java.io.File;
import java.io.IOException;

/**
 * File helper for the upload screens.
 */
public class BdFileUtil {

    /**
     * Makes an empty file {@code fileName} in {@code dir}, creating the folder when needed and
     * replacing a file of that name. An I/O failure is printed; the File is returned either way.
     */
    public static File createNewFile(String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
