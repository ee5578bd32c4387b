/*
 * Registration screen for one event. It shows the event details passed as extras, loads the
 * event's ticket types from the server, lets the user pick people per ticket and submits the
 * registration. Tapping a ticket marks it and opens the contact list for it; the returned ticket
 * goes back into the adapter and the totals are recomputed. A ticket counts as chosen once it has
 * at least one contact id. register checks the choice and the head-count limit before sending the
 * request as JSON.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.Ticket;
import com.ixrotra.sportguru.bean.request.Request_Activity_Register;
import com.ixrotra.sportguru.bean.response.Response_Activity_Register;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名页面：选择票种及参加的人，提交报名
 */
public class ActivityRegister extends GenericActivity {
	/**
	 * Request code that onActivityResult matches to recognize the contact list's result.
	 */
	private final static int REQUEST_CHOOSE_CONTACT = 0;

	private int activity_id;
	private boolean need, isfree;
	private int registeredUserCount, team_size_maximum;
	private String requirementLevel, title, sportName, locationAddress, locationName, about;
	private long start_time, end_time;

	private ListView listTicket;
	private TextView textNoTicket, textTotal;
	private Button buttonRegister;
	private ActivityRegisterTicketListAdapter ticketAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_register);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Defaults to -1 when absent; the ticket query and the registration request both send
			// whatever value is stored here.
			activity_id = bundle.getInt("activity_id", -1);
			need = bundle.getBoolean("need", false);
			isfree = bundle.getBoolean("isfree", false);
			registeredUserCount = bundle.getInt("registeredUserCount", 0);
			team_size_maximum = bundle.getInt("team_size_maximum", 0);
			requirementLevel = bundle.getString("requirementLevel");
			title = bundle.getString("title");
			sportName = bundle.getString("sportName");
			locationAddress = bundle.getString("locationAddress");
			locationName = bundle.getString("locationName");
			about = bundle.getString("about");
			start_time = bundle.getLong("start_time");
			end_time = bundle.getLong("end_time");
		}
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_register);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		((TextView) findViewById(R.id.text_register_title)).setText(title);
		((TextView) findViewById(R.id.text_register_sport)).setText(sportName);
		((TextView) findViewById(R.id.text_register_time)).setText(
				DateTimeUtils.toLongString(start_time) + " - " + DateTimeUtils.toLongString(end_time));
		// The address goes on a second line only when it is present.
		String location = locationName;
		if (!CommonUtils.isEmpty(locationAddress)) {
			location = location + "\n" + locationAddress;
		}
		((TextView) findViewById(R.id.text_register_location)).setText(location);
		((TextView) findViewById(R.id.text_register_level)).setText("参加者要求" + requirementLevel + "水平");
		String number = "人数：" + registeredUserCount + "/";
		// A maximum of 0 reads as unlimited. With 3 registered, a maximum of 20 shows "人数：3/20"
		// and a maximum of 0 shows "人数：3/不限".
		number += team_size_maximum == 0 ? "不限" : String.valueOf(team_size_maximum);
		((TextView) findViewById(R.id.text_register_number_summary)).setText(number);
		((TextView) findViewById(R.id.text_register_about)).setText(
				CommonUtils.isEmpty(about) ? "" : Html.fromHtml(about));
		findViewById(R.id.text_register_personal_hint).setVisibility(need ? View.VISIBLE : View.GONE);

		listTicket = (ListView) findViewById(R.id.list_ticket);
		textNoTicket = (TextView) findViewById(R.id.text_register_no_ticket);
		textTotal = (TextView) findViewById(R.id.text_register_total);
		buttonRegister = (Button) findViewById(R.id.button_register_submit);

		// initialLayout runs on every resume: keep the tickets and the people already chosen.
		if (ticketAdapter == null) {
			ticketAdapter = new ActivityRegisterTicketListAdapter(this,
					R.layout.activity_activity_register_ticket_item, new ArrayList<Ticket>(), -1);
			// Tickets are fetched once, into the adapter created here. The list fills when the
			// task returns.
			loadTickets();
		}
		listTicket.setAdapter(ticketAdapter);
		listTicket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The ticket is marked before the contact list opens, so register can tell "no
				// ticket tapped" apart from "ticket tapped but nobody chosen".
				ticketAdapter.setCheck_position(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("ticket", ticketAdapter.getItem(position));
				// The ticket travels as a Parcelable and comes back in onActivityResult under the
				// same key.
				startActivityForResult(ActivityRegisterContactList.class, REQUEST_CHOOSE_CONTACT, bundle);
			}
		});

		buttonRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
		showTotal();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled return, or one without data, changes nothing.
		if (requestCode == REQUEST_CHOOSE_CONTACT && resultCode == RESULT_OK && data != null) {
			Ticket ticket = data.getParcelableExtra("ticket");
			// The returned ticket carries the chosen contact ids, and the totals below are
			// computed from them.
			ticketAdapter.addOrReplace(ticket);
			ticketAdapter.notifyDataSetChanged();
			showTotal();
		}
	}

	private void loadTickets() {
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		showProgressDialog();
		AsyncTaskExecutor.executeGetActivityTicketListTask(user_id, token, String.valueOf(activity_id),
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

					@Override
					public void onPreExecute() {
					}

					@Override
					public void onCancelled() {
					}

					@Override
					public void onProgressUpdate(int progress) {
					}

					@Override
					public void onPostExecute(Object result) {
						closeProgressDialog();
						// The task delivers either an exception or the response object in result.
						// On error, the exception's message is shown and the ticket list stays
						// empty.
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Toast.makeText(ActivityRegister.this, error.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}
						Response_Activity_Register response = (Response_Activity_Register) result;
						List<Ticket> tickets = response.getTicket_system();
						// A missing or empty ticket list shows the no-ticket text and leaves the
						// adapter empty, so register will ask for a ticket.
						if (tickets == null || tickets.size() == 0) {
							textNoTicket.setVisibility(View.VISIBLE);
							return;
						}
						textNoTicket.setVisibility(View.GONE);
						String user_id = GlobalContext.getInstance().getCurrentAccountId();
						for (Ticket ticket : tickets) {
							// 常用联系人页面按活动查询所需的个人资料
							ticket.setActivity_id(activity_id);
							ticket.setUser_id(Integer.valueOf(user_id));
						}
						ticketAdapter.addAll(tickets);
						ticketAdapter.notifyDataSetChanged();
					}
				});
	}

	/** 已选票中人数与金额 */
	private void showTotal() {
		int people = 0;
		double money = 0;
		for (Ticket ticket : getChosenTickets()) {
			people += ticket.getFreq_contact_ids().size();
			// Each chosen ticket adds its contacts to the head count and price × sold number to
			// the amount. A price of 50 with sold number 2 and two contacts gives "已选2人，合计100.0元",
			// since the double prints with its decimal part.
			money += ticket.getTicket_price() * ticket.getSold_number();
		}
		// A free event, or a zero sum, shows as free whatever the ticket prices are.
		if (isfree || money == 0) {
			textTotal.setText("已选" + people + "人，免费");
		} else {
			textTotal.setText("已选" + people + "人，合计" + money + "元");
		}
	}

	private List<Ticket> getChosenTickets() {
		List<Ticket> tickets = new ArrayList<Ticket>();
		for (int i = 0; i < ticketAdapter.getCount(); i++) {
			Ticket ticket = ticketAdapter.getItem(i);
			// Only tickets with at least one contact id count, so showTotal and register never
			// read a null id list.
			if (ticket.getFreq_contact_ids() != null && ticket.getFreq_contact_ids().size() > 0) {
				tickets.add(ticket);
			}
		}
		return tickets;
	}

	private void register() {
		List<Ticket> tickets = getChosenTickets();
		if (tickets.size() == 0) {
			// When nothing is chosen, the message depends on whether any ticket was tapped; -1
			// means none was.
			if (ticketAdapter.getCheck_position() == -1) {
				Toast.makeText(getApplicationContext(), "请选择票种", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "请选择参加活动的人", Toast.LENGTH_SHORT).show();
			}
			return;
		}
		int people = 0;
		double money = 0;
		for (Ticket ticket : tickets) {
			people += ticket.getFreq_contact_ids().size();
			money += ticket.getTicket_price() * ticket.getSold_number();
		}
		// 人数上限为0表示不限
		if (team_size_maximum != 0 && registeredUserCount + people > team_size_maximum) {
			Toast.makeText(getApplicationContext(),
					"报名名额已满,如需报名，可以组织者电话联系", Toast.LENGTH_SHORT).show();
			return;
		}

		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		Request_Activity_Register request = new Request_Activity_Register();
		request.setUser_id(Integer.valueOf(user_id));
		request.setToken(GlobalContext.getInstance().getToken());
		request.setActivity_id(activity_id);
		request.setTickets(tickets);
		// A free event is sent with a total of 0, even if the ticket prices sum to more.
		request.setPay_total_amount(isfree ? 0 : money);
		request.setRequire_personal_infomation(need);
		// The whole request, including the chosen tickets with their contact ids, is sent as one
		// JSON string.
		String json = new Gson().toJson(request);

		showProgressDialog();
		AsyncTaskExecutor.executeActivityJoinTask(json, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onCancelled() {
			}

			@Override
			public void onProgressUpdate(int progress) {
			}

			@Override
			public void onPostExecute(Object result) {
				closeProgressDialog();
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception error = (Exception) result;
					Toast.makeText(ActivityRegister.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "报名成功", Toast.LENGTH_SHORT).show();
					// Success closes the screen; on error the screen stays open with the choices
					// kept.
					closeActivity();
				}
			}
		});
	}
}
