/*
 * Holds four storage folder paths, each made of the dataset version from AppInfo, a fixed /market/
 * subfolder and a trailing slash. The version is read once, when the class initialises, so a later
 * change to it does not alter the returned paths.
 */
package com.zendatec.utils;

import com.zendatec.core.AppInfo;

public final class FirebaseStorageInfo {

    public static final FirebaseStorageInfo INSTANCE = new FirebaseStorageInfo();
    private static final String Path_thumbnail = AppInfo.INSTANCE.getFirebase_dataset_version()+ "/market/thumbnail/" ;
    private static final String Path_images =AppInfo.INSTANCE.getFirebase_dataset_version() + "/market/images/" ;
    private static final String Path_Zip = AppInfo.INSTANCE.getFirebase_dataset_version()+ "/market/categoryzip/";
    private static final String Path_fullzip = AppInfo.INSTANCE.getFirebase_dataset_version()+ "/market/fullzip/";

    private FirebaseStorageInfo() {
    }

    public final String getPath_Zip() {
        return Path_Zip;
    }

    public final String getPath_fullzip() {
        return Path_fullzip;
    }

    public final String getPath_images() {
        return Path_images;
    }

    public final String getPath_thumbnail() {
        return Path_thumbnail;
    }
}
