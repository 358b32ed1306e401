/*
 * Holds fourteen fixed code/name pairs, one per field. Each pairs an integer from 201 to 214 with
 * a string equal to its own field name. They are exposed through one getter per pair on the
 * singleton INSTANCE. All pairs are built once during static initialization, and no method
 * replaces or changes them.
 */
package com.zendatec.utils;

import kotlin.Pair;

public final class StickerTask {

  /**
   * Codes rise by one in declaration order, from 201 here to 214 at GetCurrentBackground. Nothing
   * checks for duplicate codes, so a new entry must pick an unused number by hand, such as 215.
   */
  private static final Pair<Integer, String> Group_Response_success = new Pair<>(201, "Group_Response_success");

  /**
   * INSTANCE is created before most pair fields are initialized. This is harmless only because the
   * constructor reads no fields. Getters run later and see the finished values.
   */
  public static final StickerTask INSTANCE = new StickerTask();
  private static final Pair<Integer, String> Group_Response_failure = new Pair<>(202, "Group_Response_failure");
  private static final Pair<Integer, String> GetDownload_Responce_Success = new Pair<>(203, "GetDownload_Responce_Success");
  private static final Pair<Integer, String> GetDownload_Responce_Failure = new Pair<>(204, "GetDownload_Responce_Failure");
  private static final Pair<Integer, String> GetDownload_request = new Pair<>(205, "GetDownload_request");
  private static final Pair<Integer, String> SaveCutoutPhoto_Success = new Pair<>(206, "SaveCutoutPhoto_Success");
  private static final Pair<Integer, String> SaveCutoutPhoto_Failure = new Pair<>(207, "SaveCutoutPhoto_Failure");
  private static final Pair<Integer, String> SaveCutoutPhoto_Request = new Pair<>(208, "SaveCutoutPhoto_Request");
  private static final Pair<Integer, String> SaveCutoutPhoto_ErrorUrlMissing = new Pair<>(209, "SaveCutoutPhoto_ErrorUrlMissing");
  private static final Pair<Integer, String> Redownload_Latestdataset = new Pair<>(210, "Redownload_Latestdataset");
  private static final Pair<Integer, String> Request_Get_BackgroundBitmap = new Pair<>(211, "Request_Get_BackgroundBitmap");
  private static final Pair<Integer, String> Get_BackgroundBitmap_Success = new Pair<>(212, "Get_BackgroundBitmap_Success");
  private static final Pair<Integer, String> Get_BackgroundBitmap_Failure = new Pair<>(213, "Get_BackgroundBitmap_Failure");
  private static final Pair<Integer, String> GetCurrentBackground = new Pair<>(214, "GetCurrentBackground");

  /**
   * The private constructor leaves INSTANCE as the only object, so callers reach the getters
   * through StickerTask.INSTANCE.
   */
  private StickerTask() {}

  /**
   * Every getter returns the same shared Pair on each call. Since kotlin.Pair has read-only
   * properties, callers cannot alter the shared value.
   */
  public final Pair<Integer, String> getGetCurrentBackground() {
    return GetCurrentBackground;
  }

  public final Pair<Integer, String> getGetDownload_Responce_Failure() {
    return GetDownload_Responce_Failure;
  }

  public final Pair<Integer, String> getGetDownload_Responce_Success() {
    return GetDownload_Responce_Success;
  }

  public final Pair<Integer, String> getGetDownload_request() {
    return GetDownload_request;
  }

  public final Pair<Integer, String> getGet_BackgroundBitmap_Failure() {
    return Get_BackgroundBitmap_Failure;
  }

  public final Pair<Integer, String> getGet_BackgroundBitmap_Success() {
    return Get_BackgroundBitmap_Success;
  }

  public final Pair<Integer, String> getGroup_Response_failure() {
    return Group_Response_failure;
  }

  public final Pair<Integer, String> getGroup_Response_success() {
    return Group_Response_success;
  }

  public final Pair<Integer, String> getRedownload_Latestdataset() {
    return Redownload_Latestdataset;
  }

  public final Pair<Integer, String> getRequest_Get_BackgroundBitmap() {
    return Request_Get_BackgroundBitmap;
  }

  public final Pair<Integer, String> getSaveCutoutPhoto_ErrorUrlMissing() {
    return SaveCutoutPhoto_ErrorUrlMissing;
  }

  public final Pair<Integer, String> getSaveCutoutPhoto_Failure() {
    return SaveCutoutPhoto_Failure;
  }

  public final Pair<Integer, String> getSaveCutoutPhoto_Request() {
    return SaveCutoutPhoto_Request;
  }

  public final Pair<Integer, String> getSaveCutoutPhoto_Success() {
    return SaveCutoutPhoto_Success;
  }
}
