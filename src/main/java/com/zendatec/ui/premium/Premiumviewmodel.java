package com.zendatec.ui.premium;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.zendatec.core.work.PurchaseTask;

import e.s.i0;
import e.s.x;

import j.h_2;
import j.o.c_2;
import j.s.c.f_2;
import j.s.c.j_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Premiumviewmodel extends i0 {
    private BillingClient billingClient;
    private x<List<h_2<String, SkuDetails>>> _SubscriptionList = new x<>();
    public PurchaseTask purchasetask;

    public Premiumviewmodel() {
    }

    public final void startConnection(final Context context) {
        j_2.e(context, "context");
        // Created before connecting because Handlepurchase uses it once setup succeeds.
        this.purchasetask = new PurchaseTask(context);
        BillingClient.Builder builder = new BillingClient.Builder(context);
        builder.a = true;
        builder.c = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult p0, List<Purchase> p1) {
                j_2.e(p0, "p0");
                // Only the response code is inspected here: 0 is ignored, 1 is a user cancel,
                // anything else is logged.
                switch(p0.a) {
                    case 0:
                        break;
                    case 1:
                        Log.i("Premiumviewmodel", "onPurchasesUpdated: BillingClient.BillingResponseCode.USER_CANCELED");
                        break;
                    default:
                        Log.i("Premiumviewmodel", "onPurchasesUpdated: " + p0.a);
                }

            }
        };
        BillingClient client = builder.a();
        this.billingClient = client;
        j_2.c(client);

        client.g(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Toast.makeText(context, " You are Disconnected from the Billing service", 1).show();
            }

            @Override
            public void onBillingSetupFinished(BillingResult p0) {
                j_2.e(p0, "p0");
                // On code 0, owned subscription and in-app purchases are queried and merged. Any
                // other code only shows a toast.
                switch(p0.a) {
                    case 0:
                        Toast.makeText(context, " Success to Connect to Billing ", 1).show();
                        BillingClient currentClient = Premiumviewmodel.this.getBillingClient();
                        j_2.c(currentClient);

                        Purchase.PurchasesResult subsResult = currentClient.e("subs");
                        j_2.d(subsResult, "billingClient!!.queryPur…llingClient.SkuType.SUBS)");
                        List<Purchase> subsPurchases = subsResult.a;
                        currentClient = Premiumviewmodel.this.getBillingClient();
                        j_2.c(currentClient);

                        Purchase.PurchasesResult inappResult = currentClient.e("inapp");
                        j_2.d(inappResult, "billingClient!!.queryPur…lingClient.SkuType.INAPP)");
                        List<Purchase> inappPurchases = inappResult.a;
                        Premiumviewmodel.this.Handlepurchase(subsPurchases, inappPurchases);
                        break;
                    default:
                        Toast.makeText(context, " Error Code " + p0.a, 1).show();
                }

            }
        });
    }

    /**
     * Null or empty inputs are skipped, so the merged list may be empty. Subscriptions come first,
     * then in-app items. purchasetask is set in startConnection, so this must run after it.
     */
    public final void Handlepurchase(List<Purchase> in1, List<Purchase> in2) {
        final List<Purchase> purchasedlist = new ArrayList<>();
        if (in1 != null && in1.size() > 0) {
            purchasedlist.addAll(in1);
        }

        if (in2 != null && in2.size() > 0) {
            purchasedlist.addAll(in2);
        }

        PurchaseTask purchaseTask = this.purchasetask;
        if (this.purchasetask == null) {
            j_2.j("purchasetask");
        }

        purchaseTask.SaveDataPurchaseHandlerProcudure(purchasedlist);
    }

    /**
     * Returns the details of the first matching entry, or null when the list is unset or nothing
     * matches.
     */
    public final SkuDetails OnPurchase(String purshace) {
        j_2.e(purshace, "purshace");
        SkuDetails details = null;
        List<h_2<String, SkuDetails>> getsubslist = this._SubscriptionList.d();
        List<h_2<String, SkuDetails>> matches;
        if (getsubslist != null) {
            matches = new ArrayList<>();

            for (h_2<String, SkuDetails> item : getsubslist) {
                if (j_2.a(item.g, purshace)) {
                    matches.add(item);
                }
            }
        } else {
            matches = null;
        }

        if (matches != null && matches.size() > 0) {
            details = (SkuDetails) ((h_2) c_2.a(matches)).h;
        }

        return details;
    }

    public final LiveData<List<h_2<String, SkuDetails>>> getSubscriptionlist() {
        return this._SubscriptionList;
    }

    public final SkuDetailsParams getSkuDetailsParams(String getType) {
        j_2.e(getType, "getType");
        SkuDetailsParams params;
        SkuDetailsParams.Builder builder;
        // Each hash case is confirmed with equals, so any type other than "subs" or "inapp" yields
        // null.
        switch(getType.hashCode()) {
            case 3541555:
                if (getType.equals("subs")) {
                    builder = new SkuDetailsParams.Builder(null);
                    // Fixed product ids; they must match the ones configured for the app's
                    // billing.
                    builder.b = new ArrayList<>(Arrays.asList("every_month", "every_year"));
                    builder.a = "subs";
                    params = builder.a();
                } else {
                    params = null;
                }
                break;
            case 100343516:
                if (getType.equals("inapp")) {
                    builder = new SkuDetailsParams.Builder(null);
                    builder.b = new ArrayList<>(Arrays.asList("inapp_lifetime"));
                    builder.a = "inapp";
                    params = builder.a();
                } else {
                    params = null;
                }
                break;
            default:
                params = null;
        }

        return params;
    }

    /**
     * Copies the current list before appending, so observers never see the list they hold change
     * in place. Nothing is deduplicated, so repeated calls with the same entries add them again.
     */
    public final void collectPurchasedeatisl(List<? extends h_2<String, ? extends SkuDetails>> ddd) {
        j_2.e(ddd, "ddd");
        List Fetchallheredata = this._SubscriptionList.d();
        if (Fetchallheredata != null) {
            List copy = new ArrayList();

            for (Object item : Fetchallheredata) {
                copy.add(item);
            }

            Fetchallheredata = copy;
        } else {
            Fetchallheredata = new ArrayList();
        }

        Fetchallheredata.addAll(ddd);
        this._SubscriptionList.l(Fetchallheredata);
    }

    /**
     * Does nothing if startConnection was never called. The field is not cleared, so a later call
     * reaches the same client again.
     */
    public final void endConnection() {
        Log.i("Premiumviewmodel", "endConnection: ");
        BillingClient client = this.billingClient;
        if (client != null) {
            client.b();
        }

    }

    public final BillingClient getBillingClient() {
        return this.billingClient;
    }

    /**
     * Requires startConnection to have run first.
     */
    public final PurchaseTask getPurchasetask() {
        if (this.purchasetask == null) {
            j_2.j("purchasetask");
        }
        return this.purchasetask;
    }

    public final x<List<h_2<String, SkuDetails>>> get_SubscriptionList() {
        return this._SubscriptionList;
    }

    public final void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public final void setPurchasetask(PurchaseTask purchasetask) {
        j_2.e(purchasetask, "<set-?>");
        this.purchasetask = purchasetask;
    }

    public final void set_SubscriptionList(x<List<h_2<String, SkuDetails>>> subscriptionList) {
        j_2.e(subscriptionList, "<set-?>");
        this._SubscriptionList = subscriptionList;
    }

    public static final Premiumviewmodel.Companion Companion = new Premiumviewmodel.Companion((f_2)null);
    public static final String TAG = "Premiumviewmodel";
    public static final class Companion {
        private Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }
    }
}
