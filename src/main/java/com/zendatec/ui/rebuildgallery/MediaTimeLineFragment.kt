/*
 * Shows device images in a four-column grid that loads more images as the user scrolls, and sends
 * taps on an image to the host callback. onViewCreated looks up the views and the GalleryViewModel
 * and then calls Binding. Binding styles the screen by the Purpose argument and runs LoadList and
 * then GetPhotos. ScrollLisner subscribes to throttled scroll positions that the RecyclerView's
 * scroll listener pushes into observable_scroll. The scroll subscriber and the images observer
 * share PhotoLoading and PhotoLoadCycle: the first raises the flag and advances the cycle, and the
 * second lowers the flag when a new batch of images arrives.
 */
package com.zendatec.ui.rebuildgallery

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenCreated
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendatec.R
import com.zendatec.common.BaseFragment
import com.zendatec.core.InterfaceUtils
import com.zendatec.model.MediaStoreImage
import com.zendatec.ui.market.GalleryViewModel
import com.zendatec.utils.InterfaceAction

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

class MediaTimeLineFragment : BaseFragment(), InterfaceAction {


    private lateinit var viewModel: GalleryViewModel

    lateinit var contentList: RecyclerView

    lateinit var mainRoot: ConstraintLayout

    /**
     * This is the cycle number passed to viewModel.loadImages. It is 0 for the first request in
     * GetPhotos, and the scroll subscriber adds one before each further request.
     */
    var PhotoLoadCycle: Int = 0
    /**
     * This is true from a scroll-triggered request until the next images emission clears it. While
     * it is true, scroll events cannot start another request.
     */
    var PhotoLoading: Boolean = false


    private val disposable: CompositeDisposable = CompositeDisposable()

    /**
     * A BehaviorSubject replays its latest value to a new subscriber, so it is seeded with
     * Default_observable_Value, which the subscriber ignores, instead of a real position.
     */
    private val observable_scroll: BehaviorSubject<Int> =
        BehaviorSubject.createDefault(Default_observable_Value)


    /**
     * throttleLast passes on only the last position in each 100 ms window, and delivers it on the
     * main thread, where the adapter and the view model are read. For example, with 40 items in
     * the list, galleryCount 100 and no load pending, a lastVisible of 40 requests cycle 1, while
     * 39 requests nothing.
     */
    private fun ScrollLisner() {

        val disposable_scroll: Disposable =
            observable_scroll.throttleLast(scroll_delay_time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                    onError = { Log.e("ThrottleLast", "onError", it) },
                    onComplete = {
                        Log.i("ThrottleLast", "onComplete")

                    },
                    onNext = { lastVisible: Int ->
                        if (lastVisible != null && lastVisible == Default_observable_Value) {

                            return@subscribeBy
                        }
                        val current_size = timeAdapter.getList().size
                        Log.i(
                            TAG,
                            "onScrolled: LastVisible ${lastVisible} current_size ${current_size}"
                        )
                        if (lastVisible >= current_size && current_size < viewModel.galleryCount && !PhotoLoading) {
                            // The flag is set before the request so that a following throttled
                            // event cannot ask for the same cycle twice.
                            PhotoLoading = true
                            PhotoLoadCycle = PhotoLoadCycle + 1
                            viewModel.loadImages(PhotoLoadCycle)
                        }

                    }
                )

        // The subscription is kept here so that onDestroy can dispose of it.
        disposable.add(disposable_scroll)
    }


    /**
     * This is assigned in LoadList. GetPhotos' observer and the scroll subscriber read it, so
     * LoadList must run first.
     */
    lateinit var timeAdapter: GalleyAdapterTime


    /**
     * A missing or unrecognised Purpose skips both branches and leaves the layout's own indicator
     * visibility and background.
     */
    fun Binding() {
        Log.d(TAG, "Binding() called")


        if (arguments?.getString(Purpose) != null) {
            when (arguments?.getString(Purpose)) {

                Purpose_Select_Gallery -> {
                    requireView().findViewById<ImageView>(R.id.imageView_expand_indicator).visibility =
                        View.GONE
                    mainRoot.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.app_layout_background
                        )
                    )
                }

                Purpose_Gallery_via_Sticker -> {
                    requireView().findViewById<ImageView>(R.id.imageView_expand_indicator).visibility =
                        View.VISIBLE
                    mainRoot.setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            com.zendatec.R.color.default_app_background
                        )
                    )
                }
            }
        }





        // whenCreated runs the block while the lifecycle is at least CREATED. LoadList comes
        // before GetPhotos because the images observer uses timeAdapter.
        lifecycleScope.launch {
            lifecycle.whenCreated {

                LoadList()
                GetPhotos()
            }

        }
    }


    fun GetPhotos() {
        Log.d(TAG, "GetPhotos() called")



        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // Each emission is appended to the adapter, and then the whole adapter is refreshed.
        viewModel.images.observe(viewLifecycleOwner) { images ->

            if (timeAdapter.getList().size == 0) {
                val galleryCount = viewModel.galleryCount
                // The count is reported only on the first batch, while the adapter is still empty,
                // and only when it is not -100.
                if (galleryCount != -100) {

                    callback?.OnAction(Gallery_Count_indicator, galleryCount)
                }

            }

            PhotoLoading = false
            timeAdapter.AddList(images)
            timeAdapter.notifyDataSetChanged()
        }

        viewModel.loadImages(PhotoLoadCycle)
    }


/**
 * The dimensions are only logged; nothing is returned or stored.
 */
