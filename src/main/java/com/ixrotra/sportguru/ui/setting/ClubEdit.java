/*
 * Lets the user edit an existing club or fill in a new one, then sends the result to the server as
 * JSON. onCreate reads the club_id and isUpdate extras, and initialLayout, which relies on club_id
 * already being read, wires the rows and, for a known club, loads it asynchronously into the views
 * and requestUpdate. Each row opens a dialog or a child activity whose result lands in
 * onActivityResult or a dialog callback. Those results write into both the shown text and
 * whichever request object isUpdate selects. On save, setUpdate or setCreate validates the screen
 * and fills the request, then updateClub or createClub posts it and finishes the screen on
 * success.
 */
package com.ixrotra.sportguru.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.SGClub;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.request.Request_Club_Create;
import com.ixrotra.sportguru.bean.request.Request_Club_Update;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.adapter.SportWithoutBubbleAdapter;
import com.ixrotra.sportguru.ui.event.ActivityCreateSetLocation;
import com.ixrotra.sportguru.ui.fragmenti.SwitchCityActivity;
import com.ixrotra.sportguru.ui.setting.collection.CollectionSettingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ClubEdit extends GenericActivity {

	private static final String TAG = "ClubEdit";

	/**
	 * Request codes that onActivityResult switches on; both the album and the camera results lead
	 * on to CutImageActivity under CHOOSE_IMAGE_CUT.
	 */
	public static final int CHOOSE_IMAGE_ALBUM = 0;
	public static final int CHOOSE_IMAGE_CAMERA = 1;
	public static final int CHOOSE_IMAGE_CUT = 2;
	private static final int CHOOSE_CITY_REQUEST_CODE = 3;
	private static final int LOCATION_REQUEST_CODE = 4;

	private ImageView imageViewAvatar;
	private TextView textViewAge;
	private TextView textViewGender;
	private TextView textViewName;
	private TextView text_description;

	private TextView text_preference;
	private TextView text_stadium;
	private TextView textViewManager;
	private TextView text_city;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	/**
	 * Directory set by initFile; joined with camera_save_name in onActivityResult to find the
	 * photo the camera wrote.
	 */
	private String camera_save_image;
	private String camera_save_name;
	private String image_path;

	private SGClub clubEdit;

	private RelativeLayout layoutAvatar;

	private RelativeLayout layoutName;

	private RelativeLayout layoutDescription;
	private RelativeLayout layout_preference;
	private RelativeLayout layout_stadium;
	private RelativeLayout layoutManager;
	private RelativeLayout layout_city;
	private RelativeLayout layout_collection_setting;

	private Button getVerificationCodeBtn;
	/**
	 * -1 means no club is being edited; any other value makes initialLayout load that club and
	 * switch to update mode.
	 */
	private int club_id = -1;
	/**
	 * Number of sports currently chosen in the open preference dialog; it gates the 1 to 4 limit
	 * in the grid click handler.
	 */
	private int favoriteSportCount = 0;
	/**
	 * Selects which request object collects the sport ids and which validator and upload run on
	 * save.
	 */
	private boolean isUpdate = false;

	private List<SportCategoryWithBubble> mysportList = new ArrayList<SportCategoryWithBubble>();
	List<Integer> choose_favorite_ids = null;
	/**
	 * Stays null until a crop result is decoded; setCreate refuses to save without it, while
	 * setUpdate only sends it when present.
	 */
	private Bitmap bitmapHead = null;

	private String location_name;
	private String location_address;

	private Request_Club_Update requestUpdate;
	private Request_Club_Create requestCreate;

	private String clubNick = "";
	private String clubDescription = "";
	private String clubStadium = "";
	/**
	 * -1 until a city is loaded from the club or returned by the city picker; copied into the
	 * request on save.
	 */
	private int cityId = -1;
	private String cityName = "";
	private int stadium_id = -1;
	/**
	 * Filled from the local city record in initClubData or from the location picker result, then
	 * copied into the request.
	 */
	private int longitude = 0;
	private int latitude = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_edit);
		setInitialEveryTime(false);

		// The male avatar drawable stands in while loading, for an empty URI and on failure;
		// images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_avatar_male)
				.showImageForEmptyUri(R.drawable.ic_avatar_male)
				.showImageOnFail(R.drawable.ic_avatar_male).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		requestUpdate = new Request_Club_Update();
		requestCreate = new Request_Club_Create();
		// get the data from pre-page intent

		Bundle bundle = getIntent().getExtras();
		// Without extras, club_id stays -1 and isUpdate stays false, so the screen starts in
		// create mode.
		if (bundle != null) {
			club_id = bundle.getInt("club_id", -1);
			isUpdate = bundle.getBoolean("isUpdate", false);
		}
	}

	@Override
	protected void initialLayout() {
		titleText.setText("俱乐部资料编辑");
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
				// The validator both checks the fields and fills the request; the upload starts
				// only when it returns true.
				if (isUpdate) {
					if (setUpdate())
						updateClub();
				} else {
					if (setCreate())
						createClub();
				}
			}
		});

		imageViewAvatar = (ImageView) findViewById(R.id.image_avatar);

		textViewName = (TextView) findViewById(R.id.text_name);

		text_description = (TextView) findViewById(R.id.text_club_description);

		text_preference = (TextView) findViewById(R.id.text_preference);
		text_stadium = (TextView) findViewById(R.id.text_stadium);

		textViewManager = (TextView) findViewById(R.id.text_manager);

		layoutAvatar = (RelativeLayout) findViewById(R.id.layout_avatar);
		layoutName = (RelativeLayout) findViewById(R.id.layout_name);
		layoutDescription = (RelativeLayout) findViewById(R.id.layout_description);
		layout_preference = (RelativeLayout) findViewById(R.id.layout_preference);
		layout_stadium = (RelativeLayout) findViewById(R.id.layout_stadium);
		text_city = (TextView) findViewById(R.id.text_city);
		layoutManager = (RelativeLayout) findViewById(R.id.layout_manager);
		layout_city = (RelativeLayout) findViewById(R.id.layout_city);
		layout_collection_setting = (RelativeLayout) findViewById(R.id.layout_collection_setting);

		layout_city.setOnClickListener(layoutOnClickListener);
		layoutAvatar.setOnClickListener(layoutOnClickListener);
		layoutName.setOnClickListener(layoutOnClickListener);
		layoutDescription.setOnClickListener(layoutOnClickListener);
		layout_preference.setOnClickListener(layoutOnClickListener);
		layout_stadium.setOnClickListener(layoutOnClickListener);
		layoutManager.setOnClickListener(layoutOnClickListener);
		layout_collection_setting.setOnClickListener(layoutOnClickListener);

		// A known club id forces update mode even if the isUpdate extra was false, and it fixes
		// the id the update request carries.
		if (club_id != -1) {
			getClubData(club_id);
			requestUpdate.setId(club_id);
			isUpdate = true;
		}

	}

	/**
	 * Shows the progress dialog, then queries the club with the current account id, token and the
	 * club id as a string; the callback closes the dialog and gets either an exception object or
	 * an SGClub.
	 */
	private void getClubData(int club_id) {
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		showProgressDialog();
		AsyncTaskExecutor.executeClubQueryByUidTask(user_id, token, club_id
				+ "", new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

			@Override
			public void onProgressUpdate(int progress) {

			}

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute(Object result) {
				closeProgressDialog();
				// A non-null result from getExceptionObject marks the result as an error, which is
				// why the cast to Exception is made only in this branch.
				if (SportGuruException.getExceptionObject(result) != null) {
					Exception error = (Exception) result;
					Log.d(TAG, "--error-get-" + error.getMessage());
					showT(error.getMessage());
				} else {
					clubEdit = (SGClub) result;
					initClubData();
				}
			}

			@Override
			public void onCancelled() {

			}

		});

	}

	/**
	 * Copies each loaded field into both the view and requestUpdate, so a field the user never
	 * touches is still sent unchanged on save.
	 */
	private void initClubData() {
		if (clubEdit != null) {

			imageLoader.displayImage(clubEdit.getAvatar(), imageViewAvatar,
					options, animateFirstListener);
			textViewName.setText(clubEdit.getName());
			requestUpdate.setName(clubEdit.getName());

			text_description.setText(clubEdit.getIntroduction());
			requestUpdate.setIntroduction(clubEdit.getIntroduction());

			text_stadium.setText(clubEdit.getAddress());
			requestUpdate.setAddress(clubEdit.getAddress());

			// The city is looked up in the local database by its id as a string; if it is missing,
			// cityId stays -1 and the city text keeps whatever the layout shows.
			City city = CityDBTask.get(clubEdit.getCity_id() + "");
			if (city != null) {
				cityId = city.getId();
				cityName = city.getName();
				latitude = city.getLatitude();
				longitude = city.getLongitude();
				text_city.setText(city.getName());
			}

			// Ids that SportDBTask cannot resolve are skipped, so the comma is decided by
			// favorite_ids being non-empty rather than by i. Example: ids [3, 9, 7] where 9 is
			// unknown give the text "A,C" and favorite_ids [3, 7].
			List<Integer> favorite_ids = new ArrayList<Integer>();
			StringBuilder sportName = new StringBuilder();
			for (int i = 0; i < clubEdit.getSportTypeList().size(); i++) {
				SportCategoryWithBubble sport = SportDBTask.get(clubEdit
						.getSportTypeList().get(i));
				if (sport != null) {
					if (!favorite_ids.isEmpty())
						sportName.append(",");
					sportName.append(sport.getSport_name());
					favorite_ids.add(sport.getSport_id());
				}
			}
			text_preference.setText(sportName);
			requestUpdate.setFavorite_sport_ids(favorite_ids);
			// Saving needs location_address to be non-empty, so it is seeded from the club address
			// here.
			location_address = clubEdit.getAddress();
			requestUpdate.setAddress(location_address);
		}

	}

	/**
	 * Checks, in order, the avatar, name, description, sport preference, stadium address and city;
	 * the first failure shows a toast and returns false. Favorite sport ids are not set here;
	 * changePreference puts them on requestCreate earlier.
	 */
	protected boolean setCreate() {
		boolean isCanSave = false;
		String user_city = AndroidUtils.readText(text_city);
		String clubName = textViewName.getText().toString().trim();
		String clubDescrip = text_description.getText().toString().trim();
		String clubPreference = text_preference.getText().toString().trim();

		if (bitmapHead == null) {
			showT("请添加头像");
		} else if (CommonUtils.isEmpty(clubName)) {
			showT("请填写您的俱乐部名称");
		} else if (CommonUtils.isEmpty(clubDescrip)) {
			showT("请简要描述您的俱乐部");
		} else if (CommonUtils.isEmpty(clubPreference)
				|| clubPreference.equals("未设置")) {
			showT("请设置您俱乐部的运动偏好");
		} else if (CommonUtils.isEmpty(location_address)
				|| clubStadium.equals("未设置")) {
			Toast.makeText(getApplicationContext(), "请设置您俱乐部的运动场馆",
					Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isEmpty(user_city) || user_city.equals("未设置")) {
			Toast.makeText(getApplicationContext(), "请设置您城市", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 所有数据检查完成
			isCanSave = true;
			String user_id = GlobalContext.getInstance().getCurrentAccountId();
			String token = GlobalContext.getInstance().getToken();
			// The current account id must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			requestCreate.setUser_id(Integer.parseInt(user_id));
			requestCreate.setToken(token);
			requestCreate.setName(clubName);
			requestCreate.setCity_id(cityId);
			requestCreate.setLatitude(latitude);
			requestCreate.setLongitude(longitude);
			requestCreate.setAddress(location_address);
			requestCreate.setAvatar(ImageUtils.bitmaptoString(bitmapHead));
			requestCreate.setIntroduction(clubDescrip);
			requestCreate.setSlogon("");

		}
		return isCanSave;
	}

	/**
	 * Same checks and filling as setCreate, except that no avatar is required; setAvatar is called
	 * only after a new image has been cropped.
	 */
	protected boolean setUpdate() {
		boolean isCanSave = false;
		String user_city = AndroidUtils.readText(text_city);
		String clubName = textViewName.getText().toString().trim();
		String clubDescrip = text_description.getText().toString().trim();

		String clubPreference = text_preference.getText().toString().trim();
		// 检查是否所有数据已经更新
		if (CommonUtils.isEmpty(clubName)) {
			showT("请填写您的俱乐部名称");
		} else if (CommonUtils.isEmpty(clubDescrip)) {
			showT("请简要描述您的俱乐部");
		} else if (CommonUtils.isEmpty(clubPreference)
				|| clubPreference.equals("未设置")) {
			showT("请设置您俱乐部的运动偏好");
		} else if (CommonUtils.isEmpty(location_address)
				|| clubStadium.equals("未设置")) {
			Toast.makeText(getApplicationContext(), "请设置您俱乐部的运动场馆",
					Toast.LENGTH_SHORT).show();
		} else if (CommonUtils.isEmpty(user_city) || user_city.equals("未设置")) {
			showT("请设置您城市");
		} else {
			// 所有数据检查完成
			isCanSave = true;
			String user_id = GlobalContext.getInstance().getCurrentAccountId();
			String token = GlobalContext.getInstance().getToken();
			requestUpdate.setUser_id(Integer.parseInt(user_id));
			requestUpdate.setToken(token);
			requestUpdate.setName(clubName);
			requestUpdate.setCity_id(cityId);
			requestUpdate.setLatitude(latitude);
			requestUpdate.setLongitude(longitude);
			requestUpdate.setAddress(location_address);
			if (bitmapHead != null)
				requestUpdate.setAvatar(ImageUtils.bitmaptoString(bitmapHead));
			requestUpdate.setIntroduction(clubDescrip);
			requestUpdate.setSlogon("");

		}
		return isCanSave;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		// A cancelled pick, crop or selection leaves all state untouched.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		// Resolves the picked content URI to a file path through the media DATA column. That path
		// is then handed to the crop screen.
		case CHOOSE_IMAGE_ALBUM:
			if (result != null) {
				Uri uri = result.getData();
				String as[] = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, as, null, null, null);
				int index = cursor.getColumnIndexOrThrow("_data");
				cursor.moveToFirst();
				image_path = cursor.getString(index);
				Bundle bundle = new Bundle();
				bundle.putString("image_path", image_path);
				startActivityForResult(CutImageActivity.class, CHOOSE_IMAGE_CUT,
						bundle);
			}
			break;
		// The camera's result intent is not read; the photo is found at the path built from the
		// fields takePhoto set before launching the camera with EXTRA_OUTPUT.
		case CHOOSE_IMAGE_CAMERA:
			image_path = camera_save_image + File.separator + camera_save_name;
			Uri uri_camera = Uri.fromFile(new File(image_path));
			Bundle bundle_camera = new Bundle();
			bundle_camera.putBoolean("iscamera", true);
			bundle_camera.putString("image_path", image_path);
			startActivityForResult(CutImageActivity.class, CHOOSE_IMAGE_CUT,
					bundle_camera);
			break;
		// The crop screen returns the path of the cropped file; decoding it into bitmapHead is
		// what lets setCreate pass its avatar check.
		case CHOOSE_IMAGE_CUT:
			String temppath = result.getStringExtra("image_path");
			bitmapHead = ImageUtils.getLoacalBitmapByUrl(temppath);
			imageViewAvatar.setImageBitmap(bitmapHead);
			break;

		// The city picker returns an id and a name; a missing id falls back to -1.
		case CHOOSE_CITY_REQUEST_CODE:
			cityId = result.getIntExtra("cityId", -1);
			cityName = result.getStringExtra("cityName");
			text_city.setText(cityName);
			break;
		// The extra keys read here must match the ones the location picker writes; a missing
		// stadium id falls back to -1 and missing coordinates fall back to 0.
		case LOCATION_REQUEST_CODE:
			if (result != null) {
				stadium_id = result.getIntExtra("stadiumn_id", -1);
				longitude = result.getIntExtra("longitude", 0);
				latitude = result.getIntExtra("latitude", 0);
				location_address = result.getStringExtra("address");

				text_stadium.setText(location_address);

			}
			break;
		}
	}

	/**
	 * Rebuilds the sport grid from SportDBTask.getAll each time, pre-marking the ids already
	 * stored on the request for the current mode.
	 */
	protected void changePreference() {
		View view = this.getLayoutInflater().inflate(
				R.layout.activity_user_edit_dialog_preference, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		if (choose_favorite_ids == null)
			choose_favorite_ids = new ArrayList<Integer>();
		choose_favorite_ids.clear();
		if (isUpdate)
			choose_favorite_ids.addAll(requestUpdate.getFavorite_sport_ids());
		else
			choose_favorite_ids.addAll(requestCreate.getFavorite_sport_ids());
		final List<SportCategoryWithBubble> sportList = SportDBTask.getAll();
		for (int i = 0; i < sportList.size(); i++) {
			if (choose_favorite_ids.contains(sportList.get(i).getSport_id())) {
				// In this dialog an item counts as chosen when isActived() is false, and as
				// unchosen when it is true.
				sportList.get(i).setActived(false);
			}
		}
		// The counter starts at the number of ids already chosen, so the limit applies to the
		// whole selection and not only to new taps.
		favoriteSportCount = choose_favorite_ids.size();
		final SportWithoutBubbleAdapter sportAdapter = new SportWithoutBubbleAdapter(
				ClubEdit.this, R.layout.activity_create_sport_item, sportList);
		gridview.setAdapter(sportAdapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// Below 4, a tap toggles the item and adjusts the count. At exactly 4, only
				// unchoosing works; choosing a fifth shows a toast. Example: with 3 chosen,
				// tapping an unchosen item makes 4, and then a further unchosen tap is refused.
				if (favoriteSportCount < 4) {
					if (sportAdapter.getItem(position).isActived()) {
						sportAdapter.getItem(position).setActived(false);
						favoriteSportCount++;
					} else {
						favoriteSportCount--;
						sportAdapter.getItem(position).setActived(true);

					}
					sportAdapter.notifyDataSetChanged();
				} else if (favoriteSportCount == 4) {
					if (!sportAdapter.getItem(position).isActived()) {
						favoriteSportCount--;
						sportAdapter.getItem(position).setActived(true);
					} else {
						Toast.makeText(ClubEdit.this, "请选择1-4种运动类型",
								Toast.LENGTH_SHORT).show();

					}
					sportAdapter.notifyDataSetChanged();
				}
			}
		});

		AlertDialog.Builder builder = new AlertDialog.Builder(ClubEdit.this);
		builder.setView(view);
		builder.setTitle("运动项目");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						List<SportCategoryWithBubble> sportList = new ArrayList<SportCategoryWithBubble>();
						List<Integer> favorite_ids = new ArrayList<Integer>();
						int count = 0;
						SportCategoryWithBubble sport;
						StringBuilder sportName = new StringBuilder();
						// Collects every chosen item, meaning isActived() is false, in adapter
						// order, building the comma-joined names and the id list together.
						for (int i = 0; i < sportAdapter.getCount(); i++) {
							sport = sportAdapter.getItem(i);
							if (!sport.isActived()) {
								if (count > 0)
									sportName.append(",");
								favorite_ids.add(sport.getSport_id());
								sportName.append(sport.getSport_name());
								count++;
							}
						}
						// Returning here skips storing the selection, so the previous text and ids
						// stay as they were.
						if (count < 1) {
							Toast.makeText(ClubEdit.this, "请至少选择一项您喜欢的运动项目",
									Toast.LENGTH_SHORT).show();
							return;
						} else if (count > 4) {
							Toast.makeText(ClubEdit.this, "请您选择少于4个运动项目",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							// The new ids replace the list on the request for the current mode;
							// chooseStadium later reads that same list.
							text_preference.setText(sportName.toString());
							if (isUpdate)
								requestUpdate.setFavorite_sport_ids(favorite_ids);
							else
								requestCreate.setFavorite_sport_ids(favorite_ids);
						}
					}
				});
		builder.setNegativeButton("取消", null);
		final AlertDialog sportTypesListDialog = builder.create();
		sportTypesListDialog.show();
	}

	/**
	 * Opens the stadium picker only after at least one sport has been chosen, passing the chosen
	 * sport ids to it; otherwise it shows a toast asking for a sport preference.
	 */
	protected void chooseStadium() {
		if (isUpdate) {
			if (requestUpdate.getFavorite_sport_ids() != null
					&& requestUpdate.getFavorite_sport_ids().size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putIntegerArrayList("sport_ids", (ArrayList<Integer>) requestUpdate
						.getFavorite_sport_ids());
				bundle.putBoolean("showchoose", true);
				startActivityForResult(ActivityCreateSetLocation.class,
						LOCATION_REQUEST_CODE, bundle);
			} else {
				showT("请选择运动偏好");
			}
		} else {
			if (requestCreate.getFavorite_sport_ids() != null
					&& requestCreate.getFavorite_sport_ids().size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putIntegerArrayList("sport_ids", (ArrayList<Integer>) requestCreate
						.getFavorite_sport_ids());
				bundle.putBoolean("showchoose", true);
				startActivityForResult(ActivityCreateSetLocation.class,
						LOCATION_REQUEST_CODE, bundle);
			} else {
				showT("请选择运动偏好");
			}
		}

	}

	/**
	 * Disables the save button until the callback runs so that a second tap cannot send a
	 * duplicate request. It then serializes requestUpdate with Gson and closes the screen once the
	 * server replies with success.
	 */
	protected void updateClub() {
		rightBtnText.setEnabled(false);
		showProgressDialog();
		Gson gson = new Gson();
		String condition = gson.toJson(requestUpdate);
		AsyncTaskExecutor.executeClubEditTask(condition,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

					@Override
					public void onProgressUpdate(int progress) {

					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExecute(Object result) {
						// The button is re-enabled before the error check so that a failed upload
						// can be retried.
						rightBtnText.setEnabled(true);
						closeProgressDialog();
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Log.d(TAG, "--error-update-" + error.getMessage());
							showT(error.getMessage());
						} else {

							SGClub club = (SGClub) result;
							showT("更新成功");
							finish();
						}
					}

					@Override
					public void onCancelled() {
						rightBtnText.setEnabled(true);
					}

				});

	}

	/**
	 * Create counterpart of updateClub; it sends requestCreate, which setCreate has just filled.
	 */
	protected void createClub() {
		rightBtnText.setEnabled(false);
		showProgressDialog();
		Gson gson = new Gson();
		String condition = gson.toJson(requestCreate);
		AsyncTaskExecutor.executeClubCreateTask(condition,
				new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

					@Override
					public void onProgressUpdate(int progress) {

					}

					@Override
					public void onPreExecute() {

					}

					@Override
					public void onPostExecute(Object result) {
						rightBtnText.setEnabled(true);
						closeProgressDialog();
						if (SportGuruException.getExceptionObject(result) != null) {
							Exception error = (Exception) result;
							Log.d(TAG, "--error-save-" + error.getMessage());
							showT(error.getMessage());
						} else {
							SGClub club = (SGClub) result;
							showT("创建成功");
							finish();
						}
					}

					@Override
					public void onCancelled() {
						rightBtnText.setEnabled(true);
					}

				});

	}

	/**
	 * Item 0 launches the camera, and any other item opens the gallery. initFile runs first in
	 * both cases so that the head image directory exists.
	 */
	private void takePhoto() {
		final String[] items = { "拍照", "从图片中选择" };
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_lock_lock)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							initFile();
							// The file name is the current time in milliseconds plus ".png".
							// onActivityResult rebuilds the same path from these fields, because
							// the camera writes there through EXTRA_OUTPUT.
							camera_save_name = String.valueOf(System
									.currentTimeMillis()) + ".png";
							Intent openCameraIntent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							Uri imageUri = Uri.fromFile(new File(
									camera_save_image, camera_save_name));
							openCameraIntent.putExtra("orientation", 0);
							openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
									imageUri);
							startActivityForResult(openCameraIntent,
									CHOOSE_IMAGE_CAMERA);
						} else {
							initFile();
							Intent intent;
							// The action depends on the platform version, but setDataAndType then
							// sets the same data URI and image type on both intents.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								intent = new Intent(
										Intent.ACTION_GET_CONTENT);
								intent.setType("image/*");
							} else {
								intent = new Intent(Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							}
							intent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(intent, CHOOSE_IMAGE_ALBUM);
						}
					}
				}).create().show();
	}

	/**
	 * Creates the head image directory, including parents, if it does not exist, and records it as
	 * the camera output directory.
	 */
	private void initFile() {
		File file_head = new File(Constants.IMAGE_HEAD_PATH);
		if (!file_head.exists())
			file_head.mkdirs();
		camera_save_image = Constants.IMAGE_HEAD_PATH;
	}

	/**
	 * One listener serves every row, dispatching on the clicked view's id.
	 */
	private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_name:
				changeNickname();
				break;
			case R.id.layout_avatar:
				takePhoto();
				break;
			case R.id.layout_description:
				changeDescription();
				break;
			case R.id.layout_preference:
				// The counter is reset before the dialog opens, and changePreference then sets it
				// again from the stored ids.
				favoriteSportCount = 0;
				changePreference();
				break;
			case R.id.layout_city:
				Bundle bundle = new Bundle();
				bundle.putBoolean("choose", true);
				startActivityForResult(SwitchCityActivity.class,
						CHOOSE_CITY_REQUEST_CODE, bundle);
				break;
			case R.id.layout_stadium:
				chooseStadium();
				break;
			case R.id.layout_manager:
				// Administrator management needs an existing club id, so it is refused in create
				// mode.
				if (isUpdate) {
					Bundle managerBundle = new Bundle();
					managerBundle.putInt("club_id", club_id);
					startActivity(AddAdminActivity.class, managerBundle, false);
				} else {
					showT("请先创建俱乐部");
				}
				break;
			case R.id.layout_collection_setting:
				startActivity(CollectionSettingActivity.class, null, false);
				break;
			}
		}
	};

	/**
	 * Opens an editor for the description, limited to 100 characters. The dialog opens with the
	 * current description prefilled, or empty when the view still shows the placeholder "简要描述".
	 */
	protected void changeDescription() {
		View view = this.getLayoutInflater().inflate(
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

			@Override
			public void afterTextChanged(Editable s) {
				String str = editTextDescription.getText().toString();
				int number = str.length();
				// Truncating calls setText, which runs this watcher again; the text is then 100
				// characters long, so the second pass stops. Moving the selection keeps the cursor
				// at the end after truncation.
				if (number > 100) {
					Toast.makeText(getApplicationContext(), "输入文字不能超过100",
							Toast.LENGTH_SHORT).show();
					editTextDescription.setText(str.substring(0, 100));
				}
				editTextDescription
						.setSelection(editTextDescription.getText().length());

			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("俱乐部描述");
		builder.setView(view);
		builder.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
		// The button labelled 确定 is registered as the negative button, and it is the one that
		// stores the edited text; the button labelled 取消 only cancels.
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						clubDescription = AndroidUtils
								.readText(editTextDescription);
						text_description.setText(clubDescription);
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		if (text_description.getText().toString().trim().equals("简要描述")) {
			editTextDescription.setText("");
		} else {
			editTextDescription.setText(text_description.getText());
		}
		alertDialog.show();
	}

	/**
	 * Same editor as changeDescription but for the club name, with a 15-character limit; the
	 * current name is prefilled.
	 */
	private void changeNickname() {
		View view = this.getLayoutInflater().inflate(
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
				int number = str.length();
				// Example: pasting 20 characters shows the toast, then keeps only the first 15
				// characters.
				if (number > 15) {
					Toast.makeText(getApplicationContext(), "输入文字不能超过15",
							Toast.LENGTH_SHORT).show();
					editTextNickname.setText(str.substring(0, 15));
				}
				editTextNickname
						.setSelection(editTextNickname.getText().length());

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
						clubNick = AndroidUtils.readText(editTextNickname);
						textViewName.setText(clubNick);
						dialog.dismiss();
					}
				});
		AlertDialog alertDialog = builder.create();
		editTextNickname.setText(textViewName.getText());
		alertDialog.show();
	}

	/**
	 * Long-duration toast used for validation and server messages throughout the screen.
	 */
	private void showT(String string) {
		Toast.makeText(ClubEdit.this, string, Toast.LENGTH_LONG).show();
	}

}
