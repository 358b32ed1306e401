/*
 * Reads Firebase Remote Config values and reports through the InterfaceAction callback when a
 * newer app build or newer market data is available. GetValues configures the remote config
 * instance and starts a fetch-and-activate. It then compares current_google_play_app_version_code
 * with the installed version code, and market_data_version with the version in the stored FullZip
 * data. Results go to the callback as new_version or new_market_data, and to the new-version flag
 * in AppInfo. Failures inside GetValues are logged and recorded in Crashlytics rather than thrown.
 */
package com.zendatec.core.work;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.zendatec.R;
import com.zendatec.core.AppInfo;
import com.zendatec.model.FullZip;
import com.zendatec.utils.ConvertUtils;
import com.zendatec.utils.InterfaceAction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfig {

    private Context con;
    /**
     * Receives the new_version and new_market_data codes; the constructor and setter reject null.
     */
    private InterfaceAction interfaceaction;

    /**
     * Returns the installed version code as a long, using getLongVersionCode from Android P on and
     * the older int field before it; returns 0 when the package lookup fails.
     */
    private final long CheckAndroidAppversion(){
        long versionCode= 0;
        try {
            PackageInfo packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            versionCode =  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode);
        }
        catch (PackageManager.NameNotFoundException e){
            Log.i(TAG, "CheckAndroidAppversion: " + e);
        }
        return versionCode;
    }

    public final void GetValues() {

        try{
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            // First settings object, built through ConfigSettingsInit with a one-hour minimum
            // fetch interval.
            Function1 init = ConfigSettingsInit.INSTANCE;
            Intrinsics.checkParameterIsNotNull(init, "init");
            FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
            init.invoke(builder);
            FirebaseRemoteConfigSettings configSettings = builder.build();
            Intrinsics.checkExpressionValueIsNotNull(configSettings, "builder.build()");
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

            FirebaseApp.initializeApp(this.con);
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            // A second settings object with no minimum interval is then applied to the instance
            // returned here.
            settingsBuilder.setMinimumFetchIntervalInSeconds(0);
            configSettings = settingsBuilder.build();
            Intrinsics.checkNotNullExpressionValue(configSettings, "FirebaseRemoteConfigSett\u2026ervalInSeconds(0).build()");
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            // fetchAndActivate runs asynchronously, and the getLong reads below do not wait for
            // it, so they return whatever values are active at that moment.
            remoteConfig.fetchAndActivate().addOnCompleteListener(ConfigUpdateListener.INSTANCE);
            Intrinsics.checkNotNullExpressionValue(remoteConfig, "FirebaseRemoteConfig.get\u2026           \n            }");
            long currentgoogleplayappversioncode = remoteConfig.getLong("current_google_play_app_version_code");
            // Can throw NameNotFoundException, which the catch below logs and records.
            int checkAndroidAppversion =  GetAppVersioncode();

            Log.i(TAG, "GetValues: " +
                    "current_google_play_app_version_code " + currentgoogleplayappversioncode + " " + "checkAndroidAppversion " + checkAndroidAppversion + " ");

            // Example: cloud code 42 against installed 41 fires new_version and sets the flag; an
            // equal or lower cloud code clears the flag.
            if(currentgoogleplayappversioncode > checkAndroidAppversion){
//        fire new App version status
                this.interfaceaction.OnAction(new_version);
                AppInfo.INSTANCE.setIsNewversionFouns(true);
            }
            else{
                AppInfo.INSTANCE.setIsNewversionFouns(false);
            }
            // Runs after the app-version check; an exception earlier in the try skips it.
            CheckMarketDataVersion(remoteConfig.getLong("market_data_version"));

        }
        catch (Exception e){
            Log.i(TAG, "GetValues: " + e);

            FirebaseCrashlytics.getInstance().recordException(e);

        }
    }

    public RemoteConfig(Context con, InterfaceAction interfaceaction) {
        Intrinsics.checkNotNullParameter(con, "con");
        Intrinsics.checkNotNullParameter(interfaceaction, "interfaceaction");
        this.con = con;
        this.interfaceaction = interfaceaction;
    }

    /**
     * Returns the installed version code as an int. The package lookup sits outside the try, so a
     * missing package throws to the caller. On Android P and later the long version code is
     * narrowed to int, keeping its low 32 bits.
     */
    public final int GetAppVersioncode() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
        Intrinsics.checkNotNullExpressionValue(packageInfo, "con.getPackageManager().\u2026(con.getPackageName(), 0)");
        int versionCode;
        try {
            // lets the compiler accept the handler below
            if (false) {
                throw (PackageManager.NameNotFoundException) null;
            }
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int)packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "GetAppVersioncode: " + e);

            FirebaseCrashlytics.getInstance().recordException(e);

            versionCode = 90;
        }

        return versionCode;
    }

    /**
     * Asks for new market data when none is stored, or when the stored FullZip's data version is
     * below the cloud value; for example, stored 3 against cloud 4 fires new_market_data. A null
     * decode or an equal or newer stored version does nothing.
     */
    private final void CheckMarketDataVersion(long GetCloudVersion){
//        fetch data version at first
        if(AppInfo.INSTANCE.getIsMarketPlace_FullZip_Data().equals("")){
            this.interfaceaction.OnAction(new_market_data);
            return;
        }
        else{
            FullZip fullZip = new ConvertUtils().StringToFullZip(AppInfo.INSTANCE.getIsMarketPlace_FullZip_Data());
            if(fullZip == null){
                return;
            }
            else if(fullZip.getDataversion() < GetCloudVersion){
                this.interfaceaction.OnAction(new_market_data);
            }
            else{
                return;
            }
        }
    }

    public static final String TAG = "RemoteConfig";
    /**
     * Action codes passed to InterfaceAction.OnAction.
     */
    public static final int new_version = 416;
    public static final int new_market_data = 417;
    public static final RemoteConfig.Companion Companion = new RemoteConfig.Companion((DefaultConstructorMarker)null);

    public final Context getCon() {
        return this.con;
    }

    public final void setCon(Context con) {
        Intrinsics.checkNotNullParameter(con, "<set-?>");
        this.con = con;
    }

    public final InterfaceAction getInterfaceaction() {
        return this.interfaceaction;
    }

    public final void setInterfaceaction(InterfaceAction interfaceaction) {
        Intrinsics.checkNotNullParameter(interfaceaction, "<set-?>");
        this.interfaceaction = interfaceaction;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
