/*
 * Shows a rate-the-app dialog with two card buttons: cancel only dismisses, while rate opens the
 * store through GoogleplayUtils and then dismisses. onCreateView inflates the layout, and
 * onViewCreated then wires the click listeners, so Binding relies on the view already existing.
 * show adds the fragment through its own transaction and swallows any failure, logging it and
 * recording it in Crashlytics. A callback can be stored through setOnConnection or setCallback,
 * and getCallback throws if neither has run.
 */
package com.zendatec.ui.rateus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.zendatec.R;
import com.zendatec.utils.GoogleplayUtils;
import com.zendatec.utils.InterfaceAction;
import com.google.android.material.card.MaterialCardView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RateUsDialogFragment  extends DialogFragment {

    public static final String TAG = "RateUsDialogFragment";
    public static final Companion Companion = new Companion(null);
    /**
     * Null until setOnConnection or setCallback runs; read it through getCallback, which throws
     * instead of returning null.
     */
    public InterfaceAction callback;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so getView() returns the inflated layout that Binding searches for its
        // buttons.
        Binding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the dialog attaches the returned view to its own window.
        return inflater.inflate(R.layout.dialogfragment_rateusdialogfragment, container, false);
    }

    public final void rateApp(){
        // A new GoogleplayUtils is built on each tap; requireContext throws if the fragment is no
        // longer attached.
        new GoogleplayUtils(requireContext()).NavigateGooglePlay();
    }

    public final void Binding(){
        ((MaterialCardView) getView().findViewById(R.id.button_cancel)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view){
                dismiss();
            }
        });
        ((MaterialCardView) getView().findViewById(R.id.button_rateus)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // rateApp runs before dismiss so the context is still available when the store is
                // opened.
                rateApp();
                dismiss();
            }
        });
    }

    @Override
    public void show(FragmentManager fragmentManager,String tag){
        Intrinsics.checkNotNullParameter(fragmentManager,"manager");
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(transaction,"manager.beginTransaction()");
            // Added with a tag but no container id, so the fragment appears as a dialog window
            // rather than inside a layout.
            transaction.add(this, tag);
            transaction.commit();
        }catch (Exception e){
            // Any failure, such as an IllegalStateException from committing after state is saved,
            // is logged and recorded but not rethrown, so the caller gets no error and the dialog
            // simply does not appear.
            Log.d(TAG, "Exception", e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public static final class Companion{
        private Companion(){
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker){
            this();
        }
    }

    public final void setOnConnection(InterfaceAction interfaceAction){
        Intrinsics.checkNotNullParameter(interfaceAction,"callbacks");
        this.callback = interfaceAction;
    }

    public final InterfaceAction getCallback (){
        InterfaceAction interfaceAction = this.callback;
        if (interfaceAction != null){
            return interfaceAction;
        }
        // This call always throws, so the throw null after it is never reached and only ends the
        // method without a return value.
        Intrinsics.throwUninitializedPropertyAccessException("callback");
        throw null;
    }

    public final void setCallback(InterfaceAction interfaceAction){
        Intrinsics.checkNotNullParameter(interfaceAction, "<set-?>");
        this.callback = interfaceAction;
    }
}
