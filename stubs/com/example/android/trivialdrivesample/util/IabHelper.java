/*
 * Stand-in for com.example.android.trivialdrivesample.util.IabHelper (outside code, the in-app
 * billing helper): a plain stand-in that answers unpaid. Setup succeeds, the inventory owns
 * nothing, every purchase is refused and there is nothing to consume.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/** In-app billing that answers unpaid. */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** Told when setup has finished. */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/** Told when a purchase flow has finished; purchase is null when it failed. */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/** A helper for the app's context and its store key; the stand-in keeps neither. */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** Sets up billing and tells the listener, on the main thread, that it is ready. */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				}
			});
		}
	}

	/** The products owned: none. */
	public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
		return new Inventory();
	}

	/** Consumes a purchase: nothing is owned, so it fails. */
	public IabResult consumeSynchronize(Purchase purchase) {
		return new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: "
				+ (purchase == null ? null : purchase.getSku()));
	}

	/** Starts buying a product: the purchase is refused, told to the listener on the main thread. */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
						"Purchase refused: " + sku), null);
			}
		});
	}
}
