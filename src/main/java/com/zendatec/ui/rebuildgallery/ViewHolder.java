/*
 * Groups the RecyclerView view holders for a timeline gallery under one shared abstract base. The
 * header holder writes a TimelineHeaderModel's text into a TextView. The media holder loads a
 * MediaStoreImage thumbnail into an ImageView with Glide. Each holder looks up its child view
 * once, in its constructor, and bind only changes content, so a recycled holder can be bound again
 * to a different item.
 */
package com.zendatec.ui.rebuildgallery;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendatec.R;
import com.zendatec.model.MediaStoreImage;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

public final class ViewHolder {

    public static abstract class TimelineViewHolder extends RecyclerView.ViewHolder {
        public TimelineViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    public static final class TimelineHeaderViewHolder extends TimelineViewHolder {
        private TextView headerText;

        public final void bind(TimelineHeaderModel timelineHeaderModel) {
            Intrinsics.checkNotNullParameter(timelineHeaderModel, "timelineHeaderModel");
            // Throws if the model's header text was never set.
            headerText.setText(timelineHeaderModel.getHeaderText());
        }

        public TimelineHeaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            // The inflated layout must contain this id, or the check below rejects the null
            // lookup.
            View findViewById = view.findViewById(R.id.timeline_container_header);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.timeline_container_header)");
            this.headerText = (TextView) findViewById;
        }

        public final TextView getHeaderText() {
            return this.headerText;
        }

        public final void setHeaderText(TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<set-?>");
            this.headerText = textView;
        }
    }

    public static final class TimelineMediaViewHolder extends TimelineViewHolder {
        /**
         * Shown while a thumbnail loads; the caller passes it in, so one drawable can serve many
         * holders.
         */
        private final Drawable placeholderImage;
        private ImageView imageView;

        public final void bind(MediaStoreImage mediaStoreImage) {
            Intrinsics.checkNotNullParameter(mediaStoreImage, "mediaItem");
            // The signature keyed on dateAdded means a cached thumbnail is reused only while that
            // value stays the same. RGB_565 uses 2 bytes per pixel instead of 4, so a 160 by 160
            // result takes 160*160*2 = 51,200 bytes instead of 102,400. DiskCacheStrategy.ALL
            // keeps both the source data and the resized result on disk.
            BaseRequestOptions<?> options = new RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(mediaStoreImage.getDateAdded())).format(DecodeFormat.PREFER_RGB_565).optionalCenterCrop().placeholder(this.placeholderImage).diskCacheStrategy(DiskCacheStrategy.ALL).override(160,160);
            Intrinsics.checkNotNullExpressionValue(options, "RequestOptions()\n       …       .override(160,160)");
            RequestOptions requestOptions = (RequestOptions) options;

            // Uses the ImageView's context, so the request is tied to the lifecycle of whatever
            // owns that view.
            RequestManager requestManager = com.bumptech.glide.Glide.with(this.imageView.getContext());
            Uri contentUri = mediaStoreImage.getContentUri();
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
            // Sets the load model
            requestBuilder.load(contentUri);
            // into replaces any earlier load aimed at this ImageView, so once a recycled holder is
            // rebound it does not end up showing the previous item's image.
            requestBuilder.apply(requestOptions).optionalCenterCrop().into(this.imageView);
        }

        public TimelineMediaViewHolder(View view, Drawable placeholderImage) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(placeholderImage, "placeholderImage");
            this.placeholderImage = placeholderImage;
            // The inflated layout must contain this id, or the check below rejects the null
            // lookup.
            View findViewById = view.findViewById(R.id.image_thumbailnail);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.image_thumbailnail)");
            this.imageView = (ImageView) findViewById;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final void setImageView(ImageView imageView) {
            Intrinsics.checkNotNullParameter(imageView, "<set-?>");
            this.imageView = imageView;
        }
    }
}
