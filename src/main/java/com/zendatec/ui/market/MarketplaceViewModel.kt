/*
 * Drives a marketplace screen by downloading a dataset archive and per-category archives into one
 * thumbnail folder, unzipping them there, and keeping JSON snapshots of the dataset, the
 * preview-path list and the per-category download history in AppInfo. Most public methods launch a
 * coroutine on Dispatchers.IO and report back only through marketResponce, whose Pair carries a
 * MarketTask code first and a payload second, posted through MessageHandler. The in-memory
 * DatasetHistory is rebuilt from the unzipped group text files after each full download, flagged
 * per category by DownloadCategory and read by GetEachMarketGroupData. GetGroupDetails has to
 * publish MarketGroupInfoMap before the page lookups can return anything.
 */
package com.zendatec.ui.market

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zendatec.common.market.FileHelper
import com.zendatec.common.market.ZipFileHelper
import com.zendatec.core.AppInfo
import com.zendatec.model.CategoryDownloads
import com.zendatec.model.CategoryFullZip
import com.zendatec.model.Dashboardpromo
import com.zendatec.model.DataSetHistory
import com.zendatec.model.FullZip
import com.zendatec.model.GroupInfo
import com.zendatec.model.items
import com.zendatec.utils.ConvertUtils
import com.zendatec.utils.DownloadUtils
import com.zendatec.utils.FilesUtils
import com.zendatec.utils.MarketTask.INSTANCE as MarketTask
import com.zendatec.utils.NetworkUtils
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class MarketplaceViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        const val TAG: String = "MarketplaceViewModel"
    }

    /**
     * Per-category download state. It is null until DownloadLatest_Part rebuilds it or
     * LoadStickerPreParation loads the persisted copy. DownloadCategory edits its list in place
     * while holding a lock on this object.
     */
    public var DatasetHistory: DataSetHistory? = null
    var database: FirebaseFirestore = FirebaseFirestore.getInstance()
    var storage: FirebaseStorage = FirebaseStorage.getInstance()


    /**
     * The payload type depends on the code: a Triple, a List or a String, depending on which
     * method posted it.
     */
    private val _marketResponce = MutableLiveData<Pair<Int, Any>>()
    val marketResponce: LiveData<Pair<Int, Any>>
        get() = _marketResponce
    /**
     * Group infos keyed by type, set only by GetGroupDetails. Before that, its value is null and
     * the page lookups return nothing.
     */
    internal val MarketGroupInfoMap = MutableLiveData<Map<String, List<GroupInfo>>>()
    /**
     * Every archive is downloaded to, unzipped into and read back from this single folder, and the
     * path is resolved on first use.
     */
    private val thumbnailFolderPath: String by lazy {
        FilesUtils().getThumbnailFolder(getApplication<Application>())
    }

    internal fun getThumbnailFolder(): String {
        return thumbnailFolderPath
    }

    /**
     * Launching on Main lets this be called from IO coroutines. Delivery to observers happens later on the
     * main thread.
     */
    fun MessageHandler(purpose: Pair<Int, Any>) = viewModelScope.launch(Dispatchers.Main) {
        _marketResponce.value = purpose
    }

    /**
     * Checks whether the cached dataset matches the version on the server and re-downloads it when
     * it does not. Nothing is posted when no dataset is cached yet.
     */
    fun CompareDataset(con: Context) = viewModelScope.launch(Dispatchers.IO) {
        if (AppInfo.isMarketPlace_FullZip_Data.isBlank())
            return@launch
        val cachedFullZip =
            ConvertUtils().StringToFullZip(AppInfo.isMarketPlace_FullZip_Data)

        // If the cached JSON no longer parses, control falls back to LoadDashboardData, which
        // repeats its first-download or promo-loading path.
        if (cachedFullZip == null) {//reset it
            LoadDashboardData(con)
            return@launch
        }
        val cachedDataset_Version: Int = cachedFullZip.dataversion
        val manager = ElementManager(database)
        // Only the FullZip of the first returned pair is used; its Boolean and any later pairs are
        // ignored.
        val dataList: List<Pair<Boolean, FullZip>> = manager.DownloadLatestZip()
        val mainFullZip: FullZip? = if (dataList.isNotEmpty()) dataList[0].second else null
        if (mainFullZip == null) {
            MessageHandler(MarketTask.marketplace_Dataset_error)
            return@launch
        }
        // Any version difference, higher or lower, starts a full re-download. It runs on this IO
        // coroutine, because DownloadLatest_Part blocks.
        if (mainFullZip.dataversion == cachedDataset_Version) {
            MessageHandler(MarketTask.marketplace_Dataset_same)
        } else {
            DownloadLatest_Part(con, mainFullZip)
        }
    }

    fun DownloadCategory(
        con: Context,
        groupid: Int,
        categoryid: Int,
        groupindex: Int
    ) = viewModelScope.launch(Dispatchers.IO) {
        // Failure payload, sent under the failed code: Triple(groupid, categoryid, message). The
        // lambda fills in the message before posting.
        var endResult: Triple<Int, Int, String> = Triple(groupid, categoryid, "")
        val errorMessageResponse: (String) -> Unit =
            { message: String ->
                endResult = endResult.copy(third = message)
                MessageHandler(
                    Pair(
                        MarketTask.marketplace_CategoryDownloaded_Failed.first,
                        endResult
                    )
                )
            }

        if (NetworkUtils().isNetworkAvailable(con)) {
            val dataSetHistory: DataSetHistory = DatasetHistory ?: run {
                errorMessageResponse.invoke("Error Category not found ")
                return@launch
            }
            // The lookup matches categoryid only, across all groups, and takes the first hit.
            val categoryDownload: CategoryDownloads = dataSetHistory.categoryDownload?.firstOrNull {
                it.categoryIds == categoryid
            } ?: run {
                errorMessageResponse.invoke("Error Category not found ")
                return@launch
            }

            // Only a stored value of true blocks the download; any other value proceeds.
            if (categoryDownload.downloadCompleted == true)
                errorMessageResponse.invoke("Already Category Downloaded ")
            else {
                val downloaded: Pair<Boolean, String> = DownloadUtils().DownloadFromUrl(
                    categoryDownload.url,
                    categoryDownload.name,
                    getThumbnailFolder()
                )

                if (!downloaded.first) {
                    errorMessageResponse.invoke("Download Error ")
                    return@launch
                }
                NetworkUtils().AddNetworkUsage(downloaded.second)

                // The archive is saved under categoryDownload.name in the thumbnail folder and
                // unzipped into that same folder, and the zip itself is then deleted.
                ZipFileHelper.unzip(
                    File(getThumbnailFolder(), categoryDownload.name).absolutePath,
                    getThumbnailFolder()
                )


                val deleteFile = File(getThumbnailFolder(), categoryDownload.name)
                if (deleteFile.exists()) {
                    deleteFile.delete()
                }

                //update user preference file for category downloaded yes/no
                synchronized(dataSetHistory) {
                // The entry is replaced only when exactly one entry has this categoryid. With none
                // or with duplicates, the files stay unzipped and success is still posted, but the
                // history is left unchanged and not persisted.
                val matching = dataSetHistory.categoryDownload!!.filter {
                    it.categoryIds == categoryid
                }
                if (matching.size == 1) {
                    // Putting the copy back at its old index keeps the history in the
                    // group-then-category order built by GenerateDownloadDataHistory.
                    val originalIndex = dataSetHistory.categoryDownload!!.indexOf(matching.first())
                    dataSetHistory.categoryDownload!!.removeAt(originalIndex)
                    val downloadedEntry = matching.first().copy(
                        downloadCompleted = true
                    )
                    dataSetHistory.categoryDownload!!.add(originalIndex, downloadedEntry)
                    AppInfo.marketPlace_CategoryDownloadHistory =
                        Gson().toJson(dataSetHistory)
                }
                }

                // groupindex is echoed back so the observer can find the page that holds this
                // category.
                val serviceMessage =
                    Triple(groupid, categoryid, groupindex)
                MessageHandler(
                    Pair(
                        MarketTask.marketplace_CategoryDownloaded_SuccessFull.first,
                        serviceMessage
                    )
                )
            }

        } else {
            // Both a no-internet code and a failure payload are posted.
            MessageHandler(MarketTask.noInternetConnection)
            errorMessageResponse.invoke(" No Internet Connection  ")
        }
    }

    /**
     * Fetches the newest dataset descriptor and hands the first one to DownloadLatest_Part. A
     * missing network or an empty result posts its own code instead.
     */
    fun DownloadLatest(con: Context) =
        viewModelScope.launch(Dispatchers.IO) {

            if (!NetworkUtils().isNetworkAvailable(con)) {
                MessageHandler(MarketTask.noInternetConnection)
                return@launch
            }
            val manager = ElementManager(database)
            val dataList: List<Pair<Boolean, FullZip>> = manager.DownloadLatestZip()
            val mainFullZip: FullZip? = if (dataList.isNotEmpty()) dataList[0].second else null
            if (mainFullZip == null) {
                MessageHandler(MarketTask.getLastedZip_Cloud_Error)
                return@launch
            }
            DownloadLatest_Part(con, mainFullZip)
        }

    /**
     * Runs on the caller's thread and blocks it for the download and unzip. Its callers here
     * invoke it from IO coroutines. The unzip must finish before GenerateDownloadDataHistory runs,
     * because that step reads the group text files from the thumbnail folder.
     */
    fun DownloadLatest_Part(con: Context, fullZip: FullZip) {
        val downloaded: Pair<Boolean, String> = DownloadUtils().DownloadFromUrl(
            fullZip.category_zip_url,
            fullZip.category_zipname,
            getThumbnailFolder()
        )
        if (!downloaded.first) {
            // The failure payload is the second value returned by DownloadFromUrl.
            MessageHandler(Pair(MarketTask.fileDownloadError.first, downloaded.second))
            return
        }
        NetworkUtils().AddNetworkUsage(downloaded.second)

        ZipFileHelper.unzip(
            File(getThumbnailFolder(), fullZip.category_zipname).absolutePath,
            getThumbnailFolder()
        )
        val deleteFile = File(getThumbnailFolder(), fullZip.category_zipname)
        if (deleteFile.exists()) {
            deleteFile.delete()
        }
        AppInfo.isMarketPlace_FullZip_Data = Gson().toJson(fullZip)
        // Clearing the promo cache makes ExtraDashboardPromoData rebuild the preview list from the
        // new dataset.
        AppInfo.isMarketPlace_Promodashboard_quick_load_temp = ""
        AppInfo.isMarketPlace_data_downloaded_once = true
        // The persisted history and the DatasetHistory property are both replaced.
        val downloadHistory = GenerateDownloadDataHistory(fullZip)
        // Every rebuilt entry starts with downloadCompleted false, so categories downloaded before
        // the refresh are no longer flagged.
        AppInfo.marketPlace_CategoryDownloadHistory = Gson().toJson(downloadHistory)
        DatasetHistory = downloadHistory

        MessageHandler(MarketTask.getLastedZip_Responce_success)
    }

    /**
     * Posts the list of dashboard preview file paths. The list is built once from the cached
     * dataset and then served from AppInfo. With no dataset cached, it starts DownloadLatest
     * instead and posts no previews.
     */
    fun ExtraDashboardPromoData(con: Context) =
        viewModelScope.launch(Dispatchers.IO) {
            if (AppInfo.isMarketPlace_FullZip_Data.isNullOrBlank()) {
                DownloadLatest(con)
                return@launch
            }
            if (AppInfo.isMarketPlace_Promodashboard_quick_load_temp.isNullOrBlank()) {
                val fullzipdata: FullZip? = ConvertUtils()
                    .StringToFullZip(AppInfo.isMarketPlace_FullZip_Data)
                val dashboardpromoData: Dashboardpromo? =
                    ConvertUtils().StringToDashboardpromo(fullzipdata?.dashboardpromo_info ?: "")

                // Each preview name is prefixed with the thumbnail folder, so ["p1.png"] becomes
                // [folder + "/p1.png"]. Missing or unparseable names give an empty list, which is
                // still cached and posted.
                val preData =
                    ConvertUtils().StringToStringList(dashboardpromoData?.previewNames ?: "")
                        ?.map { getThumbnailFolder() + "/" + it }
                        ?: emptyList()
                AppInfo.isMarketPlace_Promodashboard_quick_load_temp = Gson().toJson(preData)
                MessageHandler(Pair(MarketTask.extractDashboardPromoResponce.first, preData))
            } else {
                //cached extracted data
                val data =
                    ConvertUtils()
                        .StringToStringList(AppInfo.isMarketPlace_Promodashboard_quick_load_temp ?: "")
                        ?: return@launch


                // If the cached string does not parse, the return above means nothing is posted.
                MessageHandler(Pair(MarketTask.extractDashboardPromoResponce.first, data))
            }
        }

    /**
     * Maps a preview path back to a "background" item by the digits in its file name and stores
     * the match in AppInfo.dashBoardPromoSelectedItem; nothing is posted to observers.
     */
    fun FindDashBoardPromo_Items(thumnail: String) {
        val split = thumnail.split("/")
        if (split.isEmpty()) {
            Log.i(
                TAG,
                "FindDashBoardPromo_Items: Error in thumbnail"
            )
            return
        }
        val cachedFullZip: FullZip? =
            ConvertUtils().StringToFullZip(AppInfo.isMarketPlace_FullZip_Data)
        // The parsed promo is only checked for null, and the method returns when the promo info
        // does not parse.
        ConvertUtils()
            .StringToDashboardpromo(cachedFullZip?.dashboardpromo_info ?: "")
            ?: run {
                Log.i(
                    TAG,
                    "FindDashBoardPromo_Items: DasboardPromos is empty"
                )
                return
            }

        val find = split.last()
        // All digits of the last path segment are joined, so "bg_12.png" gives "12", which becomes
        // item id 12. A name with no digits gives id 0.
        val digitsOnly = find.filter { it.isDigit() }

        Log.i(TAG, "FindDashBoardPromo_Items:   dd $digitsOnly")

        val minfos = cachedFullZip?.groupinfo_data?.let {
            ConvertUtils().StringToGroupInfoList(it)?.sortedBy { it.position }
        }?.filter { it.type == "background" }
        val categoryItems = digitsOnly.toIntOrNull() ?: 0
        var items: items? = null
        if (minfos != null) {
            // The break below ends only the category loop, so a match in a later group replaces
            // one found in an earlier group.
            for (minfo: GroupInfo in minfos) {
                val json =
                    FileHelper(
                        getApplication<Application>()
                    ).ReadTextFile(getThumbnailFolder(), minfo.txtfilename) ?: continue

                val cats = ConvertUtils().StringToCategoryFullZipList(json)?.sortedBy { it.position }

                if (cats != null) {
                    for (cat: CategoryFullZip in cats) {
                        val itemsList = cat.itemlist.filter { it.id == categoryItems }
                        // An item counts only when exactly one item in the category has that id.
                        if (itemsList.size == 1) {
                            items = itemsList.first()
                            break
                        }
                    }
                }


            }
        }
        if (items != null) {
            // Stored as JSON of Pair("background", item); nothing is written when no item matched.
            AppInfo.dashBoardPromoSelectedItem = Gson().toJson(Pair("background", items))
        }
        Log.i(
            TAG,
            "FindDashBoardPromo_Items: ${items?.id}"
        )
    }

    /**
     * Although declared suspend, it returns the launched Job at once. It reads one group's
     * category file and pairs each category with its download flag.
     */
    suspend fun GetEachMarketGroupData(
        Groupid: Int,
        pageFilename: String,
        groupindex: Int
    ) = viewModelScope.launch(Dispatchers.IO) {
        Log.d("GalleryViewModel", "GetMarketDataCategoryList() called pageFilename $pageFilename")

        val json = FileHelper(
            getApplication<Application>()
        ).ReadTextFile(getThumbnailFolder(), pageFilename)
        val categoryList: List<CategoryFullZip>? =
            json?.let { ConvertUtils().StringToCategoryFullZipList(it) }?.sortedBy { it.position }

        if (categoryList == null) {
            MessageHandler(
                Pair(
                    MarketTask.groupData_Response_failure.first,
                    " Groupid $Groupid pageFilename ${pageFilename} is Missing  "
                )
            )
            return@launch
        }
        val DatasetHistory = DatasetHistory ?: run {
            MessageHandler(
                Pair(
                    MarketTask.groupData_Response_failure.first,
                    " Download History is null "
                )
            )
            return@launch
        }

        // Each category takes downloadCompleted from the single history entry with the same group
        // and category ids, and false when there are zero or several such entries. If the history
        // has no list, every category gets false.
        val categoryList2 = DatasetHistory.categoryDownload?.run {
            val groupHistory = this.filter { it.groupIds == Groupid }
            categoryList.map {
                val matching = groupHistory.filter { cat -> cat.categoryIds == it.id }
                if (matching.size == 1)
                    Pair(matching.first().downloadCompleted, it)
                else
                    Pair(false, it)
            }
        } ?: categoryList.map { Pair(false, it) }

        // Success payload: Triple(group id, list of (flag, category) pairs sorted by position,
        // groupindex).
        MessageHandler(
            Pair(
                MarketTask.groupData_Response_success.first,
                Triple(
                    Groupid,
                    categoryList2,
                    groupindex
                )
            )
        )

        return@launch
    }

    /**
     * page indexes the position-sorted group list for the type and is passed on as groupindex. An
     * unknown type or out-of-range page returns without posting anything.
     */
    fun GetElementGroupPageData(type: String, page: Int) =
        viewModelScope.launch(Dispatchers.IO) {
            MarketGroupInfoMap.value?.get(type)?.run {
                if (this.size <= page)
                    return@launch
                val groupdata = this.get(page)
                GetEachMarketGroupData(
                    groupdata.id,
                    groupdata.txtfilename,
                    page
                )
            }

        }

    /**
     * Publishes the cached dataset's group infos, both grouped by type and as one list sorted by
     * position.
     */
    fun GetGroupDetails() =
        viewModelScope.launch(Dispatchers.IO) {
            if (AppInfo.isMarketPlace_FullZip_Data.length <= 0) {
                MessageHandler(MarketTask.groupDataMissing)
                return@launch
            }
            val cachedFullZip =
                ConvertUtils().StringToFullZip(AppInfo.isMarketPlace_FullZip_Data)
            val minfos = cachedFullZip?.let {
                ConvertUtils().StringToGroupInfoList(it.groupinfo_data)
            }?.sortedBy { it.position }

            if (!minfos.isNullOrEmpty()) {
                // Example: types in position order bg(1), sticker(2), bg(3) give {"bg": [1, 3],
                // "sticker": [2]}, and the keys follow first appearance.
                withContext(Dispatchers.Main) {
                    // group infos keyed by their type, each list sorted by position
                    val groupedData: Map<String, List<GroupInfo>> = minfos
                        .distinctBy { it.type }
                        .map { it.type }
                        .map {
                            Pair(
                                it,
                                minfos.filter { m -> m.type == it }
                                    .sortedBy { group -> group.position })
                        }
                        .associate { it }
                    MarketGroupInfoMap.postValue(groupedData)
                    // The success payload is the whole position-sorted list, not the grouped map.
                    _marketResponce.postValue(
                        Pair(
                            MarketTask.getGroupDetails_ResponceSuccess.first,
                            minfos
                        )
                    )
                }
            } else
                MessageHandler(MarketTask.groupDataEmpty)
        }

    /**
     * The first run needs the network to fetch the dataset. Later runs only load the cached promo
     * previews.
     */
    fun LoadDashboardData(con: Context) =
        viewModelScope.launch(Dispatchers.IO) {
            if (!AppInfo.isMarketPlace_data_downloaded_once) {
                if (!NetworkUtils().isNetworkAvailable(con)) {
                    MessageHandler(MarketTask.noInternetConnection)
                    return@launch
                }
                DownloadLatest(con)
            } else {
                ExtraDashboardPromoData(con)
            }
        }

    /**
     * Same first-run rule as LoadDashboardData, but later runs publish group details instead of
     * promo previews.
     */
    fun LoadStickerPreParation(con: Context) =
        viewModelScope.launch(Dispatchers.IO) {
            if (!AppInfo.isMarketPlace_data_downloaded_once) {
                if (!NetworkUtils().isNetworkAvailable(con)) {
                    MessageHandler(MarketTask.noInternetConnection)
                    return@launch
                }
                DownloadLatest(con)
            } else {
                GetGroupDetails()
            }
            // DownloadLatest and GetGroupDetails return launched Jobs that are not joined, so this
            // check runs without waiting for them.
            if (DatasetHistory == null) {
                DatasetHistory = ConvertUtils().GetDownloadHistory()
            }
        }


    /**
     * Builds one not-yet-downloaded entry per category, ordered by group position and then
     * category position. Groups whose text file is missing or unparseable are skipped. It returns
     * null only when the group info itself does not parse.
     */
    private fun GenerateDownloadDataHistory(mainFullZip: FullZip): DataSetHistory? {
        val minfos = ConvertUtils().StringToGroupInfoList(mainFullZip.groupinfo_data)
            ?: return null
        val mList: MutableList<CategoryDownloads> = mutableListOf()
        for (minfo in minfos.sortedBy { it.position }) {
            val json = FileHelper(
                getApplication<Application>()
            ).ReadTextFile(getThumbnailFolder(), minfo.txtfilename) ?: continue
            val mFullZipList = ConvertUtils()
                .StringToCategoryFullZipList(json)
                ?.sortedBy { it.position } ?: continue
            //Handler history generate
            val mmList = mFullZipList.map {
                CategoryDownloads(minfo.id, it.id, it.zipname, it.imageZip, false)
            }
            mList.addAll(elements = mmList)
        }
        return DataSetHistory(mainFullZip.id, mList)
    }

    /**
     * Returns null until GetGroupDetails has published the map, and also for a type it does not
     * contain.
     */
    fun GetElementLoadData(type: String): List<GroupInfo>? {
        return MarketGroupInfoMap.value?.get(type)
    }

}
