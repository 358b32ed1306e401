/*
 * Builds paths for cropped images and thumbnails under the app cache directory, and picks a camera
 * folder on shared storage. GenerateCropFilename derives a name from the clock and AppInfo's crop
 * counter, records it in AppInfo, and returns a file Uri inside GetCropFolderPath. ClearCropFolder
 * empties that same folder. DefineDefaultFolder stores a folder name in AppInfo once, while
 * getCameraFolder resolves an absolute path on every call. fileSize turns a byte count into text
 * with 1024-based units.
 */
package com.zendatec.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.zendatec.R;
import com.zendatec.core.AppInfo;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Calendar;

public final class FilesUtils {

    /**
     * Not created here; GenerateCropFilename creates it when it is missing.
     */
    public final String GetCropFolderPath(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        File cacheDir = con.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "con.cacheDir");
        return cacheDir.getAbsolutePath() + "/crop_temp";
    }

    /**
     * The counter is read and then stored plus one, so the name uses the value before the
     * increment. Calendar.MONTH counts from zero and HOUR is the 12-hour field, and the parts are
     * appended without padding.
     */
    private final String GenerateFilename_Crop() {
        AppInfo appInfo = AppInfo.INSTANCE;
        int cropImageCount = appInfo.getCropImageCount();
        appInfo.setCropImageCount(cropImageCount + 1);
        Calendar instance = Calendar.getInstance();
        StringBuilder sb = new StringBuilder();
        sb.append("crop_");
        sb.append(instance.get(Calendar.YEAR));
        sb.append(instance.get(Calendar.MONTH));
        sb.append(instance.get(Calendar.DAY_OF_MONTH));
        sb.append('_');
        sb.append(instance.get(Calendar.HOUR));
        sb.append(instance.get(Calendar.MINUTE));
        sb.append('_');
        sb.append(cropImageCount);
        return sb.toString();
    }


    /**
     * Acts only while AppInfo's Default_Folder is empty, so once a value is stored, later calls
     * leave it unchanged.
     */
    public final void DefineDefaultFolder(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        AppInfo appInfo = AppInfo.INSTANCE;
        if (appInfo.getDefault_Folder().equals("")) {
            String folderName;
            // Above API level Q, the stored value is the DCIM directory name, with no further
            // check.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                folderName = Environment.DIRECTORY_DCIM;
            } else {
                // Below that, the camera label is the default. DCIM/<label> is checked only when
                // read permission is granted, and a missing folder switches the choice to DCIM.
                // Without the permission the label is stored unchecked.
                int permission = ContextCompat.checkSelfPermission(con, "android.permission.READ_EXTERNAL_STORAGE");
                String cameraFolderLabel = con.getResources().getString(R.string.default_camerafolder_label);
                Intrinsics.checkNotNullExpressionValue(cameraFolderLabel, "con.resources.getString(…fault_camerafolder_label)");
                folderName = cameraFolderLabel;
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    Log.i("MainActivity", "Permission to record denied");
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    StringBuilder sb = new StringBuilder();
                    Intrinsics.checkNotNullExpressionValue(externalStoragePublicDirectory, "Environment.getExternalS…vironment.DIRECTORY_DCIM)");
                    File file = new File(externalStoragePublicDirectory.getAbsolutePath());
                    sb.append(file.getAbsolutePath());
                    sb.append(File.separator);
                    sb.append(cameraFolderLabel);
                    if (!new File(sb.toString()).exists()) {
                        folderName = Environment.DIRECTORY_DCIM;
                    }
                }
            }
            Intrinsics.checkNotNullExpressionValue(folderName, "if (permission == Packag…dername\n                }");
            // The stored value is a folder name, not an absolute path.
            appInfo.setDefault_Folder(folderName);
        }
    }

    /**
     * Returns DCIM/<label> when that folder exists and the DCIM directory itself otherwise, both
     * as absolute paths. No permission or SDK check is made here.
     */
    public final String getCameraFolder(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        Intrinsics.checkNotNullExpressionValue(externalStoragePublicDirectory, "Environment.getExternalS…vironment.DIRECTORY_DCIM)");
        String absolutePath = externalStoragePublicDirectory.getAbsolutePath();
        String cameraFolderLabel = con.getResources().getString(R.string.default_camerafolder_label);
        Intrinsics.checkNotNullExpressionValue(cameraFolderLabel, "con.resources.getString(…fault_camerafolder_label)");
        File file = new File(absolutePath);
        StringBuilder sb = new StringBuilder();
        sb.append(file.getAbsolutePath());
        sb.append(File.separator);
        sb.append(cameraFolderLabel);
        File cameraFolder = new File(sb.toString());
        // Used only as the message of the null check below.
        String pickedFolder = cameraFolder.exists() ? "Camera.absolutePath" : "DCIM.absolutePath";
        if (cameraFolder.exists()) {
            absolutePath = cameraFolder.getAbsolutePath();
        } else {
            absolutePath = file.getAbsolutePath();
        }
        Intrinsics.checkNotNullExpressionValue(absolutePath, pickedFolder);
        return absolutePath;
    }

    public final void ClearCropFolder(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        File file = new File(GetCropFolderPath(con));
        // A missing folder is not a directory, so nothing happens. Only direct children are
        // deleted; File.delete fails on a non-empty subfolder, and the results are ignored.
        if (file.isDirectory()) {
            String[] list = file.list();
            Intrinsics.checkNotNullExpressionValue(list, "children");
            for (String child : list) {
                new File(file, child).delete();
            }
        }
    }

    public final Uri GenerateCropFilename(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        String fileName = GenerateFilename_Crop() + ".jpg";
        // AppInfo keeps the bare file name, not the path, and it is stored before the folder is
        // created.
        AppInfo.INSTANCE.setCrop_Filename(fileName);
        File file = new File(GetCropFolderPath(con));
        if (!file.exists()) {
            file.mkdirs();
        }
        Uri fromFile = Uri.fromFile(new File(file.getAbsolutePath(), fileName));
        Intrinsics.checkNotNullExpressionValue(fromFile, "Uri.fromFile(File(crop_f….absolutePath, filename))");
        return fromFile;
    }

    public final String fileSize(long size) {
        // Zero or negative sizes give "0", with no unit.
        if (size <= 0) {
            return "0";
        }
        String[] units = {"B", "kB", "MB", "GB", "TB"};
        // Takes the floor of the base-1024 logarithm: 1536 gives 1.058, so 1, and the printed
        // value is 1536 / 1024 = 1.5, which gives "1.5 kB". units covers results 0 to 4, which
        // means sizes below 1024 to the fifth.
        int digitGroups = (int) (Math.log10((double) size) / Math.log10(1024.0d));
        StringBuilder sb = new StringBuilder();
        // The pattern keeps at most one decimal and groups thousands, using the default locale's
        // separators.
        sb.append(new DecimalFormat("#,##0.#").format(((double) size) / Math.pow(1024.0d, (double) digitGroups)));
        sb.append(' ');
        sb.append(units[digitGroups]);
        return sb.toString();
    }

    public final String getThumbnailFolder(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        // The folder is only named here, never created.
        return con.getCacheDir() + "/cache_images";
    }
}
