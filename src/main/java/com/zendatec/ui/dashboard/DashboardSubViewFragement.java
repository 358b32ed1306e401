/*
 * Fragment that shows a placeholder layout with a shimmer effect. onCreateView inflates the
 * layout, and onViewCreated then looks up the ShimmerLayout in that view and starts its animation.
 * The layout must therefore contain a view with the shimmer_layout id, or the cast call fails.
 */
package com.zendatec.ui.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zendatec.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DashboardSubViewFragement extends Fragment {
    public static final String TAG = "DashboardSubViewFragement";
    public static final DashboardSubViewFragement.Companion Companion = new DashboardSubViewFragement.Companion((DefaultConstructorMarker)null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragement_dashboardsubviewfragement_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((ShimmerLayout)view.findViewById(R.id.shimmer_layout)).startShimmerAnimation();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
