package ru.nortemex.fishbook.di;

import java.util.Arrays;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Cache;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Products;

import ru.nortemex.fishbook.FishBookApplication;
import ru.nortemex.fishbook.billing.BillingConstants;
import ru.nortemex.fishbook.util.XorDecoder;

public class BillingModule {
    private final FishBookApplication application;

    public BillingModule(FishBookApplication application) {
        this.application = application;
    }

    /**
     * Called once per provider call. The key is decoded with the app package inside getPublicKey() on every
     * request rather than stored in a field. Only the subscription SKU is registered, under the
     * "inapp" type.
     */
    Checkout provideBilling() {
        final Billing helper = new Billing(application, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                return XorDecoder.decode(BillingConstants.getEncodedKey(), XorDecoder.appPackage);
            }

            @Override
            public Cache getCache() {
                return Billing.newCache();
            }
        });
        helper.connect();
        return Checkout.forApplication(helper, Products.create().add("inapp", Arrays.asList(BillingConstants.getSubscriptionSku())));
    }
}
