package com.oppo.mobad.biz.ui.impl.banner;

import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.AdCallback;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

/**
 * What the banner widget offers its wrapper, and the events the banner views and controller send
 * into it.
 */
public interface BannerWidget extends AdCallback {
	/**
	 * Called by the wrapper with the fetched ad data. The views and controller report back through
	 * the AdCallback methods inherited here.
	 */
	void showAd(AdData adData);

	boolean isShowing();

	/**
	 * The banner container to place in a layout.
	 */
	View getView();

	/**
	 * Sent by the controller for the back key's down action.
	 */
	void handleKeyEvent(KeyEvent event);

	/**
	 * Sent when the close button is clicked.
	 */
	void onItemClickEnd(View view, int[] position, AdItemData adItemData);
}
