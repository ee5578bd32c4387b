/*
 * Chat screen for one conversation. onCreate reads the partner ids, nicknames, avatars and chat
 * type from the intent; initialLayout builds a ChatAdapter, fills it through loadMessages, wires
 * the send button and registers MessageComingReceiver, which onDestroy unregisters. send stores
 * and lists a new outgoing MessageBean, then posts it; the callback updates that same object,
 * stores it again and refreshes the list, so the list and the store work on the same message
 * instances. Each push broadcast reruns loadMessages, which rebuilds the list from the database.
 */
package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Conversation;
import com.ixrotra.sportguru.bean.MessageBean;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.dao.database.MessageDBTask;
import com.ixrotra.sportguru.getui.MessageBroadcastReceiver;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One conversation, read from the local message table oldest first. Opening it marks the
 * received messages as read. A single chat sends through system/message/send; a group chat is an
 * event's notice to its registrants (talk_to_ids is the event id) and goes through
 * system/notification/send. A sent message is shown and stored at once, then marked sent or
 * failed when the server answers.
 */
public class Chat extends GenericActivity {

	private int chatType;
	private String talk_to_ids;
	private String talk_to_nicknames;
	private String talk_to_avatars;

	private ListView listViewMessages;
	private EditText editTextInput;
	private Button buttonSend;
	private ChatAdapter adapter;
	private MessageComingReceiver messageComingReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		setInitialEveryTime(false);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing chatType extra defaults to a single chat; with no extras at all every
			// field keeps its Java default, 0 or null.
			chatType = bundle.getInt("chatType", MessageBean.ChatType.SingleChat.value());
			talk_to_ids = bundle.getString("talk_to_ids");
			talk_to_nicknames = bundle.getString("talk_to_nicknames");
			talk_to_avatars = bundle.getString("talk_to_avatars");
		}
	}

	@Override
	protected void initialLayout() {
		titleText.setText(talk_to_nicknames);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyword();
				closeActivity();
			}
		});

		listViewMessages = (ListView) findViewById(R.id.list_chat_messages);
		editTextInput = (EditText) findViewById(R.id.edit_chat_input);
		buttonSend = (Button) findViewById(R.id.button_chat_send);
		if (chatType == MessageBean.ChatType.GroupChat.value()) {
			editTextInput.setHint("发送通知给所有报名者");
		}

		adapter = new ChatAdapter(this, new ArrayList<MessageBean>());
		listViewMessages.setAdapter(adapter);
		loadMessages();

		buttonSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		// The null check means repeated initialLayout calls register only one receiver, matching
		// the single unregister in onDestroy.
		if (messageComingReceiver == null) {
			messageComingReceiver = new MessageComingReceiver();
			registerReceiver(messageComingReceiver, new IntentFilter("com.ixrotra.sportguru.getui.MESSAGER"));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messageComingReceiver != null) {
			unregisterReceiver(messageComingReceiver);
			// The field is cleared so the registered-state check in initialLayout stays accurate.
			messageComingReceiver = null;
		}
	}

	/**
	 * Shows this conversation's stored messages, oldest first, and marks the received ones read.
	 */
	private void loadMessages() {
		// Clearing first makes it safe to call again from the receiver: the list is rebuilt from
		// the database rather than appended to.
		adapter.clear();
		for (Conversation conversation : MessageDBTask.getConversationList()) {
			if (isThisConversation(conversation) && conversation.getMessage_list() != null) {
				for (MessageBean message : conversation.getMessage_list()) {
					// Only received messages still in RECEIVED are changed to READED and written
					// back, so reopening a chat does not rewrite sent messages or ones already
					// read.
					if (message.direct == MessageBean.Direct.RECEIVE
							&& message.getStatus() == MessageBean.Status.RECEIVED) {
						message.setStatus(MessageBean.Status.READED);
						MessageDBTask.add(message);
					}
					adapter.add(message);
				}
			}
		}
		listViewMessages.setSelection(adapter.getCount() - 1);
	}

	private boolean isThisConversation(Conversation conversation) {
		// E.g. with talk_to_ids "34", a stored conversation "12_34" matches by suffix and "34"
		// matches exactly, while "134" does not; the chat type must also match, so a single chat
		// and a group chat with the same id stay apart.
		String ids = conversation.getTalk_to_ids();
		// MessageList passes only the part after the last "_"
		return conversation.getChatType().value() == chatType && ids != null
				&& (ids.equals(talk_to_ids) || ids.endsWith("_" + talk_to_ids));
	}

	private void send() {
		String text = AndroidUtils.readText(editTextInput);
		// Empty input is rejected before the login check, so a logged-out user with no text only
		// sees the toast.
		if (CommonUtils.isEmpty(text)) {
			Toast.makeText(this, "请输入消息内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!GlobalContext.getInstance().isLoggedIn()) {
			switch2LoginActivity(null, false);
			return;
		}
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();

		final MessageBean message = new MessageBean();
		long now = System.currentTimeMillis();
		message.setType(MessageBean.Type.TXT);
		message.setChatType(MessageBean.ChatType.valueOf(chatType));
		message.direct = MessageBean.Direct.SEND;
		message.setStatus(MessageBean.Status.SENDING);
		// The account id must be numeric: it is parsed to int here and again for the request.
		message.setUser_id(Integer.parseInt(user_id));
		message.setTalk_to_ids(talk_to_ids);
		message.setTalk_to_nicknames(talk_to_nicknames);
		message.setTalk_to_avatars(talk_to_avatars);
		message.setMessage_text(text);
		message.setCreated_at(now);
		message.setHandled_at(now);
		// The message is stored and shown as SENDING before any network call, so it stays in the
		// conversation even if the request later fails.
		MessageDBTask.add(message);

		adapter.add(message);
		listViewMessages.setSelection(adapter.getCount() - 1);
		editTextInput.setText("");

		// LinkedHashMap keeps insertion order, so the JSON fields come out as user_id, token,
		// message_text, then the type-specific fields.
		Map<String, Object> request = new LinkedHashMap<String, Object>();
		request.put("user_id", Integer.parseInt(user_id));
		request.put("token", token);
		request.put("message_text", text);
		AsyncTaskExecutor.OnAsyncTaskExecutedListener listener = new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onProgressUpdate(int value) {
			}

			@Override
			public void onPostExecute(Object result) {
				// The callback holds the same MessageBean the adapter shows, so changing it and
				// calling notifyDataSetChanged redraws the row without a reload. An exception
				// result or a false result marks it FAILED with a toast; a true result sets the
				// delivered flag.
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception ex = (Exception) result;
					message.setStatus(MessageBean.Status.FAILED);
					Toast.makeText(Chat.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
				} else if (((Response_Common) result).getResult()) {
					message.setDelivered(true);
				} else {
					message.setStatus(MessageBean.Status.FAILED);
					Toast.makeText(Chat.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
				MessageDBTask.add(message);
				adapter.notifyDataSetChanged();
			}
		};
		// For a group chat talk_to_ids is the event id and must parse as an int; a single chat
		// sends it as given, along with the type name "TXT".
		if (chatType == MessageBean.ChatType.GroupChat.value()) {
			request.put("activity_id", Integer.parseInt(talk_to_ids));
			AsyncTaskExecutor.executeSendNotificationMessageTask(new Gson().toJson(request), listener);
		} else {
			request.put("talk_to_ids", talk_to_ids);
			request.put("type", MessageBean.Type.TXT.name());
			AsyncTaskExecutor.executeSendMessageTask(new Gson().toJson(request), listener);
		}
	}

	private class ChatAdapter extends ArrayAdapter<MessageBean> {
		private LayoutInflater inflater;

		public ChatAdapter(Context context, List<MessageBean> messages) {
			super(context, R.layout.activity_chat_item, messages);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused; every field is set again below, so nothing from the
			// previous message carries over.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_chat_item, parent, false);
			}
			MessageBean message = getItem(position);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_chat_item);
			TextView info = (TextView) convertView.findViewById(R.id.text_chat_item_info);
			TextView content = (TextView) convertView.findViewById(R.id.text_chat_item_content);

			String time = DateTimeUtils.toLongString(message.getCreated_at());
			// Sent messages are right-aligned on the user color with the status appended to the
			// time, e.g. time + " 发送失败" after a failure; received ones are left-aligned and
			// prefixed with the sender's nickname.
			if (message.direct == MessageBean.Direct.SEND) {
				layout.setGravity(Gravity.RIGHT);
				content.setBackgroundResource(R.color.banner_background_user);
				if (message.getStatus() == MessageBean.Status.SENDING) {
					time = time + " 发送中";
				} else if (message.getStatus() == MessageBean.Status.FAILED) {
					time = time + " 发送失败";
				}
				info.setText(time);
			} else {
				layout.setGravity(Gravity.LEFT);
				content.setBackgroundResource(R.color.gray_iiii);
				info.setText(message.getTalk_to_nicknames() + " " + time);
			}
			content.setText(message.getMessage_text());
			return convertView;
		}
	}

	/**
	 * A pushed message is already stored when the broadcast comes, so the list is read again.
	 */
	public class MessageComingReceiver extends MessageBroadcastReceiver {
		/**
		 * Any broadcast on the filter registered in initialLayout triggers a reload, whichever
		 * conversation it concerns; loadMessages picks out this chat's messages and marks newly
		 * arrived ones read while the screen is open.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			loadMessages();
		}
	}
}
