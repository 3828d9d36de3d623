/*
 * Stores whether the player has paid in the private "purchase" preferences under "paid", false
 * until set.
 */
package com.tencent.ads.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the player has paid, kept across starts.
 */
public class PurchaseState {
    public boolean isPaid;
    private final SharedPreferences preferences;

    private PurchaseState(Context context) {
        preferences = context.getSharedPreferences("purchase", Context.MODE_PRIVATE);
        isPaid = preferences.getBoolean("paid", false);
    }

    public static PurchaseState get(Context context) {
        // Each call builds a new object that reads the stored flag at that moment, so an older
        // object's isPaid does not follow a later setPaid.
        return new PurchaseState(context);
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
        preferences.edit().putBoolean("paid", paid).apply();
    }
}
