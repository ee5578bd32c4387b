/*
 * Loads an existing sport activity by its id, fills an edit form with it, lets the user change the
 * time, the location and up to four poster pictures, and sends the changed activity to the server
 * as JSON. onCreate reads the id and sets up image options, and initialLayout binds the views,
 * wires the listeners and then starts the asynchronous fetch whose result setActivityData puts
 * into the form. activityUpdateObject is shared state: setActivityData seeds it, onActivityResult
 * overwrites time and location in it, and updateActivity adds the remaining fields before
 * serializing it. imagePathList holds the poster entries (remote URLs, local file paths and an
 * "add" marker) and is mirrored into the four image views by refreshPosterImageViewList after
 * every change. initImageChooseView must run before the fetch result arrives, because
 * setActivityData appends to the list it creates.
 */
package com.ixrotra.sportguru.ui.event;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.request.Request_Activity_Update;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.file.FileManager;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.MultiPhotoSelectActivity;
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
 * 修改运动信息
 */
public class ActivityEdit extends GenericActivity {
	private static final String TAG = "ActivityEdit";

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell apart
	 * the time picker, the location picker, the camera and the gallery picker.
	 */
	private static final int TIME_REQUEST_CODE = 2;
	private static final int LOCATION_REQUEST_CODE = 3;
	private static final int TAKING_PHOTO_REQUEST_CODE = 4;
	private static final int MEDIA_LIBRARY_REQUEST_CODE = 5;
	private static final int COPY_ACTIVITY_REQUEST_CODE = 6;
	/**
	 * Number of poster slots: refreshPosterImageViewList hides this many views, and takePhoto uses
	 * it to work out how many gallery pictures may still be chosen.
	 */
	private static final int MAX_PICTURE_NUMBER = 4;

	/**
	 * One shared image loader draws every poster slot, whether the slot shows the add icon, a
	 * remote URL or a local file.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate; must be set before refreshPosterImageViewList first draws the slots.
	 */
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	private LinearLayout layoutOrganizer;
	private RelativeLayout layoutBrandOfBadminton;
	private CheckBox checkBox_choose_name, checkBox_choose_age,
			checkBox_choose_sex, checkBox_choose_phone, checkBox_choose_email,
			checkBox_choose_type, checkBox_choose_id,
			checkBox_choose_emergency_people, checkBox_choose_emergency_phone,
			checkBox_choose_clothes_size, checkBox_choose_all;

	private TextView text_activity_id, text_activity_organizer,
			text_activity_type, text_activity_time, text_activity_location;

	private EditText edit_activity_name, edit_activity_people_number,
			edit_activity_man_price, edit_activity_woman_price,
			edit_activity_about, edit_activity_use_ball;

	private Spinner spinner_activity_skill;
	private Button button_activity_create;
	private EditText edit_activity_cancle_time;

	/**
	 * Empty file created before the camera is launched; the camera writes the photo into it, and
	 * the TAKING_PHOTO result reads it back by path.
	 */
	private File cameraFile;
	/**
	 * Filled by initActivitySetting with ten registration-field boxes; the select-all box is bound
	 * but kept out of this list.
	 */
	private List<CheckBox> checkBoxList;
	private ImageView imageview_paster_0, imageview_paster_1,
			imageview_paster_2, imageview_paster_3;
	/**
	 * The four poster views in slot order 0 to 3, so index i in imagePathList is drawn into view
	 * i.
	 */
	private List<ImageView> imageViewList = null;
	/**
	 * Ordered poster entries. Each is a remote URL starting with "http", a local file path, or the
	 * literal "add", which marks the add-picture slot and is kept last while there are fewer than
	 * four pictures.
	 */
	private List<String> imagePathList = null;
	private int chooseCount = 0;

	/**
	 * Request body built up across the screen's lifetime and sent whole by updateActivity; the
	 * time and location fields survive between attempts.
	 */
	private Request_Activity_Update activityUpdateObject = new Request_Activity_Update();

	/**
	 * Id of the activity being edited; it goes as a string to the search and photo-delete tasks
	 * and as an int into the update request.
	 */
	private int activity_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set screen
		setContentView(R.layout.activity_activity_edit);

		// Falls back to -1 when the caller passed no "activity_id" extra.
		activity_id = getIntent().getIntExtra("activity_id", -1);

