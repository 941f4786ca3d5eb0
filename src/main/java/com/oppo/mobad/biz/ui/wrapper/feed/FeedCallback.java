package com.oppo.mobad.biz.ui.wrapper.feed;

import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.AdCallback;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * Calls an interstitial widget makes back into its wrapper, beyond the shared show and click
 * events, and what the interstitial ad asks of the wrapper.
 */
public interface FeedCallback extends AdCallback {
	/**
	 * Shows the interstitial for the fetched data.
	 */
	abstract void showAd(AdData ad);

	abstract boolean isShowing();

	/**
	 * Sent when the back key is pressed while the ad is shown.
	 */
	abstract void handleKeyEvent(KeyEvent event, AdItemData item);

	/**
	 * Sent when the close button is clicked.
	 */
	abstract void onItemClickEnd(View view, int[] pos, AdItemData item);

	abstract void onPause();

	abstract void onResume();
}
