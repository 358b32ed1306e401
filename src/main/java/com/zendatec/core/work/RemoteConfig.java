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

import f.g.b.c.h.a.tl1;
import f.g.d.d_2;
import f.g.d.h0.e_2;
import f.g.d.h0.g_2;

import j.s.b.l_2;
import j.s.c.f_2;
import j.s.c.j_2;

public final class RemoteConfig {

    private Context con;
    private InterfaceAction interfaceaction;

    private final long CheckAndroidAppversion(){
        long versionCode= 0;
        try {
            PackageInfo packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
            versionCode =  (Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : (long)packageInfo.versionCode);
        }
        catch (PackageManager.NameNotFoundException e){
            Log.i(TAG, "CheckAndroidAppversion: " + e);
        }
        return versionCode;
    }

    public final void GetValues() {

        try{
            g_2 mFirebaseRemoteConfig = g_2.c();

            l_2 init = ConfigSettingsInit.INSTANCE;
            j_2.f(init, "init");
            f.g.d.h0.l_2.b builder = new f.g.d.h0.l_2.b();
            init.invoke(builder);
            f.g.d.h0.l_2 configSettings = builder.a();
            j_2.b(configSettings, "builder.build()");
            tl1.d(mFirebaseRemoteConfig.c, new e_2(mFirebaseRemoteConfig, configSettings));

            d_2.g(this.con);
            g_2 remoteConfig = g_2.c();
            f.g.d.h0.l_2.b settingsBuilder = new f.g.d.h0.l_2.b();
            settingsBuilder.b(0);
            configSettings = settingsBuilder.a();
            j_2.d(configSettings, "FirebaseRemoteConfigSett\u2026ervalInSeconds(0).build()");
            tl1.d(remoteConfig.c, new e_2(remoteConfig, configSettings));
            remoteConfig.e(R.xml.remote_config_defaults);
            remoteConfig.a().b(ConfigUpdateListener.INSTANCE);
            j_2.d(remoteConfig, "FirebaseRemoteConfig.get\u2026           \n            }");
            long currentgoogleplayappversioncode = remoteConfig.d("current_google_play_app_version_code");
            int checkAndroidAppversion =  GetAppVersioncode();

            Log.i(TAG, "GetValues: " +
                    "current_google_play_app_version_code " + currentgoogleplayappversioncode + " " + "checkAndroidAppversion " + checkAndroidAppversion + " ");

            if(currentgoogleplayappversioncode > checkAndroidAppversion){
//        fire new App version status
                this.interfaceaction.OnAction(new_version);
                AppInfo.INSTANCE.setIsNewversionFouns(true);
            }
            else{
                AppInfo.INSTANCE.setIsNewversionFouns(false);
            }
            CheckMarketDataVersion(remoteConfig.d("market_data_version"));

        }
        catch (Exception e){
            Log.i(TAG, "GetValues: " + e);

            f.g.d.r.d_2.a().b(e);
        }
    }

    public RemoteConfig(Context con, InterfaceAction interfaceaction) {
        j_2.e(con, "con");
        j_2.e(interfaceaction, "interfaceaction");
        this.con = con;
        this.interfaceaction = interfaceaction;
    }

    public final int GetAppVersioncode() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = con.getPackageManager().getPackageInfo(con.getPackageName(), 0);
        j_2.d(packageInfo, "con.getPackageManager().\u2026(con.getPackageName(), 0)");
        int versionCode;
        try {
            // lets the compiler accept the handler below
            if (false) {
                throw (PackageManager.NameNotFoundException) null;
            }
            versionCode = Build.VERSION.SDK_INT >= 28 ? (int)packageInfo.getLongVersionCode() : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i(TAG, "GetAppVersioncode: " + e);

            f.g.d.r.d_2.a().b(e);
            versionCode = 90;
        }

        return versionCode;
    }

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
    public static final int new_version = 416;
    public static final int new_market_data = 417;
    public static final RemoteConfig.Companion Companion = new RemoteConfig.Companion((f_2)null);

    public final Context getCon() {
        return this.con;
    }

    public final void setCon(Context con) {
        j_2.e(con, "<set-?>");
        this.con = con;
    }

    public final InterfaceAction getInterfaceaction() {
        return this.interfaceaction;
    }

    public final void setInterfaceaction(InterfaceAction interfaceaction) {
        j_2.e(interfaceaction, "<set-?>");
        this.interfaceaction = interfaceaction;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(f_2 marker) {
            this();
        }

    }
}
