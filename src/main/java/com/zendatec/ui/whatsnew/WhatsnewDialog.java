/*
 * Shows a full-screen, title-less dialog built from the dialogfragment_whatsnewdialog layout. Its
 * close card dismisses the dialog when clicked. The usual fragment lifecycle sets things up in
 * order: onCreateDialog removes the title bar, onCreateView inflates the layout, onViewCreated
 * finds the close card and wires its click, and onStart stretches the window to the screen. The
 * callback field is set from outside through setCallback or setOnConnection, and this class only
 * ever reads it back through getCallback. show adds the fragment in its own transaction and logs
 * any failure instead of throwing it to the caller.
 */
package com.zendatec.ui.whatsnew;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import com.zendatec.R;
import com.zendatec.utils.InterfaceAction;
import com.google.android.material.card.MaterialCardView;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WhatsnewDialog extends androidx.fragment.app.DialogFragment {
    /**
     * Null until setCallback or setOnConnection stores a value, and both of those reject null.
     */
    public InterfaceAction callback;

    /**
     * Assigned in onViewCreated, so it is null before the view exists.
     */
    public MaterialCardView close;

    /**
     * Has to run after close is assigned; if it runs earlier, it throws
     * UninitializedPropertyAccessException naming "close" and no listener is attached.
     */
    public final void Binding() {
        MaterialCardView materialCardView = this.close;
        if (materialCardView != null) {
            materialCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    WhatsnewDialog.this.dismiss();
                }
            });
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("close");
            throw null;
        }
    }

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when no callback was
     * ever stored.
     */
    public final InterfaceAction getCallback() {
        InterfaceAction interfaceAction = this.callback;
        if (interfaceAction != null) {
            return interfaceAction;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("callback");
        throw null;
    }

    public final MaterialCardView getClose() {
        MaterialCardView materialCardView = this.close;
        if (materialCardView != null) {
            return materialCardView;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("close");
        throw null;
    }

    /**
     * Removes the title bar while the dialog is still being created, because a window feature can
     * only be requested before any content is added to the window.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // dialog itself.
        return layoutInflater.inflate(R.layout.dialogfragment_whatsnewdialog, viewGroup, false);
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            kotlin.jvm.internal.Intrinsics.checkNotNull(window);
            // Runs after super.onStart(), so the full-screen size applies to the dialog's live
            // window. checkNotNull above throws NullPointerException if that window is missing.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // The layout has to contain this id and it has to be a MaterialCardView, or the cast below
        // throws ClassCastException.
        View findViewById = view.findViewById(R.id.button_action_button);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.button_action_button)");
        this.close = (MaterialCardView) findViewById;
        // Wires the click here, once the view exists, because Binding needs close to be set.
        Binding();
    }

    public final void setCallback(InterfaceAction interfaceAction) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interfaceAction, "<set-?>");
        this.callback = interfaceAction;
    }

    public final void setClose(MaterialCardView materialCardView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(materialCardView, "<set-?>");
        this.close = materialCardView;
    }

    /**
     * Writes the same field as setCallback, so whichever of the two runs last wins.
     */
    public final void setOnConnection(InterfaceAction interfaceAction) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(interfaceAction, "callbacks");
        this.callback = interfaceAction;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragmentManager, "manager");
        // Failures of this transaction are logged and passed to Crashlytics rather than
        // thrown to the caller.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(transaction, "manager.beginTransaction()");
            // The fragment is added with the given tag, and commit schedules it instead of running
            // it at once.
            transaction.add(this, tag);
            transaction.commit();
        } catch (Exception e) {
            // An exception such as commit's IllegalStateException after the host has saved its
            // state ends up here: it is logged under TAG and recorded in Crashlytics, and the
            // dialog simply does not appear.
            Log.d(TAG, "Exception", e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public static final Companion Companion = new Companion(null);
    public static final String TAG = "WhatsnewDialog";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
