/*
 * Hosts the sticker screen's helper logic: it swaps fragments into three containers through the
 * given fragment manager and forwards data and commands to fragments already added under known
 * tags. Callers pass a fragment-manager operation code and payload, the fragment is found by its
 * tag, and the payload is cast to the type that operation expects. UpdateDisplayLayer first adds
 * the elements fragment if it is missing and then retries. Results go back to the caller only
 * through interfaceAction, such as Handler_finish from the exit dialog.
 */
package com.zendatec.ui.sticker

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.LayerDrawable
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.zendatec.R
import com.zendatec.common.view.CheckerboardDrawable
import com.zendatec.model.GroupInfo
import com.zendatec.model.PreDefaultControls
import com.zendatec.model.StrickerLayer
import com.zendatec.ui.rebuildgallery.MarketElementsMainFragment
import com.zendatec.utils.BitmapUtils
import com.zendatec.utils.FragmentUtils
import com.zendatec.utils.InterfaceAction

import com.google.android.material.dialog.MaterialAlertDialogBuilder

class CollapsingNewActivityHandler (var context: Context, var interfaceAction: InterfaceAction, var supportFragmentManager: FragmentManager){


    /**
     * Built on first access and then reused. LayerDrawable draws its layers in array order, so the
     * checkerboard is drawn over the border. Both checkerboard colours carry an alpha byte, which
     * makes them semi-transparent. The !! throws if the border drawable cannot be loaded.
     */
    val defaultStickerBackground: LayerDrawable by lazy {
        LayerDrawable(
            arrayOf(
                ContextCompat.getDrawable(context, R.drawable.ic_sticker_stoke_border)!!,
                CheckerboardDrawable(
                    30, Color.parseColor("#50ffffff"),
                    Color.parseColor("#50000000")
                )
            )
        )
    }


