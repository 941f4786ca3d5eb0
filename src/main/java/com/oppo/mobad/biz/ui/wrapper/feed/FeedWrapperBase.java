package com.oppo.mobad.biz.ui.wrapper.feed;

import android.app.Activity;

import com.oppo.mobad.biz.ui.interstitial.InterstitialWidget;
import com.oppo.mobad.biz.ui.listener.FeedListener;

/**
 * Holds what a feed wrapper works with: the activity, the listener and the widget the subclass
 * creates.
 */
public abstract class FeedWrapperBase {
	protected Activity activity;
	protected FeedListener listener;
	/**
	 * Not set by this constructor; the subclass creates it.
	 */
	protected InterstitialWidget widget;

	public FeedWrapperBase(Activity activity, FeedListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
}
