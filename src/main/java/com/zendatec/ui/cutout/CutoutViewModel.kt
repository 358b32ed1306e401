/*
 * Loads an image for cutting out, runs a segmentation model on a scaled-down copy, and turns the
 * model's mask into a masked bitmap at display size, publishing each outcome through LiveData.
 * Outcomes go to the screen as (task code, payload) pairs through HandleResponse, which always
 * sets them on the main thread. User edits are CutoutLog entries moved between undo and redo
 * stacks; each move re-renders by passing the whole undo stack, the mask and the source to
 * PathMaintance. Rendering and saving read _source and _maskimage, so they depend on
 * GetImageProcess having posted both first.
 */
package com.zendatec.ui.cutout

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.palette.graphics.Palette

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.zendatec.R
import com.zendatec.core.AppInfo
import com.zendatec.model.AutoCutoutInput
import com.zendatec.model.CutoutLog
import com.zendatec.ui.cutout.machinelearning.ImageUtils
import com.zendatec.ui.cutout.machinelearning.Process
import com.zendatec.ui.cutout.optimized.PathMaintance
import com.zendatec.utils.AiUtils
import com.zendatec.utils.BlurBuilder
import com.zendatec.utils.CutoutTask.INSTANCE as CutoutTask
import com.zendatec.utils.trim

import java.util.Stack

class CutoutViewModel(application: Application):AndroidViewModel(application) {
    /**
     * Codes are the first element of CutoutTask pairs; the payload is a Bitmap for the display,
     * mask and save-cache outcomes and otherwise whatever the CutoutTask pair carries.
     */
    val _cutoutResponce : MutableLiveData<Pair<Int,Any?>> = MutableLiveData<Pair<Int,Any?>>()

    val cutoutResponce: LiveData<Pair<Int,Any?>>
        get() = _cutoutResponce
    /**
     * Each stack is changed in place and then set again on its LiveData so that observers fire;
     * the count fields mirror the stack sizes.
     */
    val _pathUndo: MutableLiveData<Stack<CutoutLog>> = MutableLiveData<Stack<CutoutLog>>()
    val _pathRedo: MutableLiveData<Stack<CutoutLog>> = MutableLiveData<Stack<CutoutLog>>()
    val _undoCount: MutableLiveData<Int> = MutableLiveData<Int>(0)
    val redoCount: LiveData<Int>
        get() = _redoCount
    val _redoCount: MutableLiveData<Int> = MutableLiveData<Int>(0)

    val _source: MutableLiveData<Bitmap> = MutableLiveData<Bitmap>( )
    val _maskimage: MutableLiveData<Bitmap> = MutableLiveData<Bitmap>( )
    val _renderimage: MutableLiveData<Triple<Int,Bitmap,Boolean>> = MutableLiveData<Triple<Int,Bitmap,Boolean>>( )
    val renderimage: LiveData<Triple<Int,Bitmap,Boolean>>
        get() = this._renderimage



    var pathmaintance : PathMaintance = PathMaintance()

    val undoCount: LiveData<Int>
        get() = this._undoCount

    /**
     * When the LiveData is unset this returns a fresh empty Stack, so a push onto it is kept only
     * because AddUndoPath and AddRedoPath write the stack back.
     */
    val redo: Stack<CutoutLog>
        get() = this._pathRedo.value ?: Stack<CutoutLog>()

    val undo: Stack<CutoutLog>
        get() = this._pathUndo.value ?: Stack<CutoutLog>()

    /**
     * Passed to PathMaintance on every render as the AI switch; it starts enabled.
     */
    val _AiEnable: MutableLiveData<Boolean> = MutableLiveData<Boolean>(true)


