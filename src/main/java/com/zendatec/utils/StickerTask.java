package com.zendatec.utils;

import j.h_2;

/**
 * Shared holder of numbered event entries. Each getter returns the same static object on every
 * call, and no other instance exists.
 */
public final class StickerTask {

  /**
   * Codes run 201 to 214 with no repeats, and each string equals its field name. A new entry
   * should take an unused code so that entries stay distinct by number.
   */
  private static final h_2<Integer, String> Group_Response_success = new h_2<>(201, "Group_Response_success");

  /**
   * This is created after Group_Response_success but before the other fields. The constructor
   * touches no fields, so that order has no effect.
   */
  public static final StickerTask INSTANCE = new StickerTask();
  private static final h_2<Integer, String> Group_Response_failure = new h_2<>(202, "Group_Response_failure");
  private static final h_2<Integer, String> GetDownload_Responce_Success = new h_2<>(203, "GetDownload_Responce_Success");
  private static final h_2<Integer, String> GetDownload_Responce_Failure = new h_2<>(204, "GetDownload_Responce_Failure");
  private static final h_2<Integer, String> GetDownload_request = new h_2<>(205, "GetDownload_request");
  private static final h_2<Integer, String> SaveCutoutPhoto_Success = new h_2<>(206, "SaveCutoutPhoto_Success");
  private static final h_2<Integer, String> SaveCutoutPhoto_Failure = new h_2<>(207, "SaveCutoutPhoto_Failure");
  private static final h_2<Integer, String> SaveCutoutPhoto_Request = new h_2<>(208, "SaveCutoutPhoto_Request");
  private static final h_2<Integer, String> SaveCutoutPhoto_ErrorUrlMissing = new h_2<>(209, "SaveCutoutPhoto_ErrorUrlMissing");
  private static final h_2<Integer, String> Redownload_Latestdataset = new h_2<>(210, "Redownload_Latestdataset");
  private static final h_2<Integer, String> Request_Get_BackgroundBitmap = new h_2<>(211, "Request_Get_BackgroundBitmap");
  private static final h_2<Integer, String> Get_BackgroundBitmap_Success = new h_2<>(212, "Get_BackgroundBitmap_Success");
  private static final h_2<Integer, String> Get_BackgroundBitmap_Failure = new h_2<>(213, "Get_BackgroundBitmap_Failure");
  private static final h_2<Integer, String> GetCurrentBackground = new h_2<>(214, "GetCurrentBackground");

  /**
   * Use INSTANCE; no other instance can be made.
   */
  private StickerTask() {}

  public final h_2<Integer, String> getGetCurrentBackground() {
    return GetCurrentBackground;
  }

  public final h_2<Integer, String> getGetDownload_Responce_Failure() {
    return GetDownload_Responce_Failure;
  }

  public final h_2<Integer, String> getGetDownload_Responce_Success() {
    return GetDownload_Responce_Success;
  }

  public final h_2<Integer, String> getGetDownload_request() {
    return GetDownload_request;
  }

  public final h_2<Integer, String> getGet_BackgroundBitmap_Failure() {
    return Get_BackgroundBitmap_Failure;
  }

  public final h_2<Integer, String> getGet_BackgroundBitmap_Success() {
    return Get_BackgroundBitmap_Success;
  }

  public final h_2<Integer, String> getGroup_Response_failure() {
    return Group_Response_failure;
  }

  public final h_2<Integer, String> getGroup_Response_success() {
    return Group_Response_success;
  }

  public final h_2<Integer, String> getRedownload_Latestdataset() {
    return Redownload_Latestdataset;
  }

  public final h_2<Integer, String> getRequest_Get_BackgroundBitmap() {
    return Request_Get_BackgroundBitmap;
  }

  public final h_2<Integer, String> getSaveCutoutPhoto_ErrorUrlMissing() {
    return SaveCutoutPhoto_ErrorUrlMissing;
  }

  public final h_2<Integer, String> getSaveCutoutPhoto_Failure() {
    return SaveCutoutPhoto_Failure;
  }

  public final h_2<Integer, String> getSaveCutoutPhoto_Request() {
    return SaveCutoutPhoto_Request;
  }

  public final h_2<Integer, String> getSaveCutoutPhoto_Success() {
    return SaveCutoutPhoto_Success;
  }
}
