/*
 * Runs a cutout editing screen that loads an image through CutoutViewModel, shows it in a
 * CustomImageView under a PointerView overlay, and mirrors zoom into a LensView magnifier. Touch,
 * path and zoom events from the three views arrive through OnAction, which passes them on to the
 * image view, the pointer view or the view model. Zoom ticks go into a BehaviorSubject whose
 * throttled Rx subscription copies the image view's zoom setup into the lens. Bitmaps, mask, save
 * results and undo/redo counts come back through LiveData observers registered in SetResponce.
 * onViewCreated must assign every lateinit view before calling Binding and
 * PreControlOperations_Observe, because both use those views at once.
 */
package com.zendatec.ui.cutout.optimized

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.zendatec.CutoutActivity
import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.common.view.CheckerboardDrawable
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.AutoCutoutInput
import com.zendatec.model.CutoutLog
import com.zendatec.ui.cutout.CutoutViewModel
import com.zendatec.utils.CutoutTask
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.clicks
import com.zendatec.utils.throttleFirst
import com.google.android.material.card.MaterialCardView
import com.jem.rubberpicker.RubberSeekBar


import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * Implements InterfaceAction so the pointer view, image view and lens view can all report to
 * OnAction with an Int event id first and that event's arguments after it.
 */
class CutOutoptimizedFragment : BaseFragment(), InterfaceAction {
    lateinit var cutoutView_handler: PointerView
    lateinit var customimageview:CustomImageView
    lateinit var lensView:LensView
    /**
     * Lazy because requireContext only works once the fragment is attached; the first read happens
     * in switchmodeUpdateUi.
     */
    val HighlightColors by lazy{ ContextCompat.getColor(requireContext(),R.color.fm_cutout_Selection_Color) }
    /**
     * Set on the first path start and cleared together with firstzoomtimestamp when a path
     * completes while both are set; their difference is only logged.
     */
    var firststarttimestamp:Long?=null
    var firstzoomtimestamp:Long?=null
    lateinit var BrushSize: RubberSeekBar
    lateinit var OffsetBrush: RubberSeekBar
    lateinit var brushsizeindicator: TextView
    lateinit var offsetindicator:TextView
    lateinit var tx_label_isremoved:TextView
    lateinit var tx_label_isAdd:TextView
    lateinit var tx_label_cutout_ai:TextView
    lateinit var SaveCutout: ImageView
    lateinit var AiEnable: ImageView
    lateinit var ProgressIndicator: ProgressBar
    lateinit  var Compeleted: ImageView
    private lateinit var viewModel: CutoutViewModel
    lateinit var AiTableRow: TableRow
    lateinit var SaveTableRow: TableRow
    /**
     * Cycles 0, 1, 2, 0 on indicator taps: in DisplayBackground, 0 gives the checkerboard, 1 black
     * and 2 white.
     */
    private var viewbackgroundmode=0
    /***
     * AI mode is on by default
     */
    var AiEnabled=true
    /**
     * Becomes true only on the mask success response; until then the AI toggle and SaveCutout do
     * nothing.
     */
    var AiMaskLoaded=false

    /**
     * Starts at default_zoom, which the subscriber ignores, so the replayed first value never
     * moves the lens; OnAction pushes 1 for each pointer move, and 1 always passes the filter.
     */
    private val observable_getZoomScale: BehaviorSubject<Int> =BehaviorSubject.createDefault(default_zoom)
    private val disposable = CompositeDisposable()
    var isAdd=true

    /**
     * Each assignment, including one with an unchanged value, re-tints the undo icon and writes
     * the count; the icon is active for counts of 1 or more. The value is set only from LiveData
     * observers tied to viewLifecycleOwner, so requireView has a view when this runs.
     */
    private var UndoCount: Int by Delegates.observable(0){property, oldValue, newValue ->
        RedoUndoState(true,newValue>=1)
        var undoTextview=requireView().findViewById<TextView>(R.id.textView_undo_indicator)
        undoTextview.setText("$newValue")
    }

    /**
     * Mirrors UndoCount for the redo icon and counter, using the same threshold of 1.
     */
    private var RedoCount: Int by Delegates.observable(0){property, oldValue, newValue ->
        RedoUndoState(false,newValue>=1)
        var redoTextview=requireView().findViewById<TextView>(R.id.textView_redo_indicator)
        redoTextview.setText("$newValue")
    }