    /**
     * A commit only schedules the transaction, so the fragment cannot be found by its tag right
     * after this returns. commit() also throws if the manager's state has already been saved.
     */
    open fun ApplyAddElementsMenu(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.FrameLayout_one_menu,fragment, tag)
            commit()
        }

    }



    open fun ApplyBottomNavigatorElemenst(fragment: Fragment, tag: String) {

        supportFragmentManager.beginTransaction().apply {

            replace(R.id.bottom_navigation_menu,fragment, tag)
            commit()
        }

    }

    open fun ApplyDisplayElemenst(fragment: Fragment, tag: String) {
        Log.i("CollapsingNewActivity", "ApplyDisplayElemenst: tag $tag" )
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.FrameLayout_two_load_elements,fragment, tag)
            commit()

        }

    }

    /**
     * Reuses the navigation fragment when it exists and only changes its purpose, so its state is
     * kept. A fragment found under that tag with another type is left alone, and nothing happens.
     * A new fragment is created only when the tag is absent.
     */
    fun FragementBottomNavigatorUpdate(purpose: String){

        val checkBottomFragment = supportFragmentManager.findFragmentByTag(FragmentUtils.INSTANCE.stickerElementNavigationFragment.second)

        if (checkBottomFragment!=null){

            if (checkBottomFragment is StickerElementNavigationFragment){

                checkBottomFragment.UpdatePurpose(purpose)
            }
        }else{

            ApplyBottomNavigatorElemenst(
                StickerElementNavigationFragment.newInstance(purpose),
                FragmentUtils.INSTANCE.stickerElementNavigationFragment.second
            )
        }

    }


    // -82: background-remove indicator, -80: watermark; any other id falls back to the watermark
    open fun GetPredefinedControls(type: Int): PreDefaultControls {
        // The else branch recurses only once, since -80 is matched directly. For example, type 5
        // gives the watermark control.
        when (type) {
            -82 -> {
                // The !! throws if the drawable resource cannot be loaded, before any bitmap
                // conversion takes place.
                return PreDefaultControls(
                    -82, "Background_RemoveIndicator",
                    BitmapUtils(context).ConvertDrawabletoBitmap(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_background_remove
                        )!!
                    ), floatArrayOf(
                        1.4059849f,
                        0.010152892f,
                        42.0f,
                        -0.010152892f,
                        1.4059849f,
                        42.0f,
                        0.0f,
                        0.0f,
                        1.0f
                    ), false, PointF(), false
                )

            }
            -80 -> {
                // Getwatermarks() must return non-null, otherwise the !! throws here.
                return PreDefaultControls(
                    -80, "cutoutx_watermark",
                    SaveBackground(context).Getwatermarks()!!,
                    floatArrayOf(
                        1.0987262f,
                        -0.0010320863f,
                        720.0f,
                        0.0010320863f,
                        1.0987262f,
                        900.0f,
                        0.0f,
                        0.0f,
                        1.0f
                    ), true, PointF(894.9828f, 968.3971f), false
                )
            }
            else -> return GetPredefinedControls(-80)
        }

    }


    /**
     * Dispatches on operations.first. The payload in second must match the operation: a
     * StrickerLayer for AddSticker, an Int for select, remove, duplicate-remove and restore, and
     * nothing for deselect. A wrong payload type throws ClassCastException. Unknown codes, and a
     * tagged fragment of another type, are silently ignored.
     */
    open fun UpdateDisplayLayer(operations: Pair<Int, Any?>) {
        Log.d(
            TAG,
            "UpdateDisplayLayer() called with: result = ${operations.first}"
        )
        val  addElementsFragment = supportFragmentManager.findFragmentByTag(FragmentUtils.INSTANCE.addElementsFragment.second)
        if (addElementsFragment!=null)
        {

            if (addElementsFragment is AddElementsFragment){

                Log.i(TAG, "UpdateDisplayLayer: ${operations.first}" )
                when (operations.first) {
                    AddElementsFragment.Operation_AddSticker -> addElementsFragment.Operation_AddStickers(operations.second as StrickerLayer)
                    AddElementsFragment.Operation_SelectSticker -> addElementsFragment.Operation_SelectSticker(
                        operations.second as Int
                    )
                    AddElementsFragment.Operation_StickerRemove -> addElementsFragment.Operation_Removesticker(
                        operations.second as Int
                    )
                    AddElementsFragment.Operation_DuplicateStickerRemove -> addElementsFragment.Operation_RemoveDuplicateStickers(
                        operations.second as Int
                    )
                    AddElementsFragment.Operation_Stickerrestore -> addElementsFragment.Operation_RestoreSticker(operations.second as Int)
                    AddElementsFragment.Operation_deSelectLayers -> addElementsFragment.Operation_deSelectLayers()
                }


            }


        }else{
            ApplyAddElementsMenu(
                AddElementsFragment(),
                FragmentUtils.INSTANCE.addElementsFragment.second
            )
            // the commit is asynchronous; run it so the new fragment is found by its tag
            supportFragmentManager.executePendingTransactions()
            // This recursion ends after one extra call, because the pending commit has run and the
            // tag now resolves. For example, a first call with Operation_SelectSticker adds the
            // fragment and then selects.
            UpdateDisplayLayer(operations)

        }


    }


    /**
     * Unlike UpdateDisplayLayer, this never creates the market fragment. If that fragment is
     * absent, or has another type, the data is dropped.
     */
    open fun SendMarketElementsMainFragment(purpose: Int, Data: Any) {
        Log.d(
            TAG,
            "SendMarketElementsMainFragment() called with: purpose = ${purpose}, Data = "
        )
        val currentFragement =
            supportFragmentManager.findFragmentByTag(FragmentUtils.INSTANCE.marketElementsMainFragment.second)

        if (currentFragement != null && currentFragement is MarketElementsMainFragment) {
            when (purpose) {
                Sent_GroupListData_MarketElementsMainFragment -> {
                    // Generic arguments are erased, so only List itself is checked here. A list
                    // that holds non-GroupInfo items fails later, when it is read.
                    currentFragement.DataInjection_GroupList(Data as List<GroupInfo>)
                }
                Sent_GroupData_MarketElementsMainFragment -> {
                    // This bare cast only smart-casts Data for the call below. Only Triple itself
                    // is checked at runtime, not its element types.
                    Data as Triple<String, FragmentTransaction, Int>
                    currentFragement.LoadFragementData(
                        MarketElementsMainFragment.DataInjection_CategoryData,
                        Data
                    )
                }

                Sent_CategoryDownloadstatus_MarketElementsMainFragment -> {
                    // The three Ints are passed on in order: first, second, third.
                    Data as Triple<Int, Int, Int>
                    currentFragement.Datainjection_CategoryDownloadindicator(
                        Data.first,
                        Data.second,
                        Data.third
                    )
                }
            }
        }
    }


    /**
     * This is the inverse of ConvertModeToElement for the four known names. Any other string maps
     * to 0, so "foo" becomes 0 and converts back to "background".
     */
    open fun ConvertElementToMode(type: String): Int {
        return when (type) {
            "background" -> 0
            "cutout" -> 1
            "text" -> 2
            "sticker" -> 3
            else -> 0
        }


    }

    /**
     * Any mode outside 0–3, such as -1 or 4, yields "background".
     */
    open fun ConvertModeToElement(mode: Int): String {

        return when (mode) {
            0 -> "background"
            1 -> "cutout"
            2 -> "text"
            3 -> "sticker"
            else -> "background"
        }



    }



    /**
     * The negative button has no listener, so it only dismisses the dialog. The positive button
     * does not finish anything itself; it reports Handler_finish to interfaceAction, which decides
     * what happens next.
     */
    open fun exitdialog() {
        val builder = MaterialAlertDialogBuilder(
            context,
            R.style.MyThemeOverlayAlertDialog
        )
            .setTitle(context.resources.getString(R.string.sticker_exit_dialog_title))
            .setNegativeButton(
                context.resources.getString(R.string.sticker_exit_dialog_cancel_label),
                null
            )
            .setPositiveButton(
                context.resources.getString(R.string.sticker_exit_dialog_exit_label),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        interfaceAction.OnAction(Handler_finish)
                    }

                })



        builder.show()

    }


    /**
     * These negative codes are compared in SendMarketElementsMainFragment and sent through
     * interfaceAction, so each must stay distinct.
     */
    companion object{
        const val Handler_finish=-10000
        const val Sent_GroupListData_MarketElementsMainFragment=-10001
        const val Sent_GroupData_MarketElementsMainFragment=-10002
        const val Sent_CategoryDownloadstatus_MarketElementsMainFragment=-10003
        const val TAG = "CollNewActivityHandle"

    }


}
