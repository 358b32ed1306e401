package com.zendatec.utils;

import com.zendatec.core.AppInfo;

import j.n_2;
import j.s.b.l_2;
import j.s.c.j_2;
import j.s.c.k_2;

/**
 * Writes the given time to the stored field that matches type. Its cases must cover the same types
 * that TimeUnitUtils.CheckRotain reads.
 */
public final class FirstTimeSaver extends k_2<Object> implements l_2<String, Object> {

    public final int type;


    @Override
    public final Object invoke(String s) {
        Object result = n_2.a;
        j_2.e(s, "firstTime");
        switch (type){

            case TimeUnitUtils.CheckRemoteConfig -> AppInfo.INSTANCE.setRemoteConfigCheck(s);
            case TimeUnitUtils.ShowRateUS -> AppInfo.INSTANCE.setShowRateus(s);
            case TimeUnitUtils.NavigateTopurchase -> AppInfo.INSTANCE.setNavigateTopurchaseCheck(s);

            case TimeUnitUtils.ChecklatestMarketDataset -> AppInfo.INSTANCE.setChecklatestMarketDataset(s);
            case TimeUnitUtils.CheckPurchase -> AppInfo.INSTANCE.setPurchaseCheck(s);

            // Unknown types store nothing and return the stored purchase check instead of n_2.a.
            default -> result = AppInfo.INSTANCE.getPurchaseCheck();

        }
        return result;
    }

    public FirstTimeSaver(int type) {
        super(1);
        this.type = type;
    }
}
