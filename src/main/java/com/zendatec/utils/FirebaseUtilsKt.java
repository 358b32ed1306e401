/*
 * Joins channel, dataset version and elements with slashes, so a, v2 and b give a/v2/b.
 */
package com.zendatec.utils;

import com.zendatec.core.AppInfo;

public final class FirebaseUtilsKt {
    public static final String GetFirestorePath(String channel,String elements){

       return channel+"/"+ AppInfo.INSTANCE.getFirebase_dataset_version()+"/"+elements;

    }
}