    /**
     * Picks the colour from Activate and the icon from isundo, tints the icon, colours the
     * matching counter text, and sets the icon on action_undo or action_redo. Example:
     * isundo=false and Activate=true put the redo icon, tinted with app_undo_redo_active, on
     * action_redo.
     */
    internal fun RedoUndoState(isundo:Boolean, Activate:Boolean){
        Log.d(TAG, "RedoUndoState() called with: isundo = $isundo, Activate = $Activate")

       val colorResId= if(Activate){ R.color.app_undo_redo_active }else {R.color.app_undo_redo_deactive}

        val drawableResId= if(isundo){ R.drawable.ic_cutout_undo}
        else {R.drawable.ic_cutout_redo}

        var modeindicatorColor: Int =ContextCompat.getColor(requireActivity(), colorResId)
        val drawable = requireActivity().getDrawable(drawableResId)
        drawable?.setTint(modeindicatorColor)


        // Holds the view id of the icon picked in the branch, not a view.
        var UnOreDoidicator= if(isundo){
            val UnOreDoidicator=requireView().findViewById<TextView>(R.id.textView_undo_indicator)
            UnOreDoidicator.setTextColor(modeindicatorColor)
            R.id.action_undo
        }
        else {
            val UnOreDoidicator=requireView().findViewById<TextView>(R.id.textView_redo_indicator)
            UnOreDoidicator.setTextColor(modeindicatorColor)
            R.id.action_redo
        }

        val modeIcon=  requireView().findViewById<ImageView>(UnOreDoidicator)
        modeIcon.setImageDrawable(drawable)
    }
    /**
     * CutoutMode maps to the repaint icon and any other type to the remove icon; Activate chooses
     * the selection colour over the inactive one.
     */
    private fun GetModeDrawable(type:Int,Activate:Boolean): Drawable? {
        Log.d(TAG, "GetModeDrawable() called with: type = $type, Activate = $Activate")
        var mode=if(type == CutoutMode){
            R.drawable.ic_cutout_repaint
        }else {
            R.drawable.ic_cutout_remove
        }

        val colorResId= if(Activate){
            R.color.fm_cutout_Selection_Color }
        else {R.color.app_mode_icon_deactive }

        val drawable  = requireActivity().getDrawable(mode)
        val colorID=ContextCompat.getColor(requireActivity(),colorResId)
        drawable?.setTint(colorID)
        return drawable
    }

