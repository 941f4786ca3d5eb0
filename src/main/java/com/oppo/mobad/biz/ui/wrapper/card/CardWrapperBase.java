package com.oppo.mobad.biz.ui.wrapper.card;

import android.app.Activity;

import com.oppo.mobad.biz.ui.listener.CardListener;
import com.oppo.mobad.biz.ui.splash2.SplashWidget;

import java.lang.ref.WeakReference;

/**
 * Holds what a card wrapper works with: the activity (weakly, as the splash widget takes it), the
 * listener and the widget the subclass creates.
 */
public abstract class CardWrapperBase {
	protected WeakReference<Activity> activity;
	protected CardListener listener;
	/**
	 * Not set by this constructor; the subclass creates it.
	 */
	protected SplashWidget widget;

	public CardWrapperBase(Activity activity, CardListener listener) {
		// Held weakly so this wrapper does not keep a finished activity alive. get() may return
		// null once the activity is collected.
		this.activity = new WeakReference<>(activity);
		this.listener = listener;
	}
}
