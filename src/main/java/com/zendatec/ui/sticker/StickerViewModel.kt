/*
 * Holds the state of a sticker editing screen in LiveData: an ordered list of SaveSticker layers,
 * a list of background layers, the current background bitmap, per-type layer counters and a
 * watermark flag. Layer changes meant for the editing surface go out through
 * displayLayersOperations as an (operation code, payload) pair for AddElementsFragment to act on.
 * Results of downloads, background loads and saves come back through stickerResponce as (task id,
 * data) pairs, which MessageHandler posts on the main thread. Saving needs a current background,
 * set by SaveImage, GetCurrentBackground or a download whose id is 0, and at least one sticker
 * layer not marked removed; otherwise a failure is posted.
 */
package com.zendatec.ui.sticker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.model.BackgroundLayer
import com.zendatec.model.SaveSticker
import com.zendatec.model.StrickerLayer
import com.zendatec.utils.AiUtils
import com.zendatec.utils.DownloadUtils
import com.zendatec.utils.FilesUtils
import com.zendatec.utils.NetworkUtils
import com.zendatec.utils.Screen.INSTANCE as Screen
import com.zendatec.utils.StickerTask.INSTANCE as StickerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

class StickerViewModel : ViewModel() {


    companion object {
        const val TAG = "StickerViewModel"
        const val BackgroundType_Crop = "BackgroundType_Crop"
        const val BackgroundType_Downloaded = "BackgroundType_Downloaded"
    }