    /**
     * throttleLast emits only the newest value at the end of each 200 ms window on the computation
     * scheduler, so a burst of pointer moves causes at most one lens update per window. Results
     * are observed on the main thread because the handler touches views. The subscription is kept
     * in disposable and released in onDestroy.
     */
    private fun PreControlOperations_Observe(){
        val sub = observable_getZoomScale
            .throttleLast(action_delay_time,  TimeUnit.MILLISECONDS, Schedulers.computation())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { Log.e("ThrottleLast", "onError", it) },
                onComplete = { Log.i("ThrottleLast", "onComplete") },
                onNext = {
                    val zoom_level=it
                    if(zoom_level != default_zoom){
                        // Reads scale and position from the image view, shows the lens with that
                        // setup and hides the pointer view's zoom info.
                        val packet= customimageview.GetNewZoomConfiguration()
                        val scale=  packet.first
                        val x=packet.second
                        val y=packet.third
                        Log.i(TAG, "PreControlOperations_Observe: $scale")
                        lensView.SetLensVisibility(true)
                        lensView.UpdateZoomConfiguration(scale,x,y)
                        cutoutView_handler.SetShowZoomInfo(false)
                    }
                }
            )
        disposable.add(sub)
    }


     /**
      * Needs every lateinit view from onViewCreated. It wires the three views' callbacks, starts
      * the image load and the LiveData observers, attaches click and seek-bar listeners, then sets
      * the first brush values, background and AI look.
      */
     fun Binding(){
        customimageview.setBackground(CheckerboardDrawable(30, Color.parseColor("#50ffffff"), Color.parseColor("#50000000")))
        cutoutView_handler.SetInterface(this)
        customimageview.Callback(this)
        lensView.SetInterface(this)
        // GetRequest only launches a coroutine, so SetResponce registers its observers before any
        // result can come back.
        GetRequest()
        SetResponce()

        SaveTableRow.setOnClickListener{
            SaveCutout()
        }
        requireView(). findViewById<MaterialCardView>(R.id.imageView_cutout_view).setOnClickListener {
            // The cutout card sets isAdd to true and the repaint card sets it to false;
            // UpdateCutoutmode then pushes that flag to the image and pointer views.
            switchmodeUpdateUi(CutoutMode)
            isAdd=true
            UpdateCutoutmode()
        }
        requireView(). findViewById<MaterialCardView>(R.id.imageView_repaint_view).setOnClickListener {
            switchmodeUpdateUi(RepaintMode)
            isAdd=false
            UpdateCutoutmode()
        }

        // Applies only the card styling for the default mode; setIsAdd is not called here.
        switchmodeUpdateUi(CutoutMode)
        requireView().findViewById<ImageView>(R.id.action_undo).setOnClickListener {
            // Undo and redo both pass the current isAdd to the view model.
            viewModel.Undo(isAdd)
        }
         requireView().findViewById<ImageView>(R.id.action_redo).setOnClickListener {
             viewModel.Redo(isAdd)
         }
         requireView().findViewById<CutoutBackgroundIndicator>(R.id.imageView_indicator_customview).setOnClickListener {
             val view=requireView().findViewById<CutoutBackgroundIndicator>(R.id.imageView_indicator_customview)
             // Moves to the next background mode, then redraws the indicator and the image view
             // background.
             when(viewbackgroundmode){
                 0->viewbackgroundmode=1
                 1->viewbackgroundmode=2
                 else->viewbackgroundmode=0
             }
             view.setMode(viewbackgroundmode)
             DisplayBackground()
         }

         BrushSize.setOnRubberSeekBarChangeListener(object :
             RubberSeekBar.OnRubberSeekBarChangeListener {
             // While dragging, only the pointer view's brush preview and the label follow the
             // value. The image view gets the size once, on release.
             override fun onProgressChanged(seekBar: RubberSeekBar, progress: Int, fromUser: Boolean) {
                 cutoutView_handler.setPointerBrushSizeChange(progress)
                 brushsizeindicator.setText("$progress")
             }

             override fun onStartTrackingTouch(seekBar: RubberSeekBar) {
             }

             override fun onStopTrackingTouch(seekBar: RubberSeekBar) {
                 val brushsize=seekBar.getCurrentValue()
                 customimageview.UpdateBrushSize(brushsize)
                 brushsizeindicator.setText("$brushsize")
             }
         })
         OffsetBrush.setOnRubberSeekBarChangeListener(object :
             RubberSeekBar.OnRubberSeekBarChangeListener {
             // Offset changes go to the pointer view both during the drag and on release; the
             // image view is never given the offset here.
             override fun onProgressChanged(seekBar: RubberSeekBar, progress: Int, fromUser: Boolean) {
                 cutoutView_handler.setOffsetBrushChange(progress)

                 offsetindicator.setText("$progress")
             }

             override fun onStartTrackingTouch(seekBar: RubberSeekBar) {
             }

             override fun onStopTrackingTouch(seekBar: RubberSeekBar) {
                 val offset=seekBar.getCurrentValue()
                 cutoutView_handler.setOffsetBrushChange(offset)
                 offsetindicator.setText("$offset")
             }
         })

         //ai enable disable//
         AiTableRow.setOnClickListener {
             // The toggle is ignored until the AI mask has loaded; after that it flips the flag,
             // restyles the AI row and tells the view model along with the current mode.
             if (AiMaskLoaded) {
                 AiEnabled=!AiEnabled
                 UpdateAiView()
                 viewModel.UpdateAI(AiEnabled, isAdd)
             }
         }


         //setup the sizes //
         BrushSize.setCurrentValue(52)
         OffsetBrush.setCurrentValue(200)
         brushsizeindicator.setText(52f.toString())
         offsetindicator.setText(200f.toString())

         //setup background //
         DisplayBackground()

         UpdateAiView()
         // The first click in each 500 ms is handled. It is dropped while imageView_menu is
         // invisible, which ShowProgress(true) causes, so a request already in progress blocks new
         // ones.
         Compeleted
             .clicks()
             .throttleFirst(500L)
             .onEach {
                 if(requireView().findViewById<ImageView>(R.id.imageView_menu).visibility==View.INVISIBLE){
                     return@onEach
                 }
                 ShowProgress(true)
                 viewModel.GetFinialimage()
             }
             .launchIn(lifecycleScope)
    }

    /**
     * The drawable comes from ic_cutout_ai_enable; the !! throws if it cannot be loaded.
     */
    fun UpdateAIDrawable(enable:Boolean): Drawable {
        val drawable  = requireContext().getDrawable(R.drawable.ic_cutout_ai_enable)
        val color=if(enable){
            R.color.fm_cutout_cotrols_label
        }else{
            R.color.fm_cutout_Ai_inactive
        }
        drawable!!.setTint(ContextCompat.getColor(requireContext(),color))
        return drawable
    }
    /**
     * The corner radius is 12 converted with the system density (density 3 gives 36 px), while the
     * stroke width of 6 is raw pixels.
     */
    private fun ActiveDrawable(): GradientDrawable {
        return GradientDrawable().apply {
            val gradiant=ContextCompat.getColor(requireContext(),R.color.fm_cutout_Gradiant_Selection_Color)
            setColor(gradiant)
            cornerRadius = 12.getPx().toFloat()
            setStroke(6, ContextCompat.getColor(requireContext(), R.color.fm_cutout_Selection_Color))
        }
    }
    /**
     * Without a loaded mask a save tap does nothing; otherwise it shows progress and asks for the
     * final image with true.
     */
    private fun SaveCutout(){
        Log.i(TAG, "SaveCutout: ")
        if(AiMaskLoaded){
            ShowProgress(true)
            viewModel.GetFinialimage(true)
        }
    }
    /**
     * Spinner and imageView_menu always take opposite visibility, and that menu visibility also
     * gates the completion click.
     */
    private fun ShowProgress(stats:Boolean){
        Log.d(TAG, "ShowProgress() called with: stats = $stats")
        if(stats){
            ProgressIndicator.visibility=View.VISIBLE
            requireView().findViewById<ImageView>(R.id.imageView_menu).visibility=View.INVISIBLE
        }else{
            ProgressIndicator.visibility=View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.imageView_menu).visibility=View.VISIBLE
        }
    }
    /**
     * Resets both cards, icons and labels to the unselected look, then highlights only the chosen
     * mode; any mode other than the two constants leaves everything unselected. New background
     * drawables are built on every call.
     */
    private fun switchmodeUpdateUi( mode: Int) {
        Log.d(TAG, "switchmodeUpdateUi() called with: mode = $mode")
        val selectedStyle = ActiveDrawable()
        val unselectedStyle = diaActiveDrawable()

        fun setCardStyle(card: MaterialCardView, bg: Drawable, elevation: Float) {
            card.background = bg
            card.elevation = elevation
        }

        val Card_Vies_Cutout=requireView().findViewById<MaterialCardView>(R.id.imageView_cutout_view)
        setCardStyle(Card_Vies_Cutout, unselectedStyle, 0f)

        val Card_View_repaint=requireView().findViewById<MaterialCardView>(R.id.imageView_repaint_view)
        setCardStyle(Card_View_repaint, unselectedStyle, 0f)

        val imageCutOutAdd = requireView().findViewById<ImageView>(R.id.image_cutout_mode_add)
        imageCutOutAdd.setImageDrawable(GetModeDrawable(RepaintMode, false))

        val imageviewcutoutRemove = requireView().findViewById<ImageView>(R.id.image_cutout_mode_remove)
        imageviewcutoutRemove.setImageDrawable(GetModeDrawable(CutoutMode, false))

        tx_label_isAdd.setTextColor(ContextCompat.getColor(requireContext(),R.color.fm_cutout_cotrols_label))
        tx_label_isremoved.setTextColor(ContextCompat.getColor(requireContext(),R.color.fm_cutout_cotrols_label))


        when (mode) {
            CutoutMode -> {
                val selectedCardView=requireView().findViewById<MaterialCardView>(R.id.imageView_cutout_view)
                setCardStyle(selectedCardView, selectedStyle, 6f)

                tx_label_isAdd.setTextColor(HighlightColors)

                val imageView = requireView().findViewById<ImageView>(R.id.image_cutout_mode_add)
                val drawable=GetModeDrawable(RepaintMode, true)
                imageView.setImageDrawable(drawable)
            }

            RepaintMode -> {
                val selectedCardView=requireView().findViewById<MaterialCardView>(R.id.imageView_repaint_view)
                setCardStyle(selectedCardView, selectedStyle, 6f)
                tx_label_isremoved.setTextColor(HighlightColors)

                val imageView = requireView().findViewById<ImageView>(R.id.image_cutout_mode_remove)
                imageView.setImageDrawable(GetModeDrawable(CutoutMode, true))
            }
        }
    }

    /**
     * Clears the old background first. Mode 2 sets white, mode 1 black and mode 0 a 30-unit
     * checkerboard of two half-transparent colours; the border theme is then given the same mode.
     */
    fun DisplayBackground(){
        Log.d(TAG, "DisplayBackground() called")
        customimageview.setBackground(null)
        customimageview.setBackgroundResource(android.R.color.transparent)
        if(viewbackgroundmode !=0){
            val color1 = Color.parseColor("#ffffff")
            val color2 = Color.parseColor("#000000")
            val backgroundColor= if(viewbackgroundmode ==2){ color1 }else{ color2 }
            customimageview.setBackgroundColor(backgroundColor)
        }else{
            customimageview.setBackground(CheckerboardDrawable(
                30,
                Color.parseColor("#50ffffff"),
                Color.parseColor("#50000000")))

        }

        customimageview.UpdateBorderTheme(viewbackgroundmode)
    }
     /**
      * Runs once the fragment is at least CREATED. It reuses the draw size cached in AppInfo when
      * the cached width is non-zero; otherwise it polls every 100 ms until the image view has a
      * width and caches that width and height. Both branches yield the pair as height then width.
      */
     fun GetRequest() =lifecycleScope.launchWhenCreated{
        ShowProgress(true)
        val optima=AppInfo

        // cached display size, otherwise wait for the view to be laid out
        val (height, width) = if (optima.cutout_temp_draw_widths != 0) {
            optima.cutout_temp_draw_heights to optima.cutout_temp_draw_widths
        } else {
            while (customimageview.width == 0) delay(100L)
            optima.cutout_temp_draw_widths = customimageview.width
            optima.cutout_temp_draw_heights = customimageview.height
            customimageview.height to customimageview.width
        }


        // A missing argument throws inside the coroutine, so no request is sent.
        val type = arguments?.getString(ImageType)?: throw Exception(" Error : cutout image type ")
        val path=arguments?.getString(Path)?: throw Exception(" Error : cutout image type ")

            // The type decides the source: "BundleCrop" sends the path with no Uri, "BundleCutout"
            // sends Uri.parse(path) with no path, and an unknown type sends neither.
            val (res_path, res_uri) = when (type) {
                "BundleCutoutFromStickerfilepath", "BundleCrop" -> path to null
                "BundleCutoutIntent", "BundleCutoutFromStickerMedia", "BundleCutout" -> null to Uri.parse(path)
                else -> null to null
            }

        val inputData= AutoCutoutInput(
            drawview_width = width,
            drawview_height = height,
            imagetype=type,
                crop_path = res_path,
                mediaUrl = res_uri,
        )
        viewModel.GetImageProcess(requireContext(), inputData)
    }

    /**
     * objects[0] must be an Int event id, and later entries are cast per event; a wrong type
     * throws ClassCastException.
     */
    override fun OnAction(vararg objects: Any?) {
        val id=objects[0] as Int
        Log.i(TAG, "OnAction: $id")
        when(id){
            PointerView.EventSharing_Lens->{
                // The lens coordinates are cast but not used.
                objects[1] as Float
                objects[2] as Float
            }
            // The first move of a gesture turns on the image view filter and records the time.
            // Every move updates the position, emits a zoom tick and hides the lens, which the
            // throttled subscriber shows again up to 200 ms later.
            PointerView.EventSharing->{
                val event1=objects[1] as MotionEvent
                if(firstzoomtimestamp==null){
                    firstzoomtimestamp=System.currentTimeMillis()
                    customimageview.Setfilterstatus(true)
                }
                customimageview.UpdatePostion(event1)
                observable_getZoomScale.onNext(1)
                lensView.SetLensVisibility(false)
            }
            // Passes the image view's zoom scale to the pointer view.
            CustomImageView.ZoomScaleValue->{
                val zoom =objects[1] as Float
                cutoutView_handler.UpdateZoomScale(zoom)
            }
            PointerView.sent_livepath_start->{
                val x =objects[1] as Float
                val y =objects[2] as Float
                customimageview.UpdateLivePathStart(x,y)
                if(firststarttimestamp ==null){
                    firststarttimestamp = System.currentTimeMillis()
                }
            }
            PointerView.sent_livepath->{
                val x =objects[1] as Float
                val y =objects[2] as Float
                customimageview.UpdateLivePath(x,y)
            }
            // Both timestamps are cleared only when both are set. Example: start at 1000 and first
            // zoom at 800 log a difference of 200.
            PointerView.sent_livepath_completed->{
                customimageview.UpdateLivePathCompleted()
                if(firststarttimestamp !=null && firstzoomtimestamp !=null){
                    val diff=firststarttimestamp!!-firstzoomtimestamp!!
                    Log.i(TAG, "OnAction: time diffrence $diff ")
                    firstzoomtimestamp=null
                    firststarttimestamp=null
                }
            }
            // The image view asks for a render, and the view model is told the current mode.
            CustomImageView.GetRenderImage->{
                viewModel.GetRenderImage(isAdd)
            }
            // A finished path is added to the undo log and the redo log is cleared, so redo is
            // lost once a new stroke is drawn.
            CustomImageView.Add_path->{
                val points=objects[1] as CutoutLog
                viewModel.AddUndoPath(points)
                viewModel.ClearRedo()
            }
        }
    }
    /**
     * Each result is a pair whose first item is matched against the first of a CutoutTask
     * constant; the second item is cast to the payload type that case expects.
     */
    fun SetResponce(){
                viewModel.cutoutResponce.observe(viewLifecycleOwner) { result ->

                    Log.i(TAG, "SetResponce: ${ result.first}")
                    when (result.first ) {
                        CutoutTask.GetFileInitialization_Failed.first ,
                        CutoutTask.GetAiInitializaton_Failed.first-> {

                            Toast.makeText(requireContext(), " Error case : ${result.second}", Toast.LENGTH_SHORT).show()
                        }
                        CutoutTask.ScreenSizeBitmapToDisplay_Success.first -> {
                            //screensize Reposone //
                            customimageview.SetCutoutBitmap(result.second as Bitmap)
                            lensView.setImage(result.second as Bitmap)
                        }
                        CutoutTask.GeneratedMaskIsEmpty.first -> {
                            Toast.makeText(requireContext(), requireContext().resources.getString(R.string.empty_maskimage), Toast.LENGTH_SHORT).show()
                        }
                        // Sets the mask, allows AI toggling and saving, hides the spinner and
                        // shows the completion button.
                        CutoutTask.OnMaskImageResponceSucess.first -> {
                            val data=result.second as Bitmap
                            customimageview.setmaskimage(data)
                            AiMaskLoaded=true
                            ProgressIndicator.visibility=View.GONE
                            Compeleted.visibility=View.VISIBLE
                        }
                        // The sticker source types open through
                        // CutoutFragmentToCollapsingNewActivity; any other type opens through
                        // CutoutFragmentToCutoutActivity.
                        CutoutTask.OnCutoutSaveResponceSucess.first -> {
                                when(arguments?.getString(ImageType)){
                                    "BundleCutoutFromStickerMedia","BundleCutoutFromStickerfilepath"-> {
                                        getCallback().OnAction(InterfaceUtils.CutoutFragmentToCollapsingNewActivity,"open");
                                    }
                                    else -> {
                                        getCallback().OnAction(InterfaceUtils.CutoutFragmentToCutoutActivity,"open");
                                    }
                                }


                        }
                        // Hides progress and passes the cached bitmap to the host under
                        // Cutout_SaveSticker.
                        CutoutTask.OnCutoutSaveCacheRequest.first -> {
                            ShowProgress(false)
                            val bitmap=result.second  as Bitmap
                            getCallback().OnAction(CutoutActivity.Cutout_SaveSticker,bitmap);
                        }
                        CutoutTask.OnCutoutSaveError.first -> {
                            Log.i(TAG, "SetResponce: Some thing Went Wrong")
                            ShowProgress(false)
                        }

                    }
                }

                // Assigning to the delegated counts restyles the undo and redo icons.
                viewModel.undoCount.observe(viewLifecycleOwner){
                    UndoCount = it
                }
                viewModel.redoCount.observe(viewLifecycleOwner){
                    RedoCount = it
                }

        // A null render is ignored; otherwise the second item of the pair goes to the image view.
        viewModel.renderimage.observe(viewLifecycleOwner){
            if(it !=null){
                customimageview.UpdateBitmapinfo(it.second)
            }

        }

    }


     /**
      * Tints the AI icon and label the same way: the label colour when enabled, the inactive
      * colour when disabled.
      */
     fun  UpdateAiView(){

        val AiView=AiEnable
        val color=if(AiEnabled){
            R.color.fm_cutout_cotrols_label
        }else {R.color.fm_cutout_Ai_inactive}
        AiView.setImageDrawable(UpdateAIDrawable(AiEnabled))
        tx_label_cutout_ai.setTextColor(ContextCompat.getColor(requireContext(),color))
    }

    /**
     * Sends the same isAdd to both views so painting and pointer feedback stay in one mode.
     */
    fun  UpdateCutoutmode(){
        customimageview.setIsAdd(isAdd)
        cutoutView_handler.setIsAdd(isAdd)
    }
    /**
     * Unselected card style: the same radius as ActiveDrawable, but an inactive fill and no
     * stroke.
     */
    fun diaActiveDrawable(): GradientDrawable {
            return GradientDrawable().apply { setColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.fm_cutout_brush_card_inactive
            )
        )
            cornerRadius = 12.getPx().toFloat()
        }
    }
    /**
     * Both use the system display density and cut off the fraction; at density 2.75, 12.getPx() is
     * 33.
     */
    fun Int.getDp() = (this / Resources.getSystem().displayMetrics.density).toInt()
    fun Int.getPx() = (this * Resources.getSystem().displayMetrics.density).toInt()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cutoutviewfragment, container, false)
    }

    /**
     * Stops the throttled zoom subscription.
     */
    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()
    }
    override  fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the view model lives as long as the fragment instance.
        viewModel = ViewModelProvider(this)[CutoutViewModel::class.java]

        cutoutView_handler=view.findViewById(R.id.cutoutView_handler)
        customimageview=view.findViewById(R.id.zoom_iv)
        lensView=view.findViewById(R.id.cutoutView_lensview)

        BrushSize=view.findViewById(R.id.rubberSeekBar_two)
        OffsetBrush=view.findViewById(R.id.rubberSeekBar_one)
        brushsizeindicator=view.findViewById(R.id.textView15)
        offsetindicator=view.findViewById(R.id.textView17)

        tx_label_isremoved=view.findViewById(R.id.tx_label_isremoved)
        tx_label_isAdd=view.findViewById(R.id.tx_label_isAdd)
        tx_label_cutout_ai=view.findViewById(R.id.tx_label_cutout_ai)

        SaveCutout=view.findViewById(R.id.imageview_save_cutout_dialog2)
        AiEnable=view.findViewById(R.id.toggle_auto_cutout)
        ProgressIndicator=view.findViewById(R.id.progressBar_cutout_process)
        // Hidden until the mask success response makes it visible.
        Compeleted=view.findViewById(com.zendatec.photobeautify.R.id.imageView_menu)

        AiTableRow=view.findViewById(R.id.tablerow_ai_mode)
        SaveTableRow=view.findViewById(R.id.tablerow_save_mode)
        Compeleted.visibility=View.INVISIBLE

        // Binding comes first so the views have their callbacks and listeners before zoom updates
        // are observed.
        Binding()
        PreControlOperations_Observe()
    }
    companion object {
        /**
         * Stores the path and type under the keys read by GetRequest and by the save-success
         * handler.
         */
        fun newInstance(path : String,type:String)=
            CutOutoptimizedFragment().apply {
                arguments = Bundle().apply {
                    putString(Path, path)
                    putString(ImageType, type)
                }
            }

        /**
         * Sentinel zoom value that the throttled subscriber skips.
         */
        const val default_zoom=100

        const val TAG="CutOutoptimizedFragment"
        /**
         * Throttle window in milliseconds for lens updates.
         */
        const val action_delay_time=200L

        const val CutoutMode:Int=1
        const val RepaintMode:Int=2

        const val Path="Path"
        const val ImageType="ImageType"
    }
}
