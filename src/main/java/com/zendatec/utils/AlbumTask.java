package com.zendatec.utils;

import j.h_2;

/**
 * Fixed code and name entries: the two requests take 1 and 2, then each success and failure pair
 * follows. Codes must stay distinct from AlbumMaskerTask's 70 to 72.
 */
public final class AlbumTask {
    private static final h_2<Integer, String> GetAlbumImages_Request;
    private static final h_2<Integer, String> GetAlbumImageList_Failure;
    private static final h_2<Integer, String> GetAlbumImageList_Success;
    public static final AlbumTask INSTANCE = new AlbumTask();
    private static final h_2<Integer, String> GetAlbumList_Failure;
    private static final h_2<Integer, String> GetAlbumList_Request;
    private static final h_2<Integer, String> GetAlbumList_Success;

    static {

        // Each string equals its field name, so renaming a field should keep its string in step.
        GetAlbumList_Request = new h_2<>(1, "GetAlbumList_Request");
        GetAlbumImages_Request = new h_2<>(2, "GetAlbumImages_Request");
        GetAlbumList_Success = new h_2<>(3, "GetAlbumList_Success");
        GetAlbumList_Failure = new h_2<>(4, "GetAlbumList_Failure");
        GetAlbumImageList_Success = new h_2<>(5, "GetAlbumImageList_Success");
        GetAlbumImageList_Failure = new h_2<>(6, "GetAlbumImageList_Failure");
    }

    private AlbumTask(){
    }

    public final h_2<Integer, String> getGetAlbumImageList_Failure() {
        return GetAlbumImageList_Failure;
    }

    public final h_2<Integer, String> getGetAlbumImageList_Success() {
        return GetAlbumImageList_Success;
    }

    public final h_2<Integer, String> getGetAlbumImages_Request() {
        return GetAlbumImages_Request;
    }

    public final h_2<Integer, String> getGetAlbumList_Failure() {
        return GetAlbumList_Failure;
    }

    public final h_2<Integer, String> getGetAlbumList_Request() {
        return GetAlbumList_Request;
    }

    public final h_2<Integer, String> getGetAlbumList_Success() {
        return GetAlbumList_Success;
    }
}
