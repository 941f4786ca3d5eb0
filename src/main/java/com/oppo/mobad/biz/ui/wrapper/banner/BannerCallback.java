package com.oppo.mobad.biz.ui.wrapper.banner;

import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.AdCallback;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * What the banner ad calls on its view and what the banner presenter calls back into the wrapper,
 * beyond the shared show and click events.
 */
public interface BannerCallback extends AdCallback {
	/**
	 * Replaces whatever banner is shown with this ad's data.
	 */
	abstract void showAd(AdData ad);

	/**
	 * Same as showAd: the new data replaces the banner shown.
	 */
	abstract void refreshAd(AdData ad);

	/**
	 * The view the banner ad places in its layout.
	 */
	abstract View getView();

	abstract boolean isShowing();

	/**
	 * Sent for the back key's down action.
	 */
	abstract void handleKeyEvent(KeyEvent event);

	/**
	 * Sent when the close button is clicked.
	 */
	abstract void onItemClickEnd(View view, int[] pos, AdItemData item);
}
