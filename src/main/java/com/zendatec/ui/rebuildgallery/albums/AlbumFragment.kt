/*
 * Shows the device's album folders in a three-column grid and, after a folder is tapped, that
 * folder's images in a four-column grid, flipping a ViewSwitcher between the two. GetAlbums
 * launches a view-model request in lifecycleScope, and results come back through two LiveData
 * streams: albumimages carries the folder list and is observed only until its first emission,
 * while album carries a task-code pair and stays observed for the view's lifetime. Adapter clicks
 * return through OnAction with an Int code first. The back handler leaves the image grid and
 * reloads folders only when the view model reports none.
 */
package com.zendatec.ui.rebuildgallery.albums

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.zendatec.R
import com.zendatec.core.InterfaceUtils
import com.zendatec.common.BaseFragment
import com.zendatec.model.AlbumFolders
import com.zendatec.ui.rebuildgallery.MediaTimeLineFragment
import com.zendatec.model.AlbumImages
import com.zendatec.ui.market.GalleryViewModel
import com.zendatec.utils.AlbumTask.INSTANCE as AlbumTask
import com.zendatec.utils.InterfaceAction
import com.google.android.material.card.MaterialCardView

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Implements InterfaceAction so the inner adapters and their view holders can report clicks back
 * to this fragment.
 */
class AlbumFragment : BaseFragment(), InterfaceAction {
    private lateinit var AlbumsMainFolderList: RecyclerView
    private lateinit var AlbumsImageList: RecyclerView
    private lateinit var albumAdapter: AlbumListAdapter
    lateinit var timeAdapter: AlbumAdapterTime
    private lateinit var viewModel: GalleryViewModel
    /**
     * Child 0 is the folder grid and child 1 the image grid, as set by LoadAlbums and by the
     * image-success branch of SetObserver.
     */
    lateinit var contentSwitcher: ViewSwitcher

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_albumfragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the inside-folder flag and loaded lists last as long as the
        // fragment instance.
        viewModel = ViewModelProvider(this)[GalleryViewModel::class.java]

        AlbumsMainFolderList = view.findViewById<RecyclerView>(R.id.mainFolderlist)
        AlbumsImageList = view.findViewById(R.id.imagelist)

