/*
 * Saves and reads the default account id under one preference key through SettingHelper, always
 * with GlobalContext's instance.
 */
package com.ixrotra.sportguru.support.setting;

import com.ixrotra.sportguru.GlobalContext;

public class SettingUtility {
	private static final String DEFAULT_ACCOUNT_ID = "defaultAccountId";

	private SettingUtility() {
	}

	public static void setDefaultAccountId(String id) {
		SettingHelper.setEditor(GlobalContext.getInstance(), DEFAULT_ACCOUNT_ID, id);
	}

	public static String getDefaultAccountId() {
		return SettingHelper.getSharedPreferences(GlobalContext.getInstance(), DEFAULT_ACCOUNT_ID, "");
	}
}
