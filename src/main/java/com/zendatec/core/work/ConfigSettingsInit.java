/*
 * Supplies a one-argument function that configures a remote config settings builder with a minimum
 * fetch interval of 3600 seconds; RemoteConfig.GetValues applies it to a fresh builder before
 * building settings.
 */
package com.zendatec.core.work;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConfigSettingsInit extends Lambda implements Function1 {
    public static final ConfigSettingsInit INSTANCE = new ConfigSettingsInit();

    public ConfigSettingsInit() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        // Generic Kotlin entry point: casts the argument to the builder, delegates, and returns
        // Unit.
        invoke((FirebaseRemoteConfigSettings.Builder) receiver);
        return Unit.INSTANCE;
    }

    public final void invoke(FirebaseRemoteConfigSettings.Builder $receiver) {
        Intrinsics.checkNotNullParameter($receiver, "$receiver");
        $receiver.setMinimumFetchIntervalInSeconds(3600);

    }
}
