/*
 * Shows an empty-gallery screen that switches between two panels depending on whether the app's
 * permission flag is set. It also wires taps on a get-images card, a settings link and a
 * permission link. The card and permission taps send action codes to the host through `callback`;
 * the settings link opens system settings. A three-column grid lists bundled sample drawables.
 * Tapping one renders it to a JPEG in the cache directory on the IO dispatcher and hands the file
 * path to `callback` with `TrySample`. `Binding` depends on the views that `onViewCreated` assigns
 * first.
 */
package com.zendatec.ui.rebuildgallery

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.AppInfo
import com.zendatec.utils.BitmapUtils
import com.zendatec.utils.IntentUtils
import com.zendatec.utils.clicks
import com.zendatec.utils.throttleFirst
import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream

class EmptyGalleryFragement  : BaseFragment() {

    /**
     * These codes are passed to `callback?.OnAction` so the host can tell which control fired.
     */
    companion object {
        const val TAG = "EmptyGalleryFragement"
        const val TrySample =81
        const val AskPermission = 83
        const val GetImage = 45
    }

    /**
     * These views are assigned in `onViewCreated`, so reading them earlier throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var viewswitter: ViewSwitcher
    lateinit var samplelist: RecyclerView
    lateinit var OpenAppSettings: TextView
    lateinit var AppPermission: TextView

    lateinit var adapter: emptyList
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { val v=inflater.inflate(R.layout.fragment_emptygalleryfragement, container, false)
        return v
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewswitter=view.findViewById(R.id.viewswitcher_no_images)
        samplelist=view.findViewById(R.id.recyclerView_sample_try)
        OpenAppSettings=view.findViewById(R.id.textView_open_app_settings)
        AppPermission=view.findViewById(R.id.textView_app_permission)
        Binding()
    }

    fun Binding() {
        // Child 1 shows when permission is granted and child 0 otherwise, so the order of children
        // in the layout decides which panel appears.
        if (AppInfo.IsAppPermissionGranted) {
            viewswitter.displayedChild = 1
        } else {
            viewswitter.displayedChild = 0
        }

        // Each click flow is collected in the view's lifecycleScope, so it stops when the
        // fragment's view is destroyed.
        requireView().findViewById<MaterialCardView>(R.id.button_get_images).clicks().throttleFirst(500).onEach {  callback?.OnAction(GetImage) }.launchIn(viewLifecycleOwner.lifecycleScope)
        OpenAppSettings.clicks().throttleFirst(500).onEach {
                val intentUtils = IntentUtils(requireContext())
            intentUtils.OpenSettings()}.launchIn(viewLifecycleOwner.lifecycleScope)
        AppPermission.clicks().throttleFirst(500).onEach { callback?.OnAction(AskPermission) }.launchIn(viewLifecycleOwner.lifecycleScope)
        // `filterNotNull` drops any drawable `getDrawable` returns as null, so the grid may hold
        // fewer than three samples.
        val list = arrayOf(
            requireContext().getDrawable(R.drawable.sample_one),
            requireContext().getDrawable(R.drawable.sample_two),
            requireContext().getDrawable(R.drawable.sample_three)
        ).filterNotNull()
        // A span count of 3 puts the three samples in a single row.
        samplelist.layoutManager = GridLayoutManager(requireContext(), 3)
        samplelist.hasFixedSize()
       adapter= emptyList(requireContext(), list)
        samplelist.adapter=adapter
        adapter.notifyDataSetChanged()
    }

    inner class emptyList(
        var c: Context,
        var lists: List<Drawable>,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        inner class Item(val v: View) : RecyclerView.ViewHolder(v) {
            fun bindData(drawable: Drawable, context: Context) {
                // The signature is keyed on the drawable instance so Glide does not reuse a cached
                // result from another sample. Disk caching is off because the source is already in
                // memory.
                val options = RequestOptions().signature(ObjectKey(drawable)).error(R.drawable.ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).transform(CenterCrop(), RoundedCorners(24))
                v.findViewById<ImageView>(R.id.background_images_promo)
                    .let {
                        Glide.with(requireContext()).load(drawable).apply(options).into(it)
                        it.clicks().throttleFirst(500).onEach {
                           Log.i(TAG,"Saving Images ")
                            // Decoding and compressing run on `Dispatchers.IO` to keep the main
                            // thread free, so `callback` is also invoked from that background
                            // thread.
                            lifecycleScope.launch(Dispatchers.IO) {
                                val bitmap = BitmapUtils(requireContext()).ConvertDrawabletoBitmap(drawable)
                                // The file name is fixed, so each tap overwrites the previous
                                // sample image in `cacheDir`.
                                val file = File("${requireContext().cacheDir}/sample_image.jpg")
                                // `use` closes the stream even if `compress` throws. The quality
                                // of 70 is on JPEG's 0–100 scale.
                                FileOutputStream(file).use { stream ->
                                    bitmap.compress(
                                        Bitmap.CompressFormat.JPEG,
                                        70,
                                        stream
                                    )
                                }
                                if (file.exists())
                                {  callback?.OnAction(TrySample,file.absolutePath)
                                }
                                else
                                   Log.i("CutoutActivity","SaveSticker: Error in Cutout Saving images ")

                            }
                        }.launchIn(lifecycleScope)
                    }
            }
        }

        /**
         * The item count follows the drawable list passed in from `Binding`.
         */
        override fun getItemCount() = lists.size

        /**
         * The cast holds because `onCreateViewHolder` only returns `Item` holders.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            (holder as Item).bindData(lists[i], c)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            i: Int,
        ): RecyclerView.ViewHolder {
            // The item is inflated against `parent` for layout params but not attached, since
            // `RecyclerView` attaches it itself.
            val v = LayoutInflater.from(c)
                .inflate(R.layout.item_sample_image, parent, false)
            return Item(v)
        }

    }
}
