/*
 * Holds three fixed (code, name) pairs, codes 70, 71 and 72, for a request, a success and a
 * failure result. They are set up once in the static block and exposed both as public static
 * fields and through getters on the INSTANCE singleton. The private constructor means INSTANCE is
 * the only object.
 */
package com.zendatec.utils;

import kotlin.Pair;

public final class AlbumMaskerTask {
    public static final Pair<Integer, String> GetAlbumImageMaskerList_request;
    public static final Pair<Integer, String> GetAlbumImageMasterList_Failure;
    public static final AlbumMaskerTask INSTANCE = new AlbumMaskerTask();
    public static final Pair<Integer, String> GetAlbumImageMasterList_Success;

    static {

        GetAlbumImageMaskerList_request = new Pair<>(70, "GetAlbumImageMaskerList_request");
        GetAlbumImageMasterList_Success = new Pair<>(71, "GetAlbumImageMasterList_Success");
        GetAlbumImageMasterList_Failure = new Pair<>(72, "GetAlbumImageMasterList_Failure");
    }

    private AlbumMaskerTask(){
    }

    public final Pair<Integer, String> getGetAlbumImageMaskerList_request() {
        return GetAlbumImageMaskerList_request;
    }

    public final Pair<Integer, String> getGetAlbumImageMasterList_Failure() {
        return GetAlbumImageMasterList_Failure;
    }

    public final Pair<Integer, String> getGetAlbumImageMasterList_Success() {
        return GetAlbumImageMasterList_Success;
    }
}
