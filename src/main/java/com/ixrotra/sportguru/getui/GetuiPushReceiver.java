/*
 * Turns push-service callbacks into stored chat messages and app-local broadcasts. onReceive reads
 * an action code from the intent extras. A message payload is parsed from JSON into a
 * PushMessageBean, copied into a received single-chat MessageBean, written through MessageDBTask
 * and then rebroadcast by sendMessage. A client-id callback instead binds the current account's
 * name as the push alias, but only when someone is logged in.
 */
package com.ixrotra.sportguru.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.bean.MessageBean;
import com.ixrotra.sportguru.bean.PushMessageBean;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.dao.database.MessageDBTask;
import com.igexin.sdk.PushManager;

/** 
 *  
 *  该类负责接收个推的消息，并发出广播、启动通知显示等消息来通知相关Activity处理显示
 */  
public class GetuiPushReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));

          // Only the codes 10001 and 10002 are handled; any other action code falls through to
          // default and does nothing.
          switch (bundle.getInt("action")) {
              case 10001: // message data

                  // 获取透传（payload）数据
                  byte[] payload = bundle.getByteArray("payload");
                  
                  bundle.getString("taskid");
                  bundle.getString("messageid");

                  // A message action without payload bytes is dropped silently, with nothing
                  // stored and nothing broadcast.
                  if (payload != null) {
                      //接收到消息内容数据
                	  String data = new String(payload);
                	  
                	  Gson gson = new Gson();
                	  // The payload bytes are decoded with the platform default charset, which is
                	  // UTF-8 on Android. Malformed JSON makes Gson throw before anything is
                	  // stored.
                	  PushMessageBean msgBean = gson.fromJson(data,PushMessageBean.class);
                	  
                	  MessageBean message = new MessageBean();
                	  message.setId(msgBean.getMessage_id());
                	  message.setChatType(MessageBean.ChatType.SingleChat);
                	  // handled_at records when this device received the message, while created_at
                	  // keeps the sender's own sent time.
                	  message.setHandled_at(System.currentTimeMillis()); //handled at now
                	  message.setCreated_at(msgBean.getSent_at());
                	  message.setMessage_text(msgBean.getMessage_text());
                	  message.setStatus(MessageBean.Status.RECEIVED);
                	  message.direct = MessageBean.Direct.RECEIVE;
                	  message.setTalk_to_avatars(msgBean.getSender_avatar());
                	  message.setTalk_to_ids(String.valueOf(msgBean.getSender_id()));
                	  message.setTalk_to_nicknames(msgBean.getSender_nickname());
                	  message.setType(MessageBean.Type.valueOf(msgBean.getType()));
                	  
                	  // When nobody is logged in, the message is still stored and broadcast but
                	  // without a user id. A current account id that is not numeric makes
                	  // Integer.valueOf throw NumberFormatException.
                	  if (GlobalContext.getInstance().isLoggedIn()) {
                		  Integer user_id = Integer.valueOf(GlobalContext.getInstance().getCurrentAccountId());
                		  message.setUser_id(user_id);
                	  }
                	  
                	  //写 db 消息表
                	  MessageDBTask.add(message);
                	  
                	  // Storing comes before the broadcast, so an exception while parsing or
                	  // writing stops the flow before any notification is raised.
                	  sendMessage(context, message);
                  }

                  break;

              case 10002: // client id
            	  // 获取ClientID(CID)
            	  String cid = bundle.getString("clientid");
            	  
            	  Log.e("GET_CLIENTID响应", "client_id : "+cid);

            	  // When this callback arrives while logged out, no alias is bound for that client
            	  // id.
            	  if (GlobalContext.getInstance().isLoggedIn()) {
            		  //使用个推服务，发送用户名字绑定CID
            		  UserBean accountInfo = GlobalContext.getInstance().getAccountBean().getInfo();
            		  
            		  // The bind result is only logged, and a false result is not retried here.
            		  boolean result = PushManager.getInstance().bindAlias(GlobalContext.applicationContext,accountInfo.getName());
            		  Log.e("绑定clientid", "绑定结果 "+result);
            	  }
            	  break;

              default:
                  break;
          }
	}
	
	 //发送广播通知
    private void sendMessage(Context context,MessageBean message) {
    	// Setting the package keeps the broadcast inside this app. MessageBroadcastReceiver
    	// listens for exactly this action string.
    	Intent i = new Intent("com.ixrotra.sportguru.getui.MESSAGER");
    	i.setPackage(context.getPackageName());
		Bundle bundle = new Bundle();
		bundle.putString("message", message.getMessage_text());
		// The chat type travels as its int value, because a Bundle cannot hold the enum directly;
		// the receiving side reads it back with getInt.
		bundle.putInt("chatType", message.getChatType().value());
		bundle.putString("talk_to_ids", message.getTalk_to_ids());
		bundle.putString("talk_to_nicknames", message.getTalk_to_nicknames());
		// Only the text, chat type and sender fields travel in the broadcast. The message id, type
		// and timestamps stay with the stored row.
		bundle.putString("talk_to_avatars", message.getTalk_to_avatars());
		
		i.putExtras(bundle);
		context.sendBroadcast(i);
    }
    
    private static final String TAG = "GetuiPushReceiver";

}
