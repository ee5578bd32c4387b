/*
 * Builds the screen for creating a sports activity: who organizes it (the user personally or one
 * of the user's clubs), sport type, time, location, head count, prices, skill level and up to four
 * pictures. All chosen values gather in one Request_Activity_Create object, which the spinners,
 * the sport dialog and the results from the time, location, camera and gallery screens each
 * update. initialLayout wires the views and loads the user's clubs. createActivity checks the
 * visible fields, encodes the pictures and posts the object as JSON. On success the state is
 * cleared and the new activity's homepage opens.
 */
package com.ixrotra.sportguru.ui.fragmentiv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.request.Request_Activity_Create;
import com.ixrotra.sportguru.bean.response.Response_Club_Search;
import com.ixrotra.sportguru.dao.database.ActivityDBTask;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.file.FileManager;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.support.widget.MyGridView;
import com.ixrotra.sportguru.ui.GenericFragment;
import com.ixrotra.sportguru.ui.MultiPhotoSelectActivity;
import com.ixrotra.sportguru.ui.adapter.SportWithoutBubbleAdapter;
import com.ixrotra.sportguru.ui.event.ActivityCreateSetLocation;
import com.ixrotra.sportguru.ui.event.ActivityCreateSetTime;
import com.ixrotra.sportguru.ui.event.ActivityHomepage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 
 * 活动界面
 * 
 *
 */
public class FragmentIV extends GenericFragment{

	// 调用相机拍照
	private static final int TAKING_PHOTO_REQUEST_CODE = 4; 
	// 定位
	private static final int LOCATION_REQUEST_CODE = 3;
	// 时间
	private static final int TIME_REQUEST_CODE = 2;
	// 图片库
	private static final int MEDIA_LIBRARY_REQUEST_CODE = 5;
	//复制活动
	private static final int COPY_ACTIVITY_REQUEST_CODE = 6;
	// 最多传几张
	private static final int MAX_PICTURE_NUMBER = 4;
		// Data Structure 
		private LinearLayout layoutOrganizer;
		/**
		 * Organizer toggles: the option currently in effect is disabled and the other stays
		 * clickable (see chooseClub).
		 */
		private TextView text_by_person ;
		private TextView text_by_club ;
		private RelativeLayout layoutClub ;
		/**
		 * Lists clubList by name; its positions match clubList indexes, which the club listener
		 * relies on.
		 */
		private Spinner spinner_club_name ;
		private EditText edit_activity_name;
		private EditText edit_activity_people_number ;
		private EditText edit_activity_man_price ;
		private EditText edit_activity_woman_price ;
		private EditText edit_activity_about ;
		private Spinner spinner_activity_skill ;
		private RelativeLayout layoutBrandOfBadminton;
		private EditText edit_activity_use_ball ;
		/**
		 * Cancellation lead time; left empty it is sent as 0.
		 */
		private EditText edit_activity_cancle_time;
		private TextView text_activity_type;
		private TextView text_activity_time ;
		private TextView text_activity_location ;
		private Button button_activity_create;
		/**
		 * Target file for the camera. It is kept in a field so onActivityResult can read the photo
		 * after the camera returns.
		 */
		private File cameraFile ;
		
		/**
		 * Club picked in the spinner. showSportTypeListDialog reads its preferred sports when the
		 * activity is club-organized.
		 */
		private SGClub club ;						// 俱乐部


		
	    /**
	     * Loads both local picture files and the add-picture drawable into the four picture slots.
	     */
	    protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener(); 
	    private DisplayImageOptions options; 
	    // imageView 图片控件List
	    private List<ImageView> imageViewList = null;
	    // 图片文件本地链接List
	    private List<String> imagePathList = null;
	    /**
	     * Name of the chosen sport. Empty means none, so initialLayout does not write it back into
	     * the type field.
	     */
	    private String sport_name = "" ;
	    private List<SGClub> clubList = null ;
	    /**
	     * Single request object that every picker writes into. createActivity nulls it on success,
	     * and initialLayout creates a new one when it is null.
	     */
	    private Request_Activity_Create activityCreateObject = new Request_Activity_Create();
	    /**
	     * Spinner positions are stored in fields so the selections come back when the view is
	     * rebuilt.
	     */
	    private int spinner_select_choose_club = 0 ;
	    private int spinner_select_choose_level = 0 ;
		/**
		 * Starts out club-organized. initClubSpinner forces it to false when the user has no
		 * clubs.
		 */
		private boolean chooseClub = true ;					// true-俱乐部，false-个人
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	      // 图片下载
	      options = new DisplayImageOptions.Builder()
	      .showImageOnLoading(R.drawable.ic_empty)
	      .showImageForEmptyUri(R.drawable.ic_empty)
	      .showImageOnFail(R.drawable.ic_empty)
	      .cacheInMemory(true)
	      .cacheOnDisk(true)
	      .considerExifParams(true)
	      .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	      .build();
		
