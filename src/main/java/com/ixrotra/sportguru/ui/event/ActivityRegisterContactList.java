/*
 * Edits the list of frequent contacts attached to one ticket and returns the updated ticket to the
 * caller. The ticket arrives as the "ticket" intent extra, and initRegisteredContact loads the
 * contacts for the ids it already holds through an async request. The title's right button opens a
 * contact picker, and its result is merged into the adapter. The OK button copies the adapter's
 * ids back into the ticket, sets the sold count and finishes with RESULT_OK. The adapter is the
 * only place the edited list lives until OK is pressed.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.FreqContact;
import com.ixrotra.sportguru.bean.Ticket;
import com.ixrotra.sportguru.bean.response.Response_Get_Freq_Contact_By_Ids;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityRegisterContactList extends GenericActivity {
	/**
	 * onActivityResult matches on this code; the picker is started with the literal 0, which
	 * equals it.
	 */
	private final static int REQUEST_CHOOSE_FREQ_CONTACT = 0;
	private Ticket ticket;
	private ListView listFreqContact;
	private Button buttonOk;
	
	private ActivityRegisterContactListAdapter adapterFreqContact;
	/**
	 * Set to false only when the first server response arrives, successful or not; while true,
	 * initRegisteredContact may send the request.
	 */
	private boolean isInit=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_register_contact_list);
		// Every later handler reads this field, including initRegisteredContact and the OK
		// listener.
		this.ticket=this.getIntent().getParcelableExtra("ticket");
	}

	@Override
	protected void initialLayout() {
		this.titleText.setText("报名列表");
		this.titleText.setVisibility(View.VISIBLE);
		this.leftBtn.setBackgroundResource(R.drawable.backward);
		this.leftBtn.setVisibility(View.VISIBLE);
		this.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityRegisterContactList.this.closeActivity();
			}
		});
		
		this.rightBtnText.setText("常用联系人");
		this.rightBtnText.setVisibility(View.VISIBLE);
		this.layoutRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putInt("activity_id",ActivityRegisterContactList.this.ticket.getActivity_id());
				// The ids come from the ticket, not from the adapter, so contacts picked but not
				// yet confirmed with OK are not sent. The cast requires the stored list to be an
				// ArrayList instance.
				bundle.putIntegerArrayList("freq_contact_ids", (ArrayList<Integer>) ActivityRegisterContactList.this.ticket.getFreq_contact_ids());
				ActivityRegisterContactList.this.startActivityForResult(ActivityFrequentlyContact.class, 0, bundle);
			}
		});
		
		listFreqContact=(ListView)this.findViewById(R.id.list_freq_contact);
		buttonOk=(Button)this.findViewById(R.id.button_ok);
		
		// Created once, backed by an empty list that the request and the picker fill later.
		if(this.adapterFreqContact==null){
			List<FreqContact> items=new ArrayList<FreqContact>();
			adapterFreqContact=new ActivityRegisterContactListAdapter(this,R.layout.activity_activity_register_contact_list_item,items);
			listFreqContact.setAdapter(adapterFreqContact);
		}
		
		buttonOk.setOnClickListener(buttonClickListener);
		
		initRegisteredContact();		
	}
	
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode){
		case REQUEST_CHOOSE_FREQ_CONTACT:
			if(resultCode==RESULT_OK){
				// Contacts whose id is already in the adapter are skipped by addAllContacts, so
				// picking the same person twice adds one row.
				List<FreqContact> contacts=data.getParcelableArrayListExtra("freq_contacts");
				
				adapterFreqContact.addAllContacts(contacts);
				adapterFreqContact.notifyDataSetChanged();
			}
			break;
		}
	}
	
	private void initRegisteredContact(){
		if(isInit){
		String user_id=GlobalContext.getInstance().getCurrentAccountId();
		String token=GlobalContext.getInstance().getToken();
		// With no stored ids no request is sent and isInit stays true.
		if(ticket.getFreq_contact_ids()==null||ticket.getFreq_contact_ids().size()==0){
			return;
		}
		// Joins the ids with commas and no spaces, for example [3, 7, 9] becomes "3,7,9".
		String ids="";
		for(int i=0;i<ticket.getFreq_contact_ids().size();i++){
			if(i==0){
				ids+=String.valueOf(ticket.getFreq_contact_ids().get(i));
			}else{
				ids+=","+String.valueOf(ticket.getFreq_contact_ids().get(i));
			}
			
		}
		
		AsyncTaskExecutor.executeGetFreqContactByIdsTask(user_id, token, ids, new AsyncTaskExecutor.OnAsyncTaskExecutedListener(){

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
				ActivityRegisterContactList.this.isInit=false;
				// The result is either an exception object or the parsed response;
				// getExceptionObject tells them apart.
				if(SportGuruException.getExceptionObject(result)!=null){
					Exception exception=(Exception)result;
					Toast.makeText(ActivityRegisterContactList.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
				}else{
					Response_Get_Freq_Contact_By_Ids responseObject=(Response_Get_Freq_Contact_By_Ids)result;
					// Replaces the whole list with the server's contacts rather than merging.
					adapterFreqContact.clear();
					adapterFreqContact.addAll(responseObject.getContacts());
					adapterFreqContact.notifyDataSetChanged();
				}
				
			}
			
		});
		
		}
	}
	private void isHaveFreqContent(){
		String user_id=GlobalContext.getInstance().getCurrentAccountId();
		String token=GlobalContext.getInstance().getToken();
	}
	private View.OnClickListener buttonClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View view) {
			//存入列表
			List<Integer> contact_ids=new ArrayList<Integer>();
			// Ids are collected in display order, so they reflect any deletions and picker
			// additions.
			for(int i=0;i<adapterFreqContact.getCount();i++){
				contact_ids.add(adapterFreqContact.getItem(i).getId());
				
			}
			
			ticket.setFreq_contact_ids(contact_ids);
			
			// Integer division truncates: 5 contacts at 2 people per ticket gives 2. A
			// people_per_ticket of 0 throws ArithmeticException.
			int sold_number=contact_ids.size()/ticket.getPeople_per_ticket();
			ticket.setSold_number(sold_number);
			Log.e(String.valueOf(ticket.getSold_number()),String.valueOf(contact_ids.size()));
			Bundle bundle = new Bundle();
			// The caller reads the edited ticket back from the "ticket" extra.
			bundle.putParcelable("ticket", ticket);
			Intent mIntent = new Intent();
			mIntent.putExtras(bundle);
			//设置返回数据
			ActivityRegisterContactList.this.setResult(RESULT_OK, mIntent);
			//关闭Activity
			ActivityRegisterContactList.this.closeActivity();
		}
		
	};
}
