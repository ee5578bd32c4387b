/*
 * Shows the signed-in user's profile and lets them edit nickname, gender, birthday, description,
 * favourite sports, city and avatar, then submits the edits. initialLayout wires the header
 * buttons and a single click listener that opens a dialog or a child activity for each row. Every
 * edit is written both to its row's TextView and to one shared Request_User_Update object. Avatar,
 * camera, crop and city results come back through onActivityResult. On save, setUserData checks
 * the rows' text and fills the request's identity fields, and only if that passes is the request
 * sent as JSON by save().
 */
package com.ixrotra.sportguru.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.request.Request_User_Update;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.bean.response.Response_User_Update;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.adapter.SportWithoutBubbleAdapter;
import com.ixrotra.sportguru.ui.fragmenti.SwitchCityActivity;
import com.ixrotra.sportguru.ui.setting.collection.CollectionSettingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserEdit extends GenericActivity {
	/**
	 * Collects every edited value until save. It is seeded from the stored profile in setViewData
	 * and updated by each dialog's confirm handler, so the JSON sent by save() reflects the latest
	 * choice for each field.
	 */
	private Request_User_Update requestObject = null;
	private TextView textViewNickname = null;
	private TextView textViewGender = null;
	private TextView textViewAge = null;
	private TextView textViewDescription = null;
	private TextView textViewPreference = null;
	private RelativeLayout layoutAvatar = null;
	private RelativeLayout layoutNickname = null;
	private RelativeLayout layoutGender = null;
	private RelativeLayout layoutAge = null;
	private RelativeLayout layoutDescription = null;
	private RelativeLayout layoutPreference = null;

	private Button getVerificationCodeBtn = null;
	/**
	 * Created lazily on the first verification-code click, then reused. It is cancelled in
	 * onDestroy so its callbacks stop touching the button once the activity is gone.
	 */
	private GetValidationCodeCount validationCodeCount = null;
	private ImageView image_user_edit_avatar;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	/**
	 * Request codes for onActivityResult. The avatar flow runs album or camera first, then the
	 * crop step (CHOOSE_IMAGE_CUT), which yields the final file.
	 */
	public static final int CHOOSE_IMAGE_ALBUM = 0;
	public static final int CHOOSE_IMAGE_CAMERA = 1;
	public static final int CHOOSE_IMAGE_CUT = 2;

	private static final int CHOOSE_CITY_REQUEST_CODE = 3;

	private RelativeLayout layout_city;
	/** 照片存放的路径 **/
	private String camera_save_image;
	/** 照片名称 **/
	private String camera_save_name;
	// 图像路径
	private String image_path;
	private TextView text_city;

	private RelativeLayout layout_collection;
	/**
	 * Number of sports marked as chosen while the preference dialog is open. The dialog keeps it
	 * between 0 and 4 and uses it to refuse a fifth pick.
	 */
	private int favoriteSportCount = 0;

	private List<SportCategoryWithBubble> mySportList = new ArrayList<SportCategoryWithBubble>();

	/**
	 * Cropped avatar, or null while the user has not picked a new one. setUserData uploads it only
	 * when it is non-null, so an untouched avatar is not sent.
	 */
	private Bitmap bitmapHead = null;
	/**
	 * Id and name of the selected city. They are set from the stored profile, or from the city
	 * picker's result, and cityId is copied into the request in setUserData.
	 */
	private int cityId;
	private String cityName;
	private boolean chooseCity = false;
	private boolean chooseFavorite = false;
	private UserBean user = null;
	/**
	 * Working copy of the favourite sport ids, rebuilt from requestObject each time the preference
	 * dialog opens.
	 */
	List<Integer> choose_favorite_ids = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The camera folder and file name are restored first, because the activity can be
		// recreated while the camera app is in front. Without them the CHOOSE_IMAGE_CAMERA result
		// could not rebuild the photo path.
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			camera_save_image = savedInstanceState.getString("camera_save_image");
			camera_save_name = savedInstanceState.getString("camera_save_name");
		}
		setContentView(R.layout.activity_user_edit);
		setInitialEveryTime(false);

		// All three placeholders (loading, empty URI, failure) are the same male avatar, so a
		// missing or broken profile image still shows a picture.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_avatar_male)
				.showImageForEmptyUri(R.drawable.ic_avatar_male)
				.showImageOnFail(R.drawable.ic_avatar_male).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// A fresh request is created here, and setViewData fills it once initialLayout loads the
		// stored user.
		requestObject = new Request_User_Update();
	}

	@Override
	protected void initialLayout() {
		titleText.setText("个人资料编辑");
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		rightBtnText.setText("保存");
		rightBtnText.setVisibility(View.VISIBLE);
		rightBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Saving goes ahead only when validation passes. If it fails, setUserData has
				// already shown a toast naming the first empty field.
				if (setUserData()) { // 保存
					save();
				}
			}
		});

		image_user_edit_avatar = (ImageView) findViewById(R.id.image_user_edit_avatar);
		textViewNickname = (TextView) findViewById(R.id.text_nickname);
		textViewGender = (TextView) findViewById(R.id.text_gender);
		textViewAge = (TextView) findViewById(R.id.text_age);
		textViewDescription = (TextView) findViewById(R.id.text_description);
		textViewPreference = (TextView) findViewById(R.id.text_preference);
		layoutAvatar = (RelativeLayout) findViewById(R.id.layout_avatar);
		layoutNickname = (RelativeLayout) findViewById(R.id.layout_nickname);
		layoutGender = (RelativeLayout) findViewById(R.id.layout_gender);
		layoutAge = (RelativeLayout) findViewById(R.id.layout_age);
		layoutDescription = (RelativeLayout) findViewById(R.id.layout_description);
		layoutPreference = (RelativeLayout) findViewById(R.id.layout_preference);

		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		text_city = (TextView) findViewById(R.id.text_city);
		layout_collection = (RelativeLayout) findViewById(R.id.layout_collection);

		// All rows share one listener, which tells them apart by view id.
		layout_city.setOnClickListener(layoutOnClickListener);
		layoutAvatar.setOnClickListener(layoutOnClickListener);
		layoutNickname.setOnClickListener(layoutOnClickListener);
		layoutGender.setOnClickListener(layoutOnClickListener);
		layoutAge.setOnClickListener(layoutOnClickListener);
		layoutPreference.setOnClickListener(layoutOnClickListener);
		layoutDescription.setOnClickListener(layoutOnClickListener);
		layout_collection.setOnClickListener(layoutOnClickListener);

		// 初始化个人资料
		if (user == null) {
			user = GlobalContext.getInstance().getAccountBean().getInfo();
			setViewData(user);
		}
	}

	/**
	 * Copies the stored profile into the rows and seeds requestObject with the same values, so
	 * fields the user never touches are still submitted unchanged.
	 */
	private void setViewData(UserBean user) {
		imageLoader.displayImage(
				user.getProfile_image_url(),
				image_user_edit_avatar,
				options,
				animateFirstListener);

		textViewNickname.setText(user.getScreen_name());
		requestObject.setNickname(user.getScreen_name());
		textViewGender.setText(user.getGender());
		
		requestObject.setGender(user.getGender());
		// A birthday of 0 is treated as unset. The age row stays blank and the request's birthday
		// is not seeded, so setUserData will ask for it.
		if (user.getBirthday() != 0){
			textViewAge.setText(String.valueOf(DateTimeUtils.toDateString(user
				.getBirthday())));
		requestObject.setBirthday(user.getBirthday());}

		// The city is looked up by the profile's city value. If no local record is found, the city
		// row, cityId and the request's city stay untouched.
		City city = CityDBTask.get(user.getCity());
		if (city != null) {
			cityId = city.getId();
			cityName = city.getName();
			text_city.setText(cityName);
			requestObject.setCity_id(cityId);
		}

		textViewDescription.setText(user.getDescription());
		requestObject.setDescription(user.getDescription());

		// Builds a comma-joined list of sport names, using count to put a comma only between
		// entries. Ids with no local sport record are skipped, so both the shown names and the
		// request's id list hold only sports that resolved. For example, ids [3, 9] where only 3
		// exists give one name and the list [3].
		StringBuilder sportName = new StringBuilder();
		int count = 0;
		List<Integer> favorite_ids = new ArrayList<Integer>();
		for (int i = 0; i < user.getFavorite_sport_ids().size(); i++) {
			SportCategoryWithBubble sport = SportDBTask.get(user
					.getFavorite_sport_ids().get(i));
			if (sport != null) {
				if (count > 0) {
					sportName.append(",");
				}
				sportName.append(sport.getSport_name());
				count++;
				favorite_ids.add(Integer.valueOf(sport.getSport_id()));
			}
		}
		requestObject.setFavorite_sport_ids(favorite_ids);
		textViewPreference.setText(sportName.toString());
	}

	/**
	 * Validates by reading the visible row text, not requestObject. The checks run in a fixed
	 * order (nickname, age, description, preference, city), and only the first failure shows a
	 * toast. Returns true only when all five rows are filled.
	 */
	protected boolean setUserData() {
		// The avatar is encoded before validation, so a picked bitmap is already attached even
		// when validation then fails. It is encoded again on the next attempt.
		if(bitmapHead != null){
			// 向服务器提交头像信息
			String base64head = ImageUtils.bitmaptoString(bitmapHead);
			requestObject.setAvatar(base64head);
		}

		String user_city = AndroidUtils.readText(text_city);
		String user_nick = AndroidUtils.readText(textViewNickname);
		String user_age = AndroidUtils.readText(textViewAge);
		String user_gender = AndroidUtils.readText(textViewGender);
		String user_description = AndroidUtils.readText(textViewDescription);
		String user_preference = AndroidUtils.readText(textViewPreference);

		if (CommonUtils.isEmpty(user_nick)) {
			showT("请设置您昵称");
		} else if (CommonUtils.isEmpty(user_age)) {
			showT("请设置您的年龄");
		} else if (CommonUtils.isEmpty(user_description)) {
			showT("请设置您的个人描述");
		} else if (CommonUtils.isEmpty(user_preference)
				|| user_preference.equals("未设置")) {
			showT("请设置您的运动偏好");
		} else if (CommonUtils.isEmpty(user_city)
				|| user_city.equals("未设置")) {
			showT("请设置您的城市");
		} else {
			// Integer.parseInt throws NumberFormatException if the account id is not a decimal
			// integer.
			String user_id = GlobalContext.getInstance().getCurrentAccountId();
			String token = GlobalContext.getInstance().getToken();
			// User id and token are attached only here, so save() must never run without this
			// method returning true first.
			requestObject.setUser_id(Integer.parseInt(user_id));
			requestObject.setToken(token);
			requestObject.setNickname(user_nick);
			requestObject.setGender(user_gender);
			requestObject.setDescription(user_description);
			requestObject.setCity_id(cityId);
			return true;
		}

		return false;
	}

	private void showT(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("camera_save_image", camera_save_image);
		outState.putString("camera_save_name", camera_save_name);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is done for a cancelled result. Result codes other than OK and cancel are ignored
		// too.
		if (resultCode == Activity.RESULT_CANCELED) { // cancel
		} else if (resultCode == Activity.RESULT_OK) { // ok
			switch (requestCode) {
			case CHOOSE_IMAGE_ALBUM:
				// The album result's content URI is turned into a file path by querying the media
				// DATA column and reading the first row. The crop activity then gets that path.
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					image_path = cursor.getString(column_index);

					Bundle bundle = new Bundle();
					bundle.putString("image_path", image_path);
					startActivityForResult(CutImageActivity.class,
							CHOOSE_IMAGE_CUT, bundle);
				}
				break;

			case CHOOSE_IMAGE_CAMERA:
				// The path is rebuilt from the folder set by initFile and the time-stamped name
				// chosen in takePhoto. Both may come back through onSaveInstanceState, since the
				// camera wrote to this exact file via EXTRA_OUTPUT.
				image_path = camera_save_image + File.separator
						+ camera_save_name;
				Uri.fromFile(new File(image_path));

				Bundle bundle2 = new Bundle();
				// The iscamera flag tells the crop activity that the source is a fresh camera file
				// rather than an album image.
				bundle2.putBoolean("iscamera", true);
				bundle2.putString("image_path", image_path);
				startActivityForResult(CutImageActivity.class, CHOOSE_IMAGE_CUT, bundle2);
				break;

			case CHOOSE_IMAGE_CUT:
				// The crop activity returns the cropped file's path. The bitmap is kept in
				// bitmapHead until save, where setUserData base64-encodes it into the request.
				String temppath = data.getStringExtra("image_path");
				bitmapHead = ImageUtils.getLoacalBitmapByUrl(temppath);
				image_user_edit_avatar.setImageBitmap(bitmapHead);
				break;
				
			case CHOOSE_CITY_REQUEST_CODE:
				// If the picker returns no cityId extra, -1 is stored and sent as the city id.
				cityId = data.getIntExtra("cityId", -1);
				cityName = data.getStringExtra("cityName");
				requestObject.setCity_id(cityId);
				text_city.setText(cityName);
				break;
			}
		}
	}

	/**
	 * Item 0 opens the camera, and any other item opens the gallery. Both paths call initFile
	 * first so the avatar folder exists and camera_save_image is set.
	 */
	private void takePhoto() {
		String[] itemStrings = { "拍照", "从图片中选择" };
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_lock_lock)
				.setItems(itemStrings,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									initFile();
									// The photo name is the current time in milliseconds plus
									// ".png", so each capture gets a new file.
									camera_save_name = String.valueOf(System
											.currentTimeMillis())
											+ ".png";
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									Uri imageUri = Uri.fromFile(new File(
											camera_save_image, camera_save_name));
									openCameraIntent.putExtra(
											MediaStore.Images.ImageColumns.ORIENTATION, 0);
									openCameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT, imageUri);
									startActivityForResult(openCameraIntent,
											CHOOSE_IMAGE_CAMERA);
								} else {
									initFile();
									Intent intent = null;
									if (Build.VERSION.SDK_INT < 19) {
										intent = new Intent(
												Intent.ACTION_GET_CONTENT);
										intent.setType("image/*");
									} else {
										intent = new Intent(Intent.ACTION_PICK,
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									}
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent,
											CHOOSE_IMAGE_ALBUM);
								}
							}
						}).create().show();
	}

	/**
	 * 初始化头像照片目录
	 */
	private void initFile() {
		File file = new File(Constants.IMAGE_HEAD_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		// camera_save_image is set here and restored from the instance state, so initFile must run
		// before the camera result builds its path.
		camera_save_image = Constants.IMAGE_HEAD_PATH;
	}

	protected void ChooseCity() {
		Bundle bundle = new Bundle();
		// The "choose" flag asks SwitchCityActivity to return a cityId and cityName, which come
		// back under CHOOSE_CITY_REQUEST_CODE.
		bundle.putBoolean("choose", true);
		startActivityForResult(SwitchCityActivity.class,
				CHOOSE_CITY_REQUEST_CODE, bundle);
	}

	/**
	 * Serializes the whole request with Gson and sends it on a background task. The progress
	 * dialog shown here is closed first thing in onPostExecute on every path.
	 */
	protected void save() {
		showProgressDialog();
		Gson gson = new Gson();
		String request = gson.toJson(requestObject);

		AsyncTaskExecutor.executeUserProfileEditTask(request,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute(Object result) {
						closeProgressDialog();
						// A non-null result from getExceptionObject means the task returned an
						// exception instead of a response. Its message is shown and nothing is
						// stored.
						if (null != SportGuruException
								.getExceptionObject(result)) {
							Exception error = (Exception) result;
							showT(error.getMessage());
							return;
						}

						Response_User_Update response = (Response_User_Update) result;
						// Only on a true result is the server's returned user written to the local
						// account record, after which the screen closes. A false result leaves the
						// screen open with all edits in place.
						if (response.getResult()) {
							AccountBean account = GlobalContext.getInstance()
									.getAccountBean();
							AccountDBTask.updateMyProfile(account,
									response.getUser());

							showT("修改成功");
							closeActivity();
						} else {
							showT("修改失败");
						}
					}

					@Override
					public void onCancelled() {
					}

					@Override
					public void onProgressUpdate(int progress) {
					}
				});
	}

	// dialogs
	protected void changePreference() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(
				R.layout.activity_user_edit_dialog_preference, null);

		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		List<SportCategoryWithBubble> sportList = SportDBTask.getAll();
		if (choose_favorite_ids == null) {
			choose_favorite_ids = new ArrayList<Integer>();
		}
		choose_favorite_ids.clear();
		choose_favorite_ids.addAll(requestObject.getFavorite_sport_ids());
		for (int i = 0; i < sportList.size(); i++) {
			if (choose_favorite_ids.contains(sportList.get(i).getSport_id())) {
				sportList.get(i).setActived(false);
			}
		}
		// The counter starts at the number of already chosen ids, so an opening selection of 4 is
		// already at the limit.
		favoriteSportCount = choose_favorite_ids.size();

		final SportWithoutBubbleAdapter sportAdapter = new SportWithoutBubbleAdapter(
				this, R.layout.activity_create_sport_item, sportList);

		gridview.setAdapter(sportAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Below 4 chosen, a tap toggles the sport. Choosing it (actived true → false) adds
				// one to the count, and un-choosing it subtracts one.
				if (favoriteSportCount < 4) {
					if (((SportCategoryWithBubble) sportAdapter.getItem(
							position)).isActived()) {
						((SportCategoryWithBubble) sportAdapter.getItem(
								position)).setActived(false);
						favoriteSportCount++;
					} else {
						favoriteSportCount--;
						((SportCategoryWithBubble) sportAdapter.getItem(
								position)).setActived(true);
					}
					sportAdapter.notifyDataSetChanged();
				} else if (favoriteSportCount == 4) {
					if (!((SportCategoryWithBubble) sportAdapter.getItem(
							position)).isActived()) {
						favoriteSportCount--;
						((SportCategoryWithBubble) sportAdapter.getItem(
								position)).setActived(true);
					} else {
						Toast.makeText(UserEdit.this, "请选择1-4种运动类型",
								Toast.LENGTH_SHORT).show();
					}
					sportAdapter.notifyDataSetChanged();
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		builder.setTitle("运动项目");
		// The positive button is labelled cancel and the negative button confirm. This file uses
		// that order for every dialog.
		builder.setPositiveButton("取消", null);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Gathers the chosen sports (actived false) in adapter order. Only a count of 1 to
				// 4 updates the preference row and the request's id list; 0 or more than 4 shows a
				// toast and keeps the old value.
				StringBuilder sportName = new StringBuilder();
				List<Integer> favorite_ids = new ArrayList<Integer>();
				int count = 0;
				for (int i = 0; i < sportAdapter.getCount(); i++) {
					SportCategoryWithBubble sport = (SportCategoryWithBubble) sportAdapter.getItem(i);
					if (!sport.isActived()) {
						if (count > 0) {
							sportName.append(",");
						}
						favorite_ids.add(Integer.valueOf(sport.getSport_id()));
						sportName.append(sport.getSport_name());
						count++;
					}
				}

				if (count < 1) {
					Toast.makeText(UserEdit.this, "请至少选择一项您喜欢的运动项目",
							Toast.LENGTH_SHORT).show();
				} else if (count > 4) {
					Toast.makeText(UserEdit.this, "请您选择少于4个运动项目",
							Toast.LENGTH_SHORT).show();
				} else {
					chooseFavorite = true;
					textViewPreference.setText(sportName.toString());
					requestObject.setFavorite_sport_ids(favorite_ids);
				}
			}
		});
		final AlertDialog sportTypesListDialog = builder.create();
		sportTypesListDialog.show();
	}

	// 绑定手机
	protected void bindingPhone() {
		if (!TextUtils.isEmpty("phoneNumber")) {
			AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(this);
			noticeBuilder.setMessage("您已经绑定了手机。是否要修改绑定的手机号码？");
			noticeBuilder.setPositiveButton("否",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			noticeBuilder.setNegativeButton("是",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							popupBindingPhoneDialog();
						}
					});
			AlertDialog noticeDialog = noticeBuilder.create();
			noticeDialog.show();
		} else {
			popupBindingPhoneDialog();
		}

	}

	// dialogs
	protected void popupBindingPhoneDialog() {
		LayoutInflater inflater = getLayoutInflater();
		final View view = inflater.inflate(
				R.layout.activity_user_edit_dialog_phone, null);

		final EditText mobileText = (EditText) view
				.findViewById(R.id.register_mobile);
		final EditText verificationCodeText = (EditText) view
				.findViewById(R.id.register_code);

		getVerificationCodeBtn = (Button) view
				.findViewById(R.id.retriece_getcode);
		getVerificationCodeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (validationCodeCount == null) {
					validationCodeCount = new GetValidationCodeCount(60000,
							1000);
				}
				validationCodeCount.start();

				String mobile = AndroidUtils.readText(mobileText);

				getVerificationCode(mobile);
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("绑定手机号码");
		builder.setView(view);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final String phone = AndroidUtils.readText(mobileText);
						String code = AndroidUtils.readText(verificationCodeText);
						// The typed phone and code go to server verification. The dialog is
						// dismissed from the async callback only on success.
						validatePhone(phone, code, dialog);
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();

	}

	protected void validatePhone(final String phone, String code, final DialogInterface dialog) {
		AsyncTaskExecutor.executePhoneVerificationTask(phone, code,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute(Object result) {
						if (null != SportGuruException
								.getExceptionObject(result)) {
							Exception error = (Exception) result;
							Toast.makeText(UserEdit.this, error.getMessage(),
									Toast.LENGTH_SHORT).show();
							return;
						}

						Response_Common response = (Response_Common) result;
						// On a true result the verified number is written into the nickname row's
						// text, and the dialog is closed.
						if (response.getResult()) {
							textViewNickname.setText(phone);
							dialog.dismiss();
						}
					}

					@Override
					public void onCancelled() {
					}

					@Override
					public void onProgressUpdate(int progress) {
					}
				});
	}

	private void getVerificationCode(String mobile) {
		AsyncTaskExecutor.executeVerificationCodeTask(mobile,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
					@Override
					public void onPreExecute() {
					}

					@Override
					public void onPostExecute(Object result) {
						// On failure the countdown is cancelled and onFinish is called directly,
						// which re-enables the button with its retry label right away instead of
						// after 60 seconds.
						if (null != SportGuruException.getExceptionObject(result)) {
							Exception error = (Exception) result;
							Toast.makeText(UserEdit.this, error.getMessage(),
									Toast.LENGTH_SHORT).show();
							validationCodeCount.cancel();
							validationCodeCount.onFinish();
							return;
						}
						Response_Common response = (Response_Common) result;
						if (response.getResult()) {
							Toast.makeText(UserEdit.this, "验证短信已发出",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancelled() {

					}

					@Override
					public void onProgressUpdate(int progress) {

					}
				});
	}

	protected void changeDescription() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(
				R.layout.activity_user_edit_dialog_description, null);

		final EditText editTextDescription = (EditText) view
				.findViewById(R.id.edit_description);
		editTextDescription.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Caps the text at 100 characters. Pasting 120 characters shows a toast and cuts the
			// text to the first 100. setText runs this watcher again, but 100 is not over the cap,
			// so it stops. The cursor is then moved to the end.
			@Override
			public void afterTextChanged(Editable s) {
				String str = editTextDescription.getText().toString();
				int length = str.length();
				if (length > 100) {
					Toast.makeText(getApplicationContext(), "输入文字不能超过100",
							Toast.LENGTH_SHORT).show();
					editTextDescription.setText(str.substring(0, 100));
				}
				editTextDescription.setSelection(editTextDescription.getText()
						.length());
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("个人描述");
		builder.setView(view);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirm copies the edited text to both the description row and the
						// request. Cancel leaves both unchanged.
						textViewDescription.setText(AndroidUtils
								.readText(editTextDescription));
						requestObject.setDescription(AndroidUtils.readText(editTextDescription));
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		// The editor is filled from the current row text, so reopening the dialog continues from
		// the last confirmed value.
		editTextDescription.setText(textViewDescription.getText());
		alertDialog.show();
	}

	protected void changeBirthday() {
		String birthday = textViewAge.getText().toString();

		final DatePicker datePicker = new DatePicker(this);
		Calendar today = Calendar.getInstance();
		int year = today.get(Calendar.YEAR);
		int monthOfYear = today.get(Calendar.MONTH);
		int dayOfMonth = today.get(Calendar.DATE);
		// The row text is parsed as "yyyy-M-d", for example "1990-3-7" gives year 1990, month
		// index 2 and day 7. An empty row, or text that fails to parse (which is logged), leaves
		// the picker on today's date.
		if (!TextUtils.isEmpty(birthday)) {
			SimpleDateFormat birthdayFormatter = new SimpleDateFormat(
					"yyyy-M-d");

			try {
				Date dateBirthday = birthdayFormatter.parse(birthday);
				Calendar calBirthday = Calendar.getInstance();
				calBirthday.setTime(dateBirthday);
				year = calBirthday.get(Calendar.YEAR);
				monthOfYear = calBirthday.get(Calendar.MONTH);
				dayOfMonth = calBirthday.get(Calendar.DATE);

			} catch (Exception e) {
				Log.e("LOGS", e.getMessage());
			}
		}

		datePicker.init(year, monthOfYear, dayOfMonth, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("生日");
		builder.setView(datePicker);
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Calendar.getInstance starts at the current moment, and set only replaces
						// year, month and day. The stored millis therefore carry the current time
						// of day.
						Calendar cBirthday = Calendar.getInstance();
						cBirthday.set(datePicker.getYear(),
								datePicker.getMonth(),
								datePicker.getDayOfMonth());
						textViewAge.setText(DateTimeUtils.toDateString(cBirthday
								.getTimeInMillis()));
						requestObject.setBirthday(cBirthday.getTimeInMillis());
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	protected void changeGender() {
		final String[] arrayGender = new String[] { "男", "女" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("性别");
		// The chosen label ("男" or "女") is stored as is, in both the row and the request's gender.
		builder.setItems(arrayGender, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				textViewGender.setText(arrayGender[which]);
				requestObject.setGender(arrayGender[which]);
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void changeNickname() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(
				R.layout.activity_user_edit_dialog_nickname, null);

		final EditText editTextNickname = (EditText) view
				.findViewById(R.id.edit_nickname);
		editTextNickname.addTextChangedListener(new TextWatcher() {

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
				String str = editTextNickname.getText().toString();
				int length = str.length();
				// Caps the nickname at 15 characters in the same way as the description dialog's
				// 100: it truncates and shows a toast, and the cursor moves to the end after every
				// change.
				if (length > 15) {
					Toast.makeText(getApplicationContext(), "输入文字不能超过15",
							Toast.LENGTH_SHORT).show();
					editTextNickname.setText(str.substring(0, 15));
				}
				editTextNickname.setSelection(editTextNickname.getText()
						.length());
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("昵称");
		builder.setView(view);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						textViewNickname.setText(AndroidUtils
								.readText(editTextNickname));
						requestObject.setNickname(AndroidUtils
								.readText(editTextNickname));
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		// The editor is filled from the current nickname row before the dialog is shown.
		editTextNickname.setText(textViewNickname.getText());
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the countdown stops onTick and onFinish from updating the dialog's button
		// after the activity is destroyed.
		if (validationCodeCount != null) {
			validationCodeCount.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Countdown for the get-code button. It is built with 60000 ms and a 1000 ms interval. Each
	 * tick disables the button and shows whole seconds left, so 59999 ms / 1000 gives "59秒后重新获取".
	 * onFinish re-enables it with the retry label.
	 */
	class GetValidationCodeCount extends CountDownTimer {

		public GetValidationCodeCount(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getVerificationCodeBtn.setEnabled(true);
			getVerificationCodeBtn.setText("重新获取验证码");

		}

		@Override
		public void onTick(long millisUntilFinished) {
			getVerificationCodeBtn.setEnabled(false);
			getVerificationCodeBtn.setText(String.valueOf(millisUntilFinished
					/ 1000) + "秒后重新获取");
		}

	}

	private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.layout_gender:
				changeGender();
				break;
			case R.id.layout_age:
				changeBirthday();
				break;
			case R.id.layout_avatar:
				takePhoto();
				break;
			case R.id.layout_description:
				changeDescription();
				break;
			case R.id.layout_preference:
				// The counter is reset here, though changePreference sets it again from the
				// current favourites before the grid is shown.
				favoriteSportCount = 0;
				changePreference();
				break;
			case R.id.layout_city:
				ChooseCity();
				break;
			case R.id.layout_nickname:
				changeNickname();
				break;
			case R.id.layout_collection:
				// 只允许个人更改收藏项目
				if(!GlobalContext.getInstance().getCurrentAccountId().equals(user.getId())){
					showT("亲，不好意思，请查看本人的账号");
				}else{
				startActivity(CollectionSettingActivity.class, null, false);}
				break;
			default:
				break;
			}
		}
	};

}
