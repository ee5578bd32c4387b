/*
 * Application subclass that, as the process starts, sets up image loading, a location client and
 * the map engine, then restores the saved account. It stores itself and its context in statics so
 * other code can reach them. It also holds the current AccountBean, from which login state,
 * account id and token are all derived.
 */
package com.ixrotra.sportguru;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.support.setting.SettingUtility;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class GlobalContext extends Application {

	private static GlobalContext instance = null;

	public static Context applicationContext = null;

	public static LocationClient mLocationClient = null;

	public BMapManager bMapManager = null;

	private AccountBean accountBean = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance and applicationContext stop returning null; before onCreate
		// runs, both are still null.
		instance = this;
		applicationContext = getApplicationContext();

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		mLocationClient = new LocationClient(this);

		bMapManager = new BMapManager(this);
		bMapManager.init(new MyGeneralListener());

		// The account is looked up only when CommonUtils.isEmpty rejects the stored id; otherwise
		// accountBean stays null and isLoggedIn returns false.
		String accountId = SettingUtility.getDefaultAccountId();
		if (!CommonUtils.isEmpty(accountId)) {
			accountBean = AccountDBTask.getAccount(accountId);
		}
	}

	public static GlobalContext getInstance() {
		return instance;
	}

	public BMapManager getMapEngineManager() {
		return bMapManager;
	}

	public boolean isLoggedIn() {
		return accountBean != null;
	}

	public AccountBean getAccountBean() {
		return accountBean;
	}

	public void setAccountBean(AccountBean accountBean) {
		this.accountBean = accountBean;
	}

	/**
	 * Returns null when there is no account or it has no user info, so callers must check the
	 * result before using it.
	 */
	public String getCurrentAccountId() {
		if (accountBean == null || accountBean.getInfo() == null) {
			return null;
		}
		return accountBean.getInfo().getId();
	}

	public String getUser_id() {
		return getCurrentAccountId();
	}

	public String getToken() {
		if (accountBean == null) {
			return null;
		}
		return accountBean.getAccess_token();
	}

	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			Log.d("GlobalContext", "map network state: " + iError);
		}

		@Override
		public void onGetPermissionState(int iError) {
			Log.d("GlobalContext", "map permission state: " + iError);
		}
	}
}
