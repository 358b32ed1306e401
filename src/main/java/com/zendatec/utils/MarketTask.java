/*
 * Fixed table of id and name pairs that tag market requests and outcomes: zip downloads, group
 * data, dashboard promo extraction, category downloads and dataset version checks. The fields are
 * private static final with getters only, so the pairs cannot be replaced at run time. Ids run
 * from 100 to 114 without 103, then from 123 to 127, each used once.
 */
package com.zendatec.utils;

import kotlin.Pair;

public final class MarketTask {

    /**
     * Created before the pair fields initialise, which works because the empty constructor reads
     * none of them.
     */
    public static final MarketTask INSTANCE = new MarketTask();


    /**
     * Ids 100 to 102 cover the zip download request, the group details request and the group
     * details success.
     */
    private static final Pair<Integer, String> DownloadLastedZip_Request = new Pair(100,"DownloadLastedZip_Request");
    private static final Pair<Integer, String> GetGroupDetails_Request = new Pair(101,"GetGroupDetails_Request");
    private static final Pair<Integer, String> GetGroupDetails_ResponceSuccess = new Pair(102,"GetGroupDetails_ResponceSuccess");
    /**
     * Zip outcome ids are 104 for success, 105 for download error, 106 for no connection and 107
     * for cloud error.
     */
    private static final Pair<Integer, String> GetLastedZip_Responce_success = new Pair(104,"GetLastedZip_Responce_success");
    private static final Pair<Integer, String> FileDownloadError= new Pair(105,"FileDownloadError");
    private static final Pair<Integer, String> NoInternetConnection = new Pair(106,"NoInternetConnection");
    private static final Pair<Integer, String> GetLastedZip_Cloud_Error = new Pair(107,"GetLastedZip_Cloud_Error");
    /**
     * Group data problems 108 and 109 are kept apart from the 113 and 114 response outcomes.
     */
    private static final Pair<Integer, String> GroupDataMissing = new Pair(108,"GroupDataMissing");
    private static final Pair<Integer, String> GroupDataEmpty = new Pair(109,"GroupDataEmpty");
    /**
     * Dashboard promo steps use 110 to 112: load, extract, then the extraction response.
     */
    private static final Pair<Integer, String> LoadDashboardPromo = new Pair(110,"LoadDashboardPromo");
    private static final Pair<Integer, String> ExtractDashboardPromo = new Pair(111,"ExtractDashboardPromo");
    private static final Pair<Integer, String> ExtractDashboardPromoResponce = new Pair(112,"ExtractDashboardPromoResponce");
    private static final Pair<Integer, String> GroupData_Response_success = new Pair(113,"GroupData_Response_success");
    /**
     * The name string here differs from the field name, so anything matching on the second element
     * must look for Category_Response_failure.
     */
    private static final Pair<Integer, String> GroupData_Response_failure = new Pair(114,"Category_Response_failure");

    /**
     * Marketplace ids start at 123 with category download success and failure, followed by the
     * dataset changed, same and error results.
     */
    private static final Pair<Integer, String> Marketplace_CategoryDownloaded_SuccessFull = new Pair(123,"Marketplace_CategoryDownloaded_SuccessFull");
    private static final Pair<Integer, String> Marketplace_CategoryDownloaded_Failed = new Pair(124,"Marketplace_CategoryDownloaded_Failed");
    private static final Pair<Integer, String> Marketplace_Dataset_Changed = new Pair(125,"Marketplace_Dataset_Changed");
    private static final Pair<Integer, String> Marketplace_Dataset_same = new Pair(126,"Marketplace_Dataset_same");
    private static final Pair<Integer, String> Marketplace_Dataset_error = new Pair(127,"Marketplace_Dataset_error");

    private MarketTask() {
    }

    /**
     * Getters follow alphabetical order of the field names, not id order, and each returns the
     * shared Pair.
     */
    public final Pair<Integer, String> getDownloadLastedZip_Request() {
        return DownloadLastedZip_Request;
    }

    public final Pair<Integer, String> getExtractDashboardPromo() {
        return ExtractDashboardPromo;
    }

    public final Pair<Integer, String> getExtractDashboardPromoResponce() {
        return ExtractDashboardPromoResponce;
    }

    public final Pair<Integer, String> getFileDownloadError() {
        return FileDownloadError;
    }

    public final Pair<Integer, String> getGetGroupDetails_Request() {
        return GetGroupDetails_Request;
    }

    public final Pair<Integer, String> getGetGroupDetails_ResponceSuccess() {
        return GetGroupDetails_ResponceSuccess;
    }

    public final Pair<Integer, String> getGetLastedZip_Cloud_Error() {
        return GetLastedZip_Cloud_Error;
    }

    public final Pair<Integer, String> getGetLastedZip_Responce_success() {
        return GetLastedZip_Responce_success;
    }

    public final Pair<Integer, String> getGroupDataEmpty() {
        return GroupDataEmpty;
    }

    public final Pair<Integer, String> getGroupDataMissing() {
        return GroupDataMissing;
    }

    /**
     * Returns the pair named Category_Response_failure, with id 114.
     */
    public final Pair<Integer, String> getGroupData_Response_failure() {
        return GroupData_Response_failure;
    }

    public final Pair<Integer, String> getGroupData_Response_success() {
        return GroupData_Response_success;
    }

    public final Pair<Integer, String> getLoadDashboardPromo() {
        return LoadDashboardPromo;
    }

    public final Pair<Integer, String> getMarketplace_CategoryDownloaded_Failed() {
        return Marketplace_CategoryDownloaded_Failed;
    }

    public final Pair<Integer, String> getMarketplace_CategoryDownloaded_SuccessFull() {
        return Marketplace_CategoryDownloaded_SuccessFull;
    }

    /**
     * Dataset comparison results are 125 for changed, 126 for same and 127 for error.
     */
    public final Pair<Integer, String> getMarketplace_Dataset_Changed() {
        return Marketplace_Dataset_Changed;
    }

    public final Pair<Integer, String> getMarketplace_Dataset_error() {
        return Marketplace_Dataset_error;
    }

    public final Pair<Integer, String> getMarketplace_Dataset_same() {
        return Marketplace_Dataset_same;
    }

    public final Pair<Integer, String> getNoInternetConnection() {
        return NoInternetConnection;
    }
}
