/*
 * Holds six fixed (code, name) pairs numbered 1 to 6 for album list and album image requests and
 * their success and failure results. The two request pairs are public static fields. The other
 * four pairs are private and can only be reached through the getters on the single INSTANCE, which
 * the private constructor keeps unique.
 */
package com.zendatec.utils;

import kotlin.Pair;

public final class AlbumTask {
    public static final Pair<Integer, String> GetAlbumImages_Request;
    private static final Pair<Integer, String> GetAlbumImageList_Failure;
    private static final Pair<Integer, String> GetAlbumImageList_Success;
    public static final AlbumTask INSTANCE = new AlbumTask();
    private static final Pair<Integer, String> GetAlbumList_Failure;
    public static final Pair<Integer, String> GetAlbumList_Request;
    private static final Pair<Integer, String> GetAlbumList_Success;

    static {

        GetAlbumList_Request = new Pair<>(1, "GetAlbumList_Request");
        GetAlbumImages_Request = new Pair<>(2, "GetAlbumImages_Request");
        GetAlbumList_Success = new Pair<>(3, "GetAlbumList_Success");
        GetAlbumList_Failure = new Pair<>(4, "GetAlbumList_Failure");
        GetAlbumImageList_Success = new Pair<>(5, "GetAlbumImageList_Success");
        GetAlbumImageList_Failure = new Pair<>(6, "GetAlbumImageList_Failure");
    }

    private AlbumTask(){
    }

    public final Pair<Integer, String> getGetAlbumImageList_Failure() {
        return GetAlbumImageList_Failure;
    }

    public final Pair<Integer, String> getGetAlbumImageList_Success() {
        return GetAlbumImageList_Success;
    }

    public final Pair<Integer, String> getGetAlbumImages_Request() {
        return GetAlbumImages_Request;
    }

    public final Pair<Integer, String> getGetAlbumList_Failure() {
        return GetAlbumList_Failure;
    }

    public final Pair<Integer, String> getGetAlbumList_Request() {
        return GetAlbumList_Request;
    }

    public final Pair<Integer, String> getGetAlbumList_Success() {
        return GetAlbumList_Success;
    }
}
