/*
 * Holds the Play Billing connection and the product details the premium screen offers.
 * startConnection must run first: it creates the PurchaseTask and the BillingClient. Once setup
 * succeeds, it queries owned subscriptions and one-time purchases and passes both through
 * Handlepurchase to that task. getSkuDetailsParams builds query parameters for each product type.
 * collectPurchasedeatisl appends (product id, details) pairs to the LiveData list, and OnPurchase
 * looks one up by id. endConnection releases the client.
 */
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

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Premiumviewmodel extends ViewModel {
    private BillingClient billingClient;
    /**
     * Pairs of product id and SkuDetails. collectPurchasedeatisl always sets a new list instead of
     * mutating the current one, so observers see each update.
     */
    private MutableLiveData<List<Pair<String, SkuDetails>>> _SubscriptionList = new MutableLiveData<>();
    /**
     * Set only by startConnection or setPurchasetask; reading it through getPurchasetask or
     * Handlepurchase before then throws UninitializedPropertyAccessException.
     */
    public PurchaseTask purchasetask;

    public Premiumviewmodel() {
    }

    public final void startConnection(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.purchasetask = new PurchaseTask(context);
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        // The billing library requires this call before build.
        builder.enablePendingPurchases();
        builder.setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult p0, List<Purchase> p1) {
                Intrinsics.checkNotNullParameter(p0, "p0");
                // Code 0 is OK and 1 is USER_CANCELED. The OK case does nothing with p1; cancelled
                // and other codes are only logged.
                switch(p0.getResponseCode()) {
                    case 0:
                        break;
                    case 1:
                        Log.i("Premiumviewmodel", "onPurchasesUpdated: BillingClient.BillingResponseCode.USER_CANCELED");
                        break;
                    default:
                        Log.i("Premiumviewmodel", "onPurchasesUpdated: " + p0.getResponseCode());
                }

            }
        });
        BillingClient client = builder.build();
        this.billingClient = client;
        Intrinsics.checkNotNull(client);

        // The connection is asynchronous, so these callbacks run later and use the context
        // captured here for their toasts. A duration of 1 is Toast.LENGTH_LONG.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // This listener only reports the disconnect and does not try to reconnect.
                Toast.makeText(context, " You are Disconnected from the Billing service", 1).show();
            }

            @Override
            public void onBillingSetupFinished(BillingResult p0) {
                Intrinsics.checkNotNullParameter(p0, "p0");
                switch(p0.getResponseCode()) {
                    case 0:
                        Toast.makeText(context, " Success to Connect to Billing ", 1).show();
                        BillingClient currentClient = Premiumviewmodel.this.getBillingClient();
                        Intrinsics.checkNotNull(currentClient);

                        // "subs" and "inapp" are the SkuType values. queryPurchases returns
                        // synchronously, so both lists are ready before Handlepurchase runs.
                        Purchase.PurchasesResult subsResult = currentClient.queryPurchases("subs");
                        Intrinsics.checkNotNullExpressionValue(subsResult, "billingClient!!.queryPur…llingClient.SkuType.SUBS)");
                        List<Purchase> subsPurchases = subsResult.getPurchasesList();
                        currentClient = Premiumviewmodel.this.getBillingClient();
                        Intrinsics.checkNotNull(currentClient);

                        Purchase.PurchasesResult inappResult = currentClient.queryPurchases("inapp");
                        Intrinsics.checkNotNullExpressionValue(inappResult, "billingClient!!.queryPur…lingClient.SkuType.INAPP)");
                        List<Purchase> inappPurchases = inappResult.getPurchasesList();
                        // Subscriptions are passed first, so in the merged list they come before
                        // one-time purchases.
                        Premiumviewmodel.this.Handlepurchase(subsPurchases, inappPurchases);
                        break;
                    default:
                        Toast.makeText(context, " Error Code " + p0.getResponseCode(), 1).show();
                }

            }
        });
    }

    /**
     * Null or empty inputs are skipped, so the task always receives a non-null list, possibly
     * empty. For example, two subscriptions and a null list give a list of two.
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
        // The field is read before this check, but the check throws first when it is null, so the
        // task call below never runs on null.
        if (this.purchasetask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchasetask");
        }

        purchaseTask.SaveDataPurchaseHandlerProcudure(purchasedlist);
    }

    /**
     * Keeps the pairs whose id equals the argument and returns the details of the first one. It
     * returns null if the list was never set or nothing matches; with duplicates, the earliest
     * added wins.
     */
    public final SkuDetails OnPurchase(String purshace) {
        Intrinsics.checkNotNullParameter(purshace, "purshace");
        SkuDetails details = null;
        List<Pair<String, SkuDetails>> getsubslist = this._SubscriptionList.getValue();
        List<Pair<String, SkuDetails>> matches;
        if (getsubslist != null) {
            matches = new ArrayList<>();

            for (Pair<String, SkuDetails> item : getsubslist) {
                if (Intrinsics.areEqual(item.getFirst(), purshace)) {
                    matches.add(item);
                }
            }
        } else {
            matches = null;
        }

        if (matches != null && matches.size() > 0) {
            details = (SkuDetails) ((Pair) CollectionsKt.first(matches)).getSecond();
        }

        return details;
    }

    public final LiveData<List<Pair<String, SkuDetails>>> getSubscriptionlist() {
        return this._SubscriptionList;
    }

    public final SkuDetailsParams getSkuDetailsParams(String getType) {
        Intrinsics.checkNotNullParameter(getType, "getType");
        SkuDetailsParams params;
        SkuDetailsParams.Builder builder;
        // Each hashCode case is paired with an equals check, so only the exact strings "subs" and
        // "inapp" produce parameters. Any other type, including one with a colliding hash, yields
        // null.
        switch(getType.hashCode()) {
            case 3541555:
                if (getType.equals("subs")) {
                    builder = SkuDetailsParams.newBuilder();
                    // The subscription query asks for two product ids, while the inapp query below
                    // asks for one.
                    builder.setSkusList(new ArrayList<>(Arrays.asList("every_month", "every_year")));
                    builder.setType("subs");
                    params = builder.build();
                } else {
                    params = null;
                }
                break;
            case 100343516:
                if (getType.equals("inapp")) {
                    builder = SkuDetailsParams.newBuilder();
                    builder.setSkusList(new ArrayList<>(Arrays.asList("inapp_lifetime")));
                    builder.setType("inapp");
                    params = builder.build();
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
     * Copies the current list into a new ArrayList, or starts from an empty one, then appends the
     * new pairs; two stored pairs plus one new pair gives three. Passing the same details twice
     * stores duplicates. setValue must be called on the main thread.
     */
    public final void collectPurchasedeatisl(List<? extends Pair<String, ? extends SkuDetails>> ddd) {
        Intrinsics.checkNotNullParameter(ddd, "ddd");
        List Fetchallheredata = this._SubscriptionList.getValue();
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
        this._SubscriptionList.setValue(Fetchallheredata);
    }

    /**
     * Does nothing if startConnection never ran, because billingClient is still null then.
     */
    public final void endConnection() {
        Log.i("Premiumviewmodel", "endConnection: ");
        BillingClient client = this.billingClient;
        if (client != null) {
            client.endConnection();

        }

    }

    public final BillingClient getBillingClient() {
        return this.billingClient;
    }

    public final PurchaseTask getPurchasetask() {
        if (this.purchasetask == null) {
            Intrinsics.throwUninitializedPropertyAccessException("purchasetask");
        }
        return this.purchasetask;
    }

    public final MutableLiveData<List<Pair<String, SkuDetails>>> get_SubscriptionList() {
        return this._SubscriptionList;
    }

    public final void setBillingClient(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public final void setPurchasetask(PurchaseTask purchasetask) {
        Intrinsics.checkNotNullParameter(purchasetask, "<set-?>");
        this.purchasetask = purchasetask;
    }

    /**
     * Observers registered on the old LiveData through getSubscriptionlist will not see updates
     * made to the replacement.
     */
    public final void set_SubscriptionList(MutableLiveData<List<Pair<String, SkuDetails>>> subscriptionList) {
        Intrinsics.checkNotNullParameter(subscriptionList, "<set-?>");
        this._SubscriptionList = subscriptionList;
    }

    public static final Premiumviewmodel.Companion Companion = new Premiumviewmodel.Companion((DefaultConstructorMarker)null);
    public static final String TAG = "Premiumviewmodel";
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
