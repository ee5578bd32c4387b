/*
 * Shows the locally stored conversations as a list, or a no-data message when there are none, and
 * opens the Chat screen for a tapped conversation. initialLayout finds the two views, fills them
 * once through refreshContent, and registers a receiver for the
 * "com.ixrotra.sportguru.getui.MESSAGER" action. Every broadcast that receiver gets calls
 * refreshContent again, which reloads the whole list from MessageDBTask. onDestroy unregisters the
 * receiver.
 */
package com.ixrotra.sportguru.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Conversation;
import com.ixrotra.sportguru.dao.database.MessageDBTask;
import com.ixrotra.sportguru.getui.MessageBroadcastReceiver;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.List;

public class MessageList extends GenericActivity {

	private TextView textViewNoData;
	private ListView listViewChat;
	/**
	 * Stays null until initialLayout registers it, and goes back to null after unregistering. The
	 * null check in initialLayout stops a second registration if that method runs again.
	 */
	private MessageComimgRefreshReceiver messageComimgRefreshReceiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
	}

	@Override
	protected void initialLayout() {
		titleText.setText("消息提醒");
		this.titleText.setVisibility(View.VISIBLE);

		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		textViewNoData = (TextView) findViewById(R.id.text_no_data);
		listViewChat = (ListView) findViewById(R.id.list_chat);

		// Must run after both findViewById calls, because refreshContent changes the visibility of
		// both views.
		refreshContent();

		if (messageComimgRefreshReceiver == null) {
			messageComimgRefreshReceiver = new MessageComimgRefreshReceiver();
			IntentFilter intentFilter = new IntentFilter(
					"com.ixrotra.sportguru.getui.MESSAGER");
			registerReceiver(messageComimgRefreshReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The catch keeps a failed unregister, such as for a receiver that was never registered,
		// from crashing the destroy path.
		try {
			unregisterReceiver(messageComimgRefreshReceiver);
			messageComimgRefreshReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter and click listener from the full conversation list on every call rather
	 * than patching the old one. With an empty list, only the no-data text is shown.
	 */
	private void refreshContent() {
		List<Conversation> conversations = MessageDBTask.getConversationList();
		if (conversations.size() > 0) {
			textViewNoData.setVisibility(View.GONE);
			listViewChat.setVisibility(View.VISIBLE);

			MessageListAdapter adapter = new MessageListAdapter(this,
					R.layout.activity_message_list_item, conversations);
			listViewChat.setAdapter(adapter);

			listViewChat.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Conversation conversation = (Conversation) (((AdapterView<?>) parent)
							.getAdapter()).getItem(position);

					if (conversation != null) {
						String talk_to_ids = conversation.getTalk_to_ids();
						// keep only the part after the last "_"
						if (talk_to_ids.contains("_")) {
							// For example, "12_34" becomes "34", and "a_b_c" becomes "c". An id
							// with no underscore is passed on unchanged.
							talk_to_ids = talk_to_ids.substring(talk_to_ids
									.lastIndexOf("_") + 1, talk_to_ids.length());
						}
						// These four keys are what the Chat screen receives to pick the chat type
						// and the other party.
						Bundle b = new Bundle();
						b.putInt("chatType", conversation.getChatType()
								.value());
						b.putString("talk_to_ids", talk_to_ids);
						b.putString("talk_to_nicknames", conversation
								.getTalk_to_nicknames());
						b.putString("talk_to_avatars", conversation
								.getTalk_to_avatars());

						startActivity(Chat.class, b, false);
					}

				}
			});
		} else {
			textViewNoData.setVisibility(View.VISIBLE);
			listViewChat.setVisibility(View.GONE);
		}
	}

	/**
	 * Registered in initialLayout for the MESSAGER action. It ignores the intent's contents and
	 * simply reloads the list.
	 */
	public class MessageComimgRefreshReceiver extends MessageBroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshContent();
		}

	}

}
