/*
 * Stores a timestamp string into the AppInfo slot chosen by the type code given at construction.
 * TimeUnitUtils.CheckRotain builds one per call and invokes it only when no time is saved yet for
 * that type. After a store it returns Unit.INSTANCE.
 */
package com.zendatec.utils;

import com.zendatec.core.AppInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FirstTimeSaver extends Lambda<Object> implements Function1<String, Object> {

    public final int type;


    @Override
    public final Object invoke(String s) {
        Object result = Unit.INSTANCE;
        // A null string throws here, before any slot is written, so no slot is ever set to null
        // through this path.
        Intrinsics.checkNotNullParameter(s, "firstTime");
        switch (type){

            case TimeUnitUtils.CheckRemoteConfig -> AppInfo.INSTANCE.setRemoteConfigCheck(s);
            case TimeUnitUtils.ShowRateUS -> AppInfo.INSTANCE.setShowRateus(s);
            case TimeUnitUtils.NavigateTopurchase -> AppInfo.INSTANCE.setNavigateTopurchaseCheck(s);

            case TimeUnitUtils.ChecklatestMarketDataset -> AppInfo.INSTANCE.setChecklatestMarketDataset(s);
            case TimeUnitUtils.CheckPurchase -> AppInfo.INSTANCE.setPurchaseCheck(s);

            // Unknown types store nothing and return the stored purchase check instead of Unit.INSTANCE.
            default -> result = AppInfo.INSTANCE.getPurchaseCheck();

        }
        return result;
    }

    public FirstTimeSaver(int type) {
        // The 1 passed to Lambda is the arity, matching the single String argument of Function1.
        super(1);
        this.type = type;
    }
}