fun GetcheckandReportDimen_media(con: Context, uri:Uri) {
    // `use` closes the descriptor. A file that is gone or unreadable is only logged. Missing or
    // non-numeric tags read as 0.
    try {
    con.applicationContext.contentResolver.openFileDescriptor(uri, "r").use {
        // it: ParcelFileDescriptor

        val exif = ExifInterface(it!!.fileDescriptor)

        val tag_image_width =
            exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH)?.toIntOrNull() ?: 0
        val tag_image_length =
            exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH)?.toIntOrNull() ?: 0


        Log.i(
            "CollapsingNewActivity",
            "GetcheckandReportDimen_media: tag_image_width $tag_image_width tag_image_length $tag_image_length "
        )

    }
    } catch (e: Exception) {
        Log.w(TAG, "GetcheckandReportDimen_media: $e")
    }


}


/**
 * data[0] must be an Int action code. Only a photo click is handled, and for it data[1] must be a
 * MediaStoreImage.
 */
override fun OnAction(vararg data: Any?) {

    val action = data[0] as Int
    Log.i(TAG, "OnAction: ${data.toString()}")

    if (action == InterfaceUtils.MediaTimeLineFragmentGalleryPhotoOnClick) {

        val image = data[1] as MediaStoreImage

        //checking width and height of the media item
        GetcheckandReportDimen_media(requireContext(), image.contentUri)






        if (arguments?.getString(Purpose) != null) {
            when (arguments?.getString(Purpose)) {

                Purpose_Select_Gallery -> {
                    callback?.OnAction(InterfaceUtils.MediaTimeLineFragmentToLevelOneActivity, image.contentUri)
                    return
                }

                Purpose_Gallery_via_Sticker -> {
                    callback?.OnAction(InterfaceUtils.MediaTimeLineFragmentToCollapsingNewActivity, image.contentUri)
                    return
                }
            }
        }

        // This is reached when Purpose is missing or matches neither case, so such taps go the
        // same way as Purpose_Select_Gallery.
        callback?.OnAction(InterfaceUtils.MediaTimeLineFragmentToLevelOneActivity, image.contentUri)


    }

}


     /**
      * Existing decorations are removed first, so that calling this again does not add the spacing
      * twice. The adapter and the layout manager both use four columns.
      */
     fun LoadList() {
        Log.d(TAG, "LoadList() called")

        while (contentList.itemDecorationCount > 0) {
            contentList.removeItemDecorationAt(0)
        }

        timeAdapter = GalleyAdapterTime(requireContext(), mutableListOf(), 4, this)


        val itemBottomDecor =
            GalleyAdapterTime.TimelineItemDecorator(requireContext(), R.dimen.timeline_decorator_spacing)
        val contentLayoutManager =
            GridLayoutManager(requireContext(), 4)


        contentList.layoutManager = contentLayoutManager
        timeAdapter.setGridLayoutManager(contentLayoutManager)

        contentList.adapter = timeAdapter
        contentList.addItemDecoration(itemBottomDecor)
        contentList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                // GridLayoutManager extends LinearLayoutManager, so grids take the first branch. A
                // missing layout manager, or one of another type, reports 0.
                var lastVisible: Int = 0

                val lm = recyclerView.layoutManager
                if (lm == null) {
                lastVisible = 0
                } else {
                when (lm) {
                is GridLayoutManager -> {
                    lastVisible = lm.findLastVisibleItemPosition()
                }

                is LinearLayoutManager -> {
                    lastVisible = lm.findLastVisibleItemPosition()
                }
            }
        }

                // Every scroll callback pushes its position here, and ScrollLisner does the
                // throttling.
                observable_scroll.onNext(lastVisible)

            }
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mediatimelinefragment, container, false)
    }

    /**
     * The scroll subscription lives until the fragment is destroyed, not only until its view is
     * destroyed.
     */
    override fun onDestroy() {
        disposable.dispose()
        super.onDestroy()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "onViewCreated() called with: view = $view, savedInstanceState = $savedInstanceState")
        // ViewModelProvider(this) scopes the view model to this fragment rather than to its
        // activity.
        viewModel = ViewModelProvider(this).get(GalleryViewModel::class.java)

        contentList = view.findViewById<RecyclerView>(R.id.gallery_recyclerview)

        mainRoot = view.findViewById<ConstraintLayout>(R.id.constraintLayout_root)




        // The views and the view model are assigned above because Binding and ScrollLisner use
        // them.
        Binding()
        ScrollLisner()

    }

    companion object {
        const val TAG = "MediaTimeLineFragment"

        const val Purpose = "Purpose"
        const val Purpose_Select_Gallery = "Purpose_Select_Gallery_Photos"
        const val Purpose_Gallery_via_Sticker = "Purpose_Gallery_via_Sticker"


        /**
         * This is the throttle window for scroll positions, in milliseconds.
         */
        const val scroll_delay_time: Long = 100L

        /**
         * This is the action code sent to the callback, together with galleryCount.
         */
        const val Gallery_Count_indicator = -75
        /**
         * This is the seed value that marks that no scroll has happened yet. The scroll subscriber
         * drops it.
         */
        const val Default_observable_Value = -899

        /**
         * The purpose is stored in the arguments, where Binding and OnAction read it.
         */
        fun newInstance(purpose: String): MediaTimeLineFragment {

            val eFragment = MediaTimeLineFragment()
            Bundle().apply {
                putString(MediaTimeLineFragment.Purpose, purpose)
            }.let {
                eFragment.arguments = it
            }
            return eFragment
        }

    }


}