		// Loading, empty-URI and failed images all show the same ic_empty drawable; images are
		// cached in memory and on disk, and EXIF orientation is honoured.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_empty).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		setInitialEveryTime(false);
	}

	/**
	 * Binds every form view, wires the time, location and submit clicks through one listener,
	 * fills the skill spinner and then starts loading the activity.
	 */
	@Override
	protected void initialLayout() {

		titleText.setText("修改运动信息");
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		layoutOrganizer = (LinearLayout) this
				.findViewById(R.id.layout_organizer);

		text_activity_id = (TextView) this.findViewById(R.id.text_activity_id);
		text_activity_organizer = (TextView) this
				.findViewById(R.id.text_activity_organizer);

		edit_activity_name = (EditText) this
				.findViewById(R.id.edit_activity_name);

		edit_activity_people_number = (EditText) this
				.findViewById(R.id.edit_activity_people_number);
		edit_activity_man_price = (EditText) this
				.findViewById(R.id.edit_activity_man_price);
		edit_activity_woman_price = (EditText) this
				.findViewById(R.id.edit_activity_woman_price);

		edit_activity_about = (EditText) this
				.findViewById(R.id.edit_activity_about);
		spinner_activity_skill = (Spinner) this
				.findViewById(R.id.spinner_activity_skill);

		layoutBrandOfBadminton = (RelativeLayout) this
				.findViewById(R.id.layout_brand_of_badminton);

		edit_activity_use_ball = (EditText) this
				.findViewById(R.id.edit_activity_use_ball);
		edit_activity_cancle_time = (EditText) this
				.findViewById(R.id.edit_advance_of_cancellation);

		text_activity_type = (TextView) this
				.findViewById(R.id.text_activity_type);
		text_activity_time = (TextView) this
				.findViewById(R.id.text_activity_time);
		text_activity_location = (TextView) this
				.findViewById(R.id.text_activity_location);
		button_activity_create = (Button) this
				.findViewById(R.id.button_activity_create);

		// Both helpers must run before initActivity, since the loaded pictures are appended to
		// imagePathList and drawn into imageViewList, which initImageChooseView creates.
		initImageChooseView();
		initActivitySetting();

		// One listener serves the time text, the location text and the submit button, choosing the
		// action by view id.
		View.OnClickListener textViewClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.text_activity_time:
					// The time picker exchanges times as one-element long arrays under "start_at"
					// and "end_at"; onActivityResult reads them back in the same shape.
					long[] start_at = new long[1];
					long[] end_at = new long[1];

					start_at[0] = activityUpdateObject.getStart_time();
					end_at[0] = activityUpdateObject.getEnd_time();

					Bundle bundle = new Bundle();
					bundle.putLongArray("start_at", start_at);
					bundle.putLongArray("end_at", end_at);
					startActivityForResult(ActivityCreateSetTime.class, TIME_REQUEST_CODE, bundle);
					break;

				case R.id.text_activity_location:
					// The location picker needs the sport id, which setActivityData only sets once
					// the sport is found in the local database.
					if (activityUpdateObject.getSport_id() == -1) {
						showTips("请首先指定活动类型");
						break;
					}

					Bundle bundle2 = new Bundle();
					bundle2.putInt("sport_id",
							activityUpdateObject.getSport_id());
					startActivityForResult(ActivityCreateSetLocation.class, LOCATION_REQUEST_CODE, bundle2);
					break;

				case R.id.button_activity_create:
					updateActivity();
					break;
				}
			}
		};

		text_activity_time.setOnClickListener(textViewClickListener);
		text_activity_location.setOnClickListener(textViewClickListener);
		button_activity_create.setOnClickListener(textViewClickListener);

		// spinner - skill
		ArrayAdapter<String> skillAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constants.LEVEL_STRING_LIST);
		skillAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_activity_skill.setAdapter(skillAdapter);

		// Called last so that every view used by setActivityData is already bound.
		initActivity();
	}

	/**
	 * Fetches the activity for the current account on a background task. The result is either an
	 * exception, detected with SportGuruException.getExceptionObject and shown as a toast, or an
	 * SGActivity passed to setActivityData; a null activity leaves the form empty.
	 */
	private void initActivity() {
		String user_id = GlobalContext.getInstance().getCurrentAccountId();

		showProgressDialog();
		AsyncTaskExecutor.executeActivitySearchByIDTask(user_id,
				String.valueOf(activity_id),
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

						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Toast.makeText(ActivityEdit.this,
									error.getMessage(), Toast.LENGTH_SHORT)
									.show();
						} else {
							SGActivity sgActivity = (SGActivity) result;
							if (sgActivity != null) {
								setActivityData(sgActivity);
							}
						}
					}

					@Override
					public void onCancelled() {

					}
				});
	}

	/**
	 * Copies the loaded activity into the form and also seeds activityUpdateObject with the sport
	 * id, location ids, coordinates and times, so an update that leaves those untouched sends the
	 * loaded values.
	 */
	protected void setActivityData(SGActivity sgActivity) {
		text_activity_id.setText(activity_id + "");

		if (sgActivity.isClub_organized()) {
			text_activity_organizer.setText(sgActivity.getOrganizerClubName());
		} else {
			text_activity_organizer.setText(sgActivity
					.getOrganizerUserNickname());
		}

		// The sport is looked up in the local database by type id. If it is missing, the type text
		// stays empty and the sport id is not set, so the location picker refuses to open and
		// updateActivity stops at the type check.
		SportCategoryWithBubble sport = SportDBTask.get(sgActivity
				.getSportTypeId());
		if (sport != null) {
			text_activity_type.setText(sport.getSport_name());
			activityUpdateObject.setSport_id(sport.getSport_id());

			// The ball-brand row is shown only when the sport name equals the badminton name
			// exactly; for every other sport it is hidden.
			if (sport.getSport_name().equals("羽毛球")) {
				layoutBrandOfBadminton.setVisibility(View.VISIBLE);
				edit_activity_use_ball.setText(sgActivity
						.getBrand_of_badminton());
			} else {
				layoutBrandOfBadminton.setVisibility(View.GONE);
			}
		}

		edit_activity_name.setText(sgActivity.getTitle());

		// The time is shown and stored only when both start and end are positive; otherwise the
		// time text stays empty and updateActivity asks for a time.
		if (sgActivity.getStart() > 0 && sgActivity.getEnd() > 0) {
			showActivityTime(sgActivity.getStart(), sgActivity.getEnd());
		}

		// Location is taken from the loaded activity only while the request has no address yet. If
		// an address is already present, it is shown instead and the ids already in the request
		// are kept. Area and stadium ids arrive as strings and are parsed to int.
		if (CommonUtils.isEmpty(activityUpdateObject.getAddress())) {
			activityUpdateObject.setCity_id(Integer.parseInt(sgActivity
					.getAreaId()));
			activityUpdateObject.setLatitude(sgActivity.getLocationLatitude());
			activityUpdateObject.setLongitude(sgActivity.getLocationLongitude());
			activityUpdateObject.setStadium_id(Integer.parseInt(sgActivity
					.getStadiumId()));
			text_activity_location.setText(sgActivity.getLocationName());
		} else {
			text_activity_location.setText(activityUpdateObject.getAddress());
		}

		edit_activity_people_number.setText(sgActivity
				.getRequiredPeopleCount() + "");

		// Tickets are matched by exact name: the men's ticket fills the man price and the women's
		// ticket fills the woman price. Other names and null entries are skipped, and a later
		// ticket with the same name overwrites the earlier price.
		if (sgActivity.getTicketList() != null) {
			for (int i = 0; i < sgActivity.getTicketList().size(); i++) {
				if (sgActivity.getTicketList().get(i) != null) {
					if (sgActivity.getTicketList().get(i).getTicket_name()
							.equals("男生票")) {
						edit_activity_man_price.setText(""
								+ sgActivity.getTicketList().get(i)
										.getTicket_price());
					} else if (sgActivity.getTicketList().get(i)
							.getTicket_name().equals("女生票")) {
						edit_activity_woman_price.setText(""
								+ sgActivity.getTicketList().get(i)
										.getTicket_price());
					}
				}
			}
		}

		// Known level names map to spinner positions 1 to 3, for example "一般" selects position 2;
		// any other value selects position 0.
		String level = sgActivity.getLevel();

		if (level.equals("初学者")) {
			spinner_activity_skill.setSelection(1, true);
		} else if (level.equals("一般")) {
			spinner_activity_skill.setSelection(2, true);
		} else if (level.equals("高手")) {
			spinner_activity_skill.setSelection(3, true);
		} else {
			spinner_activity_skill.setSelection(0, true);
		}

		edit_activity_cancle_time.setText(String.valueOf(sgActivity
				.getAdvance_of_cancellation()));
		// Loaded picture URLs go in ahead of the add marker. Entries starting with "http" are
		// drawn from the network and are not uploaded again by updateActivity.
		addImage(sgActivity.getOriginal_pic_urls());
		edit_activity_about.setText(sgActivity.getAbout());

		button_activity_create.setText("更新");
	}

	/**
	 * Binds the registration-field checkboxes and collects ten of them in a fixed order. A list
	 * that is null or empty is replaced with a new one before the boxes are added.
	 */
	private void initActivitySetting() {
		checkBox_choose_all = (CheckBox) this
				.findViewById(R.id.checkBox_choose_all);
		checkBox_choose_name = (CheckBox) this
				.findViewById(R.id.checkBox_choose_name);
		checkBox_choose_age = (CheckBox) this
				.findViewById(R.id.checkBox_choose_age);
		checkBox_choose_sex = (CheckBox) this
				.findViewById(R.id.checkBox_choose_sex);
		checkBox_choose_phone = (CheckBox) this
				.findViewById(R.id.checkBox_choose_phone);
		checkBox_choose_email = (CheckBox) this
				.findViewById(R.id.checkBox_choose_email);
		checkBox_choose_type = (CheckBox) this
				.findViewById(R.id.checkBox_choose_type);
		checkBox_choose_id = (CheckBox) this
				.findViewById(R.id.checkBox_choose_id);
		checkBox_choose_emergency_people = (CheckBox) this
				.findViewById(R.id.checkBox_choose_emergency_people);
		checkBox_choose_emergency_phone = (CheckBox) this
				.findViewById(R.id.checkBox_choose_emergency_phone);
		checkBox_choose_clothes_size = (CheckBox) this
				.findViewById(R.id.checkBox_choose_clothes_size);

		if (checkBoxList == null || checkBoxList.size() == 0)
			checkBoxList = new ArrayList<CheckBox>();

		checkBoxList.add(checkBox_choose_name);
		checkBoxList.add(checkBox_choose_age);
		checkBoxList.add(checkBox_choose_sex);
		checkBoxList.add(checkBox_choose_phone);
		checkBoxList.add(checkBox_choose_email);
		checkBoxList.add(checkBox_choose_type);
		checkBoxList.add(checkBox_choose_id);
		checkBoxList.add(checkBox_choose_emergency_people);
		checkBoxList.add(checkBox_choose_emergency_phone);
		checkBoxList.add(checkBox_choose_clothes_size);
	}

	/**
	 * Binds the four poster views, gives them one click listener, starts imagePathList with a
	 * single add marker when it does not exist yet, and draws the slots.
	 */
	private void initImageChooseView() {
		imageview_paster_0 = (ImageView) this
				.findViewById(R.id.imageview_paster_0);
		imageview_paster_1 = (ImageView) this
				.findViewById(R.id.imageview_paster_1);
		imageview_paster_2 = (ImageView) this
				.findViewById(R.id.imageview_paster_2);
		imageview_paster_3 = (ImageView) this
				.findViewById(R.id.imageview_paster_3);

		if (imageViewList == null)
			imageViewList = new ArrayList<ImageView>();

		imageViewList.add(imageview_paster_0);
		imageViewList.add(imageview_paster_1);
		imageViewList.add(imageview_paster_2);
		imageViewList.add(imageview_paster_3);

		View.OnClickListener imageViewClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays -1 for any view not listed below, so such a click does nothing.
				int clickedIndex = -1;

				switch (v.getId()) {
				case R.id.imageview_paster_0:
					clickedIndex = 0;
					break;
				case R.id.imageview_paster_1:
					clickedIndex = 1;
					break;
				case R.id.imageview_paster_2:
					clickedIndex = 2;
					break;
				case R.id.imageview_paster_3:
					clickedIndex = 3;
					break;
				}

				// Only slots that hold an entry react. Tapping the add marker opens the photo
				// source dialog, and tapping a picture asks whether to delete it.
				if (clickedIndex > -1 && clickedIndex < imagePathList.size()) {
					if (imagePathList.get(clickedIndex).equals("add"))
						takePhoto();
					else
						deleteImage(clickedIndex);
				}
			}
		};

		for (int i = 0; i < imageViewList.size(); i++) {
			imageViewList.get(i).setOnClickListener(imageViewClickListener);
		}

		// With only the add marker present, the first refresh shows slot 0 as the add icon and
		// hides the other three.
		if (imagePathList == null) {
			imagePathList = new ArrayList<String>();
			imagePathList.add("add");
		}

		refreshPosterImageViewList();
	}

	/**
	 * Handles the results of the pickers and the camera by request code; a result that is not
	 * RESULT_OK leaves the form and the request unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TIME_REQUEST_CODE:// 接收活动时间创建结果回调
			if (resultCode == RESULT_OK) {
				long[] startTime = data.getLongArrayExtra("start_at");
				long[] endTime = data.getLongArrayExtra("end_at");

				if (startTime.length == 1)
					activityUpdateObject.setStart_time(startTime[0]);
				if (endTime.length == 1)
					activityUpdateObject.setEnd_time(endTime[0]);

				// Builds the same text as showActivityTime: the start date, then the start and end
				// hours. For example, 9:30 to 11:00 on one day gives "date，9点30分 - 11点".
				if (startTime != null && startTime.length > 0) {
					// 获取日期
					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd", Locale.getDefault());
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(startTime[0]);

					String startDateString = dateFormat.format(calendar
							.getTime());
					String startTimeString = String.valueOf(calendar
							.get(Calendar.HOUR_OF_DAY)) + "点";

					// Minutes are appended only when non-zero and without padding, so 9:00 shows
					// "9点" and 9:05 shows "9点5分".
					if (calendar.get(Calendar.MINUTE) > 0)
						startTimeString += String.valueOf(calendar
								.get(Calendar.MINUTE)) + "分";

					calendar.setTimeInMillis(endTime[0]);
					String endTimeString = String.valueOf(calendar
							.get(Calendar.HOUR_OF_DAY)) + "点";

					if (calendar.get(Calendar.MINUTE) > 0)
						endTimeString += String.valueOf(calendar
								.get(Calendar.MINUTE)) + "分";

					text_activity_time.setText(startDateString + "，"
							+ startTimeString + " - " + endTimeString);
				}
			}
			break;
		// City, coordinates and stadium come from int extras with defaults of -1 or 0. The address
		// text shown here is what updateActivity later sends as the address.
		case LOCATION_REQUEST_CODE: // 接收活动地点创建结果回调
			if (resultCode == RESULT_OK) {
				activityUpdateObject.setCity_id(data.getIntExtra("city_id", -1));
				activityUpdateObject.setLatitude(data
						.getIntExtra("latitude", 0));
				activityUpdateObject.setLongitude(data
						.getIntExtra("longitude", 0));
				activityUpdateObject.setStadium_id(data.getIntExtra(
						"stadiumn_id", -1));
				text_activity_location.setText(data.getStringExtra("address"));
			}
			break;
		// The photo is added only when the camera reported success and the file prepared in
		// takePhoto still exists.
		case TAKING_PHOTO_REQUEST_CODE:
			if (resultCode == RESULT_OK && cameraFile != null
					&& cameraFile.exists()) {
				String posterFileLocation = cameraFile.getAbsolutePath();
				addImage(posterFileLocation);
			}
			break;
		// The gallery picker returns one string of paths joined by ";"; for example "a.jpg;b.jpg"
		// adds two pictures, and an empty string adds none.
		case MEDIA_LIBRARY_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				String selectedItems = data.getStringExtra("selectedItems");
				Log.d(TAG, "--selectedItems--" + selectedItems.toString());

				if (!selectedItems.equals("")) {
					String[] files = selectedItems.split(";");
					List<String> pictureList = new ArrayList<String>();
					for (int i = 0; i < files.length; i++) {
						pictureList.add(files[i]);
						Log.d(TAG, "--pictureList--" + pictureList.get(i).trim());
					}

					addImage(pictureList);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows a message as a long toast.
	 */
	private void showTips(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	/*
	 * Alert Multiple Button
	 */
	private void takePhoto() {
		// Offers two sources: item 0 takes a photo with the camera, and any other item opens the
		// multi-photo gallery picker.
		String[] itemStrings = { "拍照", "从图片中选择" };

		// create dialog
		Dialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_lock_lock)

				.setItems(itemStrings, new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {

									// 直接调用系统照相机
									if (CommonUtils.isExitsSdcard()) {
										try {
											String fileLocation = FileManager
													.getSdCardPath()
													+ File.separator;

											cameraFile = new File(
													fileLocation,
													System.currentTimeMillis()
															+ ".jpg");

											if (!cameraFile.exists())
												cameraFile.createNewFile();

											startActivityForResult(
													new Intent(
															MediaStore.ACTION_IMAGE_CAPTURE)
															.putExtra(
																	MediaStore.EXTRA_OUTPUT,
																	Uri.fromFile(cameraFile)),
													TAKING_PHOTO_REQUEST_CODE);
										} catch (Exception e) {
											Toast.makeText(
													ActivityEdit.this,
													e.getMessage(),
													Toast.LENGTH_SHORT).show();
										}
									} else {
										showTips("SD卡不存在，不能拍照");
									}

								} else {
									// 从我的相册中选择

									Bundle bundle = new Bundle();
									// The list still holds the add marker, so one is added back.
									// For example, two pictures plus the marker give size 3, and 4
									// - 3 + 1 = 2 more pictures may be chosen.
									int chosse_number = (MAX_PICTURE_NUMBER
											- imagePathList.size() + 1);
									bundle.putInt("size", chosse_number);

									startActivityForResult(
											MultiPhotoSelectActivity.class,
											MEDIA_LIBRARY_REQUEST_CODE, bundle);
								}
							}
						}).create();

		dialog.show();
	}

	/*
	 * Update activity
	 */
	private void updateActivity() {
		// Reads every field and checks them in a fixed order, showing the tip for the first check
		// that fails. When all pass, it completes the request, base64-encodes local pictures,
		// serializes the request with Gson and sends it on a background task, which finishes the
		// screen on success.
		String activity_name = AndroidUtils.readText(edit_activity_name);
		String activity_type = AndroidUtils.readText(text_activity_type);
		String activity_time = AndroidUtils.readText(text_activity_time);
		String activity_location = AndroidUtils.readText(text_activity_location);
		String activity_people_number = AndroidUtils
				.readText(edit_activity_people_number);
		String activity_man_price = AndroidUtils
				.readText(edit_activity_man_price);
		String activity_woman_price = AndroidUtils
				.readText(edit_activity_woman_price);
		// The spinner position indexes the level values, so position 0 sends the first entry of
		// Constants.LEVEL_LIST.
		String activity_skill = Constants.LEVEL_LIST[spinner_activity_skill
				.getSelectedItemPosition()];
		String brand_of_baminton = AndroidUtils
				.readText(edit_activity_use_ball);
		String advance_of_cancellation = AndroidUtils
				.readText(edit_activity_cancle_time);
		String activity_about = AndroidUtils.readText(edit_activity_about);

		// A list holding nothing but the add marker means no picture was chosen.
		if (imagePathList.size() == 1 && imagePathList.get(0).equals("add")) {
			showTips("请添加图片");
		} else if (CommonUtils.isEmpty(activity_name)) {
			showTips("请填写运动名称");
		} else if (activity_name.length() > 15) {
			showTips("运动名称长度不能超过15字");
		} else if (CommonUtils.isEmpty(activity_type)) {
			showTips("请选择运动类型");
		} else if (CommonUtils.isEmpty(activity_time)) {
			showTips("请选择运动时间");
		} else if (CommonUtils.isEmpty(activity_location)) {
			showTips("请选择运动地点");
		} else if (CommonUtils.isEmpty(activity_people_number)) {
			showTips("请设置活动人数限制");
		} else if (CommonUtils.isEmpty(activity_man_price)) {
			showTips("请填写男生报名价格");
		} else if (!CommonUtils.isPrice(activity_man_price)) {
			showTips("请填写男生价格输入有误");
		} else if (CommonUtils.isEmpty(activity_woman_price)) {
			showTips("请填写女生报名价格");
		} else if (!CommonUtils.isPrice(activity_woman_price)) {
			showTips("请填写女生价格输入有误");
		} else {
			if (imagePathList != null && imagePathList.size() != 1) {
				showProgressDialog();
				// The submit button stays disabled until the task reports back or is cancelled,
				// which blocks double submission.
				showViewChick(button_activity_create, false);

				String user_id = GlobalContext.getInstance()
						.getCurrentAccountId();
				String token = GlobalContext.getInstance().getToken();

				activityUpdateObject.setUser_id(Integer.parseInt(user_id));
				activityUpdateObject.setToken(token);
				activityUpdateObject.setActivity_id(activity_id);
				if (CommonUtils.isEmpty(activity_name))
					activity_name = "喊你一起" + activity_name;
				activityUpdateObject.setTitle(activity_name);
				activityUpdateObject.setBrand_of_baminton(brand_of_baminton);

				// An empty cancellation field is sent as 0, and so is an empty people count below;
				// a non-empty value is parsed as an integer.
				if (TextUtils.isEmpty(advance_of_cancellation))
					activityUpdateObject.setAdvance_of_cancellation(0);
				else
					activityUpdateObject
							.setAdvance_of_cancellation(Integer
									.valueOf(advance_of_cancellation));

				// The address sent is the text currently shown in the location field, whether it
				// came from the loaded activity or from the picker.
				activityUpdateObject.setAddress(activity_location);
				activityUpdateObject.setLevel(activity_skill);

				if (TextUtils.isEmpty(activity_people_number))
					activityUpdateObject.setPeople(0);
				else
					activityUpdateObject.setPeople(Integer
							.parseInt(activity_people_number));

				activityUpdateObject.setMan_price(Double.parseDouble(activity_man_price));
				activityUpdateObject.setWoman_price(Double.parseDouble(activity_woman_price));
				activityUpdateObject.setAbout(activity_about);
				activityUpdateObject.setStatus("R");

				// A retry starts from no pictures, so earlier attempts' pictures are not sent again.
				activityUpdateObject.setPictures(new ArrayList<String>());

				// Walks the pictures in order. The add marker and entries starting with "http",
				// which are already on the server, are skipped; each local path is read and
				// base64-encoded into the request.
				for (int i = 0; i < imagePathList.size(); i++) {
					String pathName = imagePathList.get(i);
					String imagePrefix = "";
					if (!pathName.equals("add")) {
						imagePrefix = pathName.substring(0, 4);
					}

					if (!pathName.equals("add")
							&& !imagePrefix.equals("http")) {
						String base64Encoded = ImageUtils
								.fileToString(pathName);
						
						ImageUtils.logMemoryStats("encode结束");
						
						// A null encoding stops the whole update: the progress dialog is closed,
						// the button is re-enabled, and nothing is sent.
						if (base64Encoded == null) {
							closeProgressDialog();
							showViewChick(button_activity_create, true);
							showTips("亲，发生内存溢出，请重启一下app！");
							return;
						}
						
						activityUpdateObject.addPicture(base64Encoded);
					}
				}

				Gson gson = new Gson();
				String request = gson.toJson(activityUpdateObject);

				rightBtnText.setEnabled(false);
				rightBtnText.setFocusable(false);

				// update activity to network
				AsyncTaskExecutor.executeEditActivityTask(request,
						new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

							@Override
							public void onProgressUpdate(int progress) {

							}

							@Override
							public void onPreExecute() {

							}

							// The button is re-enabled before the result is checked. A non-null
							// SGActivity closes the screen, and a null one asks the user to retry.
							@Override
							public void onPostExecute(Object result) {
								showViewChick(button_activity_create, true);
								closeProgressDialog();

								if (SportGuruException
										.getExceptionObject(result) != null) {
									Exception error = (Exception) result;
									Log.d(TAG, "--error.getMessage()--"
											+ error.getMessage());
									Toast.makeText(ActivityEdit.this,
											error.getMessage(),
											Toast.LENGTH_SHORT).show();
								} else {
									SGActivity response = (SGActivity) result;

									if (response != null) {
										finish();
									} else {
										showTips("编辑失败，请重试");
									}
								}
							}

							// Cancellation restores the button and the dialog as an error would,
							// and tells the user that the operation was cancelled.
							@Override
							public void onCancelled() {
								showViewChick(button_activity_create, true);
								closeProgressDialog();
								showTips("操作取消");
							}
						});
			} else {
				showTips("请至少选择一张图片");
			}
		}
	}

	/**
	 * Turns clicks on the given view on or off through its enabled state.
	 */
	protected void showViewChick(View view, boolean b) {
		view.setEnabled(b);
	}

	/**
	 * The add marker is taken out, the new path is appended, and the marker is put back only while
	 * the list is under four. For example, ["a", "add"] plus "b" becomes ["a", "b", "add"], and a
	 * fourth picture leaves no marker.
	 */
	private void addImage(String posterFileLocation) {
		// 当图片小于4张时，“添加图片”图标一直显示
		imagePathList.remove("add");
		imagePathList.add(posterFileLocation);
		if (imagePathList.size() < 4) {
			imagePathList.add("add");
		}

		refreshPosterImageViewList();
	}

	/**
	 * Works like the single-path version, appending every chosen path before the add marker is
	 * restored.
	 */
	private void addImage(List<String> pictureList) {
		// 当图片小于4张时，“添加图片”图标一直显示
		imagePathList.remove("add");
		for (String string : pictureList) {
			imagePathList.add(string);
		}

		if (imagePathList.size() < 4) {
			imagePathList.add("add");
		}

		refreshPosterImageViewList();
	}

	/**
	 * Asks for confirmation, then removes the chosen entry and redraws the slots. A remote picture
	 * is also deleted on the server, while a local one is just dropped. The entry stays removed
	 * from the screen even if the server call then fails.
	 */
	private void deleteImage(final int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否要删除被选中图片？");
		builder.setPositiveButton("是",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String poster = imagePathList.get(position);
						imagePathList.remove(poster);

						// 当图片小于4张时，“添加图片”图标一直显示
						if (!imagePathList.get((imagePathList.size() - 1))
								.equals("add")
								&& imagePathList.size() < 4) {
							imagePathList.add("add");
						}
						refreshPosterImageViewList();

						if (poster.substring(0, 4).equals("http"))
							deleteHttpImage(poster);
						else {
							showTips("图片已删除");
						}
					}
				});
		builder.setNegativeButton("否", null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Asks the server to remove one remote picture of this activity, sending the account id,
	 * token, activity id and the picture URL. A success message appears only when the response
	 * result is true; a false result shows nothing.
	 */
	protected void deleteHttpImage(String poster) {
		showProgressDialog("图片删除中...");

		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		String activityId = String.valueOf(activity_id);

		AsyncTaskExecutor.executeDeleteActivityPhotoTask(user_id, token,
				activityId, poster, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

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
							showTips(error.getMessage());
							Log.d(TAG, "--error--" + error.getMessage());
						} else {
							Response_Common response = (Response_Common) result;
							if (response.getResult()) {
								showTips("图片已删除");
							}
						}
					}
				});
	}

	private void refreshPosterImageViewList() {
		for (int i = 0; i < MAX_PICTURE_NUMBER; i++) {
			imageViewList.get(i).setVisibility(View.GONE);
		}

		for (int i = 0; i < imagePathList.size(); i++) {
			Log.d(TAG, "--imagepath--" + imagePathList.get(i));

			String pathName = imagePathList.get(i);
			String imagePrefix = "";
			if (!pathName.equals("add")) {
				imagePrefix = pathName.substring(0, 4);
			}

			Log.d(TAG, "--imagePrefix--" + imagePrefix);

			if (pathName.equals("add")) {
				// "add photo" placeholder drawable
				imageLoader.displayImage("drawable://" + R.drawable.add_image,
						imageViewList.get(i), options, animateFirstListener);
			} else {
				if (!pathName.equals("add") && imagePrefix.equals("http")) {
					imageLoader.displayImage(pathName, imageViewList.get(i),
							options, animateFirstListener);
				} else if (!pathName.equals("add")
						&& !imagePrefix.equals("http")) {
					imageLoader.displayImage("file://" + pathName,
							imageViewList.get(i), options, animateFirstListener);
				}
			}

			imageViewList.get(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Formats the start date and the start and end hours for display, using the date pattern
	 * yyyy-MM-dd and the same minute rule as the time picker result, then stores both times in the
	 * request.
	 */
	private void showActivityTime(long startTime, long endTime) {
		// 获取日期
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(startTime);

		String startDateString = dateFormat.format(calendar.getTime());
		String startTimeString = String.valueOf(calendar
				.get(Calendar.HOUR_OF_DAY)) + "点";

		if (calendar.get(Calendar.MINUTE) > 0)
			startTimeString += String.valueOf(calendar.get(Calendar.MINUTE))
					+ "分";

		calendar.setTimeInMillis(endTime);
		String endTimeString = String.valueOf(calendar
				.get(Calendar.HOUR_OF_DAY)) + "点";

		if (calendar.get(Calendar.MINUTE) > 0)
			endTimeString += String.valueOf(calendar.get(Calendar.MINUTE))
					+ "分";

		text_activity_time.setText(startDateString + "，" + startTimeString
				+ " - " + endTimeString);
		activityUpdateObject.setStart_time(startTime);
		activityUpdateObject.setEnd_time(endTime);
	}

}
