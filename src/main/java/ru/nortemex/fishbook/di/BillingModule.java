package ru.nortemex.fishbook.di;

import java.util.Arrays;

import org.a.a.a.r;

import ru.nortemex.fishbook.FishBookApplication;
import ru.nortemex.fishbook.billing.BillingConstants;
import ru.nortemex.fishbook.util.XorDecoder;

public class BillingModule {
    private final FishBookApplication application;

    public BillingModule(FishBookApplication application) {
        this.application = application;
    }

    /**
     * Called once per provider call. The key is decoded with the app package inside a() on every
     * request rather than stored in a field. Only the subscription SKU is registered, under the
     * "inapp" type.
     */
    org.a.a.a.k provideBilling() {
        final org.a.a.a.d helper = new org.a.a.a.d(application, new org.a.a.a.d.c_2() {
            @Override
            public String a() {
                return XorDecoder.decode(BillingConstants.getEncodedKey(), XorDecoder.appPackage);
            }

            @Override
            public org.a.a.a.g b() {
                return org.a.a.a.d.d();
            }
        });
        helper.a();
        return org.a.a.a.k.a(helper, r.a().a("inapp", Arrays.asList(BillingConstants.getSubscriptionSku())));
    }
}