		// Inflates the layout only; the views are looked up later in initialLayout, through
		// getView().
		setInitialEveryTime(true);
		return inflater.inflate(R.layout.fragment_iv,container,false);
	}
	/**
	 * Runs after the view exists, because every lookup goes through getView().
	 */
	@Override
	protected void initialLayout() {
		// 标题
		titleText.setText("发起运动");
		titleText.setVisibility(View.VISIBLE);
		
		layoutOrganizer = (LinearLayout)getView().findViewById(R.id.layout_organizer);
		text_by_person = (TextView)getView().findViewById(R.id.text_by_person);
		text_by_club = (TextView)getView().findViewById(R.id.text_by_club);
		layoutClub = (RelativeLayout)getView().findViewById(R.id.layout_club);
		spinner_club_name = (Spinner)getView().findViewById(R.id.spinner_club_name);
		edit_activity_name = (EditText)getView().findViewById(R.id.edit_activity_name);
		edit_activity_people_number = (EditText)getView().findViewById(R.id.edit_activity_people_number);
		edit_activity_man_price = (EditText)getView().findViewById(R.id.edit_activity_man_price);
		edit_activity_woman_price = (EditText)getView().findViewById(R.id.edit_activity_woman_price);
		edit_activity_about = (EditText)getView().findViewById(R.id.edit_activity_about);
		spinner_activity_skill = (Spinner)getView().findViewById(R.id.spinner_activity_skill);
		layoutBrandOfBadminton=(RelativeLayout)getView().findViewById(R.id.layout_brand_of_badminton);
		edit_activity_use_ball = (EditText)getView().findViewById(R.id.edit_activity_use_ball);
		edit_activity_cancle_time = (EditText)getView().findViewById(R.id.edit_advance_of_cancellation);
		text_activity_type = (TextView)getView().findViewById(R.id.text_activity_type);
		text_activity_time = (TextView)getView().findViewById(R.id.text_activity_time);
		text_activity_location = (TextView)getView().findViewById(R.id.text_activity_location);
		button_activity_create = (Button)getView().findViewById(R.id.button_activity_create);
		//设置选择项
		//技能
		ArrayAdapter<String> skillAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,Constants.LEVEL_STRING_LIST);
		skillAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_activity_skill.setAdapter(skillAdapter); 
		// Restores the skill level chosen before the view was last rebuilt.
		spinner_activity_skill.setSelection(spinner_select_choose_level, true);
	    // 初始化数据
	    if ( activityCreateObject == null ){
	    	activityCreateObject = new Request_Activity_Create();
	    }
		// Writes the sport name back only when one was chosen and sport_id is not the -1 "none"
		// value.
		if ( !CommonUtils.isEmpty(sport_name) && activityCreateObject != null 
				&& activityCreateObject.getSport_id() >= 0 ){
			text_activity_type.setText(sport_name);
		}
		// 拍照或选图
		initImageChooseView();

		text_by_person.setOnClickListener(textViewClickListener);
		text_by_club.setOnClickListener(textViewClickListener);
		text_activity_type.setOnClickListener(textViewClickListener);
		text_activity_time.setOnClickListener(textViewClickListener);
		text_activity_location.setOnClickListener(textViewClickListener);
		button_activity_create.setOnClickListener(textViewClickListener);
		
		spinner_club_name.setOnItemSelectedListener(onClubItemSelectedListener);
		spinner_activity_skill.setOnItemSelectedListener(onLevelItemSelectedListener);
		
		// Caps the activity name at 15 characters. Typing a 16th character shows a toast, and
		// setText cuts the text back to 15. That setText runs this watcher again, but the text now
		// has 15 characters, so the second pass only moves the cursor to the end.
		edit_activity_name.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}
			@Override
			public void afterTextChanged(Editable s) {
				String str = edit_activity_name.getText().toString();
				int length = str.length();
				if(length > 15){
					Toast.makeText(getActivity(), "输入文字不能超过15", 0).show();;
					edit_activity_name.setText(str.substring(0, 15));
				}
				edit_activity_name.setSelection(edit_activity_name.getText().length());
			}
		});

		// Clubs are fetched once, and only for a logged-in user. A cached list is rebound straight
		// to the spinner, and onDestroyView drops the cache so the next view loads it again.
		if ( clubList == null ){
			if ( GlobalContext.getInstance().isLoggedIn() ){
				initClubList();
			}
		} else {
			initClubSpinner();
		}

	}
	
	@Override 
	public void onDestroyView() {
		// Drops the club cache and the sport name, so the next initialLayout reloads clubs and
		// shows an empty type field.
		super.onDestroyView();
		if (clubList != null) {
			clubList.clear();
			clubList=null ;
		}
		sport_name = "";
		text_activity_type.setText("");
		
	}
	//初始化图片选择控件List
	private void initImageChooseView() {
		// Binds the four fixed picture slots. MAX_PICTURE_NUMBER and refreshPosterImageViewList
		// both assume there are exactly four.
		imageview_paster_0 = (ImageView)getView().findViewById(R.id.imageview_paster_0);
		imageview_paster_1 = (ImageView)getView().findViewById(R.id.imageview_paster_1);
		imageview_paster_2 = (ImageView)getView().findViewById(R.id.imageview_paster_2);
		imageview_paster_3 = (ImageView)getView().findViewById(R.id.imageview_paster_3);

		if ( imageViewList == null ){
			imageViewList = new ArrayList<ImageView>();
		} else {
			imageViewList.clear();
			for (int i = 0; i < imageViewList.size(); i++) {
				imageViewList.remove(i);
			}
		}
		imageViewList.add(imageview_paster_0);
		imageViewList.add(imageview_paster_1);
		imageViewList.add(imageview_paster_2);
		imageViewList.add(imageview_paster_3);
		
		// The picture list always holds at least the "add" placeholder, so the first slot opens
		// the chooser when no picture has been picked.
		if ( imagePathList == null ){
			imagePathList = new ArrayList<String>() ;
			imagePathList.add("add");
		} else if ( imagePathList.size() == 0 ){
			imagePathList.add("add");
		}
		// One listener serves all four slots; it tells them apart by view id.
		for (int i = 0; i < imageViewList.size(); i++) {
			imageViewList.get(i).setOnClickListener(imageViewClickListener);
		}
		
		// 显示图片
		refreshPosterImageViewList();
	}
	//点击事件
	private View.OnClickListener textViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Switching the organizer clears the sport and location. The choices offered for
				// sport depend on the organizer (club preferences or the user's favourites), and
				// location depends on sport.
				case R.id.text_by_person:
					// 个人发起
					chooseClub = false;
			    	chooseClub(chooseClub);
			    	clearChooseSportName();
				break;
	
				case R.id.text_by_club:
					// 俱乐部发起
					chooseClub = true ;
			    	chooseClub(chooseClub);
			    	clearChooseSportName();
				break;
				case R.id.text_activity_type:
					// The sport dialog reads the account's favourite sports, so it needs a
					// logged-in user.
					if ( GlobalContext.getInstance().isLoggedIn() ) {
						// 选择运动项目
						showSportTypeListDialog();
					} else {
						showTips("请登录账号");
					}
				break;
				case R.id.text_activity_time:
					// 选择运动时间
					long[] start = activityCreateObject.getArray_start_at();
					long[] end = activityCreateObject.getArray_end_at();
					Bundle bundle = new Bundle();
					bundle.putLongArray("start_at", start);
					bundle.putLongArray("end_at", end);
					startActivityForResult(ActivityCreateSetTime.class, TIME_REQUEST_CODE, bundle);
				break;
				case R.id.text_activity_location:
					// 选择运动地点
					if (activityCreateObject.getSport_id() == -1){
				    	showTips("请首先指定活动类型");
				    } else {
						Bundle locationBundle = new Bundle();
						locationBundle.putInt("sport_id", activityCreateObject.getSport_id());
						startActivityForResult(ActivityCreateSetLocation.class, LOCATION_REQUEST_CODE, locationBundle);
				    }
				break;
				case R.id.button_activity_create:
					createActivity();
				break;
			}
		}
	};
	//点击事件
	private AdapterView.OnItemSelectedListener onClubItemSelectedListener=new  AdapterView.OnItemSelectedListener(){ 
				@Override
			    public void onItemSelected(AdapterView<?> adapter, View view, int position,long id) { 
					// Stores the position before the range check, so initClubSpinner restores it
					// on rebuild.
					spinner_select_choose_club = position ;
					if (position < clubList.size()) {
						club = clubList.get(position);
						// The club uid is held as a string and parsed to int here; a non-numeric
						// uid throws NumberFormatException.
						activityCreateObject.setClub_id(Integer.valueOf(club.getUid()));
						Log.e("club", club.getName());
						
						// 俱乐部偏好项目【如果俱乐部偏好运动项目只有一个，则默认选择该项目】
						if (club.getSportTypeList() != null && club.getSportTypeList().size() == 1) {
							String sportId = club.getSportTypeList().get(0);
							Log.e("sportId", sportId);
							SportCategoryWithBubble sport = SportDBTask.get(sportId);
							if (sport != null) {
								sport_name = sport.getSport_name();
								text_activity_type.setText(sport_name);
								activityCreateObject.setSport_id(sport.getSport_id());
							}
						}
					} else {
						showTips("俱乐部信息有误");
					}
				}
				@Override
			    public void onNothingSelected(AdapterView<?> adapter){ 
			        //do nothing 
				} 
				
			};
	//点击事件	
			private AdapterView.OnItemSelectedListener onLevelItemSelectedListener=new AdapterView.OnItemSelectedListener(){
				@Override
			    public void onItemSelected(AdapterView<?> adapter, View view, int position,long id){ 
					// Stores the level so initialLayout can restore it; the selected item is what
					// createActivity later reads.
					spinner_select_choose_level = position ;
			        //设置默认值 
			        spinner_activity_skill.setSelection(position,true);  
				} 
				@Override
			    public void onNothingSelected(AdapterView<?> adapter){ 
					
				}
			};
	//初始化俱乐部List
			private void initClubList() {
				String user_id = "";
				String token = "";
				int uid = -1;
				// When nobody is logged in, the query is still sent with an empty id, an empty
				// token and uid -1. initialLayout, however, only calls this method for a logged-in
				// user.
				if ( GlobalContext.getInstance().isLoggedIn() ){
					user_id = GlobalContext.getInstance().getCurrentAccountId();
					token = GlobalContext.getInstance().getToken();
					// The account id must be numeric here, or parseInt throws.
					uid = Integer.parseInt(user_id);
				}
				showProgressDialog();
			
				AsyncTaskExecutor.executeClubQueryByCreatorTask(user_id, token, uid, -1, null, null, -1, -1, -1, null, 0, Integer.MAX_VALUE,        				        	 		
						new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
		            @Override
		            public void onProgressUpdate(int progress) {
		            	
		            }
		            
		            @Override
		            public void onPreExecute() {
		            	
		            }
		
		            @Override
		            public void onPostExecute(Object result) {
		            	closeProgressDialog();
						// A non-null exception object marks the result as an error. clubList then
						// keeps its previous value, usually null, and initClubSpinner below hides
						// the organizer section.
						if ( SportGuruException.getExceptionObject(result) != null ){
							Exception error = (Exception) result;
							Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							Response_Club_Search response = (Response_Club_Search)result ;
							// A new list is built from the response, so clubs are replaced rather
							// than appended on each load.
							clubList = new ArrayList<SGClub>();
							clubList.clear();
							clubList.addAll(response.getClubs());
						}
						// Runs in both branches, so the organizer area always matches the outcome
						// of the load.
						initClubSpinner();
		            }
		            
		            @Override
		            public void onCancelled() {
		            	
		            }
		        });
			}
	//初始化俱乐部选择的下拉框
	private void initClubSpinner() {
		// With at least one club, the organizer toggle is shown. With none, chooseClub is forced
		// to false and both the toggle and the club spinner are hidden.
		if ( clubList != null && clubList.size() > 0 ){
			layoutOrganizer .setVisibility(View.VISIBLE);
			activityCreateObject.setClub_organized(chooseClub);
			// 发起方，设置列表
			String[] clubArray = new String[clubList.size()];
			for (int i=0; i<clubList.size(); i++){
				clubArray[i] = clubList.get(i).getName() ;
		    }
			ArrayAdapter<String> clubAdapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,clubArray);
			clubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner_club_name.setAdapter(clubAdapter); 
			// Restores the last club position; setSelection then fires the club listener, which
			// sets club_id.
			spinner_club_name.setSelection(spinner_select_choose_club, true);
			//设置发起人
			if ( activityCreateObject.isClub_organized() ) { // 由俱乐部发起
				// Every branch applies the current chooseClub value, which sets the toggles, the
				// club row and the badminton-brand row.
				chooseClub(chooseClub) ;
			}else if ( !activityCreateObject.isClub_organized() ) { // 由个人发起
				chooseClub(chooseClub) ;
			} else {
				chooseClub(chooseClub) ;
			}
		} else {
			chooseClub = false ;
			activityCreateObject.setClub_organized(chooseClub);
			layoutOrganizer .setVisibility(View.GONE);
			layoutClub.setVisibility(View.GONE);
		}
	}
	//设置发起方
	protected void chooseClub(boolean chooseClub) {
		// 发起方，设置列表
		text_by_person.setEnabled(chooseClub);
		// The option in effect is disabled so it can't be chosen again. Picking the club, for
		// example, enables only the "by person" text.
		text_by_club.setEnabled(!chooseClub);
		activityCreateObject.setClub_organized(chooseClub);
		if ( chooseClub ) {
			layoutClub.setVisibility(View.VISIBLE);
		} else {
			layoutClub.setVisibility(View.GONE);
		}
		// Changing the organizer can hide or show the club row, so the brand row is recalculated
		// from the type field's current text.
		onSportTypeChanged();
	}
	//清空活动类型
	protected void clearChooseSportName() {
		sport_name = "";
		text_activity_type.setText("");
		// Sport and location are reset together: -1 ids, empty address and zero coordinates. A
		// location picked for one sport does not carry over to another.
		activityCreateObject.setSport_id(-1);
		text_activity_location.setText("");
		activityCreateObject.setAddress("");
		activityCreateObject.setCity_id(-1);
		activityCreateObject.setLatitude(0);
		activityCreateObject.setLongitude(0);
		activityCreateObject.setStadium_id(-1);
	}
	// 当运动类型改变时的处理逻辑
	private void onSportTypeChanged() {
		// Reads the displayed text, not sport_id, so it must run after text_activity_type is
		// updated.
		String sportName = text_activity_type.getText().toString();
		// The ball-brand row is shown only when the type text equals this exact literal.
		if ( sportName.equals("羽毛球") ) {
			layoutBrandOfBadminton.setVisibility(View.VISIBLE);
		} else {
			layoutBrandOfBadminton.setVisibility(View.GONE);
		}
	}
	private void takePhoto() {
		final String[] items = new String[] { "拍照", "从图片中选择" };
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setIcon(android.R.drawable.ic_lock_lock)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the camera and item 1 the gallery, following the order of
						// items above.
						if ( which == 0 ){
							if (!CommonUtils.isExitsSdcard()) {
								showTips("SD卡不存在，不能拍照");
							} else {
								try {
									String path = FileManager.getSdCardPath()
											+ File.separator;
									// A millisecond-timestamp name gives each photo its own file,
									// created before the camera writes to it.
									cameraFile = new File(path, System
											.currentTimeMillis() + ".jpg");
									if (!cameraFile.exists())
										cameraFile.createNewFile();
									startActivityForResult(new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE)
											.putExtra(
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(cameraFile)),
											TAKING_PHOTO_REQUEST_CODE);
								} catch (Exception e) {
									showTips(e.getMessage());
								}
							}
						} else {
							Bundle bundle = new Bundle();
							// imagePathList counts the "add" placeholder, so 1 is added back to
							// get the free slots. For example, [photo, add] has size 2, and 4 - 2
							// + 1 = 3 more pictures may be picked.
							int number = MAX_PICTURE_NUMBER-imagePathList.size()+1;
							bundle.putInt("size", number);
							startActivityForResult(MultiPhotoSelectActivity.class, MEDIA_LIBRARY_REQUEST_CODE,bundle);
						}
					}
		});
		builder.create().show();
	}

	@SuppressLint("InflateParams")
	private void showSportTypeListDialog() {
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.activity_choose_sport_dialog, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setView(view);
		builder.setTitle("运动项目");
		final AlertDialog sportTypesListDialog = builder.create();
		
		final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_dialog_choose_sport_type);
		
		try {
			// The scroll to the top is posted so it runs after the dialog's views are laid out.
			scrollView.post(new Runnable() {	
				@Override
				public void run() {
					scrollView.smoothScrollTo(0, 0);
				}
			});
		} catch (Exception e) {
			e.printStackTrace() ;
		}
		
		
		
		final MyGridView favoriteSportGrid = (MyGridView) view.findViewById(R.id.gridview_sport_favorite);
		favoriteSportGrid.removeAllViewsInLayout();
		final List<SportCategoryWithBubble> favoriteSports = new ArrayList<SportCategoryWithBubble>(); 
		// A club-organized activity offers only the club's preferred sports. If the club has none,
		// a tip is shown and the method returns before the dialog is created or shown.
		if (activityCreateObject.isClub_organized() && club != null) {
			
		
			if (club.getSportTypeList() == null || club.getSportTypeList().size() == 0) {
				showTips("您的俱乐部没有偏好运动，请在俱乐部资料中进行修改");
				return ;
			}
			// Sport ids that are not in the local sport table are skipped, so the grid can be
			// shorter than the id list.
			for(String s1:club.getSportTypeList()){
				SportCategoryWithBubble sport = SportDBTask.get(s1);
				if (sport != null) {
					favoriteSports.add(sport);
				}
			}
		} else if (GlobalContext.getInstance().isLoggedIn()) {
			for(String s1:GlobalContext.getInstance().getAccountBean().getInfo().getFavorite_sport_ids()){
				SportCategoryWithBubble sport = SportDBTask.get(s1);
				if (sport != null) {
					favoriteSports.add(sport);
				}
			}
		}
		
		SportWithoutBubbleAdapter sportAdapter = new SportWithoutBubbleAdapter(getActivity(), R.layout.activity_create_sport_item, favoriteSports);
		sportAdapter.settype(1);
		favoriteSportGrid.setAdapter(sportAdapter);
		
		
		favoriteSportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// A tap stores both the display name and the id, closes the dialog, then
						// refreshes the brand row from the new text.
						SportCategoryWithBubble sport = favoriteSports.get(position);
						sport_name = sport.getSport_name();
						text_activity_type.setText(sport_name);
						activityCreateObject.setSport_id(sport.getSport_id());
						sportTypesListDialog.dismiss();
						onSportTypeChanged();
					}
		});
		
		final MyGridView gridOtherSport = (MyGridView)view.findViewById(R.id.gridview_sport_default);
		final LinearLayout layoutOtherSport = (LinearLayout)view.findViewById(R.id.layout_sport_default);
		gridOtherSport.removeAllViewsInLayout();
		// The "other sports" grid appears only for personal activities, or when no club is
		// selected. It lists every sport in the local table whose id, as a string, is not among
		// the user's favourite ids.
		if ( !activityCreateObject.isClub_organized() || club  == null ) {
			List<String> favorite_sport_ids = GlobalContext.getInstance().getAccountBean().getInfo().getFavorite_sport_ids();
			List<SportCategoryWithBubble> allSport = SportDBTask.getAll();
			final List<SportCategoryWithBubble> defaultSports = new ArrayList<SportCategoryWithBubble>();
			for (SportCategoryWithBubble sport : allSport) {
				if (!favorite_sport_ids.contains(String.valueOf(sport.getSport_id()))) {
					defaultSports.add(sport);
				}
			}
			SportWithoutBubbleAdapter adapterOtherSport = new SportWithoutBubbleAdapter(getActivity(), R.layout.activity_create_sport_item, defaultSports);
			adapterOtherSport.settype(3);
			gridOtherSport.setAdapter(adapterOtherSport);
			
			gridOtherSport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
							// Same handling as the favourites grid, but the index goes into
							// defaultSports.
							SportCategoryWithBubble sport = defaultSports.get(position);
							sport_name = sport.getSport_name();
							text_activity_type.setText(sport_name);
							activityCreateObject.setSport_id(sport.getSport_id());
							sportTypesListDialog.dismiss();
							onSportTypeChanged();
						}
			});
			layoutOtherSport.setVisibility(View.VISIBLE) ;
			gridOtherSport.setVisibility(View.VISIBLE) ;
		} else {
			layoutOtherSport.setVisibility(View.GONE) ;
			gridOtherSport.setVisibility(View.GONE) ;
		}
		// Reached only when the club-preference check above did not return early.
		sportTypesListDialog.show();
	}

	private void createActivity() {
	    // Values are read from the visible views, not from activityCreateObject. So the type, time
	    // and location checks below test what was shown to the user.
	    String activity_name            = AndroidUtils.readText(edit_activity_name);// 活动主题
	    String activity_type            = AndroidUtils.readText(text_activity_type);// 活动类型
	    String activity_time            = AndroidUtils.readText(text_activity_time);// 活动时间
	    String activity_location        = AndroidUtils.readText(text_activity_location); // 活动地点
	    String activity_people_number   = AndroidUtils.readText(edit_activity_people_number); // 人数
	    String activity_man_price       = AndroidUtils.readText(edit_activity_man_price); // 男生价格
	    String activity_woman_price     = AndroidUtils.readText(edit_activity_woman_price); // 女生价格
	    // Reads LEVEL_LIST at the spinner's position, so it needs an entry for each entry of
	    // LEVEL_STRING_LIST.
	    String activity_skill           = Constants.LEVEL_LIST[spinner_activity_skill.getSelectedItemPosition()];//水平
	    String brand_of_baminton        = AndroidUtils.readText(edit_activity_use_ball); // 球品牌
	    String advance_of_cancellation  = AndroidUtils.readText(edit_activity_cancle_time) ;
	    String activity_about           = AndroidUtils.readText(edit_activity_about); // 活动介绍
	   
	    // Checks run in order, and only the first failure is shown. For example, an empty name and
	    // an empty price report only the name.
	    if ( CommonUtils.isEmpty(activity_name) ) { // 未填写活动主题
	    	showTips("请填写运动名称");
	    } else if( activity_name.length() > 15) {
	    	showTips("运动名称长度不能超过15字");
	    } else if ( CommonUtils.isEmpty(activity_type) ) { // 未填写运动类型
	    	showTips("请选择运动类型");
	    } else if ( CommonUtils.isEmpty(activity_time) ) {
	    	showTips("请选择运动时间");
	    } else if ( CommonUtils.isEmpty(activity_location) ) {
	    	showTips("请选择运动地点");
	    } else if ( CommonUtils.isEmpty(activity_people_number) ) {
	    	showTips("请设置活动人数限制");
	    } else if ( CommonUtils.isEmpty(activity_man_price) ){
	    	showTips("请填写男生报名价格");
	    } else if ( !CommonUtils.isPrice(activity_man_price)){
	    	showTips("请填写男生价格输入有误");
	    } else if ( CommonUtils.isEmpty(activity_woman_price) ){
	    	showTips("请填写女生报名价格");
	    } else if ( !CommonUtils.isPrice(activity_woman_price)){
	    	showTips("请填写女生价格输入有误");
	    } else if ( imagePathList == null || imagePathList.size() == 1){
	    	showTips("请至少选择一张图片");
	    }  else {
	    	// Disables the button so the form cannot be sent twice. It is re-enabled when encoding
	    	// fails, when the request finishes either way, and when it is cancelled.
	    	showViewChick( button_activity_create, false );
			showProgressDialog(); 
			String user_id = GlobalContext.getInstance().getCurrentAccountId();
			String token   = GlobalContext.getInstance().getToken();
			if ( CommonUtils.isEmpty(activity_name) ) {
				activity_name = "喊你一起" + activity_name ;
			}
			activityCreateObject.setTitle(activity_name);
			activityCreateObject.setBrand_of_baminton(brand_of_baminton);
			if ( TextUtils.isEmpty(advance_of_cancellation) ){
				activityCreateObject.setAdvance_of_cancellation(0);
			} else {
				activityCreateObject.setAdvance_of_cancellation(Integer.valueOf(advance_of_cancellation)) ;
			}
			activityCreateObject.setAddress(activity_location);
			activityCreateObject.setLevel(activity_skill);
			
			// Already checked for non-empty above, so the field is parsed as an int, which must
			// hold a whole number.
			if(TextUtils.isEmpty(activity_people_number)){
				activityCreateObject.setPeople(0);
			} else {
				activityCreateObject.setPeople(Integer.parseInt(activity_people_number));
			}
			activityCreateObject.setMan_price(Double.parseDouble(activity_man_price));
			activityCreateObject.setWoman_price(Double.parseDouble(activity_woman_price));
			activityCreateObject.setAbout(activity_about);
			activityCreateObject.setUser_id(Integer.parseInt(user_id));
			activityCreateObject.setToken(token);
			// Each request is sent with status "R".
			activityCreateObject.setStatus("R");
			String pathName = "" ;
			// The picture list is reset first, so a retry after a failure does not repeat pictures
			// from the earlier attempt.
			activityCreateObject.setPictures(new ArrayList<String>());
			for (int i = 0; i < imagePathList.size(); i++) {
				pathName = imagePathList.get(i) ;
				// The placeholder is not a file, so it is skipped; only real paths are encoded.
				if ( pathName.equals("add")){
					continue ;
				}
				String base64Encoded = ImageUtils.fileToString(pathName);
				ImageUtils.logMemoryStats("encode结束");
				// A null encoding means the file could not be turned into a string. The submission
				// is abandoned and the button is re-enabled; the next attempt starts with no pictures.
				if(base64Encoded == null)
                {
    				closeProgressDialog(); 
    				showViewChick( button_activity_create, true);
    				showTips("亲，发生内存溢出，请重启一下app！");
                    return;
                }
				activityCreateObject.addPicture(base64Encoded);
			}
			
			Gson gson = new Gson();
			// The whole request object, pictures included, goes into one JSON string before the
			// async call.
			final String request = gson.toJson(activityCreateObject);
			AsyncTaskExecutor.executeCreateActivityTask(request, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
	            @Override
	            public void onProgressUpdate(int progress) {
	            	
	            }
	            
	            @Override
	            public void onPreExecute() {
	            	
	            }
	
	            @Override
	            public void onPostExecute(Object result) {
	            	showViewChick( button_activity_create, true);
					// An error keeps the form and its object, so the user can fix it and submit
					// again.
					if ( SportGuruException.getExceptionObject(result) != null ){
						Exception error = (Exception) result;
						showTips(error.getMessage());
						closeProgressDialog();
					} else {
						// 保存活动信息
						activityCreateObject = null ;
						System.gc();
						//创建活动成功
						SGActivity activity = (SGActivity)result ;
						// The returned activity is saved to the local database before its homepage
						// is opened with its uid.
						ActivityDBTask.add(activity);
						cleanActivityData(true);
						Bundle bundle = new Bundle() ;
						bundle.putString("activity_id", activity.getUid());
						startActivity(ActivityHomepage.class, bundle, false);
						closeProgressDialog();
						
					}
	            }
	            
	            @Override
	            public void onCancelled() {
	            	showViewChick( button_activity_create, true);
	            	closeProgressDialog();
	    			showTips("操作取消");
	            }
	        });
	    }
	}

	/**
	 * Does nothing when clearAll is false. When true, it drops the cached objects and lists and
	 * empties every input field.
	 */
	protected void cleanActivityData(boolean clearAll) {
		if ( clearAll ){
			if ( activityCreateObject != null ){
				activityCreateObject = null ;
			}
			if ( imageViewList != null ){
				imageViewList.clear(); 
				imageViewList = null ;
			}
			if ( imagePathList != null ){
				imagePathList.clear(); 
				imagePathList = null ;
			}
			if ( !CommonUtils.isEmpty(sport_name) ){
				sport_name = "";
				text_activity_type.setText("");
			}
			if ( clubList != null ){
				clubList.clear(); 
				clubList = null ;
			}
			if ( club != null ){
				club = null ;
			}
			text_activity_type.setText("");
			edit_activity_name.setText("") ;
			text_activity_time.setText("");
			text_activity_location.setText("");
			edit_activity_people_number.setText("");
			edit_activity_man_price.setText("");
			edit_activity_woman_price.setText("");
			edit_activity_cancle_time.setText("");
			edit_activity_about.setText("");
			edit_activity_use_ball.setText("");
		}
	}

	// 设置控件是否许点击
	protected void showViewChick(View v, boolean showFlag){
		v.setEnabled(showFlag);
	}
	// 添加图片
	private void addImage(String path){
		// Removing by value takes out the placeholder if present. It is appended again only while
		// fewer than four entries remain. For example, [a, add] becomes [a, b, add], while [a, b,
		// c, add] plus d becomes [a, b, c, d].
		imagePathList.remove("add");
		imagePathList.add(path);
		if ( imagePathList.size() < 4){
			imagePathList.add("add");
		}
		refreshPosterImageViewList() ;
	}
	// 添加图片
	private void addImage(List<String> pathList){
		// Same rule for a batch. The gallery is given only the free slot count, which keeps the
		// list at four or fewer entries.
		imagePathList.remove("add");
		for (String string : pathList) {
			imagePathList.add(string);	
		}
		if ( imagePathList.size() < 4){
			imagePathList.add("add");
		}
		refreshPosterImageViewList() ;
	}
	private void deleteImage( final int position){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()) ;   
		builder.setTitle("提示") ;
		builder.setMessage("是否要删除被选中图片？");
		builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// remove(Object) drops the first entry equal to this path. The placeholder comes
				// back only if it is missing and space is free. For example, deleting b from [a,
				// b, c, d] gives [a, c, d, add].
				String path = imagePathList.get(position);
				imagePathList.remove(path);
				if ( !imagePathList.get(imagePathList.size()-1).equals("add") ){
					if ( imagePathList.size() < 4){
						imagePathList.add("add");
					}
				}
				refreshPosterImageViewList() ;
			}
		});
		// The dialog's positive button is the "no" answer and only closes the dialog; the negative
		// button performs the delete.
		builder.setPositiveButton("否", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	private void refreshPosterImageViewList(){
		// All four slots are hidden, then one slot per list entry is shown in order. The list must
		// therefore never hold more entries than there are slots.
		int position = 0;
		for (int i = 0; i < MAX_PICTURE_NUMBER; i++) { // 不显示总行数
			imageViewList.get(i).setVisibility(View.GONE);
		}
		for (int i = 0; i < imagePathList.size(); i++) { // 显示真实行数
			String pathName = imagePathList.get(i);
			if(pathName.equals("add")){
				// The placeholder shows the add-picture drawable; real entries are loaded from the
				// local file.
				imageLoader.displayImage("drawable://" + R.drawable.add_image, imageViewList.get(position),options, animateFirstListener);
			} else {
				imageLoader.displayImage("file://" + pathName, imageViewList.get(position),options, animateFirstListener);
			}
			imageViewList.get(position).setVisibility(View.VISIBLE);
			position++ ;
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LOCATION_REQUEST_CODE:
			if (resultCode == Activity.RESULT_OK) {
				// Takes the city, coordinates, stadium id and shown address from the location
				// screen. Missing extras fall back to -1 or 0.
				activityCreateObject.setCity_id(data.getIntExtra("city_id", -1));
				activityCreateObject.setLatitude(data.getIntExtra("latitude", 0));
				activityCreateObject.setLongitude(data.getIntExtra("longitude", 0));
				activityCreateObject.setStadium_id(data.getIntExtra("stadiumn_id", -1));
				text_activity_location.setText(data.getStringExtra("address"));
			}
			break;
		case TIME_REQUEST_CODE:
			if ( resultCode == Activity.RESULT_OK) {
				long[] startTime = data.getLongArrayExtra("start_at");
				long[] endTime = data.getLongArrayExtra("end_at");
				
				// The arrays are stored as returned, even if null. Only the text below depends on
				// them being non-empty.
				activityCreateObject.setList_start_at(startTime);
				activityCreateObject.setList_end_at(endTime);
				
				// The first start and the first end produce the label "date，start - end". Minutes
				// are added only when non-zero. For example, 9:30 to 11:00 gives "…，9点30分 - 11点".
				if (startTime != null && startTime.length > 0 ) {
					SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault()) ;				
					Calendar calendar =Calendar.getInstance() ;
					calendar.setTimeInMillis(startTime[0]);
		            String sd = format.format(calendar.getTime());
	                String st = String.valueOf(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))) + "点";
	                if ( calendar.get(Calendar.MINUTE) > 0 ){
		                st = st + String.valueOf(calendar.get(Calendar.MINUTE)) + "分" ;
	                }
	                
	                calendar.setTimeInMillis(endTime[0]);
	                String et = String.valueOf(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))) + "点";
	                if ( calendar.get(Calendar.MINUTE) > 0 ){
	                	et = et + String.valueOf(calendar.get(Calendar.MINUTE)) + "分" ;
	                }
					text_activity_time.setText(sd + "，" + st + " - " + et );
				}
				
				
			}
			break;
		case MEDIA_LIBRARY_REQUEST_CODE:
			if ( resultCode == Activity.RESULT_OK) {
				// The gallery returns a single string of paths separated by ';'. An empty string
				// means nothing was picked.
				String selectedItems = data.getStringExtra("selectedItems");
				if ( !selectedItems.equals("") ){
					String [] files = selectedItems.split(";");
					List<String> pathList = new ArrayList<String>();
					for (int i = 0; i < files.length; i++) {
						pathList.add(files[i]);
					}
					addImage(pathList);
				}
			}
			break;
		case TAKING_PHOTO_REQUEST_CODE:
			if ( resultCode == Activity.RESULT_OK) {
				// The camera result is used only if the pre-created file still exists at its path.
				if (cameraFile != null && cameraFile.exists()) {
					String path = cameraFile.getAbsolutePath();
					addImage(path);
				}
			}
			break;
		default:
			break;
			
		}

	}
	private void showTips(String strTips){
		// Shared by all validation and error messages; shown as a long toast.
		Toast.makeText(getActivity(), strTips, Toast.LENGTH_LONG).show();
	}


	private View.OnClickListener imageViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Maps the tapped slot to its index in imagePathList; -1 means the id was not one of
			// the four slots.
			int position = -1 ;
			switch (v.getId()) {
				case R.id.imageview_paster_0:
					position = 0 ;
				break;
				case R.id.imageview_paster_1:
					position = 1 ;
				break;
				case R.id.imageview_paster_2:
					position = 2 ;
				break;
				case R.id.imageview_paster_3:
					position = 3 ;
				break;
				default:
					
			}
			// Slots past the end of the list are hidden and ignored. The placeholder slot opens
			// the chooser, and any other slot asks to delete its picture.
			if ( position > -1 && position < imagePathList.size() ) {
				if ( imagePathList.get(position).equals("add") ) {
					takePhoto();
				} else {
					deleteImage(position);
				}
			}
		}
	};

	// UI构造
	private ImageView imageview_paster_0;			// 活动图片选择
	/**
	 * The four slots are looked up in initImageChooseView and ordered in imageViewList by their
	 * index.
	 */
	private ImageView imageview_paster_1;			// 活动图片选择
	private ImageView imageview_paster_2;			// 活动图片选择
	private ImageView imageview_paster_3;			// 活动图片选择
	
}
