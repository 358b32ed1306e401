/*
 * Runs the sticker editor. onCreate wires the views and view models and calls Observe.
 * onPostCreate, on a fresh launch only, adds the fixed controls and the cut-out layer and starts
 * any element picked earlier. User actions arrive through OnAction from the attached fragments and
 * through StickerView's listener. The work goes to StickerViewModel and MarketplaceViewModel, and
 * Observe turns their LiveData replies back into canvas changes. layerCount hands out ids for
 * layers and backgrounds alike. When AppInfo.userType is -567, saving, downloading and removing
 * the watermark first pass through AskForReward and the ads dialog.
 */
package com.zendatec.ui.sticker

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zendatec.CutoutActivity
import com.zendatec.ExtraActivity
import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.AppInfo
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.AlbumImages
import com.zendatec.model.BackgroundLayer
import com.zendatec.model.Editormenu
import com.zendatec.model.SaveSticker
import com.zendatec.model.StrickerLayer
import com.zendatec.model.items
import com.zendatec.ui.market.MarketplaceViewModel
import com.zendatec.ui.premium.UpgradeActivity
import com.zendatec.ui.rebuildgallery.MarketElementsMainFragment
import com.zendatec.ui.rebuildgallery.MediaTimeLineFragment
import com.zendatec.ui.savedsticker.SavedStickerFragment
import com.zendatec.ui.sticker.album.AlbumFragmentMaster
import com.zendatec.ui.sticker.view.PreContolView
import com.zendatec.ui.sticker.view.StickerView
import com.zendatec.utils.CroupUtils
import com.zendatec.utils.DialogUtils
import com.zendatec.utils.FragmentUtils.INSTANCE as FragmentUtils
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.MarketTask.INSTANCE as MarketTask
import com.zendatec.utils.StickerTask.INSTANCE as StickerTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.launch
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The sticker editor. CutoutActivity starts it, with no extras, once a cut-out is made
 * (AppInfo.cutout_temp_path). A square canvas holds the background and the layers (StickerView),
 * plus two fixed controls (PreContolView): the watermark (-80, free users) and the
 * background-remove indicator (-82). Below it the layer strip and element menu
 * (AddElementsFragment); a bottom sheet holds the source navigator and its panel (online market,
 * gallery, albums, saved cut-outs). Save renders the picture and opens its preview.
 */
class CollapsingNewActivity : AppCompatActivity(), InterfaceAction {

    companion object {
        const val TAG = "CollapsingNewActivity"
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
        /**
         * Indexed by mode: 0 background, 1 cutout, 2 text, 3 sticker. UpdateContent reads
         * purposes[mode], so any non-negative mode must be 0 to 3.
         */
        private val purposes = listOf(
            StickerElementNavigationFragment.Purpose_Background, StickerElementNavigationFragment.Purpose_Cutout,
            StickerElementNavigationFragment.Purpose_Text, StickerElementNavigationFragment.Purpose_Sticker
        )
    }

    lateinit var viewModel: StickerViewModel
    private lateinit var marketViewModel: MarketplaceViewModel
    lateinit var handler: CollapsingNewActivityHandler
    lateinit var mRewardedAd: RewardedAd
    private lateinit var canvas: FrameLayout
    private lateinit var background: ImageView
    private lateinit var sheet: BottomSheetBehavior<View>
    private val disposable = CompositeDisposable()
    /**
     * Carries the id of a tapped fixed control. Observe throttles it.
     */
    private val preControlOperations = PublishSubject.create<Int>()
    /**
     * Save taps go through this subject so Observe can drop repeats within a second.
     */
    private val saveClicks = PublishSubject.create<Unit>()

    /** The layer in edit mode (0: none). */
    var selectedId: Int by CutoutViewActionObserver(0, this)