    fun GetImageProcess(context: Context, data: AutoCutoutInput) = viewModelScope.launch(Dispatchers.IO) {
        val aiUtils = AiUtils()
        val reponce = aiUtils.CheckInitializationCompleted(context)
        if (reponce.first ==  CutoutTask.getFileInitialization_Failed.first){
            HandleResponse(reponce)
            return@launch
        }
        val process = Process()
        val intialize = process.initialize(context);
        // These three image types are read from mediaUrl; any other type is read from crop_path.
        val isIntentOrMediaType = data.imagetype == "BundleCutoutFromStickerMedia" || data.imagetype == "BundleCutoutIntent" || data.imagetype == "BundleCutout"
        val isVrtical = if (isIntentOrMediaType) {
            try {
                aiUtils.GetcheckandReportDimen_media(context, data.mediaUrl!!)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                // If measuring the media fails, the image is treated as vertical.
                true
            }
        } else {
            aiUtils.checkAndReportDimen(data.crop_path!!)
        }

        // Orientation picks the dimension resources that bound the decoded size.
        val maxWidthSize = context.resources.getDimensionPixelSize(if (isVrtical) R.dimen.image_width_v else R.dimen.image_width_h)
        val maxHeightSize = context.resources.getDimensionPixelSize(if (isVrtical) R.dimen.image_height_v else R.dimen.image_height_h)
        val bitmap = if (isIntentOrMediaType) {
            aiUtils.decodeBitmapType_2_media(context, data.mediaUrl!!, maxHeightSize, maxWidthSize)
        } else {
            aiUtils.decodeBitmapType_2(data.crop_path!!, maxHeightSize, maxWidthSize)
        }

        val fixBitmap = aiUtils.FixMinimumSizeBitmap(bitmap!!,data)
        // The model's readiness is checked only after decoding; on failure nothing is posted to
        // _source or _maskimage.
        if (!(intialize && process.isInitialized)) {
            HandleResponse(CutoutTask.getAiInitializaton_Failed)
            return@launch
        }else{
            HandleResponse(
                Pair(
                    CutoutTask.screenSizeBitmapToDisplay_Success.first,
                    fixBitmap
                )
            )

        }

        // postValue is asynchronous, so _source.value can still be the old value for a moment
        // after this line.
        _source.postValue(fixBitmap);
        pathmaintance.UpdateImageSize(fixBitmap.width, fixBitmap.height);


        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // The longer side is scaled to the model input size; for example, an inputSize of 256 and
        // a 1024x768 bitmap give a ratio of 0.25 and a 256x192 model input. The scaling starts
        // from the decoded bitmap, not from fixBitmap.
        val resizeRatio = 1.0f * process.inputSize / Math.max(bitmapWidth, bitmapHeight)
        val bitmapResized = ImageUtils.tfResizeBilinear(bitmap,
            Math.round(bitmapWidth * resizeRatio),
            Math.round(bitmapHeight * resizeRatio))

        val result= process.segment(bitmapResized)
        if (IsMaskImageIsEmpty(result)){
            HandleResponse(CutoutTask.generatedMaskIsEmpty)
            return@launch
        }

        // The mask is scaled to fixBitmap's size and blurred, then combined with fixBitmap in
        // DST_IN mode.
        val maskatualbitmap = aiUtils.getResizedBitmap(result, fixBitmap.height, fixBitmap.width)
        val maskbitmap = aiUtils.GetCutmaskimage(fixBitmap, BlurBuilder.blur(context, maskatualbitmap), PorterDuff.Mode.DST_IN);

        _maskimage.postValue(maskbitmap);
        HandleResponse(Pair(CutoutTask.onMaskImageResponceSucess.first, maskbitmap))
        // The stack LiveData values are set with .value, which needs the main thread; a new image
        // resets both histories.
        launch(Dispatchers.Main) { ClearUndo() }
        launch(Dispatchers.Main) { ClearRedo() }


    }


    /**
     * Palette reduces the bitmap to at most MAX_COLORS swatches, and the populations of those
     * swatches are summed.
     */
    fun IsMaskImageIsEmpty(maskBitmap: Bitmap): Boolean {
        val MAX_COLORS = 10
        val colorpalette : MutableList<Int> = mutableListOf<Int>()
        val builder = Palette.Builder(maskBitmap).maximumColorCount(MAX_COLORS)

        // A mask without any populated swatch is treated as empty
        builder.generate().swatches.forEach { colorpalette.add(it.population) }

        return colorpalette.sum() == 0
    }




    /**
     * Most callers run on the IO dispatcher, so the value is set from a main-thread coroutine
     * rather than directly.
     */
    fun HandleResponse(data:Pair<Int,Any?>) =  viewModelScope.launch(Dispatchers.Main) {
        _cutoutResponce.value = data
    }

