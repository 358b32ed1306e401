// Stand-in for Play Billing 3.x: BillingClient. It always answers unpaid: it connects, lists the asked
// products from a catalogue file, reports no purchases, and answers every purchase flow with USER_CANCELED.
//
// Setting: the Java system property "billing.catalogue" names the catalogue, a JSON array of SkuDetails
// objects (default: stubs/data/billing/catalogue.json, relative to the working directory).
// Test-only hook: the package-private list testPurchases. Only test code (placed in this package) may add
// Purchases to it; queryPurchases then reports them, and a purchase flow for their sku answers OK with them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    static final List<Purchase> testPurchases = Collections.synchronizedList(new ArrayList<>());

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * Does nothing, and build below does not require it, whereas the library's build throws
         * when pending purchases were not enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * Ready becomes true at once and setup always succeeds; the library binds to the Play service
     * and is ready only after a successful setup.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No isReady check here, while the library answers SERVICE_DISCONNECTED to calls made before
     * connecting or after endConnection.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        List<SkuDetails> catalogue = readCatalogue();
        for (Purchase purchase : new ArrayList<>(testPurchases)) {
            for (SkuDetails details : catalogue) {
                if (details.getSku().equals(purchase.getSku()) && details.getType().equals(skuType)) {
                    owned.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), owned);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        BillingResult result = new BillingResult(BillingResponseCode.OK);
        try {
            for (SkuDetails details : readCatalogueOrThrow()) {
                if (details.getType().equals(params.skuType) && params.skusList.contains(details.getSku())) {
                    found.add(details);
                }
            }
        } catch (Exception e) {
            result = new BillingResult(BillingResponseCode.ERROR);
            found = null;
        }
        BillingResult answer = result;
        List<SkuDetails> list = found;
        main.post(() -> responseListener.onSkuDetailsResponse(answer, list));
    }

    /** The flow starts (OK) and ends cancelled, unless test code supplied a purchase of that sku. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase bought = null;
        for (Purchase purchase : new ArrayList<>(testPurchases)) {
            if (purchase.getSku().equals(params.skuDetails.getSku())) {
                bought = purchase;
            }
        }
        if (bought == null) {
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            List<Purchase> purchases = Collections.singletonList(bought);
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * The token is never read and the answer is always OK; the library reports the Play service's
     * result.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener ackListener) {
        main.post(() -> ackListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }

    private static List<SkuDetails> readCatalogue() {
        try {
            return readCatalogueOrThrow();
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    private static List<SkuDetails> readCatalogueOrThrow() throws Exception {
        String path = System.getProperty("billing.catalogue", "stubs/data/billing/catalogue.json");
        JSONArray entries = new JSONArray(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        List<SkuDetails> catalogue = new ArrayList<>();
        for (int i = 0; i < entries.length(); i++) {
            catalogue.add(new SkuDetails(entries.getJSONObject(i).toString()));
        }
        return catalogue;
    }
}
