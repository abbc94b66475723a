/*
 * Writes a string to a named file in a given directory, creating or overwriting it; if the file
 * cannot be opened, the stack trace is printed and nothing is written.
 */
package com.calvetor.expo.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class FileUtil {

    public static void saveStringToFile(File parentDir, String content, String hostFileName) {

        PrintWriter pr = null;

        try {
            pr = new PrintWriter(new FileOutputStream(new File(parentDir,
                    hostFileName)));
            pr.write(content);
            pr.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // pr stays null when opening failed, so close is skipped.
            if (pr != null) {
                pr.close();
            }
        }
    }
}
