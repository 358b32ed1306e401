/*
 * Copies the body of a URL into a file inside a folder, and formats byte counts with binary
 * prefixes. DownloadFromUrl reports failures in its returned pair, false with the exception
 * message, instead of throwing. Only an IOException from flushing or closing the streams escapes,
 * rethrown unchecked by sneakyThrow. On success the pair carries the length the connection
 * reported, not a count of the bytes written.
 */
package com.zendatec.utils;

import android.util.Log;


import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;

public final class DownloadUtils {
    public static final String TAG = "DownloadUtils";
    public static final Companion Companion = new Companion(null);


    public final Pair<Boolean, String> DownloadFromUrl(String DownloadUrl, String fileName, String downloadFolderPath) {
        Intrinsics.checkNotNullParameter(DownloadUrl, "DownloadUrl");
        Intrinsics.checkNotNullParameter(fileName, "fileName");
        Intrinsics.checkNotNullParameter(downloadFolderPath, "downloadFolderPath");
        Log.d(TAG, "DownloadFromUrl() called with: DownloadUrl = " + DownloadUrl + ", fileName = " + fileName + ", downloadFolderPath = " + downloadFolderPath);
        BufferedInputStream bufferedInputStream = null;
        FileOutputStream fileOutputStream = null;
        int contentLength;
        try {
            // The inner try turns any Exception from the transfer into a failure pair, so the
            // outer catch sees only IOExceptions raised in the finally block.
            try {
                URL url = new URL(DownloadUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                Intrinsics.checkNotNullExpressionValue(connection, "connection");
                // getContentLength returns -1 when the length is unknown, and a successful call
                // then returns that -1.
                contentLength = connection.getContentLength();
                Log.i(TAG, "DownloadFromUrl_21: File Size " + contentLength + ' ');
                // The bytes come from url.openStream(), which opens its own connection; the
                // connection above only supplies the length.
                bufferedInputStream = new BufferedInputStream(url.openStream(), 1024);
                File file = new File(downloadFolderPath);
                if (!file.exists()) {
                    // The mkdirs result is ignored; if the folder is still missing, the
                    // FileOutputStream constructor throws and the call ends in the failure pair.
                    file.mkdirs();
                }
                fileOutputStream = new FileOutputStream(downloadFolderPath + "/" + fileName);
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                Log.i(TAG, "DownloadFromUrl: Error " + e);
                return new Pair<>(false, e.getMessage());
            } finally {
                // Also runs after the failure return; an IOException here replaces that return
                // value and reaches the outer catch.
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
            }
            Log.i(TAG, "DownloadFromUrl: Success " + contentLength);
            return new Pair<>(true, String.valueOf(contentLength));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    public final String humanReadableByteCountBin(long bytes) {
        // Math.abs(Long.MIN_VALUE) is still negative, so that one value is measured as
        // Long.MAX_VALUE.
        long abs = bytes == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(bytes);
        if (abs < 1024) {
            return bytes + " B";
        }
        CharacterIterator unitPrefixes = new StringCharacterIterator("KMGTPE");
        long value = abs;
        // Each pass divides value by 1024 and moves the prefix on from K, and the printed figure
        // is divided once more. For 1536 bytes the loop does not run, and the result is 1536 /
        // 1024.0, printed as "1.5 KiB".
        for (int i = 40; i >= 0 && abs > 0xfffccccccccccccL >> i; i -= 10) {
            value >>= 10;
            unitPrefixes.next();
        }
        // String.format uses the default locale, so the decimal separator follows it; Long.signum
        // restores the sign of a negative input.
        return String.format("%.1f %ciB", value * Long.signum(bytes) / 1024.0, unitPrefixes.current());
    }

    // Rethrows a checked exception without declaring it, so callers see the original I/O error
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
