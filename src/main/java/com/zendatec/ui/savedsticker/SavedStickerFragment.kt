/*
 * Finds the .png files saved in the app's private files directory and shows them as thumbnails in
 * a three-column grid once the fragment is started. onViewCreated binds the RecyclerView and then
 * calls intlization, which builds absolute paths and installs a new savedcutoutList adapter. Each
 * item loads its image with Glide, and a tap sends SavedcutoutOnClick with the item's path to the
 * fragment's OnAction, which passes it on to getCallback().
 */
package com.zendatec.ui.savedsticker

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ViewSwitcher

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.utils.InterfaceAction
import com.zendatec.utils.clicks
import com.zendatec.utils.throttleFirst

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The fragment is its own InterfaceAction, so adapter items report taps back to it rather than to
 * the host directly.
 */
class SavedStickerFragment : BaseFragment() , InterfaceAction{
    lateinit var Cutouts:RecyclerView
    /**
     * This is replaced by a new adapter each time intlization runs.
     */
    lateinit var CutoutAdapter:savedcutoutList
    companion object {
        /**
         * This is the action code that item holders send and OnAction matches on.
         */
        const val SavedcutoutOnClick: Int=-1109

        const val TAG = "SavedStickerFragment"
    }

    /**
     * objects[0] must be an Int, and for SavedcutoutOnClick objects[1] must be a String path, or
     * the casts throw. Any other code is ignored.
     */
    override fun OnAction(vararg objects: Any?) {
        when (objects[0] as Int) {
            SavedcutoutOnClick->{
                getCallback().OnAction(objects[0] as Int, objects[1] as String)

            }
        }
    }

    // Lists the saved .png stickers in the app's files directory and shows them in a grid
    fun intlization() = lifecycleScope.launchWhenStarted {


            // fileList returns bare names, not paths, so the filesDir prefix is added below. This
            // runs only once the lifecycle reaches STARTED.
            val files= requireContext().fileList()
        Log.i(TAG, "intlization: ${files.size}")
        var AllImageList: MutableList<String> = mutableListOf()
        for(l in files)
        {
            // The match is case-sensitive, so a name such as "a.PNG" is skipped.
            if(l.endsWith(".png"))
            {
                AllImageList.add(l)
            }
        }
        for(l in AllImageList)
        {
            Log.i(TAG, "intlization: ${l}")
        }
        var ImageList: MutableList<String> = mutableListOf()
        for (i in 0 until AllImageList.size) {
            // For example, "cut1.png" becomes "<filesDir absolute path>/cut1.png", which is the
            // string that Glide loads and that taps report.
            ImageList.add(requireContext().getFilesDir().absolutePath + "/" + AllImageList.get(i))
        }

        Cutouts.layoutManager =  GridLayoutManager(requireContext(), 3)
        CutoutAdapter = savedcutoutList(requireContext(), ImageList,this@SavedStickerFragment)
        Cutouts.adapter = CutoutAdapter
        CutoutAdapter.notifyDataSetChanged()

        // Child 0 is shown for an empty list and child 1 for a non-empty one, so this depends on
        // the child order in the layout.
        if (ImageList.size == 0) {
            requireView().findViewById<ViewSwitcher>(R.id.switch_view_cutout).displayedChild = 0
        } else {
            requireView().findViewById<ViewSwitcher>(R.id.switch_view_cutout).displayedChild = 1
        }
        val progressBar=requireView().findViewById<ProgressBar>(R.id.cutout_progressBar)
        // The progress bar is hidden in both cases once the list is built.
        progressBar.visibility=View.INVISIBLE

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_savedstickerfragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be assigned before intlization, which sets the layout manager and adapter on
        // it.
        Cutouts=view.findViewById(R.id.ic_saved_cutout)
        intlization()
    }
    inner class savedcutoutList(
        var c: Context,
        var lists: List<String>,
        var Interface:InterfaceAction
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return lists.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // The cast holds because onCreateViewHolder creates only Item holders.
            val item: Item = holder as Item
            item.bindData(lists[i],c)
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(c).inflate(R.layout.item_empty_market_list, parent, false)
            return Item(view,Interface)
        }

        inner class Item(itemView: View, val Interface: InterfaceAction) : RecyclerView.ViewHolder(itemView) {
            var job: Job? = null


            fun bindData(path: String,c: Context) {
                // Keying on the path and skipping the disk cache means each bind decodes the file
                // again. The placeholder shows until loading ends, and the image is center-cropped
                // before corners of radius 24 are rounded.
                val requestOptions = RequestOptions()
                    .signature(ObjectKey(path))
                    .placeholder(R.drawable.ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transforms(
                        CenterCrop(),
                        RoundedCorners(24))

                val view=itemView.findViewById<ImageView>(R.id.background_images_promo)
                Glide.with(requireContext())
                    .asBitmap()
                    .load(path)
                    .apply(requestOptions).into(view)

                // This sends the action code and this item's path to the fragment.
                view.setOnClickListener {
                    Interface.OnAction(SavedcutoutOnClick,path)

                }

               // The first click passes, and further clicks within the throttleFirst(2000) window
               // are dropped. Collection runs in the view's lifecycleScope until the holder's next
               // bind.
               job?.cancel()
               job = view.clicks().throttleFirst(2000).onEach {
                    Interface.OnAction(SavedcutoutOnClick,path)

                }.launchIn(this@SavedStickerFragment.viewLifecycleOwner.lifecycleScope)
            }
        }
    }


}