    /**
     * An empty stack makes this a no-op; otherwise the top entry moves to redo, where AddRedoPath
     * updates the redo count, and the image is rendered again.
     */
    fun Undo(isAdd:Boolean) {
        val undostack = undo
        if (undostack.size > 0) {
            val lastvalue = undostack.pop()
            AddRedoPath(lastvalue)
            _undoCount.value = undostack.size
            GetRenderImage(isAdd)
        }
    }
    /**
     * This mirrors Undo: the entry moves back onto the undo stack and the image is rendered again.
     */
    fun Redo(isAdd:Boolean){
        val redostack = redo
        if (redostack.size > 0) {
        val lastvalue = redostack.pop()
        AddUndoPath(lastvalue)
        _redoCount.value = redostack.size
        GetRenderImage(isAdd)
    }
    }
    /**
     * The stack is replaced only when it has entries, so clearing an empty history emits nothing.
     */
    fun ClearUndo() {
        val undostack = undo
        if (undostack.size > 0) {
            _pathUndo.value = Stack()
            _undoCount.value = 0
        }
    }
    fun AddUndoPath(path: CutoutLog) {
        val undostack = undo
        undostack.push(path)
        _pathUndo.value = undostack
        _undoCount.value = undostack.size
    }
    fun AddRedoPath(path: CutoutLog) {
        val redostack = redo
        redostack.push(path)
        _pathRedo.value = redostack
        _redoCount.value = redostack.size
    }

    fun ClearRedo() {
        val redostack = redo
        if (redostack.size > 0) {
            _pathRedo.value =Stack()
            _redoCount.value = 0
        }
    }


    /**
     * Runs on IO and reads _source.value there; if no source is set yet, null is posted instead of
     * a Triple.
     */
    fun GetRenderImage(isAdd:Boolean)  = viewModelScope.launch(Dispatchers.IO) {
        _renderimage.postValue(_source.value?.let {
            val undostack = undo
            val lastUndoValue = undostack.lastOrNull();
            // -1000 stands for an empty undo stack.
            val lastPathID : Int = lastUndoValue?.id ?: -1000;
            val bitmap =  pathmaintance.OrginalPathAnalysis(undostack.toTypedArray(), _maskimage.value, it, isAdd , _AiEnable.value == true)
            Triple(lastPathID,bitmap,isAdd)
        })

    }

    /**
     * The flag is written only when it changes, but the image is always rendered again.
     */
    fun UpdateAI(value:Boolean,isAdd:Boolean){
        if(_AiEnable.value != value){
            _AiEnable.value = value
        }
        GetRenderImage(isAdd)

    }

    /**
     * Renders every undo entry with isAdd false, then saves the result through canavasexample.
     */
    fun GetFinialimage(Save:Boolean = false)   = viewModelScope.launch(Dispatchers.IO) {
            val orginalfinialbitmap = pathmaintance.OrginalPathAnalysis(undo.toTypedArray(), _maskimage.value, _source.value!!, false , _AiEnable.value == true)
            val canvas_example = canavasexample(getApplication<Application>())
            val processedbitmap = canvas_example.SaveMaskbitmap(orginalfinialbitmap)
            if (processedbitmap.first){
                // On a successful save, the returned path is stored in AppInfo and the cutout
                // counter goes up.
                AppInfo.cutout_temp_path = processedbitmap.second
                AppInfo.cutoutx_cutout_count++
                if (Save == false){
                    HandleResponse(CutoutTask.onCutoutSaveResponceSucess)
                }else{
                    // With Save set, the trimmed bitmap goes out for caching only if
                    // IsMaskImageIsEmpty finds it not empty; otherwise a save error is reported.
                    val ducutbitmap =   orginalfinialbitmap.trim()
                  if(!IsMaskImageIsEmpty(ducutbitmap)){
                      HandleResponse(Pair(CutoutTask.onCutoutSaveCacheRequest.first,ducutbitmap))
                  }else{
                      HandleResponse(CutoutTask.onCutoutSaveError)
                  }
                }
            }else{
                HandleResponse(CutoutTask.onCutoutSaveError)
            }

    }




}
