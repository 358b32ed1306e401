/*
 * Shows the device's album folders as tabs over a ViewPager2, with one child AlbumPagerFragment
 * per folder, and loads a folder's images only once its page has settled. onViewCreated gets the
 * GalleryViewModel and then calls BindView. BindView registers two LiveData observers, sends page
 * selections through a BehaviorSubject throttled to the last value in each 100 ms window, and
 * starts the folder-list fetch. When the folder list arrives, LoadImageAlbums builds the pages and
 * tabs. Each settled page index then looks up its folder path and requests that folder's images,
 * and a success result is pushed into the child fragment shown at that index.
 */
package com.zendatec.ui.sticker.album

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import kotlinx.coroutines.Job

import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.model.AlbumFolders
import com.zendatec.model.AlbumImages
import com.zendatec.ui.market.GalleryViewModel
import com.zendatec.utils.AlbumMaskerTask
import com.zendatec.utils.AlbumTask
import com.zendatec.utils.InterfaceAction
import com.google.android.material.tabs.TabLayout

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayoutMediator

import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

class AlbumFragmentMaster : BaseFragment(), InterfaceAction {

    companion object {
        const val TAG = "AlbumFragmentMaster"
        /**
         * Sentinel seeded into the subject so that the stream has a value at subscription without
         * it being treated as a page; the subscriber in pageloadThrottleLast skips it.
         */
        const val Default_observable_Value = -899
    }

