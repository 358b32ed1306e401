/*
 * Keeps the purchase history stored in AppInfo in step with the purchase list reported by the
 * billing client, then derives the user's membership type from that history.
 * SaveDataPurchaseHandlerProcudure is the entry point: an empty list logs how long the previously
 * stored purchase lasted and clears the history, while a non-empty list replaces the history with
 * only its acknowledged purchases. Either way it ends by calling UserDeterminationTask, which
 * reads the history back and maps the first purchase's SKU to a member constant. The history is a
 * Gson JSON string, and the empty string means no purchase.
 */
package com.zendatec.core.work;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.zendatec.core.AppInfo;
import com.zendatec.utils.ConvertUtils;
import com.zendatec.utils.DateUtils;
import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class PurchaseTask{

    private Context con ;

    public PurchaseTask(Context con) {
        Intrinsics.checkNotNullParameter(con, "con");
        this.con = con;
    }

    /**
     * Resets the history to the empty string, which every reader here treats as no purchase; the
     * write is skipped when it is already empty.
     */
    public final void ClearPurchaseHistor() {

            if (!AppInfo.INSTANCE.getPurchaseHistory().equals("")) {
                AppInfo.INSTANCE.setPurchaseHistory("");
            }
    }

    /**
     * Callers must pass the complete current purchase list, because the history is replaced by
     * this call rather than merged with it.
     */
    public final void SaveDataPurchaseHandlerProcudure(List<Purchase> purchase){
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        // Local function shared by the single-purchase and multi-purchase paths; the type label
        // only tags log lines.
        final class AcknowledgedPurchaseHandler extends Lambda implements Function2 {

            public AcknowledgedPurchaseHandler() {
                super(2);
            }

            public final void invoke(String type, List<Purchase> purchase) {
                Intrinsics.checkNotNullParameter(type, "type");
                Intrinsics.checkNotNullParameter(purchase, "purchase");
                // keep only the purchases that are already acknowledged
                List<Purchase> acknowledged = new ArrayList<>();
                for (Purchase candidate : purchase) {
                    if (candidate.isAcknowledged()) {
                        acknowledged.add(candidate);
                    }
                }
                List<Purchase> isAcknowledged = CollectionsKt.toList(acknowledged);
                Log.i(TAG, "subscriptionPurchaseHandler: " + type + " isAcknowledged filter " + "Total size " + isAcknowledged.size());
                // Clearing before saving leaves the history holding exactly this call's
                // acknowledged purchases; if none are acknowledged it stays empty, so
                // UserDeterminationTask then sets FreeMember.
                ClearPurchaseHistor();
                if(isAcknowledged.size()  > 0){

                    for (Purchase purchase1 : isAcknowledged){
                        Log.i(TAG, "subscriptionPurchaseHandler: " + type + " isAcknowledged filter details " + purchase1);
                    }
                    SavePurchaseHistory(isAcknowledged);
                }
            }

            /**
             * Generic Function2 entry point: casts both arguments, delegates, and returns Unit.
             */
            @Override
            public Object invoke(Object type, Object purchase) {
                invoke((String) type, (List) purchase);
                return Unit.INSTANCE;
            }
        }
        Function2<String, List<Purchase>, Unit> handlePurchases = new AcknowledgedPurchaseHandler();

//       no active purchase: log how long the stored purchase lasted, then clear the history
        if(purchase.size() ==0){
            if (!AppInfo.INSTANCE.getPurchaseHistory().equals("")) {
                ConvertUtils convertUtils = new ConvertUtils();
                // Decodes the previous history to find which purchase has just disappeared from
                // the billing list.
                List<Purchase> purchases = convertUtils.StringToPurchase(AppInfo.INSTANCE.getPurchaseHistory());
                if(purchases.size() == 0){
                   ClearPurchaseHistor();
                }
                else if (purchases.size() == 1){
                    Purchase purchase1 = CollectionsKt.firstOrNull((purchases));
                    if(purchase1 == null){
//                       may be this case will never happen
                        ClearPurchaseHistor();
                    }
                    else{
//                        if there no purchase in the list only need to find the date difference from purchase from the
//                        history and subscription canceled
                        Log.i(TAG, "TimeDifference: purchase time " + DateUtils.INSTANCE.convertLongToTime(purchase1.getPurchaseTime()));
                        Calendar now = Calendar.getInstance();
                        Date nowdate = now.getTime();
                        Log.i(TAG, "TimeDifference: present time " + DateUtils.INSTANCE.convertLongToTime(nowdate.getTime()));

                        // Elapsed milliseconds since the stored purchase; each TimeUnit conversion
                        // truncates, so 50 hours gives diffInDays 2 and diffInHours 50.
                        long diffDate = nowdate.getTime() - purchase1.getPurchaseTime();
                        long diffInDays = TimeUnit.MILLISECONDS.toDays(diffDate);
                        long diffInHours = TimeUnit.MILLISECONDS.toHours(diffDate);
                        long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diffDate);
                        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffDate);
                        Log.i(TAG, "TimeDifference: diffInDays " + diffInDays);
                        Log.i(TAG, "TimeDifference: diffInHours " + diffInHours);
                        Log.i(TAG, "TimeDifference: diffInMin " + diffInMin);
                        Log.i(TAG, "TimeDifference: diffInSec " + diffInSec);

                        Function1<String, Unit> logMessage = new SubscriptionLogMessage(diffInDays, diffInHours, diffInMin, diffInSec);
                        // Branches are tested in order and the first match wins: 0 hours, then 1
                        // to 6 hours, then up to 2 days only when over 6 hours (50 hours gives the
                        // trial message), then 4 to 29 days, then 30 to 149 days, since day 29 is
                        // already taken. A gap of 3 days (for example 80 hours) or of 150 days or
                        // more logs nothing.
                        if(diffInHours == 0){
                            logMessage.invoke("User unSubscribed in Less than hour");
                        }
                        else if(1 <= diffInHours && 6 >= diffInHours){
                            logMessage.invoke("User unSubscribed in Less than 6 hour");
                        }
                        else if(0 <= diffInDays && 2 >= diffInDays){
                            if(diffInHours > 6){
                                logMessage.invoke("User unSubscribed in Trail Period");
                            }
                        }
                        else if(4 <= diffInDays && 29 >= diffInDays){
                            logMessage.invoke(" User unSubscribed in one month");
                        }
                        else if(29 <= diffInDays && 149 >= diffInDays){
                            logMessage.invoke("User unSubscribed in 6 month");
                        }


                    }
                }
                else{
                    // More than one stored purchase is only logged; the history is still cleared
                    // below.
                    Log.i(TAG, "subscription: Rare Case - Purchased more than one Product");
                }


            }

            // Runs on every empty-list call, after any logging, so the history is empty before
            // UserDeterminationTask runs.
            ClearPurchaseHistor();
        }
        else if (purchase.size() == 1){
            handlePurchases.invoke("Popular Case", purchase);
        }
        // The two size conditions exclude each other, so at most one handler call runs per
        // invocation.
        if (purchase.size() > 1) {
            handlePurchases.invoke("Rare Case", purchase);
        }
