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

import e.p.b.a;

import f.g.d.r.d_2;

import j.s.c.f_2;

/**
 * Full-screen dialog showing the whatsnew layout; tapping the close card dismisses it.
 */
public final class WhatsnewDialog extends e.p.b.k_2 {
    public InterfaceAction callback;

    public MaterialCardView close;

    /**
     * Must run after onViewCreated has set close; if close is still null, throw null raises a
     * NullPointerException.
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
            j.s.c.j_2.j("close");
            throw null;
        }
    }

    /**
     * Fails with a NullPointerException unless setCallback or setOnConnection has been called
     * first.
     */
    public final InterfaceAction getCallback() {
        InterfaceAction interfaceAction = this.callback;
        if (interfaceAction != null) {
            return interfaceAction;
        }
        j.s.c.j_2.j("callback");
        throw null;
    }

    public final MaterialCardView getClose() {
        MaterialCardView materialCardView = this.close;
        if (materialCardView != null) {
            return materialCardView;
        }
        j.s.c.j_2.j("close");
        throw null;
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog onCreateDialog = super.onCreateDialog(savedInstanceState);
        j.s.c.j_2.d(onCreateDialog, "super.onCreateDialog(savedInstanceState)");
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before content is
            // added, so it is done here rather than in onStart.
            window.requestFeature(1);
        }
        return onCreateDialog;
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        j.s.c.j_2.e(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.dialogfragment_whatsnewdialog, viewGroup, false);
    }

    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            j.s.c.j_2.c(window);
            // -1 is MATCH_PARENT for both sides. The dialog window exists by onStart, so the
            // full-screen layout is applied here.
            window.setLayout(-1, -1);
        }
    }

    public void onViewCreated(View view, Bundle bundle) {
        j.s.c.j_2.e(view, "view");
        super.onViewCreated(view, bundle);
        View findViewById = view.findViewById(R.id.button_action_button);
        j.s.c.j_2.d(findViewById, "view.findViewById(R.id.button_action_button)");
        // The cast expects button_action_button in this layout to be a MaterialCardView; any other
        // view type throws ClassCastException.
        this.close = (MaterialCardView) findViewById;
        Binding();
    }

    public final void setCallback(InterfaceAction interfaceAction) {
        j.s.c.j_2.e(interfaceAction, "<set-?>");
        this.callback = interfaceAction;
    }

    public final void setClose(MaterialCardView materialCardView) {
        j.s.c.j_2.e(materialCardView, "<set-?>");
        this.close = materialCardView;
    }

    /**
     * Same effect as setCallback, with a different null-check label.
     */
    public final void setOnConnection(InterfaceAction interfaceAction) {
        j.s.c.j_2.e(interfaceAction, "callbacks");
        this.callback = interfaceAction;
    }

    @Override
    public void show(FragmentManager fragmentManager, String str) {
        j.s.c.j_2.e(fragmentManager, "manager");
        super.show(fragmentManager, str);
        // Failures of this extra transaction are logged and passed to d_2.a().b(e2) rather than
        // thrown to the caller.
        try {
            a aVar = new a(fragmentManager);
            j.s.c.j_2.d(aVar, "manager.beginTransaction()");
            aVar.g(0, this, str, 1);
            aVar.d();
        } catch (Exception e2) {
            Log.d(TAG, "Exception", e2);
            d_2.a().b(e2);
        }
    }

    public static final Companion Companion = new Companion(null);
    public static final String TAG = "WhatsnewDialog";

    public static final class Companion {
        private Companion() {
        }

        public Companion(f_2 f_2Var) {
            this();
        }
    }
}
