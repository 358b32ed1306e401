/*
 * Fragment that only displays a static no-internet layout and has no behaviour of its own.
 * onCreateView inflates the layout with attachToRoot false, because the fragment framework
 * attaches the returned view to the container itself.
 */
package com.zendatec.ui.nointernet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zendatec.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NoInternetFragment extends Fragment {
    public static final String TAG = "NoInternetFragment";
    public static final NoInternetFragment.Companion Companion = new NoInternetFragment.Companion((DefaultConstructorMarker)null);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_nointernetfragment, container, false);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
