/*
 * Shows a system notification and a vibration for each in-app message broadcast, such as the ones
 * GetuiPushReceiver sends. onReceive checks the action, copies the text, sender fields and chat
 * type out of the extras, and builds a notification whose tap opens the Chat screen with those
 * same sender fields. It then vibrates once with a fixed pattern.
 */
package com.ixrotra.sportguru.getui;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.ui.setting.Chat;

public class MessageBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, with no notification and no vibration.
		if(intent.getAction().equals("com.ixrotra.sportguru.getui.MESSAGER")) {
			String mMessage = intent.getExtras().getString("message");
			String mSenderID = intent.getExtras().getString("talk_to_ids");
			String mSenderNick = intent.getExtras().getString("talk_to_nicknames");
			String mSenderAvatar = intent.getExtras().getString("talk_to_avatars");
			int mChatType = intent.getExtras().getInt("chatType");
			
			sendNotification(context,mMessage,mSenderID,mSenderNick,mSenderAvatar,mChatType);
			
			//vibrator
            vibratorShow(context);
		}

	}
	
	@SuppressLint("NewApi") 
	private void sendNotification(Context context,String message,String mSenderID,String mSenderNick,String mSenderAvatar,int mChatType){
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		builder.setSmallIcon(R.drawable.ic_launcher);
		// The title is the sender's nickname followed by a full-width colon and a fixed phrase.
		// The message text becomes the body.
		builder.setContentTitle(mSenderNick+"："+"发来一条消息");
		builder.setContentText(message);
		builder.setContentInfo("[guru运动]");
		builder.setAutoCancel(true);

		Intent intent = new Intent(context,Chat.class);
		Bundle bundle = new Bundle();
		// These extras reuse the broadcast's key names, so Chat receives the sender and chat type
		// under the same keys.
		bundle.putString("talk_to_ids", mSenderID);
		bundle.putString("talk_to_nicknames", mSenderNick);
		bundle.putString("talk_to_avatars", mSenderAvatar);
		bundle.putInt("chatType", mChatType);
		
		intent.putExtras(bundle);

		// With FLAG_ONE_SHOT, the pending intent can be sent only once; FLAG_UPDATE_CURRENT gives a
		// still unsent one the newest sender's extras.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, android.app.PendingIntent.FLAG_ONE_SHOT
				| android.app.PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pIntent);
		
		// Every notification is posted with id 0, so a new message replaces the one already shown
		// instead of stacking beside it.
		notificationManager.notify(0, builder.build());
	}

	//vibrator
    private void vibratorShow(Context mContext) {
    	Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
    	// The first value is a 200 ms wait, and the rest alternate between on and off: on 200, off
    	// 200, on 300, off 200, on 300, for 1400 ms in total. A repeat index of -1 plays the
    	// pattern once. The VIBRATE permission is needed for this call.
    	vibrator.vibrate(new long[] { 200, 200, 200, 300, 200, 300 }, -1);
    }
}
