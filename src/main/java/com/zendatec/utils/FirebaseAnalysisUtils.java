/*
 * Sends analytics through the FirebaseAnalytics instance given to SetupFirebase. It logs screen
 * views, app opens and background, sticker and text selections as events, and sets cutout-usage
 * and user-type user properties. Every logging method dereferences the stored instance, so
 * SetupFirebase must run first or the call throws NullPointerException. DefineUserProperty reads
 * the cutout count and user type from AppInfo, buckets the count into a range label and maps the
 * type to a membership name before setting both properties.
 */
package com.zendatec.utils;

import android.os.Bundle;

import com.zendatec.core.AppInfo;
import com.zendatec.core.work.PurchaseTask;
import com.google.firebase.analytics.FirebaseAnalytics;

public final class FirebaseAnalysisUtils {

    /**
     * Null until SetupFirebase is called; every method below reads it.
     */
    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalysisUtils() {
    }

    /**
     * Replaces any previously stored instance, so later calls log to the new one.
     */
    public final void SetupFirebase(FirebaseAnalytics analytics)
    {
        firebaseAnalytics=analytics;
    }

   public final void SetScreenname(String ScreenName, String ScreenClass)
   {
       Bundle bundle = new Bundle();
       bundle.putString("screen_name",ScreenName);
       bundle.putString("screen_class",ScreenClass);
       firebaseAnalytics.logEvent("screen_view",bundle);
   }

    public final void AppOpen(String ScreenName)
    {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name",ScreenName);
        firebaseAnalytics.logEvent("app_open",bundle);
    }



    /// DefineUserProperty======================================
    public final void DefineUserProperty()
    {
        String userTypeName = "";
        int CutoutBucket=0;

        // Each test runs only when all earlier ones failed, and the bucket is the lower edge of
        // its range: 37 fails 5, 10 and 30 and passes 49, giving bucket 30. Zero or negative
        // counts land in bucket 1, and anything from 1500 up lands in 1500.
        int Cutout=AppInfo.INSTANCE.getCutoutx_cutout_count();
        if (Cutout<=5 )
            CutoutBucket=1;
        else if (Cutout<=10)
            CutoutBucket=5;
        else if (Cutout<=30)
            CutoutBucket=10;
        else if (Cutout<=49)
            CutoutBucket=30;
        else if (Cutout<=100)
            CutoutBucket=50;
        else if (Cutout<=299)
            CutoutBucket=100;
        else if (Cutout<=499)
            CutoutBucket=300;
        else if (Cutout<=749)
            CutoutBucket=500;
        else if (Cutout<=999)
            CutoutBucket=750;
        else if (Cutout<=1499)
            CutoutBucket=1000;
        else
            CutoutBucket=1500;


        String cutoutName = "";
        // Every bucket value set above has a case, so cutoutName never stays empty. Bucket 1
        // becomes Cutout_5 and the rest become Cutout_<bucket>_plus, so 30 gives Cutout_30_plus.
        switch (CutoutBucket)
        {
            case 1:
                cutoutName = "Cutout_5";
                break;
            case 5:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 10:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 30:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 50:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 100:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 300:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 500:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 750:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 1000:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
            case 1500:
                cutoutName = "Cutout_" + CutoutBucket + "_plus";
                break;
        }

        // Only the three PurchaseTask membership constants get their own names; any other user
        // type is reported as FreeMember.
        switch (AppInfo.INSTANCE.getUserType()) {
            case PurchaseTask.yearlySubsctionMember: {
                userTypeName = "yearlySubscriptionMember";
                break;
            }
            case PurchaseTask.monthlySubsctionMember: {
                userTypeName = "MonthlySubscriptionMember";
                break;
            }
            case PurchaseTask.lifetimeMember: {
                userTypeName = "LifeLongMember";
                break;
            }
            default: {
                userTypeName = "FreeMember";
                break;
            }
        }

        // Both properties are overwritten on each call, so call again after the cutout count or
        // user type changes to keep them current.
        firebaseAnalytics.setUserProperty(Processed_Cutout,cutoutName);
        firebaseAnalytics.setUserProperty(UserType,userTypeName);
    }


    public final void SelectedBackground(int backgroundId)
    {
        Bundle bundle = new Bundle();
        // The int id is widened to a long, while the sticker and text events store itemId as a
        // string, so the same key carries different types across events.
        bundle.putLong("itemId",backgroundId);
        firebaseAnalytics.logEvent(Selected_background,bundle);
    }

    public final void SelectedSticker(String Elementid)
    {
        Bundle bundle = new Bundle();
        bundle.putString("itemId",Elementid);
        firebaseAnalytics.logEvent(Selected_stickers,bundle);
    }

    public final void SelectedText(String textElementid)
    {
        Bundle bundle = new Bundle();
        bundle.putString("itemId",textElementid);
        firebaseAnalytics.logEvent(Selected_text,bundle);

    }

    /**
     * Event names used by the three selection methods.
     */
    public static final String Selected_background = "Selected_Background";
    public static final String Selected_text = "Selected_text";
    public static final String Selected_stickers = "Selected_stickers";

    /**
     * User property names set by DefineUserProperty.
     */
    public static final String Processed_Cutout = "Cutout_Usage";
    public static final String UserType = "UserType";


    public static final String TAG = "FirebaseAnalysisUtils";

    /**
     * Companion has no members beyond its private constructor, so this instance carries no state.
     */
    public static final FirebaseAnalysisUtils.Companion Companion = new FirebaseAnalysisUtils.Companion();

    public static final class Companion {
        private Companion() {
        }
    }
}
