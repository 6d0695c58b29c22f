/*
 * Connects to Play Billing as soon as it is built and uses that connection on two paths. At setup
 * it asks for the owned in-app purchases, and launchBilling asks for the product's details and
 * then opens the purchase flow. Owned purchases and new ones from the purchase flow both end in
 * onPurchasesUpdated. There each paid remove-ads purchase is acknowledged if needed, switches the
 * shared ConstantValue.SHOW_ADS flag off and notifies the callback. The client stays connected
 * until endDataSourceConnections is called.
 */
package com.like.nastyavideos.billing;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.like.nastyavideos.common.constant.ConstantValue;

import java.util.Collections;
import java.util.List;

/**
 * Sells the one-time "remove ads" product through Google Play. A purchase of it, new or owned
 * from before, turns SHOW_ADS off and calls back onPurchased. Without a store nothing is bought.
 */
public class BillingRepository implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * The same id is matched in purchases and asked for in launchBilling, so it must equal the
     * store's product id.
     */
    public static final String REMOVE_ADS = "remove_ads";

    /**
     * Fires for each paid remove-ads purchase in a result. It therefore also fires soon after
     * construction when the product was already owned, not only after launchBilling.
     */
    public interface Callback {
        void onPurchased();
    }

    private final Activity activity;
    private final Callback callback;
    private final BillingClient billingClient;

    public BillingRepository(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
        // The builder makes this object the listener for purchase-flow results. Pending one-time
        // purchases are allowed, and onPurchasesUpdated passes over them until their state is
        // PURCHASED.
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // The connection opens asynchronously. A launchBilling call made before
        // onBillingSetupFinished reports OK gets a failing result, so no purchase screen appears.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // Restores a purchase made earlier, on this device or another one.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The owned-purchase result goes straight to onPurchasesUpdated, so restored purchases
            // and new ones share one path.
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult result, @NonNull List<Purchase> purchases) {
                    onPurchasesUpdated(result, purchases);
                }
            });
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Opens Google Play's purchase screen for the product. Unless the store answers with its
     * details, nothing is shown.
     */
    public void launchBilling() {
        // Asks for exactly one in-app product, REMOVE_ADS.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(REMOVE_ADS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                // An empty list means the store does not offer the product. Since only one id was
                // asked for, list.get(0) is that product.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(list.get(0))
                                    .build()))
                            .build());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A canceled flow or any error gives a non-OK code and is dropped silently, as is a null
        // list.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        // Each matching purchase repeats the acknowledge, flag and callback steps. A result
        // holding two such purchases therefore calls onPurchased twice.
        for (Purchase purchase : purchases) {
            // A pending purchase is not paid yet.
            if (purchase.getProducts().contains(REMOVE_ADS)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Google Play refunds a purchase that is not acknowledged within three days.
                if (!purchase.isAcknowledged()) {
                    // The acknowledgment runs asynchronously and its result is not used, so the
                    // flag and the callback below do not wait for it.
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(@NonNull BillingResult result) {
                        }
                    });
                }
                // The flag is a static field, so it lasts only as long as the process.
                ConstantValue.SHOW_ADS = false;
                callback.onPurchased();
            }
        }
    }

    /**
     * The client is final and built once, so after this the object cannot take part in billing
     * again.
     */
    public void endDataSourceConnections() {
        billingClient.endConnection();
    }
}
