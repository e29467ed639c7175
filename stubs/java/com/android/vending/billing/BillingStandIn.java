// Stand-in for the app store's billing service, which can't be had here. It answers unpaid: no
// item is owned and no purchase goes through, unless a test's own call has set it paid.
package com.android.vending.billing;

public final class BillingStandIn {
    private static boolean paid = false;

    private BillingStandIn() {
    }

    /** For tests only: sets whether the store answers paid. */
    public static void setPaidForTest(boolean paid) {
        BillingStandIn.paid = paid;
    }

    /**
     * Ignores sku, so every item gives the same answer, unlike a real store, which answers per
     * item.
     */
    public static boolean isOwned(String sku) {
        return paid;
    }

    public static boolean purchase(String sku) {
        return paid;
    }
}