    /** The element kind being added (handler.ConvertElementToMode), -1 while the panel is closed. */
    var mode: Int by UpdateContentObserver(-1, this)
    /**
     * One counter for stickers and backgrounds, so every layer id is unique and starts at 1,
     * leaving 0 free for selectedId's "none". The fixed controls use the negative ids -80 and -82,
     * so they never clash with layers.
     */
    private var layerCount = 0
    /**
     * Remembered until the ads dialog answers -251, then handed to showRewardedVideo.
     */
    private var rewardPurpose = 0
    /**
     * (mode, data_name, data_url) of the element to fetch. It is kept here so the download can
     * wait for the reward.
     */
    private var pendingDownload: Triple<Int, String, String>? = null

    private val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The crop result is read by the view model, which answers with
        // get_BackgroundBitmap_Success in Observe.
        if (it.resultCode == RESULT_OK) lifecycleScope.launch { viewModel.GetBackgroundCropBitmap(this@CollapsingNewActivity) }
    }
    private val cutoutLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The cut-out screen's result is read from AppInfo.cutout_temp_path, the same file read on
        // first launch.
        if (it.resultCode == RESULT_OK) AddSticker(BitmapFactory.decodeFile(AppInfo.cutout_temp_path), "cutout")
    }

    private val stickerOperations = object : StickerView.OperationListener {
        // The tag is the element kind string set in AddSticker.
        override fun onDeleteClick(sticker: StickerView) =
            viewModel.RemoveStickerState(sticker.id, true, sticker.tag as String)

        override fun onEdit(sticker: StickerView) {
            // The layer's current state is stored before it becomes the selected one.
            viewModel.UpdateStickerPostion(sticker.Getsave())
            selectedId = sticker.id
            viewModel.DisplayLayerSelection(sticker.id)
        }

        override fun onTop(sticker: StickerView) {
            sticker.bringToFront()
            // The controls are raised after the sticker so the remove indicator and the watermark
            // stay above every layer. -80 goes last, so the watermark ends on top.
            canvas.findViewById<View>(-82)?.bringToFront()
            canvas.findViewById<View>(-80)?.bringToFront()
            viewModel.ArrageLayerTopSticker(sticker.id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collapsingnewactivity)
        viewModel = ViewModelProvider(this).get(StickerViewModel::class.java)
        marketViewModel = ViewModelProvider(this).get(MarketplaceViewModel::class.java)
        handler = CollapsingNewActivityHandler(this, this, supportFragmentManager)
        canvas = findViewById(R.id.canvas_sticker)
        // Makes the canvas square: its height is set to the screen width.
        canvas.layoutParams.height = resources.displayMetrics.widthPixels
        background = findViewById(R.id.imageView_sticker_background)
        background.setImageDrawable(handler.defaultStickerBackground)
        // A tap on the bare background clears the layer selection.
        background.setOnClickListener { viewModel.DeSelectLayer() }
        sheet = BottomSheetBehavior.from(findViewById<View>(R.id.bottom_sheet_elements))
        // The sheet stays hidden until a mode is chosen.
        sheet.state = BottomSheetBehavior.STATE_HIDDEN
        sheet.addBottomSheetCallback(BottomSheetStateLogger())
        findViewById<View>(R.id.button_save_sticker).setOnClickListener { saveClicks.onNext(Unit) }
        Observe()
        handler.ApplyAddElementsMenu(AddElementsFragment(), FragmentUtils.addElementsFragment.second)

        // a premium user's picture gets no watermark
        if (AppInfo.userType == -567) {
            MobileAds.initialize(this, NoOpInitializationListener)
            loadRewardedInit()
        } else viewModel.get_Iswatermarkremoved().value = true
    }

    /**
     * Runs after onStart, so the layer strip exists for AddDisplayLayer. A restored activity skips
     * these first-launch steps.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // the layer strip exists from onStart on
        if (savedInstanceState != null) return
        // -82 is added first and -80 after it. AddSticker inserts layers at -82's index, so every
        // layer stays under both controls.
        AddControl(-82)
        if (AppInfo.userType == -567) AddControl(-80)
        BitmapFactory.decodeFile(AppInfo.cutout_temp_path)?.let { AddSticker(it, "cutout") }
        // an element picked in the marketplace before the cut-out
        if (AppInfo.dashBoardPromoSelectedItem.isNotEmpty()) {
            // The stored JSON is a Pair of element kind name and item. It is cleared right after
            // reading, so it is used only once.
            val picked: Pair<String, items> = Gson().fromJson(AppInfo.dashBoardPromoSelectedItem,
                object : TypeToken<Pair<String, items>>() {}.type)
            AppInfo.dashBoardPromoSelectedItem = ""
            pendingDownload = Triple(handler.ConvertElementToMode(picked.first), picked.second.data_name, picked.second.data_url)
            // This download starts at once, without going through AskForReward.
            ProcessDownload()
        }
    }

    private fun Observe() {
        viewModel.displayLayersOperations.observe(this) {
            // Every operation is also passed to the handler so the layer strip matches the canvas.
            handler.UpdateDisplayLayer(it)
            when (it.first) {
                AddElementsFragment.Operation_StickerRemove -> canvas.findViewById<View>(it.second as Int)?.visibility = View.GONE
                AddElementsFragment.Operation_Stickerrestore -> canvas.findViewById<View>(it.second as Int)?.visibility = View.VISIBLE
                // Remove and restore only toggle visibility so a layer can come back; a
                // duplicate's view is taken off the canvas for good.
                AddElementsFragment.Operation_DuplicateStickerRemove -> canvas.removeView(canvas.findViewById(it.second as Int))
                AddElementsFragment.Operation_deSelectLayers -> selectedId = 0
            }
        }
        viewModel.stickerResponce.observe(this) {
            when (it.first) {
                StickerTask.getDownload_Responce_Success.first -> {
                    val download = it.second as Triple<Triple<Int, String, String>, Bitmap, String>
                    // download.first is the pendingDownload triple. Mode 0 means the element is a
                    // background; any other mode makes it a layer of the matching kind.
                    if (download.first.first == 0) SetBackground(download.third, download.second, StickerViewModel.BackgroundType_Downloaded)
                    else AddSticker(download.second, handler.ConvertModeToElement(download.first.first))
                }
                StickerTask.get_BackgroundBitmap_Success.first -> {
                    val crop = it.second as Pair<String, Bitmap>
                    // The cropped bitmap is saved and then becomes the new background layer.
                    viewModel.SaveImage(crop.second)
                    SetBackground(crop.first, crop.second, StickerViewModel.BackgroundType_Crop)
                }
                // Answers GetCurrentBackground, asked for when a background row in the layer strip
                // is tapped.
                StickerTask.getCurrentBackground.first -> background.setImageBitmap(it.second as Bitmap)
                StickerTask.saveCutoutPhoto_Success.first -> {
                    findViewById<View>(R.id.progress_save_sticker).visibility = View.GONE
                    val saved = it.second as Pair<String, String>
                    // The preview screen gets the saved picture's path and type as extras.
                    startActivity(Intent(this, ExtraActivity::class.java)
                        .putExtra("Screen", "PreviewCutoutFragment")
                        .putExtra("CutoutxUrl", saved.first)
                        .putExtra("CutoutxUrl_type", saved.second))
                }
                StickerTask.saveCutoutPhoto_Failure.first -> {
                    findViewById<View>(R.id.progress_save_sticker).visibility = View.GONE
                    Toast.makeText(this, "Add a background and a layer to save", Toast.LENGTH_SHORT).show()
                }
                StickerTask.getDownload_Responce_Failure.first, StickerTask.get_BackgroundBitmap_Failure.first ->
                    Toast.makeText(this, "The image could not be loaded", Toast.LENGTH_SHORT).show()
            }
        }
        marketViewModel.marketResponce.observe(this) {
            when (it.first) {
                // A fresh zip or a group request leads to loading group details. Once they arrive,
                // the groups for the current mode's element kind are sent to the market panel.
                MarketTask.getLastedZip_Responce_success.first, MarketTask.getGroupDetails_Request.first -> marketViewModel.GetGroupDetails()
                MarketTask.getGroupDetails_ResponceSuccess.first -> marketViewModel.GetElementLoadData(handler.ConvertModeToElement(mode))
                    ?.let { groups -> handler.SendMarketElementsMainFragment(CollapsingNewActivityHandler.Sent_GroupListData_MarketElementsMainFragment, groups) }
                MarketTask.groupData_Response_success.first ->
                    handler.SendMarketElementsMainFragment(CollapsingNewActivityHandler.Sent_GroupData_MarketElementsMainFragment, it.second)
                MarketTask.marketplace_CategoryDownloaded_SuccessFull.first ->
                    handler.SendMarketElementsMainFragment(CollapsingNewActivityHandler.Sent_CategoryDownloadstatus_MarketElementsMainFragment, it.second)
            }
        }
        // throttleFirst keeps the first tap and drops others within 500 ms. -80 asks for the
        // watermark reward; any other control id removes the background.
        disposable.add(preControlOperations.throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(PreControlOperationsErrorLogger, PreControlOperationsCompleteLogger) {
                if (it == -80) AskForReward(-303) else RemoveBackgroundLayer()
            })
        disposable.add(saveClicks.throttleFirst(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribeBy(SubscribeThrottleErrorLogger, SubscribeThrottleCompleteLogger) {
                // With userType -567 the save waits for the reward; otherwise it starts at once.
                if (AppInfo.userType == -567) AskForReward(-301) else processSave()
            })
    }

    override fun onAttachFragment(fragment: Fragment) {
        // Only these fragments get this activity as their callback; the cast needs each of them to
        // extend BaseFragment.
        if (fragment is AddElementsFragment || fragment is StickerElementNavigationFragment || fragment is MarketElementsMainFragment
            || fragment is MediaTimeLineFragment || fragment is AlbumFragmentMaster || fragment is SavedStickerFragment
        ) (fragment as BaseFragment).setOnConnection(this)
    }

    override fun onBackPressed() = handler.exitdialog()

    override fun onDestroy() {
        // Ends both throttled subscriptions so they hold no reference to the activity.
        disposable.dispose()
        super.onDestroy()
    }

    /** A new layer of the given kind, centred on the canvas and selected. */
    private fun AddSticker(bitmap: Bitmap, type: String, restore: SaveSticker? = null) {
        val sticker = StickerView(this)
        sticker.setid(++layerCount)
        sticker.tag = type
        sticker.setBitmap(bitmap)
        // For a duplicate, the copied state is given the new id before it is applied.
        restore?.let { sticker.restore(it.copy(stickerId = sticker.id)) }
        sticker.setOperationListener(stickerOperations)
        // Inserting at -82's index puts the layer just below the controls. Starting from [-82,
        // -80], one layer gives [s1, -82, -80] and the next gives [s1, s2, -82, -80]. If -82 were
        // absent, indexOfChild returns -1 and addView appends at the end.
        canvas.addView(sticker, canvas.indexOfChild(canvas.findViewById(-82)))
        viewModel.AddNewStickerData(sticker.Getsave())
        viewModel.AddDisplayLayer(sticker.id, this, bitmap, type)
        selectedId = sticker.id
    }

    private fun AddControl(type: Int) {
        val control = handler.GetPredefinedControls(type)
        val view = PreContolView(this, null, 0)
        view.setid(control.stickerId)
        view.setBitmap(control.icon)
        // The control is placed by its predefined matrix and mirror setting rather than centred.
        view.restore(SaveSticker(control.icon, control.materix, control.stickerId, control.mid, control.ishorizonmirror, false, false))
        view.setIswatermark(control.type == "cutoutx_watermark")
        view.setIsRemovebackground(control.type == "Background_RemoveIndicator")
        view.setOperationListener { preControlOperations.onNext(it.id) }
        canvas.addView(view)
        // 24 shows the control and 25 hides it, following its isVisible flag.
        PredefinedViewAction(control.stickerId, if (control.isVisible) 24 else 25)
    }

    private fun SetBackground(path: String, bitmap: Bitmap, type: String) {
        // A background uses a layer id from the same counter as the stickers.
        val id = ++layerCount
        viewModel.AddBackgroundData(BackgroundLayer(id, path, type))
        viewModel.CurrentBackgroundData(id)
        background.setImageBitmap(bitmap)
        viewModel.AddDisplayLayer(id, this, bitmap, "background")
        // The remove indicator appears only while a background is set. RemoveBackgroundLayer hides
        // it again.
        PredefinedViewAction(-82, 24)
    }

    private fun RemoveBackgroundLayer() {
        viewModel.RemoveBackground()
        background.setImageDrawable(handler.defaultStickerBackground)
        PredefinedViewAction(-82, 25)
    }

    /** Edit mode of a layer: 20 off, 21 on. */
    fun CutoutViewAction(id: Int, action: Int) {
        (canvas.findViewById<View>(id) as? StickerView)?.setInEdit(action == 21)
    }

    /** Shows a fixed control (-80, -82), or hides it with 25; a hidden one takes no touches. */
    fun PredefinedViewAction(id: Int, action: Int) {
        // -80 exists only when userType was -567, so a missing control is ignored.
        val control = canvas.findViewById<PreContolView>(id) ?: return
        // Both the control's own flag and the view's visibility change, so a hidden control
        // neither draws nor takes touches.
        control.setVisible(action != 25)
        control.visibility = if (action != 25) View.VISIBLE else View.GONE
    }

    /** Opens the navigator and the default panel of the element kind, or closes them (-1). */
    fun UpdateContent() {
        if (mode < 0) {
            sheet.state = BottomSheetBehavior.STATE_HIDDEN
            return
        }
        handler.FragementBottomNavigatorUpdate(purposes[mode])
        // The cutout mode (1) opens the gallery panel first; every other mode opens the online
        // market.
        ShowPanel(getString(if (mode == 1) R.string.label_navigation_Gallery else R.string.label_navigation_online))
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun ShowPanel(source: String) {
        // The panel is chosen by comparing the label text with the string resources, as sent by
        // the navigator in objects[2]. An unknown label leaves the panel as it is.
        when (source) {
            getString(R.string.label_navigation_online) -> handler.ApplyDisplayElemenst(
                MarketElementsMainFragment.newInstance(handler.ConvertModeToElement(mode), MarketElementsMainFragment.PurposeType_CollapsingNewActivity),
                FragmentUtils.marketElementsMainFragment.second)
            getString(R.string.label_navigation_Gallery) -> handler.ApplyDisplayElemenst(
                MediaTimeLineFragment.newInstance(MediaTimeLineFragment.Purpose_Gallery_via_Sticker),
                FragmentUtils.mediaTimeLineFragment.second)
            getString(R.string.label_navigation_Albums) -> handler.ApplyDisplayElemenst(AlbumFragmentMaster(), FragmentUtils.albumFragmentMaster.second)
            getString(R.string.label_navigation_Saved) -> handler.ApplyDisplayElemenst(SavedStickerFragment(), FragmentUtils.savedStickerFragment.second)
        }
    }

    /** A picked photo: cropped into a background, or cut out into a new layer. */
    private fun PickedPhoto(uri: Uri, path: String, cutoutType: String) {
        // In background mode (0) the photo goes to the free crop; in any other mode it goes to the
        // cut-out screen. Both come back through their launchers.
        if (mode == 0) CroupUtils().OpenCropActivity("CropType_Free_cut", this, cropLauncher, uri)
        else cutoutLauncher.launch(CutoutActivity.getIntent(this, path, cutoutType))
    }

    fun loadRewardedInit() {
        mRewardedAd = RewardedAd(this, AD_UNIT_ID)
        mRewardedAd.loadAd(PublisherAdRequest.Builder().build(), object : RewardedAdLoadCallback() {})
    }

    /** Free users watch a rewarded ad (or go premium) to save (-301), download (-302) or remove the watermark (-303). */
    private fun AskForReward(purpose: Int) {
        rewardPurpose = purpose
        // The ad is reloaded if it was never created or has not loaded. The dialog is shown either
        // way.
        if (!this::mRewardedAd.isInitialized || !mRewardedAd.isLoaded) loadRewardedInit()
        DialogUtils(supportFragmentManager, this).ShowAdsDialog()
    }

    fun ProcessDownload() {
        // Does nothing unless an element was picked.
        val download = pendingDownload ?: return
        lifecycleScope.launch { viewModel.DownloadUrl(this@CollapsingNewActivity, download) }
    }

    fun processSave() {
        // The progress view is hidden again by the save success or failure reply in Observe.
        findViewById<View>(R.id.progress_save_sticker).visibility = View.VISIBLE
        lifecycleScope.launch { viewModel.SaveImages_secondtype(this@CollapsingNewActivity) }
    }

    override fun OnAction(vararg objects: Any?) {
        // objects[0] is the action code; what the other entries hold depends on it.
        when (objects[0] as Int) {
            InterfaceUtils.AddElementsFragmentToStickerActivity -> mode = handler.ConvertElementToMode((objects[1] as Editormenu).type)
            InterfaceUtils.StickerElementNavigationFragmentToCollapsingNewActivity -> ShowPanel(objects[2] as String)
            InterfaceUtils.StickerElementNavigationFragmentToCollapsingNewActivityExit -> mode = -1
            // objects[1] is the picked Uri, and its text is also passed on as the path.
            InterfaceUtils.MediaTimeLineFragmentToCollapsingNewActivity -> PickedPhoto(objects[1] as Uri, objects[1].toString(), "BundleCutoutFromStickerMedia")
            -222 -> (objects[1] as AlbumImages).imageUri.let { PickedPhoto(Uri.fromFile(File(it)), it, "BundleCutoutFromStickerfilepath") }
            SavedStickerFragment.SavedcutoutOnClick -> AddSticker(BitmapFactory.decodeFile(objects[1] as String), "cutout")
            InterfaceUtils.StickerElementsImageOnClicked -> {
                val item = objects[2] as items
                pendingDownload = Triple(handler.ConvertElementToMode(objects[1] as String), item.data_name, item.data_url)
                // With userType -567 the download waits for the reward; otherwise it starts at
                // once.
                if (AppInfo.userType == -567) AskForReward(-302) else ProcessDownload()
            }
            AddElementsFragment.ElementLayersOnClick -> (objects[1] as StrickerLayer).let {
                // A background row switches the shown background; any other row selects that
                // layer.
                if (it.type == "background") viewModel.GetCurrentBackground(it.id) else selectedId = it.id
            }
            AddElementsFragment.action_element_duplicate -> (objects[1] as StrickerLayer).let { layer ->
                viewModel.GetBitmapFromLayer(layer.id)?.let { AddSticker(it.bitmap!!, layer.type, it.copy(isDuplicate = true)) }
            }
            // false tells RemoveStickerState to restore the layer, where onDeleteClick passes true
            // to remove it.
            AddElementsFragment.action_element_restore -> (objects[1] as StrickerLayer).let { viewModel.RemoveStickerState(it.id, false, it.type) }
            AddElementsFragment.action_element_background_remove -> RemoveBackgroundLayer()
            MarketElementsMainFragment.RequestGroupType -> marketViewModel.LoadStickerPreParation(this)
            MarketElementsMainFragment.RequestGroupLoadPageData ->
                marketViewModel.GetElementGroupPageData(handler.ConvertModeToElement(mode), objects[1] as Int)
            MarketElementsMainFragment.RequestGroupPageCategoryDownload ->
                marketViewModel.DownloadCategory(this, objects[1] as Int, objects[2] as Int, objects[3] as Int)
            -251 -> lifecycleScope.launch { showRewardedVideo(rewardPurpose) }
            -252, MarketElementsMainFragment.Navigation_purpose -> startActivity(Intent(this, UpgradeActivity::class.java))
            // The handler sends Handler_finish to close the editor.
            CollapsingNewActivityHandler.Handler_finish -> finish()
        }
    }
}
