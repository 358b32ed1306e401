package com.zendatec.utils;

import j.h_2;

/**
 * Fixed code and name entries 70 to 72, kept apart from AlbumTask's 1 to 6. Each name string
 * matches its field name.
 */
public final class AlbumMaskerTask {
    private static final h_2<Integer, String> GetAlbumImageMaskerList_request;
    private static final h_2<Integer, String> GetAlbumImageMasterList_Failure;
    public static final AlbumMaskerTask INSTANCE = new AlbumMaskerTask();
    private static final h_2<Integer, String> GetAlbumImageMasterList_Success;

    static {

        // The Masker and Master spellings appear in the strings as well as the field names, so a
        // rename must change both.
        GetAlbumImageMaskerList_request = new h_2<>(70, "GetAlbumImageMaskerList_request");
        GetAlbumImageMasterList_Success = new h_2<>(71, "GetAlbumImageMasterList_Success");
        GetAlbumImageMasterList_Failure = new h_2<>(72, "GetAlbumImageMasterList_Failure");
    }

    private AlbumMaskerTask(){
    }

    public final h_2<Integer, String> getGetAlbumImageMaskerList_request() {
        return GetAlbumImageMaskerList_request;
    }

    public final h_2<Integer, String> getGetAlbumImageMasterList_Failure() {
        return GetAlbumImageMasterList_Failure;
    }

    public final h_2<Integer, String> getGetAlbumImageMasterList_Success() {
        return GetAlbumImageMasterList_Success;
    }
}