    val title: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }

    /**
     * Written only through MessageHandler, so observers always receive these pairs on the main
     * thread, even when the work ran on an IO coroutine.
     */
    private val _stickerResponce =
        MutableLiveData<Pair<Int, Any>>()   // task id with its result data


    /**
     * Stays null until the first add or update. Lookups by stickerId act only when exactly one
     * entry matches. List order matters: ArrageLayerTopSticker treats the last position as the
     * top.
     */
    private var StickerData = MutableLiveData<List<SaveSticker>>()

    /**
     * The payload is a layer id for most operations, a StrickerLayer for Operation_AddSticker, and
     * an empty string for deselect. It is set with value, so callers must be on the main thread.
     */
    private var _DisplayLayersOperations = MutableLiveData<Pair<Int, Any>>()

    private val _BackgroundLayer = MutableLiveData<List<BackgroundLayer>>()
    val SelectedBackgroundLayer = MutableLiveData<Int>()


    /**
     * Holds either an empty list, meaning no background, or a single bitmap;
     * isCurrentBackgroundAvaiable and the save step depend on that size.
     */
    private val _stickerBackground = MutableLiveData<List<Bitmap>>()

    // for remove watermark
    private val _Iswatermarkremoved = MutableLiveData<Boolean>()



    // all Types Layer Count of different type
    private var Count_Sticker: Int = 0
    /**
     * The counters only number the labels that AddDisplayLayer builds, so the third text layer
     * gets the text label followed by 3. RemoveStickerState decrements them when a layer is
     * restored.
     */
    private var Count_Text: Int = 0
    private var Count_Background: Int = 0
    private var Count_Cutout: Int = 0


    fun DisplayRestoreSticker(LayerId: Int) {
        _DisplayLayersOperations.value= Pair(AddElementsFragment.Operation_Stickerrestore,LayerId)
    }

    private fun DisplayRemoveSticker(LayerId: Int) {
        _DisplayLayersOperations.value= Pair(AddElementsFragment.Operation_StickerRemove,LayerId)
    }

    private fun DisplayRemoveDuplicateSticker(LayerId: Int) {
        _DisplayLayersOperations.value= Pair(AddElementsFragment.Operation_DuplicateStickerRemove,LayerId)
    }

    fun DisplayLayerSelection(LayerId: Int) {
        Log.d(TAG, "LayerSelection() called with: LayerId = $LayerId")
        _DisplayLayersOperations.value= Pair(AddElementsFragment.Operation_SelectSticker,LayerId)
    }

    /**
     * The empty string fills the Any slot of the pair because deselection has no layer id.
     */
    fun DeSelectLayer() {
        _DisplayLayersOperations.value= Pair(AddElementsFragment.Operation_deSelectLayers,"")
    }

    fun AddDisplayLayer(
        LayerId: Int,
        context: Context,
        bitmap: Bitmap,
        ElementType: String
    ) {
        // Only emits the layer for display; the SaveSticker data must be added separately through
        // AddNewStickerData.
        Log.d(
            TAG,
            "AddLayerEnter() called with: LayerId = $LayerId, context = $context, bitmap = $bitmap, ElementType = $ElementType"
        )

        // Cutouts are resized with getResizedBitmapSameRatio against one size, while all other
        // types are resized to Screen.getPx(40) in both width and height.
        val StickerBitmap: Bitmap =
            if (ElementType == "cutout") AiUtils().getResizedBitmapSameRatio(
                bitmap,
                Screen.getPx(40)
            )
            else AiUtils().getResizedBitmap(
                bitmap,
                Screen.getPx(40),
                Screen.getPx(40)
            )

        // An unknown ElementType reuses the cutout label without a number and changes no counter.
        val label: String =
            when (ElementType) {
                "text" -> {
                    Count_Text += 1
                    "${context.resources.getString(R.string.label_layer_text)} $Count_Text"
                }
                "cutout" -> {
                    Count_Cutout += 1
                    "${context.resources.getString(R.string.label_layer_cutout)} $Count_Cutout"
                }
                "sticker" -> {
                    Count_Sticker += 1
                    "${context.resources.getString(R.string.label_layer_sticker)} $Count_Sticker"
                }
                "background" -> {
                    Count_Background += 1
                    "${context.resources.getString(R.string.label_layer_background)} $Count_Background"
                }
                else -> {
                    "${context.resources.getString(R.string.label_layer_cutout)} "
                }
            }

        val layer = StrickerLayer(
            LayerId,
            ElementType,
            StickerBitmap,
            label,
            false,
            true,
            0
        )
        _DisplayLayersOperations.value= Pair(AddElementsFragment.Operation_AddSticker,layer)

    }



    val stickerResponce: LiveData<Pair<Int, Any>>
        get() = _stickerResponce


    val displayLayersOperations: LiveData<Pair<Int, Any>>
        get() = _DisplayLayersOperations


    fun CurrentBackgroundData(LayerId: Int) {
        SelectedBackgroundLayer.value = LayerId
    }

    // move the layer to the top
    fun ArrageLayerTopSticker(stickerIds: Int) {
        Log.d(TAG, "ArrageLayerTopSticker() called with: stickerIds = $stickerIds")
        // Moves the single matching layer to the end of the list, e.g. ids [1,2,3] with id 1
        // become [2,3,1]. Nothing happens when the list is null, or when the id is missing or
        // appears more than once.
        val layers = StickerData.value?.toMutableList()
        layers?.let { list ->
            val ModelOfID = list.filter { it.stickerId == stickerIds }
            Log.i(TAG, "onDeleteClick: Layers before size ${layers.size}")
            if (ModelOfID.size == 1) {
                val inedx = layers.indexOf(ModelOfID.first())
                layers.removeAt(inedx)
                val lastIndex = layers.size
                layers.add(lastIndex, ModelOfID.first())
                StickerData.value = layers
            }
        }
    }

    // replace or update the layer bitmap
    fun UpdateStickerPostion(updateSticker: SaveSticker) {
        // Replaces the matching entry at the same index. If the list is still null, it becomes a
        // one-element list. If the list exists but the id is absent, nothing is stored and only a
        // log line is written.
        val layers = StickerData.value?.toMutableList()
        layers?.let { list ->
            val ModelOfID = list.filter { it.stickerId == updateSticker.stickerId }

            if (ModelOfID.size == 1) {
                val inedx = layers.indexOf(ModelOfID.first())
                layers.removeAt(inedx)
                // The stored isRemoved flag is kept, so an edit from the caller cannot bring back
                // a layer that was hidden.
                val updatevalue: SaveSticker = updateSticker.copy(isRemoved = ModelOfID.first().isRemoved)
                layers.add(inedx, updatevalue)
                StickerData.value = layers
                Log.i(TAG, "onEdit: match found and updated")
            } else {
                Log.i(TAG, "onEdit: match not found Logical error ")
            }

        } ?: run {
            val arr = ArrayList<SaveSticker>()
            arr.add(updateSticker)
            StickerData.value = arr
        }
    }

    //================  for Background Handle
    // get bitmap or save bitmap of background or for restoring
    fun SaveImage(bitmap: Bitmap) = viewModelScope.launch(Dispatchers.Main) {
        // Launched on Main, so DownloadUrl can call it from its IO coroutine. It replaces any
        // earlier background with this single bitmap.
        _stickerBackground.value = listOf(bitmap)
    }

    // get sticker data of the selected layer
    fun GetBitmapFromLayer(LayerId: Int): SaveSticker? {
        // Returns the whole SaveSticker, not just a bitmap: the first entry with that id, or null
        // when the list is null or nothing matches.
        val matches = StickerData.value?.filter { it.stickerId == LayerId }
        matches?.let { list ->
            return list.firstOrNull()
        } ?: run {
            return null
        }
    }

    fun AddNewStickerData(newsticker: SaveSticker) {
        Log.d(TAG, "AddNewStickerLayer() called with: newsticker = $newsticker")
        // Appends without checking for an existing id; a repeated id makes every later
        // exact-one-match lookup skip that layer.
        val layers = StickerData.value?.toMutableList() ?: ArrayList<SaveSticker>()
        layers.add(newsticker)
        StickerData.value = layers
    }

    // replace the layer bitmap visibility or delete
    fun RemoveStickerState(StickerId: Int,removed: Boolean,type:String) {
        Log.d(TAG, "RemoveSticker() called with: StickerId = $StickerId")
        // The entry is taken out first. Duplicate layers emit Operation_DuplicateStickerRemove and
        // stay out of the list. Other layers emit a remove or a restore and go back in at the same
        // index with isRemoved set to removed; on restore the counter for type is decremented.
        val layers = StickerData.value?.toMutableList()
        layers?.let { list ->
            val ModelOfID = list.filter { it.stickerId == StickerId }
            Log.i(TAG, "onDeleteClick: Layers before size ${layers.size}")
            if (ModelOfID.size == 1) {
                val inedx = layers.indexOf(ModelOfID.first())
                layers.removeAt(inedx)
                if (ModelOfID.first().isDuplicate){
                    DisplayRemoveDuplicateSticker(StickerId)
                }
                else{
                    if (removed){
                        DisplayRemoveSticker(StickerId)
                    }
                    else{
                        when(type){
                            "sticker" -> {
                                Count_Sticker -= 1
                            }
                            "cutout" -> {
                                Count_Cutout -= 1
                            }
                            "text" -> {
                                Count_Text -= 1
                            }
                            "background" -> {
                                Count_Background -= 1
                            }
                        }
                        DisplayRestoreSticker(StickerId)
                    }
                }
                // Removing duplicate id 6 from [5,6] leaves [5]. Removing non-duplicate 6 leaves
                // [5,6] with 6 flagged as removed.
                if (!ModelOfID.first().isDuplicate) layers.add(inedx, ModelOfID.first().copy(isRemoved = removed))
                StickerData.value = layers
            }
        }
    }


    fun AddBackgroundData(background: BackgroundLayer) {
        val backgrounds = _BackgroundLayer.value?.toMutableList() ?: ArrayList<BackgroundLayer>()
        backgrounds.add(background)
        _BackgroundLayer.value = backgrounds
    }

    // main usage or using to change background
    fun GetCurrentBackground(backgroundid: Int) {
        // Acts only when exactly one background has this id. The selected id is set before the
        // file check, so a missing file still changes the selection but leaves the bitmap as it
        // was and posts nothing.
        val backgrounds = _BackgroundLayer.value?.toMutableList() ?: ArrayList<BackgroundLayer>()

        val ModeldataFilter = backgrounds.filter {
            it.id == backgroundid
        }

        if (ModeldataFilter.size == 1) {
            SelectedBackgroundLayer.value = backgroundid
            val file=File(ModeldataFilter.first().path)
            if (file.exists()){
                // The file is decoded on the caller's thread; the bitmap is then stored and posted
                // under the getCurrentBackground task id.
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                _stickerBackground.value = listOf(bitmap)
                MessageHandler(
                    Pair(
                        StickerTask.getCurrentBackground.first,
                        bitmap
                        )
                )
            }
        }
    }

    // remove current background
    fun RemoveBackground() {

        // An empty list, not null, makes isCurrentBackgroundAvaiable return false and the save
        // post a failure.
        _stickerBackground.value = listOf()
    }

    // current showing bg available or not
    fun isCurrentBackgroundAvaiable(): Boolean {
        // True only for exactly one bitmap, which is the only size SaveImage and
        // GetCurrentBackground ever store.
        return _stickerBackground.value != null && (_stickerBackground.value!!.size == 1)
    }

    //================








    // to main tread
    private fun MessageHandler(message: Pair<Int, Any>) = viewModelScope.launch(Dispatchers.Main) {
        // Dispatching to Main lets IO coroutines report results, because LiveData value may only
        // be set on the main thread.
        _stickerResponce.value = message

    }

    // Save the edited image
    // task on background thread or not main thread
    suspend fun SaveImages_secondtype(context: Context) = viewModelScope.launch(Dispatchers.IO) {


        // Runs on Dispatchers.IO and reads the LiveData values directly. Only layers not flagged
        // isRemoved are passed on, together with the first background bitmap.
        if (_stickerBackground.value != null && StickerData.value != null) {
            val layers = StickerData.value!!.filter { !it.isRemoved }
            if (layers.size != 0 && _stickerBackground.value!!.size != 0) {
                // A flag that was never set counts as false.
                val iseditedwithremovedwaterMark = (get_Iswatermarkremoved().value ?: false)

                val saved =
                    SaveBackground(context).Process_cutout_new_process(
                        layers,
                        _stickerBackground.value!!.first(),
                        iseditedwithremovedwaterMark
                    )

                // On success the payload pairs saved.second with saved.third; on failure only
                // saved.third is sent under the failure id.
                if (saved.first)
                    MessageHandler(
                        Pair(
                            StickerTask.saveCutoutPhoto_Success.first,
                            Pair(saved.second, saved.third)
                        )
                    )
                else MessageHandler(
                    Pair(
                        StickerTask.saveCutoutPhoto_Failure.first,
                        saved.third
                        )
                )
            } else {
                // With no usable layers or background, the predefined failure pair from
                // StickerTask is posted as it stands.
                MessageHandler(StickerTask.saveCutoutPhoto_Failure)
            }
        } else {
            MessageHandler(StickerTask.saveCutoutPhoto_Failure)
        }
    }

    /**
     * Returns the mutable LiveData itself, so callers set the watermark flag on it directly.
     */
    fun get_Iswatermarkremoved() = _Iswatermarkremoved

    //========Download


    // download sticker online
    suspend fun DownloadUrl(context: Context, data: Triple<Int, String, String>) =
        viewModelScope.launch(Dispatchers.IO) {
            // The file is saved into cacheDir, and data.second is the file name, as the path
            // decoded after success shows.
            val folder = context.cacheDir.absolutePath

            val result = DownloadUtils().DownloadFromUrl(
                data.third,
                data.second,
                folder
            )


            if (result.first) {
                val filePath = File(context.cacheDir.absolutePath, data.second).absolutePath
                val bitmap = BitmapFactory.decodeFile(filePath)
                // An id of 0 also makes the downloaded image the current background through
                // SaveImage.
                if (data.first == 0) {
                    SaveImage(bitmap)
                }

                // result.second is assumed to be non-null whenever result.first is true.
                NetworkUtils().AddNetworkUsage(result.second!!)
                MessageHandler(Pair(StickerTask.getDownload_Responce_Success.first, Triple(data, bitmap, filePath)))
            } else MessageHandler(StickerTask.getDownload_Responce_Failure)
        }
    //=========


    //======== for only background work here

    suspend fun GetBackgroundCropBitmap(context: Context) = viewModelScope.launch(Dispatchers.IO) {
        // Reads the crop file saved under FilesUtils' crop folder and posts its path and bitmap,
        // or a failure when the file does not exist.
        val cropFile = File(
            FilesUtils().GetCropFolderPath(context),
            AppInfo.Crop_Filename
        )


        if (cropFile.exists()) {

            var crop = BitmapFactory.decodeFile(cropFile.toString())

            // downscale large crops and overwrite the saved file
            if (crop.width >= 1200 || crop.height >= 1200) {
                crop = AiUtils().getResizedBitmap(
                    crop,
                    1080, 1080
                )

                FileOutputStream(cropFile).use { fOut ->
                    crop.compress(
                        Bitmap.CompressFormat.JPEG,
                        60,
                        fOut
                    )
                }
            }

            val cropResult = Pair(cropFile.absolutePath, crop)

            MessageHandler(

                Pair(
                    StickerTask.get_BackgroundBitmap_Success.first,
                    cropResult
                )
            )

        } else {
            MessageHandler(

                StickerTask.get_BackgroundBitmap_Failure
            )
        }
    }
    //=========


}
