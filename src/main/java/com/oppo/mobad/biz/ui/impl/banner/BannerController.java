/*
 * Hosts one banner ad at a time in a fixed-size RelativeLayout and uses the first ad item's
 * material type to pick whether a multi-image, single-image or video banner view fills it. The
 * constructor builds the container and all three child views up front and takes over the activity
 * window's callback, so back-key presses reach handleKeyEvent, which hands them to the
 * BannerPresenter. showAd clears the previous banner before binding the new one, and destroy
 * recycles every child view and hides the container; both log failures instead of throwing.
 */
package com.oppo.mobad.biz.ui.impl.banner;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.ui.display.DisplayTool;
import com.oppo.cmn.module.ui.cmn.KeyEventHandler;
import com.oppo.cmn.module.ui.cmn.KeyEventWindowCallback;
import com.oppo.mobad.biz.ui.banner.MultiImageBannerView;
import com.oppo.mobad.biz.ui.banner.SingleImageBannerView;
import com.oppo.mobad.biz.ui.banner.VideoBannerView;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;

import java.util.List;

/**
 * Banner container that hosts the single-image, multi-image or video banner view.
 */
final public class BannerController implements KeyEventHandler {

	/**
	 * Banner size in dp; the container's layout params convert both values to pixels through
	 * DisplayTool.dipToPx for the current display.
	 */
	private static final int WIDTH_DP = 360;
	private static final int HEIGHT_DP = 57;

	private BannerPresenter listener;
	private Activity activity;
	private Context context;

	private RelativeLayout container;
	private SingleImageBannerView singleImageView;
	private MultiImageBannerView multiImageView;
	private VideoBannerView videoView;
	private static final String LOG_TAG = "BannerWidgetImpl";

	/**
	 * Root layout of the child view bound now, or null when none is; releaseViews detaches it
	 * before the next banner is bound.
	 */
	private RelativeLayout currentView;

	public BannerController(Activity activity, BannerPresenter listener) {
		this.activity = activity;
		this.context = activity.getApplicationContext();

		this.listener = listener;

		this.container = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DisplayTool.dipToPx(this.context, WIDTH_DP), DisplayTool.dipToPx(this.context, HEIGHT_DP));
		this.container.setLayoutParams(params);
		this.container.setVisibility(View.GONE);

		this.singleImageView = new SingleImageBannerView(this.context,
				this.listener);
		this.multiImageView = new MultiImageBannerView(this.context,
				this.listener);
		this.videoView = new VideoBannerView(this.context, this.listener);

		// route the activity's key events through this controller
		// Replaces the window's existing callback, so the activity's key events go to
		// handleKeyEvent here.
		this.activity.getWindow().setCallback(new KeyEventWindowCallback(activity, this));
	}

	/**
	 * Returns true only when the ad data holds three or more items, e.g. two items give false and
	 * the multi-image branch in showAd adds nothing.
	 */
	private static boolean hasMultiImages(AdData adData) {
		boolean hasMultiImages = false;

		if (adData != null) {
			List<AdItemData> adItems = adData.getAdItemList();

			if ((adItems != null) && (adItems.size() >= 3)) {// a multi-image
																// banner needs
																// at least three items
				hasMultiImages = true;
			}
		}

		return hasMultiImages;
	}

	private void rebuildContainer() {
		// create container
		this.container = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				DisplayTool.dipToPx(this.context, WIDTH_DP), DisplayTool.dipToPx(this.context, HEIGHT_DP));
		this.container.setLayoutParams(layoutParams);
		this.container.setVisibility(View.GONE);
	}

	private void rebuildChildViews() {
		singleImageView = new SingleImageBannerView(this.context,
				this.listener);
		multiImageView = new MultiImageBannerView(this.context,
				this.listener);
		videoView = new VideoBannerView(context, listener);
	}

	/**
	 * Recycles and empties all three child views whichever one was showing, then detaches the
	 * current root layout so the container holds at most one banner root.
	 */
	private void releaseViews() {
		singleImageView.recycle();
		singleImageView.removeViews();
		multiImageView.recycle();
		multiImageView.removeViews();
		videoView.recycle();
		videoView.removeViews();

		if (currentView != null) {
			container.removeView(currentView);
			currentView = null;
		}
	}

	private void attachCurrentView() {
		if (currentView != null) {
			container.addView(currentView);
			container.setVisibility(View.VISIBLE);
			container.invalidate();
		}
	}

	/**
	 * Destroy ad
	 */
	public void destroy() {
		try {
			singleImageView.recycle();
			singleImageView.removeViews();
			multiImageView.recycle();
			multiImageView.removeViews();
			videoView.recycle();
			videoView.removeViews();

			// Unlike releaseViews, this removes every child of the container and also hides it.
			container.removeAllViews();// container销毁
			container.setVisibility(View.GONE);

		} catch (Exception ex) {
			LogTool.error(LOG_TAG, "destroy", ex);
		}
	}

	/**
	 * show ad
	 */
	public void showAd(AdData adData) {
		try {
			 LogTool.debug(LOG_TAG,
					"show adData=" + ((adData != null) ? adData.toString() : "null"));

			if (adData != null) {
				List<AdItemData> adItems = adData.getAdItemList();
				if ((adItems != null) && (adItems.size() > 0)) {
					// Only the first item decides the banner type; the multi-image view receives
					// the whole AdData and so sees the later items too.
					AdItemData adItem = adItems.get(0);
					if (adItem != null) {

						releaseViews();// 清理场景

						switch (adItem.getMaterialType()) {// 判断广告类型 单张图片（2）、多张图片（1）、视频广告（3）
											
						case 1:
							boolean hasMultiImages = hasMultiImages(adData);

							// With fewer than three items, currentView stays null after
							// releaseViews, so nothing is added and the previous banner is simply
							// gone.
							if (hasMultiImages) {
								multiImageView.bindData(adData);// 添加集合数据
								currentView = multiImageView.getRootLayout();
							}
							break;
						case 2:
							singleImageView.bindItem(adItem);
							currentView = singleImageView.getRootLayout();// 添加内容
							break;
						case 3:
							videoView.bindItem(adItem);
							currentView = videoView.getRootLayout();// 添加容器
							break;
						default:
							break;
						}

						// 单张图片、多张图片、视频广告都支持
						if (currentView != null) {
							container.addView(currentView);
							container.setVisibility(View.VISIBLE);
							container.invalidate();
						}
					}
				}
			}
		} catch (Exception ex) {
			LogTool.error(LOG_TAG, "show", ex);
		}
	}

	/**
	 * process key event
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
	    try {
	        // Only the back key's down action is passed to the presenter; every other key and the
	        // back key's up action are ignored here.
	        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	            if (listener != null) {
                    listener.handleKeyEvent(event);
                }
	        }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "handleKeyEvent", e);
        }

		// Always reports the event as not consumed, even after forwarding it.
		return false;
	}

	/**
	 * get itself view
	 * 
	 * @return the banner container
	 */
	public View getView() {
		return container;
	}

	public boolean isShowing() {
		try {
			// True only while the activity is not finishing, the container is set to VISIBLE and
			// isShown confirms it and its ancestors are visible and attached to a window; any
			// exception counts as not showing.
			if ((activity != null) && !activity.isFinishing() && (container != null)
					&& (container.getVisibility() == View.VISIBLE) && container.isShown()) {
				LogTool.debug(LOG_TAG, "isShowing=true");
				return true;
			}
		} catch (Exception ex) {
			LogTool.error(LOG_TAG, "isShowing", ex);
		}

		LogTool.debug(LOG_TAG, "isShowing=false");

		return false;
	}
}
