/*
 * Shows the app's dialogs: a settings-permission AlertDialog built from a Context, and four
 * DialogFragments placed through supportFragmentManager. Each fragment method calls
 * RemoveOldFragment first. That call begins a fresh transaction in ft, queues removal of whatever
 * fragment sits under the shared tag, and adds the transaction to the back stack. The method then
 * passes that same ft to DialogFragment.show, which adds the dialog and commits. RateUs,
 * ShowAdsDialog and WhatsnewDialogPopup also hand callbacks to their dialog through
 * setOnConnection. Only RateUs and WhatsnewDialogPopup catch exceptions; the other show methods
 * let them reach the caller.
 */
package com.zendatec.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zendatec.R;
import com.zendatec.core.showAdsBottomSheetDialogFragment;
import com.zendatec.ui.ads.AdsDialogFragment;
import com.zendatec.ui.rateus.RateUsDialogFragment;
import com.zendatec.ui.whatsnew.WhatsnewDialog;

import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the app's dialogs through one supportFragmentManager. Every fragment dialog here uses the
 * same tag, "dialog", and the ft that RemoveOldFragment begins for it.
 */
public final class DialogUtils {
    public static final String TAG = "DialogUtils";
    public static final Companion Companion = new Companion(null);
    private FragmentManager supportFragmentManager;
    private InterfaceAction callbacks;
    private final String tag;
    /**
     * Public and mutable: it is replaced by each RemoveOldFragment call and by setFt, and the next
     * show call that uses it commits it, after which it cannot carry another dialog.
     */
    public FragmentTransaction ft;

    public DialogUtils(FragmentManager supportFragmentManager, InterfaceAction callbacks) {
        Intrinsics.checkNotNullParameter(supportFragmentManager, "supportFragmentManager");
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.supportFragmentManager = supportFragmentManager;
        this.callbacks = callbacks;
        this.tag = "dialog";
        // ft is created here, and RemoveOldFragment begins a new one for each show call below,
        // since a transaction can be committed only once.
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Intrinsics.checkNotNullExpressionValue(transaction, "supportFragmentManager.beginTransaction()");
        this.ft = transaction;
    }

