/*
 * Shows a three-column grid of promo images whose paths arrive as a string array in the fragment
 * arguments, and reports a tapped image upward. newInstance packs the list into the Bundle.
 * onViewCreated then finds the RecyclerView and calls Binding, which reads the array back and
 * attaches a PromoAdapter. Each Item loads its path with Glide and, on tap, stores the path in
 * AppInfo before sending DashboardPromoListonClick with the path through callback.
 */
package com.zendatec.ui.dashboard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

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

class DashBoardPromoFragement : BaseFragment() {

    companion object {
        const val TAG = "DashBoardPromoFragement"
        /**
         * Bundle key shared by newInstance and Binding; both sides must use it for the list to
         * arrive.
         */
        const val DashboardPromoList = "DashboardPromoList"
        /**
         * Action code sent with the tapped path; DashboardFragment.OnAction matches on it to
         * forward the click.
         */
        const val DashboardPromoListonClick = -90

        fun newInstance(
            list: List<String>? = null
        ): DashBoardPromoFragement {
            return DashBoardPromoFragement().apply {
                arguments = Bundle().apply {
                    // A null list leaves the key absent, so Binding finds no array and the grid
                    // never gets an adapter.
                    if (list != null) {
                        putStringArray(DashboardPromoList, list.toTypedArray())
                    }
                }
            }
        }
    }

    inner class PromoAdapter(var context: Context, var lists: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return lists.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates Item holders, whatever
            // the view type.
            val item = (holder as Item)
            val name = lists.get(position)
            item.bindData(name, context)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return Item(
                LayoutInflater.from(context).inflate(R.layout.item_empty_market_list, parent, false)
            )
        }

        inner class Item(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindData(path: String, context: Context) {
                // Disk caching is off, so each image is fetched again rather than read from disk;
                // CenterCrop runs before the 24-pixel corner rounding.
                val requestOptions = RequestOptions()
                    .signature(ObjectKey(path))
                    .placeholder(R.drawable.ic_broken_image_black_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(CenterCrop(), RoundedCorners(24))
                val foreGroundImageViewCopy =
                    itemView.findViewById<ImageView>((R.id.background_images_promo))

                Glide.with(this@DashBoardPromoFragement.requireContext())
                    .load(path)
                    .apply(requestOptions).into(foreGroundImageViewCopy)

                foreGroundImageViewCopy.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // The path is stored in the shared AppInfo before the callback runs, so
                        // code reached by the callback can read it there; if callback is null only
                        // this store happens.
                        AppInfo.DashBoardPromoselectedthumbnailPath = path
                        callback?.OnAction(DashBoardPromoFragement.DashboardPromoListonClick, path);
                    }
                })
            }
        }
    }

    lateinit var list_sample: RecyclerView
    lateinit var adapter: PromoAdapter

    fun Binding() {
        val bundle = this@DashBoardPromoFragement.arguments
        if (bundle != null) {
            var promo_list = bundle.getStringArray(DashboardPromoList);
            if (promo_list != null) {
                val context = requireContext()
                // With 3 columns, 7 paths lay out as rows of 3, 3 and 1.
                list_sample.layoutManager = GridLayoutManager(context, 3)
                val working_data_stack = promo_list.toList()
                adapter = PromoAdapter((context), working_data_stack)
                list_sample.adapter = adapter
                adapter.notifyDataSetChanged()
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboardpromofragement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list_sample = view.findViewById<RecyclerView>(R.id.display_promo)
        // list_sample must be assigned before Binding, which uses it as soon as the arguments hold
        // a list.
        Binding()
    }
}