//        For Ont time and Subscription
        UserDeterminationTask();
    }

    /**
     * Sets AppInfo's user type from the stored history. An empty history gives FreeMember; a null
     * or empty decoded list returns without changing the type; otherwise the first purchase's SKU
     * picks the type.
     */
    public final void UserDeterminationTask(){
        if (AppInfo.INSTANCE.getPurchaseHistory().equals("")) {
            // Writes the type only when it differs, avoiding a redundant store.
            if (AppInfo.INSTANCE.getUserType() != FreeMember) {
                AppInfo.INSTANCE.setUserType(FreeMember);
            }
            return;
        }
        List<Purchase> purchases = new ConvertUtils().StringToPurchase(AppInfo.INSTANCE.getPurchaseHistory());
        if(purchases == null){
            Log.i(TAG, "UserDeterminationTask: Purchase History Converstion List Error ");
            return;
        }
        else if(purchases.size() == 0){
            Log.i(TAG, "UserDeterminationTask: 2.2 Error case - Purchase History List Empty ");
            return;
        }

        Purchase onetimePurchase = CollectionsKt.firstOrNull((purchases));
        if(onetimePurchase == null){
            return;
        }

        if(purchases.size() >= 1){
            // Only the first stored purchase decides the type, and any SKU outside the three known
            // ones falls back to FreeMember. Example: a history whose first entry has SKU
            // every_year sets yearlySubsctionMember.
            switch (onetimePurchase.getSku()) {
                case "every_month" :
                    AppInfo.INSTANCE.setUserType(monthlySubsctionMember);
                    break;
                case "every_year" :
                    AppInfo.INSTANCE.setUserType(yearlySubsctionMember);
                    break;
                case "inapp_lifetime" :
                    AppInfo.INSTANCE.setUserType(lifetimeMember);
                    break;
                default:
                    AppInfo.INSTANCE.setUserType(FreeMember);
                    break;
            }
        }
//        used for purchase History
        Log.i(TAG, "OnetimeExecution: purchase time " + DateUtils.INSTANCE.convertLongToTime(onetimePurchase.getPurchaseTime()));
        Calendar now = Calendar.getInstance();
        Date nowdate = now.getTime();
        Log.i(TAG, "OnetimeExecution: now time " + DateUtils.INSTANCE.convertLongToTime(nowdate.getTime()));
        long diffDate = nowdate.getTime() - onetimePurchase.getPurchaseTime();
        long diffInDays = TimeUnit.MILLISECONDS.toDays(diffDate);
        long diffInHours = TimeUnit.MILLISECONDS.toHours(diffDate);
        long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diffDate);
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffDate);
        Log.i(TAG, "OnetimeExecution: diffInDays " + diffInDays);
        Log.i(TAG, "OnetimeExecution: diffInHours " + diffInHours);
        Log.i(TAG, "OnetimeExecution: diffInMin " + diffInMin);
        Log.i(TAG, "OnetimeExecution: diffInSec " + diffInSec);
        Log.i(TAG, "OnetimeExecution: has purchase details " + onetimePurchase.getSku());

    }

    /**
     * Overwrites the history with the Gson JSON of the list; the ConvertUtils.StringToPurchase
     * calls above read this string back.
     */
    public final void SavePurchaseHistory(List<Purchase> purchase) {
        Intrinsics.checkNotNullParameter(purchase, "purchase");
        AppInfo.INSTANCE.setPurchaseHistory(new Gson().toJson(purchase));
    }

    public static final String TAG = "ReqularTask";
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * User type codes stored through AppInfo.setUserType and compared by value, so each must stay
     * distinct.
     */
    public static final int FreeMember = -567;
    public static final int monthlySubsctionMember = -568;
    public static final int yearlySubsctionMember = -569;
    public static final int lifetimeMember = -570;

    public final Context getCon() {
        return this.con;
    }

    public final void setCon(Context con) {
        Intrinsics.checkNotNullParameter(con, "<set-?>");
        this.con = con;
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
