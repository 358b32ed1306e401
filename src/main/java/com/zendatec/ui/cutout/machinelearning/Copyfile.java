/*
 * Copies bytes between streams and files. copy streams a source into a destination file in 1 KB
 * chunks and closes both streams once the source runs out. readText reads a whole file one byte at
 * a time and returns it as a String.
 */
package com.zendatec.ui.cutout.machinelearning;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Copyfile {
    private static final String TAG = "Copyfile";

    /**
     * Decodes the bytes with the platform default charset. If an IOException happens partway
     * through, it returns the text read up to that point.
     */
    private String readText(String str) {
        FileInputStream fileInputStream = null;
        File file = new File(str);
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        while (true) {
            try {
                int read = fileInputStream.read();
                if (read != -1) {
                    byteArrayOutputStream.write(read);
                } else {
                    fileInputStream.close();
                    return byteArrayOutputStream.toString();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                return byteArrayOutputStream.toString();
            }
        }
    }

    /**
     * Any read count of 0 or less ends the copy. FileOutputStream truncates an existing
     * destination, so the old content is replaced. HandleFile.CopytoCacheDirector calls this only
     * when the target file does not exist yet.
     */
    public void copy(InputStream inputStream, File file) throws IOException {
        Log.d(TAG, "copy() called with: in = [" + inputStream + "], dst = [" + file + "]");
        int read;
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        byte[] bArr = new byte[1024];
        while (true) {
            read = inputStream.read(bArr);
            if (read > 0) {
                fileOutputStream.write(bArr, 0, read);
            } else {
                inputStream.close();
                fileOutputStream.close();
                return;
            }
        }
    }
}
