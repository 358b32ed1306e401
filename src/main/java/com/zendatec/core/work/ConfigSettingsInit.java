package com.zendatec.core.work;

import j.n_2;
import j.s.b.l_2;
import j.s.c.j_2;
import j.s.c.k_2;

public final class ConfigSettingsInit extends k_2 implements l_2 {
    public static final ConfigSettingsInit INSTANCE = new ConfigSettingsInit();

    public ConfigSettingsInit() {
        super(1);
    }

    @Override
    public Object invoke(Object receiver) {
        invoke((f.g.d.h0.l_2.b) receiver);
        return n_2.a;
    }

    public final void invoke(f.g.d.h0.l_2.b $receiver) {
        j_2.e($receiver, "$receiver");
        $receiver.b(3600);
    }
}
