/*
 * A bottom sheet that offers two choices: watch an ad, or buy premium. It also offers a close
 * icon. Tapping either choice reports a fixed negative action code to the callback and then
 * dismisses the sheet, while close only dismisses. The host must set the callback through
 * setCallback or setOnConnection before the user taps. The view is inflated in onCreateView, its
 * click listeners are wired in onViewCreated, and the window is widened to full width in onStart.
 */
package com.zendatec.core;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.zendatec.R;
import com.zendatec.utils.InterfaceAction;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.card.MaterialCardView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class showAdsBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public final static String TAG="showAdsBottomSheetDia";
    /**
     * The two negative codes keep these actions apart from the positive codes in InterfaceUtils if
     * both go to one handler.
     */
    public final static int Show_Ads=-251;
    public final static int Navigate_purchase=-252;
    public static final showAdsBottomSheetDialogFragment.Companion Companion = new showAdsBottomSheetDialogFragment.Companion((DefaultConstructorMarker)null);
    /**
     * Behaves like a late-initialised property: reading it through getCallback before it is set
     * throws.
     */
    public InterfaceAction callback;

    /**
     * Relies on getView(), so it must run only after onCreateView has returned a view.
     * onViewCreated meets that rule.
     */
    private final void setUpViews() {
        ((MaterialCardView)this.getView().findViewById(R.id.button_show_ads)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                // getCallback throws when the field is unset, so the null check below never sees
                // null. An unset callback crashes on tap instead of being skipped.
                InterfaceAction callback = showAdsBottomSheetDialogFragment.this.getCallback();
                if (callback != null) {
                    callback.OnAction(Show_Ads);
                }

                // dismissAllowingStateLoss does not throw when the host's state is already saved,
                // but the dismissal may be lost if the state is restored.
                showAdsBottomSheetDialogFragment.this.dismissAllowingStateLoss();
            }
        }));
        ((MaterialCardView)this.getView().findViewById(R.id.button_purchase_premium)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                InterfaceAction callback = showAdsBottomSheetDialogFragment.this.getCallback();
                if (callback != null) {
                    callback.OnAction(Navigate_purchase);
                }

                showAdsBottomSheetDialogFragment.this.dismissAllowingStateLoss();
            }
        }));
        ((ImageView)this.getView().findViewById(R.id.imageView_close)).setOnClickListener((new View.OnClickListener() {
            public final void onClick(View it) {
                showAdsBottomSheetDialogFragment.this.dismissAllowingStateLoss();
            }
        }));
    }

    @NotNull
    public final InterfaceAction getCallback() {
        InterfaceAction callback = this.callback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("callback");
            throw null;
        }

        return callback;
    }

    @NotNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(dialog, "super.onCreateDialog(savedInstanceState)");
        Window window = dialog.getWindow();
        if (window != null) {
            // requestFeature must come before the dialog's content is set. super.onCreateDialog
            // has not added content yet, so it is allowed here.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        return dialog;
    }

    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.show_ads_bottomsheetdialogfragment, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sizing happens here because the dialog window exists by onStart. MATCH_PARENT width lets the
     * sheet span the screen, and WRAP_CONTENT height sizes it to the layout.
     */
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog == null) {
            // A fragment used without a dialog has no window to size, so it returns early.
            return;
        }

        Window window = dialog.getWindow();
        Intrinsics.checkNotNull(window);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        this.setUpViews();
    }

    public final void setCallback(@NotNull InterfaceAction callback) {
        Intrinsics.checkNotNullParameter(callback, "<set-?>");
        this.callback = callback;
    }

    /**
     * Does the same as setCallback under another name; either one satisfies the rule that the
     * callback is set before a tap.
     */
    public final void setOnConnection(@NotNull InterfaceAction callbacks) {
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.callback = callbacks;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
