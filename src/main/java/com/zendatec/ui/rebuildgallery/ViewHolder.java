package com.zendatec.ui.rebuildgallery;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendatec.R;
import com.zendatec.model.MediaStoreImage;

import f.b.a.g_2;
import f.b.a.h_2;
import f.b.a.l.b;
import f.b.a.l.v.k_2;
import f.b.a.p.a;
import f.b.a.p.e_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds only the nested timeline row holders and has no members of its own.
 */
public final class ViewHolder {

    /**
     * Common base so header and media holders share one type.
     */
    public static abstract class TimelineViewHolder extends RecyclerView.a0 {
        public TimelineViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    public static final class TimelineHeaderViewHolder extends TimelineViewHolder {
        private TextView headerText;

        /**
         * The model's header text must be set first, or getHeaderText throws.
         */
        public final void bind(TimelineHeaderModel timelineHeaderModel) {
            Intrinsics.checkNotNullParameter(timelineHeaderModel, "timelineHeaderModel");
            headerText.setText(timelineHeaderModel.getHeaderText());
        }

        /**
         * The layout must contain R.id.timeline_container_header; the TextView is found once here
         * and reused on every bind.
         */
        public TimelineHeaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.timeline_container_header);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.timeline_container_header)");
            this.headerText = (TextView) findViewById;
        }

        public final TextView getHeaderText$app_clientRelease() {
            return this.headerText;
        }

        public final void setHeaderText$app_clientRelease(TextView textView) {
            Intrinsics.checkNotNullParameter(textView, "<set-?>");
            this.headerText = textView;
        }
    }

    public static final class TimelineMediaViewHolder extends TimelineViewHolder {
        private final Drawable placeholderImage;
        private ImageView imageView;

        public final void bind(MediaStoreImage mediaStoreImage) {
            Intrinsics.checkNotNullParameter(mediaStoreImage, "mediaItem");
            // The thumbnail is requested at 160×160, and the placeholder given to the constructor
            // is part of these options.
            a options = new e_2().p(new f.b.a.q.b(mediaStoreImage.getDateAdded())).h(b.PREFER_RGB_565).c().l(this.placeholderImage).f(k_2.a_4).k(160,160);
            Intrinsics.checkNotNullExpressionValue(options, "RequestOptions()\n       …       .override(160,160)");
            e_2 requestOptions = (e_2) options;

            h_2 requestManager = f.b.a.b.d(this.imageView.getContext());
            Uri contentUri = mediaStoreImage.getContentUri();
            g_2 requestBuilder = requestManager.a();
            // Sets the load model directly and marks it as set
            requestBuilder.L = contentUri;
            requestBuilder.P = true;
            ((g_2) requestBuilder.b(requestOptions).c()).C(this.imageView);
        }

        /**
         * The layout must contain R.id.image_thumbailnail; the ImageView is found once here and
         * reused on every bind.
         */
        public TimelineMediaViewHolder(View view, Drawable placeholderImage) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(placeholderImage, "placeholderImage");
            this.placeholderImage = placeholderImage;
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
