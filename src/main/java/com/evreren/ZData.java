/*
 * Collects app and device details into one process-wide object. init reads the package info and
 * manifest meta-data, the device identifiers, a UUID kept in a file, and the open timestamps kept
 * in shared preferences. It can then start a location lookup and a public IP lookup, and these
 * fill their fields later from other threads. requestRemoteCfg builds its URL from the fields init
 * set, so it runs after init; it stores the feature-switch JSON and queues a timing report on
 * ZThreadPool. release() writes the close time, destroys the location module and drops the
 * singleton, so the next getInstance starts empty.
 */
package com.evreren;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZData {

	/**
	 * Read once when the object is built and never changed afterwards.
	 */
	protected final int androidSDK = Build.VERSION.SDK_INT;
	
	protected String appPkgName; // 包名
	protected String appName; // 应用名
	protected String appVersionName; // 版本名
	protected int appVersionCode; // 版本号
	protected String gameId; // 应用ID
	protected String channelId; // 渠道ID
	protected String imei;
	protected String androidId;
	protected String uuid;
	protected String model;
	protected String mac;
	
	
	protected String phoneNo;
	protected String ip;
	protected String province;
	protected String city;
	protected String lbsLat;
	protected String lbsLng;
	/**
	 * Set only after initLbs has been started; ZGameDelegate's init task reads it to decide
	 * whether to poll for a city.
	 */
	protected boolean lbsEnable = false;

	/**
	 * All four are epoch milliseconds; 0 means the preference key was never written.
	 */
	protected long msFirstOpen; // 第一次启动时间
	protected long msLastOpen; // 上次启动时间
	protected long msCurrentOpen; // 本次启动时间
	protected long msLastClose; // 上次关闭时间

	/**
	 * A JSON object string mapping each remote function id to 1 or 0; null until requestRemoteCfg
	 * parses a successful response.
	 */
	private String switchConfig;
	private Context context;
	/**
	 * Held so destroyLbs can call the module's destroy method; both stay null when the module
	 * cannot be loaded.
	 */
	private Class lbsClass;
	private Object lbsInstance;
	
	
	private static ZData instance;
	
	/**
	 * Creates the singleton on first use; after release() clears it, the next call returns a fresh
	 * instance with empty fields.
	 */
	public static ZData getInstance(){
		if (instance == null) {
			instance = new ZData();
		}
		return instance;
	}
	protected void init(Context context) {
		
		// The singleton outlives activities, so it keeps the application context rather than the
		// one passed in.
		this.context = context.getApplicationContext();
		appPkgName = context.getPackageName();
		
		// app version
		try {
			PackageInfo info = context.getPackageManager()
					.getPackageInfo(appPkgName, 0);
			appVersionName = info.versionName;
			appVersionCode = info.versionCode;
		} catch (NameNotFoundException ignore) {
		}

		// read AndroidManifest
		channelId = "";
		// Empty-string defaults keep these fields non-null when the meta-data or the lookup is
		// missing.
		gameId = "";
		boolean lbsValue = false;
		boolean ipValue = false;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(appPkgName,
							PackageManager.GET_META_DATA);
			appName = appInfo.loadLabel(context.getPackageManager()).toString();

			Bundle bundle = appInfo.metaData;
			if (bundle != null) {
				gameId = getMetaString(bundle, ZConst.GAME_ID_KEY, "");
				channelId = getMetaString(bundle, ZConst.CHANNEL_ID_KEY, "");
				// Values pass through String.valueOf, so a boolean true and the string "true" both
				// enable the flag, in any letter case; any other value leaves it false.
				lbsValue = getMetaString(bundle, ZConst.LBS_ENABLE_KEY, "false")
						.equalsIgnoreCase("true");
				ipValue = getMetaString(bundle, ZConst.IP_ENABLE_KEY, "false")
						.equalsIgnoreCase("true");
			}

		} catch (NameNotFoundException ignore) {
		}

		// device imei
		try {
			TelephonyManager phoneMgr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			// getDeviceId throws SecurityException without phone-state permission; the catch then
			// leaves imei null.
			imei = phoneMgr.getDeviceId();
		} catch (Exception e) {
		}

		// android id
		try{
			androidId = Secure.getString(context.getContentResolver(),
					Secure.ANDROID_ID);
		}catch(Exception e){}
		
		// mac
		mac = ZFileUtil.getMacAddress();
		
		// phone model
		model = Build.MODEL +"@"+Build.BRAND;
		
		// create ourself uuid
		uuid = loadUuid(context);

		// open time
		msCurrentOpen = System.currentTimeMillis();

		SharedPreferences sPrefs = context.getSharedPreferences(
				ZConst.DB_NAME, Activity.MODE_PRIVATE);
		msFirstOpen = sPrefs.getLong(ZConst.FIRST_OPEN_KEY, 0);

		// Read before LAST_OPEN_KEY is overwritten below, so this holds the previous launch's time
		// and not the current one.
		msLastOpen = sPrefs.getLong(ZConst.LAST_OPEN_KEY, 0);

		msLastClose = sPrefs.getLong(ZConst.LAST_CLOSE_KEY, 0);
		Editor editor = sPrefs.edit();
		// The first-open time is written only when nothing is stored, so it stays fixed across
		// later launches.
		if (0 >= msFirstOpen) {
			msFirstOpen = msCurrentOpen;
			editor.putLong(ZConst.FIRST_OPEN_KEY, msFirstOpen);
		}
		editor.putLong(ZConst.LAST_OPEN_KEY, msCurrentOpen);
		editor.commit();

		// LBS
		city = "";
		province = "";
		lbsLng = "";
		lbsLat = "";
		// initLbs may fill the location fields at once from a fresh cache entry, or later from the
		// module callback.
		if (lbsValue) {
			initLbs();
		}
		lbsEnable = lbsValue;
		// IP
		ip = "";
		if (ipValue) {
			// Runs on the thread pool; ip stays "" until that task finishes.
			fetchIp();
		}

		
	}

	/**
	 * Falls back to defValue only when the key is absent or null; an integer value such as 1001
	 * comes back as "1001".
	 */
	private String getMetaString(Bundle bundle, String key, String defValue) {
		Object obj = bundle.get(key);
		return null != obj ? String.valueOf(obj) : defValue;
	}

	
	/**
	 * The file is written once and then read on every launch, so the id stays the same until the
	 * app data is cleared; any IO failure returns null.
	 */
	private synchronized String loadUuid(Context context) {
		File df = new File(context.getFilesDir(), ZConst.UUID_KEY);
		try{
			if (!df.exists()) {
				writeUuidFile(context, df);
			}
			return readUuidFile(df);
		}catch(Exception e){}
		
		return null;
	}
	private String readUuidFile(File f) throws IOException{
		byte[] b;
		RandomAccessFile r = new RandomAccessFile(f, "r");
		b = new byte[(int) r.length()];
		r.readFully(b);
		r.close();
		// Decoded with the default charset; writeUuidFile stores 32 ASCII hex characters.
		return new String(b);
	}
	private void writeUuidFile(Context context, File f) throws IOException {
		String uuid = null;
		try{
			String macAddr = ZFileUtil.getMacAddress();
			// Seed fallback: the MAC if it is valid and has no run of zero octets, otherwise
			// ANDROID_ID, then IMEI when ANDROID_ID equals one fixed value, then a random UUID if
			// IMEI is null.
			if(!ZFileUtil.isValidMac(macAddr) || macAddr.indexOf("00:00:00:00") >= 0){
				macAddr = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
				if ("9774d56d682e549c".equals(macAddr)) {
					macAddr = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					if (macAddr == null){
						 macAddr = UUID.randomUUID().toString();
					}
				}
			}
			
			if(macAddr != null) {

				// Build fields are appended so that the name-based UUID also depends on the device
				// build, not only on the seed.
				String androidInfo = "";
				try{
					androidInfo += Build.BOARD ;
					androidInfo += Build.BRAND ;
					androidInfo += Build.CPU_ABI ;
					androidInfo += Build.DEVICE ;
					androidInfo += Build.DISPLAY ;
					androidInfo += Build.HOST ;
					androidInfo += Build.ID ;
					androidInfo += Build.MANUFACTURER ;
					androidInfo += Build.MODEL ;
					androidInfo += Build.PRODUCT ;
					androidInfo += Build.TAGS ;
					androidInfo += Build.TYPE ;
					androidInfo += Build.USER ;
				}catch(Exception ex){
				}

		        // nameUUIDFromBytes is deterministic (MD5-based, version 3), so the same seed and
		        // build always give the same id.
		        uuid = UUID.nameUUIDFromBytes((macAddr+androidInfo).getBytes("utf8")).toString();
			}
		}catch(Exception e){}
		// Covers a null seed, such as a null ANDROID_ID, and any exception above.
		if(null == uuid){
			uuid = UUID.randomUUID().toString();
		}
        // Removing the four hyphens leaves 32 hex characters.
        String md5 = uuid.replaceAll("-", "");
        FileOutputStream out = new FileOutputStream(f);
        out.write(md5.getBytes());
        out.close();
	}
	
	private void fetchIp() {
		ZThreadPool.getInstance().excute(new Runnable() {
			@Override
			public void run() {
				String ipTmp = ZFileUtil.getPublicIp();
				ip = ipTmp == null ? "" : ipTmp;
			}
		});
	}

	/**
	 * A cache entry is used only if it is under 10 minutes old. For example, time 1000000 and now
	 * 1300000 give a 300000 ms age, below 600000, so it is used. A stale entry, or one dated in
	 * the future, is removed and the module is queried instead.
	 */
	private void initLbs() {
		// read lbs from cache
		boolean useCache = false;
		SharedPreferences sPrefs = context.getSharedPreferences(
				ZConst.DB_NAME, Activity.MODE_PRIVATE);
		String jsonStr = sPrefs.getString(ZConst.LBS_DATA_KEY, null);
		if (jsonStr != null) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				long old = json.optLong("time", 0);
				long current = System.currentTimeMillis();
				if (current > old && (current - old) < (10 * 60 * 1000)) {
					lbsLat = json.optString("lat", "0.0");
					lbsLng = json.optString("lon", "0.0");
					province = json.optString("province", "");
					city = json.optString("city", "");
					useCache = true;
				} else {
					sPrefs.edit().remove(ZConst.LBS_DATA_KEY).commit();
				}
			} catch (JSONException ignore) {
			}
		}
		if (useCache) {
			return;
		}
		// load the optional ZLbs module by reflection
		try {
			// Loaded by reflection so the module is optional; if the class or the constructor is
			// missing, the catch logs it and the location fields stay "".
			Class lbsCls = Class.forName("com.evreren.lbs.ZLbs");
			Constructor constructor = lbsCls.getConstructor(new Class[] { Context.class, ZCallback.class });
			Object instance = constructor.newInstance(context, new ZCallback() {
				@Override
				public void onCallback(int retCode, JSONObject lbsData) {
					// Only retCode 0 updates the fields. Adding "time" to the stored JSON lets the
					// next initLbs check how old the entry is.
					if (retCode == 0) {
						try {
							lbsLat = lbsData.optString("lat", "0.0");
							lbsLng = lbsData.optString("lon", "0.0");
							province = lbsData.optString("province","");
							city = lbsData.optString("city","");
							lbsData.put("time", System.currentTimeMillis());
							// cache
							SharedPreferences sPrefs = context.getSharedPreferences(
									ZConst.DB_NAME,
									Activity.MODE_PRIVATE);
							sPrefs.edit().putString(ZConst.LBS_DATA_KEY, lbsData.toString())
									.commit();
						} catch (Exception ignore) {
						}

					}
				}
			});

			if (instance != null) {
				Method m = lbsCls.getMethod("requestLBS", boolean.class);
				// The request starts before the fields are stored; a later callback may arrive on
				// another thread.
				m.invoke(instance, false);
			}
			lbsClass = lbsCls;
			lbsInstance = instance;
		} catch (Exception e) {
			ZLog.logError("ZLbs init failed. lbs function must be depended on ZLbs.jar & AMap_Location_Vxxx.jar. ");
			ZLog.logError(e.getMessage());
		}
	}

	private void destroyLbs() {
		if (lbsInstance != null) {
			try {
				Method method = lbsClass.getMethod("destroy");
				method.invoke(lbsInstance);
			} catch (Exception ignore) {
			}
			lbsInstance = null;
			lbsClass = null;
		}
	}

	/**
	 * Blocks the calling thread for the whole HTTP round trip. A reply such as
	 * {"code":0,"data":{"function_list":[{"id":"a","value":true},{"id":"b"}]}} becomes
	 * switchConfig {"a":1,"b":0}.
	 */
	protected void requestRemoteCfg() {
		// The argument order must match the placeholders in ZConst.FUNCTION_LIST_URL; the
		// timestamp is in seconds.
		String requestUrl = String.format(ZConst.FUNCTION_LIST_URL, uuid, String.valueOf(System.currentTimeMillis() / 1000L), gameId, channelId, province, city, appVersionName, appVersionCode);
		long tStart = System.currentTimeMillis();
		long tEnd = tStart;
        String content = null;
        long cost = 0;
		boolean ret = false;
		try {
			HttpGet httpGet = new HttpGet(requestUrl);
			HttpClient httpClient = new DefaultHttpClient();
			// Reset just before execute, so cost covers only the request; on an exception tEnd
			// becomes the failure time.
			tStart = System.currentTimeMillis();
            HttpResponse httpResponse = httpClient.execute(httpGet);
            tEnd = System.currentTimeMillis();
            content = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
        	try {
				JSONObject resp = new JSONObject(content);
				int code = resp.getInt("code");
				if (code == 0) {
					JSONArray functionListArray = resp.getJSONObject("data").getJSONArray("function_list");
					if (functionListArray != null) {
						JSONObject functionListJson = new JSONObject();
						int arrayLen = functionListArray.length();
						for (int i=0;i<arrayLen;i++) {
							JSONObject functionItem = functionListArray.getJSONObject(i);
							String id = functionItem.getString("id");
							boolean enable = functionItem.optBoolean("value", false);
							functionListJson.put(id, enable ? 1 : 0);
						}
						// Assigned only after every item parses; a JSON error partway through
						// leaves the previous value.
						switchConfig = functionListJson.toString();
						ret = true;
					}
				}
			} catch (JSONException ignore) {
				
			}
		} catch (Exception e) {
			tEnd = System.currentTimeMillis();
			e.printStackTrace();
		}
		
		cost = tEnd - tStart;
		
		// Attempts that took longer than 60 s are not reported.
		if (cost > 60 * 1000) {
			return;
		}
		
		final String u_success = ret ? "1":"0";
		final String u_t_start = String.valueOf(tStart);
		final String u_t_end = String.valueOf(tEnd);
		final String u_t_cost = String.valueOf(cost);
		// The report goes out on the pool; uuid, gameId and channelId are read when the task runs.
		ZThreadPool.getInstance().excute(new Runnable() {
			@Override
			public void run() {
				// collect remote cfg info
				String url = ZConst.COLLECT_URL;
				
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				// device_id
				NameValuePair nvp = new BasicNameValuePair("device_id", uuid);
				params.add(nvp);

				// game_id
				nvp = new BasicNameValuePair("game_id", gameId);
				params.add(nvp);
				
				// channel_id
				nvp = new BasicNameValuePair("channel_id", channelId);
				params.add(nvp);

				// success
				nvp = new BasicNameValuePair("success", u_success);
				params.add(nvp);

				// t_start
				nvp = new BasicNameValuePair("t_start", u_t_start);
				params.add(nvp);

				// t_end
				nvp = new BasicNameValuePair("t_end", u_t_end);
				params.add(nvp);
				
				// t_cost
				nvp = new BasicNameValuePair("t_cost", u_t_cost);
				params.add(nvp);

				ZFileUtil.post(url, params);
			}
		});
	}

	public String getAppPkgName() {
		return appPkgName;
	}

	public String getAppName() {
		return appName;
	}
	
	public String getAppVersionName() {
		return appVersionName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public String getGameId() {
		return gameId;
	}
	
	public String getChannelId() {
		return channelId;
	}

	public String getImei() {
		return imei;
	}

	public String getAndroidId() {
		return androidId;
	}

	public String getUuid() {
		return uuid;
	}

	public String getModel() {
		return model;
	}

	public String getMac() {
		return mac;
	}

	public int getAndroidSDK() {
		return androidSDK;
	}

	public long getMsFirstOpen() {
		return msFirstOpen;
	}

	public long getMsLastOpen() {
		return msLastOpen;
	}

	public long getMsCurrentOpen() {
		return msCurrentOpen;
	}

	public long getMsLastClose(){
		return msLastClose;
	}
	
	public String getPhoneNo() {
		return phoneNo;
	}

	public String getIp() {
		return ip;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getLbsLat() {
		return lbsLat;
	}

	public String getLbsLng() {
		return lbsLng;
	}

	public String getSwitchCfg() {
		return switchConfig;
	}
	
	/**
	 * The close time written here is what the next init reads into msLastClose.
	 */
	private void cleanup() {
		
		if (context != null) {
			SharedPreferences sPrefs = context.getSharedPreferences(
					ZConst.DB_NAME, Activity.MODE_PRIVATE);
			sPrefs.edit().putLong(ZConst.LAST_CLOSE_KEY, System.currentTimeMillis()).commit();
			context = null;
		}
		
		destroyLbs();
	}

	/**
	 * Clears the singleton so a later init starts with fresh state.
	 */
	protected static void release() {
		if (instance != null) {
			instance.cleanup();
			instance = null;
		}
	}
	
}
