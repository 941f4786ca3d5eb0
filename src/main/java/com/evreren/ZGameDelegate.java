/*
 * Runs the SDK's side of a game activity. The constructor swaps the activity's content for a frame
 * with the game layer under a full-screen ad layer, then starts InitTask. InitTask fills ZData,
 * waits for location and remote config while reporting progress from 0 to 100, and then
 * initialises the Z3rdPlatform on the UI thread if one was set by then. Login, pay and ad requests
 * go to the platform, which answers through respLogin, respPay or respShowAd; these build JSON for
 * the listener stored by the latest request. release() shuts down the pool, ads and ZData and
 * clears every reference.
 */
package com.evreren;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZGameDelegate {

	public interface ILoginListener {
		public void respLogin(JSONObject resp);
	}

	public interface IPayListener {
		public void respPay(JSONObject resp);
	}
	
	public interface IAdListener {
		public void onAdResult(int result);
	}
	
	private Activity activity;
	private Z3rdPlatform platform;
	private ILoginListener loginListener;
	private IPayListener payListener;
	private IAdListener adListener;
	private View loadingView;
	
	private FrameLayout contentLayout;
	private RelativeLayout adLayout;
	
	private Handler handler;
	private Runnable showAdTask;
	private Runnable hideAdTask;
	private Runnable hideLoadingTask;
	
	public ZGameDelegate(Activity activity) {
		
		// With a null activity every field stays null, so setContentView, showAd and hideAd do
		// nothing.
		if (activity == null) {
			System.err.println("EVREREN: Activity should not be null.");
			return;
		}
		this.activity = activity;
		
		// create view
		View rootView = createContainerView();
		activity.setContentView(rootView);
		
		// Bound to the constructor thread's looper, so the show and hide tasks run on that thread,
		// normally the UI thread.
		handler = new Handler();
		
		// Built once and reused, so removeCallbacks can cancel a pending post of the same task.
		showAdTask = new Runnable() {
			@Override
			public void run() {
				if (adLayout != null) {
					adLayout.setVisibility(View.VISIBLE);
					ZAdManager.getInstance().showAd(activity, adLayout);
				}
			}
		};
		hideAdTask = new Runnable() {
			@Override
			public void run() {
				if (adLayout != null) {
					adLayout.setVisibility(View.GONE);
					ZAdManager.getInstance().hideAd();
				}
			}
		};

		hideLoadingTask = new Runnable() {
			@Override
			public void run() {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}
		};
		
		// AsyncTask must be started on the UI thread.
		new InitTask().execute();
		
	}

	/**
	 * The ad layer is added after the content layer, so it is drawn on top; it starts hidden.
	 */
	private View createContainerView() {
		FrameLayout rootLayout = new FrameLayout(activity.getApplicationContext());
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		FrameLayout contentLayout = new FrameLayout(activity.getApplicationContext());
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		RelativeLayout adLayout = new RelativeLayout(activity.getApplicationContext());
		adLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		adLayout.setVisibility(View.GONE);
		
		rootLayout.addView(contentLayout);
		rootLayout.addView(adLayout);
		
		this.contentLayout = contentLayout;
		this.adLayout = adLayout;
		
		return rootLayout;
	}

	/**
	 * Keeps at most one child in the content layer: child 0 is replaced, and passing the view
	 * already shown does nothing.
	 */
	public void setContentView(View contentView) {
		if (contentView == null || this.contentLayout == null) {
			return;
		}
		
		View originView = contentLayout.getChildAt(0);
		if (originView == contentView) {
			return;
		}
		
		if (originView != null) {
			contentLayout.removeView(originView);
		}
		contentLayout.addView(contentView);
	}
	
	public void setZ3rdPlatform(Z3rdPlatform zPlatform) {
		this.platform = zPlatform;
	}
	
	class InitTask extends AsyncTask<String, Integer, Void> {
		
		@Override
		protected Void doInBackground(String... strings) {
			return doInit(strings);
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			onInitDone(aVoid);
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			onInitProgress(values);
		}
		@Override
		protected void onPreExecute() {
			// Progress 0 is published before the background work starts.
			publishProgress(0);
		}

		// ===================
		protected Void doInit(String... strings) {
			// release() on the UI thread may clear activity and platform at any time: the activity is
			// read once, and platform is checked again on the UI thread before init.
			final Activity initActivity = activity;
			if (initActivity == null) {
				return null;
			}
			// phase0 - do lbs
			ZData.getInstance().init(initActivity);
			// progress carries on from phase0 into phase1
			int idx = 0;
			// Polls for a city every 100 ms with idx 0 to 50, which is at most 51 sleeps, about
			// 5.1 s, and stops as soon as a city appears.
			if (ZData.getInstance().lbsEnable) {
				boolean cityReady = !TextUtils.isEmpty(ZData.getInstance().getCity());
				if (!cityReady) {
					final int LOOP = 50;
					long sleepTime = cityReady ? 20 : 100;
					for(; idx<=LOOP; idx++){
						publishProgress(idx);
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException ignore) {
						}
						if (!cityReady) {
							cityReady = !TextUtils.isEmpty(ZData.getInstance().getCity());
							if (cityReady) {
								break;
							}
						}
					}
				}
			}
			// phase1 - do remote cfg
			ZData.getInstance().requestRemoteCfg();
			boolean rCfgReadyFlag = !TextUtils.isEmpty(ZData.getInstance()
					.getSwitchCfg());
			// idx carries on from the location wait. If that wait stopped at 12, this one polls 12
			// to 99 every 120 ms; with location off it polls 0 to 99, about 12 s.
			if (!rCfgReadyFlag) {
				final int LOOP = 99;
				long sleepTime = rCfgReadyFlag ? 20 : 120;
				for (; idx <= LOOP; idx++) {
					publishProgress(idx);
					try {
						Thread.sleep(sleepTime);
					} catch (InterruptedException ignore) {
					}
					if (!rCfgReadyFlag) {
						rCfgReadyFlag = !TextUtils.isEmpty(ZData.getInstance()
								.getSwitchCfg());
						if (rCfgReadyFlag) {
							break;
						}
					}
				}
			}

			// Checked again inside the posted task, because release() on the UI thread may clear
			// platform before it runs.
			if (platform != null) {
				initActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (platform != null) {
							platform.init();
						}
					}
				});

			}
			
			// Reported whether or not location and config arrived.
			publishProgress(100);
			return null;
		}

		protected void onInitDone(Void aVoid){
		}
		
		protected void onInitProgress(Integer... values){
		}
	}

	protected void hideLoading() {
		if (handler != null) {
			handler.post(hideLoadingTask);
		}
	}
	
	public void showAd() {
		if (handler == null) {
			return;
		}

		if (adLayout == null) {
			return;
		}
		// Pending show and hide posts are removed first, so the latest call decides the final
		// state.
		if (View.VISIBLE == adLayout.getVisibility()) {
			return;
		}
		if (showAdTask != null) {
			handler.removeCallbacks(showAdTask);
			handler.removeCallbacks(hideAdTask);
			handler.post(showAdTask);
		}
	}

	public void hideAd() {
		if (handler == null) {
			return;
		}

		if (adLayout == null) {
			return;
		}
		if (View.GONE == adLayout.getVisibility()) {
			return;
		}
		if (hideAdTask != null) {
			handler.removeCallbacks(hideAdTask);
			handler.removeCallbacks(showAdTask);
			handler.post(hideAdTask);
		}
	}

	public void release() {
		ZThreadPool.shutDown();
		// ZAdManager.release needs the activity, so it runs before activity is cleared below.
		if (activity != null) {
			ZAdManager.release(activity.getApplicationContext());
		}
		if (handler != null) {
			if (showAdTask != null) {
				handler.removeCallbacks(showAdTask);
			}
			if (hideAdTask != null) {
				handler.removeCallbacks(hideAdTask);
			}
			handler = null;
			showAdTask = null;
			hideAdTask = null;
			hideLoadingTask = null;
		}
		contentLayout = null;
		adLayout = null;
		activity = null;
		platform = null;
		payListener = null;
		loginListener = null;
		adListener = null;

		ZData.release();
	}

	/**
	 * Each request replaces the stored listener, so only the latest caller gets the response.
	 */
	public void reqLogin(JSONObject loginReqInfo, ILoginListener lsr) {
		if (platform != null) {
			loginListener = lsr;
			// a non-null code means the platform did not accept the request.
			String zCode = platform.doLogin(loginReqInfo);
			// A null code means the request was accepted, and the answer comes later through
			// respLogin.
			if (zCode != null) {
				respLogin(ZErrCodes.ERR_LOGIN_NOT_ACCEPT, zCode, null, null);
			}
		}
	}
	
	/**
	 * A token that parses as a JSON object becomes the base of the response. For example, token
	 * {"uid":"7"} gives {"uid":"7","errCode":0,"errMsg":…}; a token that does not parse is
	 * dropped.
	 */
	protected void respLogin(int errCode, String errMsg, String udid,String token) {
		String desc = errCode == ZErrCodes.SUCCESS ? "登录成功" : 
			(ZErrCodes.ERR_LOGIN_CANCEL == errCode ? "用户取消登录" : "登录失败(code:" + errCode + " " + (errMsg == null ? "" : errMsg) + ")");
		JSONObject resp = null;
		try {
			if (token != null && token.length() > 0) {
				try {
					resp = new JSONObject(token);
				} catch (Exception ignore) {
				}
			}
			if (resp == null) {
				resp = new JSONObject();
			}
			resp.put("errCode", errCode);
			resp.put("errMsg", desc);
			if(udid != null){
				resp.put("udid", udid);
			}
			if (loginListener != null) {
				loginListener.respLogin(resp);
			}
		} catch (JSONException ignore) {
		}
	}
	
	public void reqPay(JSONObject payReqInfo, IPayListener lsr) {
		if (platform != null) {
			payListener = lsr;
			// a non-null code means the platform did not accept the request.
			String zCode = platform.doPay(payReqInfo);
			if (zCode != null) {
				// orderId and attach are copied from the request, defaulting to "".
				respPay(ZErrCodes.ERR_PAY_NOT_ACCEPT, zCode, null, payReqInfo.optString("orderId", ""), payReqInfo.optString("attach", ""));
			}
		}
	}

	// errCode:0成功 errCode:900 取消 其他 失败
	protected void respPay(int errCode, String errMsg, String payNo,String orderId, String attach) {
		String desc = errCode == ZErrCodes.SUCCESS ? "支付成功"
				: (ZErrCodes.ERR_PAY_CANCEL == errCode ? "用户取消支付" : "支付失败(code:"
						+ errCode + " " + (errMsg == null ? "" : errMsg) + ")");
		try {
			JSONObject resp = new JSONObject();
			resp.put("errCode", errCode);
			resp.put("errMsg", desc);
			if (payNo != null) {
				resp.put("payno", payNo);
			}
			resp.put("orderId", orderId);
			resp.put("attach", attach);
			if (payListener != null) {
				payListener.respPay(resp);
			}
		} catch (JSONException ignore) {
		}

	}
	
	public void reqShowAd(IAdListener adLsr) {
		if (platform != null) {
			adListener = adLsr;
			// the onAdResult will be called.
			platform.showAd();
		}
	}
	
	/**
	 * Delivers the ad result to the listener stored by the last reqShowAd.
	 */
	protected void respShowAd(int errCode) {
		if (adListener != null) {
			adListener.onAdResult(errCode);
		}
	}
	
	
}
