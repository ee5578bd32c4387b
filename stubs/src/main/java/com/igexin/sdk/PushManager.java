// Stand-in for the getui push SDK: client id, alias, and pushes that a run sends.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Initialize gives the device a client id and reports it to the app's receiver; bindAlias records
 * the alias; a run pushes a payload with deliverPayload. Both go to the app as the broadcast its
 * getui receiver listens for (action com.igexin.sdk.action.PUSH, int extra "action": 10001 with
 * byte[] "payload", "taskid", "messageid"; 10002 with "clientid").
 */
public class PushManager {
	private static final String ACTION = "com.igexin.sdk.action.PUSH";
	private static final PushManager instance = new PushManager();
	private static int taskCount;

	private String clientId;
	private String alias;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		Bundle extras = new Bundle();
		extras.putInt("action", 10002);
		extras.putString("clientid", clientId);
		send(context, extras);
	}

	public String getClientid(Context context) {
		return clientId;
	}

	public boolean bindAlias(Context context, String alias) {
		this.alias = alias;
		return true;
	}

	/** For runs: the alias last bound, or null. */
	public String getAlias() {
		return alias;
	}

	/** For runs: push a payload (the bytes of the message JSON) to the app. */
	public static void deliverPayload(Context context, byte[] payload) {
		taskCount++;
		Bundle extras = new Bundle();
		extras.putInt("action", 10001);
		extras.putByteArray("payload", payload);
		extras.putString("taskid", "task" + taskCount);
		extras.putString("messageid", "msg" + taskCount);
		send(context, extras);
	}

	private static void send(Context context, Bundle extras) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}
}