        contentSwitcher = view.findViewById(R.id.switch_view_recyclerview)
        BindView()
    }

    fun BindView() {
//        add spacing decoration to both lists
        val decorator = AlbumAdapterTime.TimelineItemDecorator(
            requireContext(),
            R.dimen.timeline_decorator_spacing
        )
        // The same decorator instance gives both grids identical spacing.
        AlbumsMainFolderList.addItemDecoration(decorator)
        AlbumsImageList.addItemDecoration(decorator)
//     show progress bar

        requireView().findViewById<ProgressBar>(R.id.progressBar_Loading).visibility = View.VISIBLE

        // The one-shot folder observer is attached, then the folder-list request is launched, then
        // the long-lived observer for failures and image results is attached.
        ObserverAlbumFolder()
        GetAlbums(AlbumTask.getAlbumList_Request.first, "")

        SetObserver()

    }

    override fun OnAction(vararg objects: Any?) {
        // The first vararg must be an Int code, or the cast throws.
        val action = objects[0] as Int
        Log.i(TAG, "OnAction: Action $action")
        when (action) {
            // an image inside an album was clicked
            -222 -> {
                // The second vararg must be an AlbumImages; only its uri is forwarded to the host.
                val image = objects[1] as AlbumImages
                getCallback().OnAction(InterfaceUtils.AlbumFragmentToLevelOneActivity_ImageSelected, image.imageUri)

            }

            // Switching to the image grid happens later, when SetObserver receives the image-list
            // success, not here.
            OnAlbumFolderClick -> {
                val folder = objects[1] as AlbumFolders
                GetAlbums(AlbumTask.getAlbumImages_Request.first, folder.path)
                getCallback().OnAction(InterfaceUtils.AlbumFragmentToLevelOneActivity_AlbumSelected, folder.foldername)
                viewModel.setInsideAlbumFolder(true)

            }
        }

    }

    fun OnBackButtonClicked(): Boolean {
        Log.d(TAG, "OnBackButtonClicked() called")

        // Returns true only when the back press was consumed by leaving a folder; false lets the
        // host handle it.
        if (viewModel.GetInsideAlbumFolder()) {
            viewModel.setInsideAlbumFolder(false)
            // The folder observer removed itself after its first emission, so it is reattached
            // only when a reload is needed; otherwise the existing folder adapter is still in
            // place and switching to child 0 is enough.
            if (viewModel.albumfoldersize == 0) {
                //            populate the view
                GetAlbums(AlbumTask.getAlbumList_Request.first, "")
                ObserverAlbumFolder()
            }
            contentSwitcher.displayedChild = 0

            return true
        }
        return false

    }

    /**
     * Task is matched against the first element of the request pairs; any other value launches a
     * coroutine that does nothing. Callers here ignore the returned Job.
     */
    fun GetAlbums(Task: Int, AlbumFolderpath: String): Job {
        return lifecycleScope.launch {
            if (Task == AlbumTask.getAlbumList_Request.first) {
                viewModel.GetAlbumsList()
            } else if (Task == AlbumTask.getAlbumImages_Request.first) {
                viewModel.GetAlbumImagesList(AlbumFolderpath)
            }


        }

    }

    /**
     * A new adapter and layout manager are built on every call instead of updating the old
     * adapter.
     */
    fun LoadAlbums(list: List<AlbumFolders>) {
        Log.d(TAG, "LoadAlbums() called with: list = ${list.size}")
        contentSwitcher.displayedChild = 0
        albumAdapter = AlbumListAdapter(requireContext(), list, this)
        val gamlayoutmanager = GridLayoutManager(requireContext(), 3)

        AlbumsMainFolderList.layoutManager = gamlayoutmanager
        AlbumsMainFolderList.adapter = albumAdapter
        albumAdapter.notifyDataSetChanged()
        // The progress bar shown in BindView is hidden once the folder list arrives.
        requireView().findViewById<ProgressBar>(R.id.progressBar_Loading).visibility = View.GONE

    }

    fun LoadImageAlbums(list: List<AlbumImages>) {
        Log.d(TAG, "LoadImageAlbums() called with: list = ${list.size}")
        // The adapter starts empty and is filled by AddList; its span argument 4 matches the grid
        // below.
        timeAdapter =
            AlbumAdapterTime(requireContext(), ArrayList(), 4, this@AlbumFragment)
        timeAdapter.AddList(list)
        val gamlayoutmanager = GridLayoutManager(requireContext(), 4)
        AlbumsImageList.layoutManager = gamlayoutmanager
        timeAdapter.setGridLayoutManager(gamlayoutmanager)
        AlbumsImageList.adapter = timeAdapter
    }

    fun ObserverAlbumFolder() {
        // Each emission replaces the folder grid, then the observer removes itself, so only the
        // first result after attaching is shown.
        viewModel.albumimages.observe(viewLifecycleOwner) {
            LoadAlbums(it)
            RemoveObserverAlbumFolder()

        }

    }

    fun RemoveObserverAlbumFolder() {
        // removeObservers drops every observer this view owner has on albumimages, not just the
        // one from ObserverAlbumFolder.
        if (viewModel.albumimages.hasActiveObservers()) {
            viewModel.albumimages.removeObservers(viewLifecycleOwner)
        }
    }

    fun SetObserver() {
        // response.first is a task code; codes other than the two handled are ignored. A
        // folder-list failure reports a count of zero to the host.
        viewModel.album.observe(viewLifecycleOwner) { response ->
            when (response.first) {
                AlbumTask.getAlbumList_Failure.first -> {
                    getCallback().OnAction(MediaTimeLineFragment.Gallery_Count_indicator, 0)
                }

                AlbumTask.getAlbumImageList_Success.first -> {
                    contentSwitcher.displayedChild = 1
                    // The payload is cast without a type check, so it must be a list of
                    // AlbumImages.
                    LoadImageAlbums(response.second as MutableList<AlbumImages>)
                }


            }
        }
    }

    /**
     * Inner class, so each adapter holds a reference to the enclosing fragment.
     */
    inner class AlbumListAdapter(
        var c: Context, var lists: List<AlbumFolders>,
        var Interface: InterfaceAction
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = lists.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as Item).bindData(lists[position], c)

        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return Item(
                LayoutInflater.from(c)
                    .inflate(R.layout.item_album_folder, parent, false), Interface
            )
        }

        inner class Item(itemView: View, val Interface: InterfaceAction) :
            RecyclerView.ViewHolder(itemView) {
            val albumCoverpic: ImageView = itemView.findViewById(R.id.imageView_albumfolder)
            val albumfolder: TextView = itemView.findViewById(R.id.textView_albumfolder_name)
            val root: MaterialCardView = itemView.findViewById(R.id.albumlayout_root)

            fun bindData(folder: AlbumFolders, c: Context) {
                // Keying the cache signature on firstpicdate makes the cover reload when that date
                // changes; the 160x160 size and RGB_565 format keep bitmap memory small.
                val options = RequestOptions()
                    .signature(ObjectKey(folder.firstpicdate))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .optionalCenterCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(160, 160)

                Glide.with(c)
                    .load(folder.firstpic)
                    .apply(options)
                    .optionalCenterCrop()
                    .into(albumCoverpic)

                // For example, a folder named Camera with 12 photos shows as "Camera (12)".
                val final_name = folder.foldername + " (" + folder.numberofphotos + ")"
                albumfolder.text = (final_name)
                root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position is read at click time and passed as a third argument, which
                        // OnAction does not read.
                        val position = adapterPosition
                        Interface.OnAction(OnAlbumFolderClick, folder, position)
                    }

                })


            }
        }
    }


    companion object {
        const val TAG = "AlbumFragment"
        /**
         * Distinct from the -222 image-click code handled in OnAction.
         */
        const val OnAlbumFolderClick = 1

    }
}