    /**
     * Stays false until the first folder list has been laid out, so ReadAlbumFolderpath_one shows
     * its error toast only after that point and a missing path before then fails quietly.
     */
    private var InitialAlbumFolderFeteched = false //check if all the album folders are fetched once.
    private lateinit var viewModel: GalleryViewModel
    private val disposable = CompositeDisposable()
    /**
     * Last page index taken from the throttled stream; it also picks the child fragment that
     * receives image results.
     */
    private var currentpageindex = 0
    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so a subscription made after
     * a view is recreated still gets the current page or the sentinel.
     */
    private val PageLoadobservable = io.reactivex.subjects.BehaviorSubject.createDefault<Int>(Default_observable_Value)
    var LoopProcessErrorHandeler = 0
    /**
     * Both observers are registered before GetAlbums launches the fetch, and page selections feed
     * the subject rather than loading directly.
     */
    fun BindView() {
        SetObserver()
        ObserverAlbumFolder()
        val pager_callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                Log.i(TAG, "onPageSelected: Postion " + position)
                // Every selection, including those passed during a fast swipe, goes to the
                // subject; the throttle decides which ones reach loading.
                PageLoadobservable.onNext(position)
            }
        }
        requireView().findViewById<ViewPager2>(R.id.album_viewpager).registerOnPageChangeCallback(pager_callback)

        pageloadThrottleLast()
        //start fetching the list of album folders
        GetAlbums(AlbumTask.GetAlbumList_Request.first, "")

    }

    /**
     * throttleLast emits only the latest value in each 100 ms window, so selections 1, 2, 3 inside
     * one window trigger a single request for page 3. Results are observed on the main thread
     * because the handler touches the view model and views.
     */
    private fun pageloadThrottleLast() {
        val pageload: Observable<Int> = PageLoadobservable
                .throttleLast(100L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())


        // subscribeBy takes the handlers in the order onError, onComplete, onNext.
        val pageload_listner = pageload.subscribeBy({ onError ->
            Log.e("ThrottleLast", "onError", onError)
        }, {
            Log.i("ThrottleLast", "onComplete")
        }, {
            if (it != Default_observable_Value) {
                currentpageindex = it
                ReadAlbumFolderpath_one(it)
            }
        })

        // Held in disposable, which is cleared with the view (BindView subscribes again for a new
        // view) and released in onDestroy.
        disposable.add(pageload_listner)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_albumfragmentmaster, container, false)
    }


    /**
     * Hands this fragment to each AlbumPagerFragment as it attaches, through setOnConnection.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is AlbumPagerFragment) childFragment.setOnConnection(this)
    }

    /**
     * One AlbumPagerFragment is created per folder, built from the folder at that position, and
     * the page count follows the list size.
     */
    private fun AlbumPagerAdapter(pages: List<AlbumFolders>): RecyclerView.Adapter<*> {
        return object : FragmentStateAdapter(this@AlbumFragmentMaster) {
            override fun getItemCount(): Int = pages.size

            override fun createFragment(position: Int): AlbumPagerFragment {
                return AlbumPagerFragment.newInstance(pages[position])
            }

        }
    }

    /**
     * Removes the current child fragments, each in its own transaction. It then installs a new
     * adapter and tab titles, returns to the first page and hides the loading indicator. An
     * offscreen limit of 1 keeps the pages next to the current one alive.
     */
    private fun LoadImageAlbums(list: List<AlbumFolders>) {
        Log.d(TAG, "LoadImageAlbums() called with: lsit = ${list.size}")
        val fragment_manager = childFragmentManager
        fragment_manager.fragments.forEach {
            val ft = fragment_manager.beginTransaction()
            ft.remove(it)
            ft.commit()
        }
        val adapter = AlbumPagerAdapter(list)
        requireView().findViewById<ViewPager2>(R.id.album_viewpager).apply {
            setOffscreenPageLimit(1)
            setAdapter(adapter)
        }

        val tabLayout = requireView().findViewById<TabLayout>(R.id.album_tablayout)
        TabLayoutMediator(tabLayout, requireView().findViewById<ViewPager2>(R.id.album_viewpager),
                object : TabLayoutMediator.TabConfigurationStrategy {
                    // For example, a folder named Camera with 12 photos gets the tab title "Camera
                    // (12)".
                    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                        list[position].apply {
                            tab.setText("$foldername ($numberofphotos)")
                        }

                    }

                }).attach()
        requireView().findViewById<ViewPager2>(R.id.album_viewpager).setCurrentItem(0)
        requireView().findViewById<ProgressBar>(R.id.loading_album_indicator).setVisibility(View.INVISIBLE)
        adapter.notifyDataSetChanged()
        // Set only once the pager is in place, so any later missing path counts as an error for
        // the toast.
        if (!InitialAlbumFolderFeteched) {
            InitialAlbumFolderFeteched = true

        }
    }

    //runs the requested album task on the view model
    private fun GetAlbums(taskid: Int, FolderPath: String): Job {
        // Runs in lifecycleScope, so the work is tied to this fragment's lifecycle. taskid is
        // compared with the first element of each task pair; an id that matches none of them
        // launches a job that does nothing.
        return lifecycleScope.launch {

            if (taskid == AlbumTask.GetAlbumList_Request.first) {
                viewModel.GetAlbumsList()

            } else if (taskid == AlbumTask.GetAlbumImages_Request.first) {
                viewModel.GetAlbumImagesList(FolderPath)
            } else if (taskid == AlbumMaskerTask.GetAlbumImageMaskerList_request.first) {
                viewModel.GetAlbumImagesListMaster(FolderPath)
            }


        }
    }


    /**
     * If currentpageindex has changed since this index was emitted, the request is dropped. A null
     * path shows a toast only after the first folder list has loaded.
     */
    private fun ReadAlbumFolderpath_one(index: Int) {

        val albumfolder_path = viewModel.GetAlbumpath(index)
        Log.i(TAG, "ReadAlbumFolderpath_one: ${albumfolder_path}" + " ${InitialAlbumFolderFeteched}")
        if (currentpageindex != index) return
        if (albumfolder_path != null) {
            GetAlbums(AlbumMaskerTask.GetAlbumImageMaskerList_request.first, albumfolder_path)
        } else {
            if (InitialAlbumFolderFeteched) {
                Toast.makeText(requireContext(), "Album thing went wrong ", Toast.LENGTH_SHORT).show()
            }
        }


    }


    private fun ObserverAlbumFolder() {
        // Only the first emission builds the pager; RemoveObserverAlbumFolder then detaches the
        // observer, so later emissions do not rebuild the tabs.
        viewModel.albumimages.observe(viewLifecycleOwner, object : Observer<List<AlbumFolders>> {
            override fun onChanged(response: List<AlbumFolders>) {
                LoadImageAlbums(response)
                RemoveObserverAlbumFolder()

            }

        })
    }

    /**
     * Image results always go to the page at currentpageindex; for example, page 3 is looked up
     * under tag "f3". If no fragment has that tag, nothing happens.
     */
    private fun SelectedFolderPhotosDatainjectionpath(list: List<AlbumImages>) {
        val fragment_manager = childFragmentManager
        fragment_manager.fragments.forEach {
            Log.i(TAG, "LoadFragementData: list of Fragments ${it.tag}")

        }

        //FragmentStateAdapter tags its fragments with "f" followed by the item id
        val fragment_container = fragment_manager.findFragmentByTag("f" + currentpageindex)
        fragment_container?.let {
            if (it is AlbumPagerFragment) {
                it.InjectData(list)
            } else {
                Log.i(TAG, "SelectedFolderPhotosDatainjectionpath: Fragement missing")
            }
        }
    }

    fun RemoveObserverAlbumFolder() {

        // Removes only observers tied to viewLifecycleOwner.
        if (viewModel.albumimages.hasActiveObservers()) {
            viewModel.albumimages.removeObservers(viewLifecycleOwner)
        }
    }

    fun SetObserver() {
        // Results are keyed by the first element of the pair. On success the second element is
        // cast to a list of AlbumImages and injected into the current page; other ids are ignored.
        viewModel.album.observe(viewLifecycleOwner, object : Observer<Pair<Int, Any>> {
            override fun onChanged(response: Pair<Int, Any>) {
                when (response.first) {
                    AlbumMaskerTask.GetAlbumImageMasterList_Failure.first -> {
                    }
                    AlbumMaskerTask.GetAlbumImageMasterList_Success.first -> {
                        val list = response.second as MutableList<AlbumImages>
                        SelectedFolderPhotosDatainjectionpath(list)
                    }

                }
            }

        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to the fragment rather than its view, and
        // BindView needs it assigned first.
        viewModel = ViewModelProvider(this).get(GalleryViewModel::class.java)
        BindView()
    }

    override fun OnAction(vararg objects: Any?) {
        // Only action -222 is passed on, with its second argument cast to AlbumImages; other
        // actions are dropped.
        if (objects[0] as Int == -222) {
            val albumimage = objects[1] as AlbumImages
            callback.OnAction(-222, albumimage)
        }
    }

    override fun onDestroyView() {
        // clear disposes the current subscriptions but leaves the container usable for the next
        // BindView, unlike the dispose call in onDestroy.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // dispose every subscription held by this fragment
        disposable.dispose()
        super.onDestroy()
    }
}
