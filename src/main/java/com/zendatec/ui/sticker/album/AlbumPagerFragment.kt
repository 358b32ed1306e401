/*
 * A single page of the album pager that shows one folder's images in a four-column grid.
 * newInstance stores the folder's fields in the arguments bundle. The grid stays empty until the
 * parent calls InjectData with the images, and that call builds a new AlbumAdapterTime. Item
 * actions from the adapter come back to OnAction, and the -222 action is forwarded to callback.
 */
package com.zendatec.ui.sticker.album

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.model.AlbumFolders
import com.zendatec.model.AlbumImages
import com.zendatec.ui.rebuildgallery.albums.AlbumAdapterTime
import com.zendatec.utils.InterfaceAction

class AlbumPagerFragment : BaseFragment(), InterfaceAction {

    companion object {
        const val TAG = "AlbumPagerFragment"
        private const val Album_Path = "Album_Path"
        private const val Album_Foldername = "Album_Foldername"
        private const val Album_Firstpic = "Album_Firstpic"
        private const val Album_Firstpicdate = "Album_Firstpicdate"
        private const val Album_Numberofphotos = "Album_Numberofphotos"
        /**
         * Each folder field is stored under its own key in arguments, which the framework keeps
         * when it recreates the fragment.
         */
        fun newInstance(album: AlbumFolders) =
            AlbumPagerFragment().apply {
                arguments = Bundle().apply {
                    putString(Album_Path, album.path)
                    putString(Album_Foldername, album.foldername)
                    putString(Album_Firstpic, album.firstpic)
                    putLong(Album_Firstpicdate, album.firstpicdate)
                    putInt(Album_Numberofphotos, album.numberofphotos)

                }
            }

    }

    lateinit var timeAdapter: AlbumAdapterTime
    /**
     * Needs the view to exist, because requireView throws otherwise. Each call creates a new
     * adapter and replaces the one on the RecyclerView.
     */
    fun InjectData(photos: List<AlbumImages>) {
        Log.d(TAG, "InjectData() called with: photos = ${photos.size}")
        // The adapter starts with an empty list that AddList fills; its 4 matches the span count
        // of the grid below.
        timeAdapter = AlbumAdapterTime(requireContext(), ArrayList<AlbumImages>(), 4, this@AlbumPagerFragment)
        timeAdapter.AddList(photos)

        val decoration = AlbumAdapterTime.TimelineItemDecorator(requireContext(), R.dimen.timeline_decorator_spacing)
        val gridlayout = GridLayoutManager(requireContext(), 4)
        requireView().findViewById<RecyclerView>(R.id.album_recyclerview).setLayoutManager(gridlayout)
        timeAdapter.setGridLayoutManager(gridlayout)
        requireView().findViewById<RecyclerView>(R.id.album_recyclerview).adapter = timeAdapter
        requireView().findViewById<RecyclerView>(R.id.album_recyclerview).addItemDecoration(decoration)

        timeAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_albumpagerfragment, container, false)
    }

    override fun OnAction(vararg objects: Any?) {
        // Only action -222 is passed up, with its second argument cast to AlbumImages; any other
        // action is ignored.
        if (objects[0] as Int == -222) {
            val albumimage = objects[1] as AlbumImages
            callback.OnAction(-222, albumimage)
        }
    }
}