    /**
     * Works apart from ft and the fragment tag, so it neither removes nor is removed by the
     * fragment dialogs. Title, message and both button labels come from string resources. The
     * positive button opens settings through IntentUtils; the negative one only logs and leaves
     * AlertDialog's own dismiss-on-click to close the dialog.
     */
    public final void ShowAppPermission(final Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(con);
        String title = con.getResources().getString(R.string.app_permission_title);
        builder.setTitle(title);
        String message = con.getResources().getString(R.string.app_permission_description);
        builder.setMessage(message);
        String settingsLabel = con.getResources().getString(R.string.app_settings_label);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The listener captures con, so the Context that built the dialog is the one used
                // when the button is pressed.
                new IntentUtils(con).OpenSettings();
            }
        };
        builder.setPositiveButton(settingsLabel, onClickListener);
        String cancelLabel = con.getResources().getString(R.string.app_permission_cancel);
        DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                Log.d(DialogUtils.TAG, "onClick: Cancelling");
            }
        };
        builder.setNegativeButton(cancelLabel, onClickListener2);
        Dialog dialog = builder.create();
        Intrinsics.checkNotNullExpressionValue(dialog, "alertDialogBuilder.create()");
        dialog.show();
    }

    /**
     * Cancelable and given no callbacks. It has no try block, so a failure in RemoveOldFragment or
     * show propagates to the caller.
     */
    public final void AdsDialogPopup() {
        RemoveOldFragment();
        AdsDialogFragment adsDialogFragment = new AdsDialogFragment();
        adsDialogFragment.setCancelable(true);
        FragmentTransaction transaction = this.ft;
        if (transaction != null) {
            adsDialogFragment.show(transaction, this.tag);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ft");
            throw null;
        }
    }

    /**
     * Not cancelable. Any exception is passed to Crashlytics and swallowed, so the caller gets no
     * signal that the dialog failed.
     */
    public final void RateUs() {
        try {
            RemoveOldFragment();
            RateUsDialogFragment rateUsDialogFragment = new RateUsDialogFragment();
            // setOnConnection receives the callbacks object held at this moment; a later
            // setCallbacks replaces only the field, which dialogs created afterwards pick up.
            rateUsDialogFragment.setOnConnection(this.callbacks);
            // Called before show, because DialogFragment applies its style when it creates the
            // dialog.
            rateUsDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAlertDialog);
            rateUsDialogFragment.setCancelable(false);
            FragmentTransaction transaction = this.ft;
            if (transaction != null) {
                rateUsDialogFragment.show(transaction, this.tag);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("ft");
                throw null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    /**
     * Looks up whatever fragment is already under tag. All dialogs share that tag, so this finds
     * the previous one of any kind. Each show method calls this first, on a fresh ft that the new
     * dialog is then shown with.
     */
    public final void RemoveOldFragment() {
        // A new transaction replaces whatever ft held before, and anything queued on the old one
        // without a commit goes with it.
        this.ft = this.supportFragmentManager.beginTransaction();
        Fragment fragment = this.supportFragmentManager.findFragmentByTag(this.tag);
        // null when nothing is under tag yet, as on the first show call; the transaction then gets
        // only the back-stack entry.
        if (fragment != null) {
            FragmentTransaction transaction = this.ft;
            if (transaction == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ft");
                throw null;
            }
            transaction.remove(fragment);
        }
        FragmentTransaction transaction2 = this.ft;
        if (transaction2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ft");
            throw null;
        }
        // Because the transaction is on the back stack, popping it reverses both the removal
        // queued here and the add done by show, which brings back any earlier dialog.
        transaction2.addToBackStack(null);
    }

    /**
     * Bottom-sheet variant: not cancelable and styled with CustomBottomSheetDialog before show.
     * Like AdsDialogPopup it has no try block, so exceptions reach the caller.
     */
    public final void ShowAdsDialog() {
        RemoveOldFragment();
        showAdsBottomSheetDialogFragment bottomSheetFragment = new showAdsBottomSheetDialogFragment();
        bottomSheetFragment.setOnConnection(this.callbacks);
        bottomSheetFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialog);
        bottomSheetFragment.setCancelable(false);
        FragmentTransaction transaction = this.ft;
        if (transaction != null) {
            bottomSheetFragment.show(transaction, this.tag);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("ft");
            throw null;
        }
    }

    /**
     * Cancelable. Exceptions are logged, then passed to Crashlytics and never rethrown.
     */
    public final void WhatsnewDialogPopup() {
        try {
            RemoveOldFragment();
            WhatsnewDialog whatsnewDialog = new WhatsnewDialog();
            whatsnewDialog.setOnConnection(this.callbacks);
            whatsnewDialog.setCancelable(true);
            FragmentTransaction transaction = this.ft;
            if (transaction != null) {
                whatsnewDialog.show(transaction, this.tag);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("ft");
                throw null;
            }
        } catch (Exception e) {
            // Logged locally before being recorded, unlike RateUs, which only records.
            Log.i(TAG, "WhatsnewDialogPopup: E :Exception " + e);
            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public final InterfaceAction getCallbacks() {
        return this.callbacks;
    }

    /**
     * If ft has been set to null through the public field, this throws Kotlin's
     * uninitialized-property exception instead of returning null.
     */
    public final FragmentTransaction getFt() {
        FragmentTransaction transaction = this.ft;
        if (transaction != null) {
            return transaction;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ft");
        throw null;
    }

    public final String getTag() {
        return this.tag;
    }

    public final FragmentManager getSupportFragmentManager() {
        return this.supportFragmentManager;
    }

    public final void setCallbacks(InterfaceAction interfaceAction) {
        Intrinsics.checkNotNullParameter(interfaceAction, "<set-?>");
        this.callbacks = interfaceAction;
    }

    public final void setFt(FragmentTransaction transaction) {
        Intrinsics.checkNotNullParameter(transaction, "<set-?>");
        this.ft = transaction;
    }

    /**
     * The new manager is used from the next RemoveOldFragment call; until then ft still holds a
     * transaction begun on the previous manager.
     */
    public final void setSupportFragmentManager(FragmentManager fragmentManager) {
        Intrinsics.checkNotNullParameter(fragmentManager, "<set-?>");
        this.supportFragmentManager = fragmentManager;
    }

    /**
     * Has no members beyond its constructors; the static Companion field is built through the
     * public one that takes a DefaultConstructorMarker.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
