/*
 * Keeps the app's settings in one Kotpref-backed SharedPreferences store. Each delegated property
 * reads its stored value on get, falls back to its declared default when nothing has been saved,
 * and writes through on set. Any component reads or changes a setting through the shared AppInfo
 * object, so every caller sees the same values across launches. Kotpref must be initialized with a
 * context before any property is accessed. Each key comes from the property name, so renaming a
 * property leaves its old value behind and reads the default instead.
 */
package com.zendatec.core

import com.chibatching.kotpref.KotprefModel

// Persisted app settings, each property backed by a shared preference
object AppInfo : KotprefModel() {

    /**
     * Empty string is the unset value for every string setting here, so callers cannot tell a
     * stored empty value from one never written.
     */
    var internal_uri_extsdcard_photos by stringPref("")
    var ShowVideos by booleanPref(false)
    /**
     * Int settings like this read 0 until first written, unlike the ones declared with 1 or other
     * defaults further down.
     */
    var cutout_temp_draw_widths by intPref(0)
    var cutout_temp_draw_heights by intPref(0)
    var cutout_temp_path by stringPref("")
    var cutout_saved_count by intPref(0)
    var MasterViewModelUserInput by booleanPref(true)
    var CreatedImageCount by intPref(0)
    var CropImageCount by intPref(0)
    var IsTesting by booleanPref(false)
    var DashBoardPromoselectedthumbnailPath by stringPref("")
    var dashBoardPromoSelectedItem by stringPref("")
    var NotificationWorkManager by stringPref("")
    var notificationIDManagerby by intPref(0)
    var NextNotificationTime by stringPref("")
    var appSplashScreenCount by intPref(0)
    var appWhatsNewDialog by booleanPref(false)
    var appOnetimeExecuter by intPref(0)
    var appMetainfo by stringPref("")
    var testNotification by stringPref("")
    var MismatchElementInfo by stringPref("")

    var lastMediaNotification by stringPref("")
    var UserInfo by stringPref("")
    var AppLaunchCount by intPref(0)
    var AppSigninOnce by booleanPref(false)
    var AppSignSkipped by booleanPref(false)
    var FirstoreUserAdded by booleanPref(false)
    var AlreadyinFirebase by booleanPref(false)


    //format data
    var Format_count  by intPref(0)
    /**
     * Both permission flags start false, so a fresh install reads as neither shown nor granted
     * until code stores otherwise.
     */
    var IsAppPermissionDialogShown by booleanPref(false)

    var IsAppPermissionGranted by booleanPref(false)


    //Data version check
    var DataVersion by intPref(1)

    var FirebaseUser by stringPref("")
    /**
     * Defaults to true, so an install that never wrote it behaves as enabled; only an explicit
     * false turns it off.
     */
    var Show_splash_screen by booleanPref(true)

    var FirstAppPermissionRequest by booleanPref(false)

    var RemoteConfigCheck by stringPref("")
    var IsNewversionFouns by booleanPref(false)
    var NavigateTopurchaseCheck by stringPref("")

    var temp_AdaptiveBannerheight by intPref(0)

    var PurchaseCheck by stringPref("")

    var PurchaseHistory by stringPref("")
    var ShowRateus by stringPref("")
    var ChecklatestMarketDataset by stringPref("")

    /**
     * On a fresh install this reads -567 rather than 0, so code checking it must allow for that
     * value before anything is stored.
     */
    var userType by intPref(-567)

    /**
     * Held as a string, so callers must parse it; these digits are returned until something else
     * is written.
     */
    var Strating_date by stringPref("1522524661000")
    var Selected_Player_Save_PlayersID_status by booleanPref(false)

    /**
     * Starts at 1, not 0, as do FileNameGenerator, WorkmanagerReapter and cutoutx_cutout_count.
     */
    var File_count by intPref(1)

    var Last_update_time by stringPref("")
    var Automatic_update by booleanPref(false)
    var Firebase_data_version by intPref(1)
    var Firebase_dataset_version by intPref(2)
    var Navigation_Via_SmsSelectionListFragment_ by booleanPref(false)
    var Selected_File_Format by stringPref("")
    var AppConfigurationApplied by booleanPref(false)
    var LastConvertedFilePath by stringPref("")
    var FileNameGenerator by intPref(1)
    var WorkmanagerReapter by intPref(1)
    var CreateNotificationChannel by booleanPref(false)
    var Default_Folder by stringPref("")

    var cutoutx_cutout_count by intPref(1)


    var isMarketPlace_data_downloaded_once by booleanPref(false)
    var isMarketPlace_Promodashboard_quick_load_temp by stringPref("")
    var IsMarketPlace_FullZip_Data_Downloaded by booleanPref(false)
    var MarketPlace_FullZip_Data_Version by intPref(1)
    var MarketPlace_FullZip_Data_Channel by stringPref("")

    /**
     * The annotation makes Java code call getIsMarketPlace_FullZip_Data() instead of the
     * is-prefixed getter Kotlin generates for names starting with "is"; the preference key is
     * still the Kotlin property name.
     */
    @get:JvmName("getIsMarketPlace_FullZip_Data") var isMarketPlace_FullZip_Data by stringPref("")
    var MarketLoadDataDirectely by booleanPref(false)
    var MarketPlace_Data_Download_Meter by intPref(0)
    var marketPlace_CategoryDownloadHistory by stringPref("")
    var DownloadFreshElementsCount by intPref(1)

    var LastUpdatedTimeElements by stringPref("")
    /**
     * Stored as an int and reads 720 until changed, whereas the neighbouring time value is a
     * string.
     */
    var LastUpdatedTimeElementsLimit by intPref(720)


    var ThumbnailFolder by stringPref("")

    var Crop_Filename by stringPref("")
    var Cutout_IMageQuality by intPref(1)

    //Elements
    var ItemManagementFragment_Purpose by stringPref("")
    /**
     * The fragment groups below persist between launches, so a value left here is still read next
     * time unless overwritten.
     */
    var ItemManagementFragment_SelectedCategory by stringPref("")
    var ItemManagementFragment_IsCustomcategory by booleanPref(false)
    var ItemManagementFragment_ItemIds by stringPref("")
    var ItemManagementFragment_Label_Utils by stringPref("")
    var ItemManagementFragment_refreshCategory by booleanPref(false)


    var CategoryManagementFragment_Purpose by stringPref("")
    var CategoryManagementFragment_IsCustomcategory by booleanPref(false)
    var CategoryManagementFragment_categoryIds by stringPref("")
    var CategoryManagementFragment_SelectedGroup by stringPref("")
    var CategoryManagementFragment_View_with_Size by booleanPref(false)


    var FullzipManagementFragment_meta_groupinfo by stringPref("")
    var FullzipManagementFragment_TxtNames by stringPref("")
    var FullzipManagementFragment_Verfify_thumbnail by booleanPref(false)
    var FullzipManagementFragment_Verfify_Category by booleanPref(false)
    var FullzipManagementFragment_totalGroup by booleanPref(false)
    var FullzipManagementFragment_CategoryLastID by booleanPref(false)
    var FullzipManagementFragment_CategoryLastID_value by stringPref("")
    /**
     * Survives restarts, so code reading it later gets the last stored int, or 0 if none was
     * stored.
     */
    var FullzipManagementFragment_LoopIndex by intPref(0)
    var FullzipManagementFragment_test by intPref(0)
    var FullzipManagementFragment_test_list_result by stringPref("")


}
