/*
 * Builds and submits a form that creates a sports activity. The user picks a person or a club as
 * organizer, a sport, a time range, a place, up to four poster pictures, prices, limits and which
 * personal details entrants must give. Dialogs, child screens and onActivityResult write each
 * choice into one Request_Activity_Create object as soon as it is made. createActivity then
 * validates the typed fields, copies them into that object, encodes the pictures and posts the
 * whole object as JSON through AsyncTaskExecutor. On success it stores the new activity locally
 * and opens ActivityHomepage. Poster slots follow imagePathList, where a trailing "add" entry
 * marks the empty slot that opens the camera or the gallery.
 */
package com.ixrotra.sportguru.ui.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.ixrotra.sportguru.ui.MultiPhotoSelectActivity;
import com.ixrotra.sportguru.ui.adapter.SportWithoutBubbleAdapter;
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
 * Extends GenericActivity, which supplies titleText, leftBtn, rightBtnText, the progress dialog
 * helpers and the startActivity and startActivityForResult overloads that take a class and a
 * bundle, all of which are used here without being declared in this class.
 */
public class ActivityCreate extends GenericActivity {
    private static final String TAG = "ActivityCreate";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult. Each
     * must stay distinct so that a returning result is routed to the right case.
     */
    private static final int TIME_REQUEST_CODE = 2;
    private static final int LOCATION_REQUEST_CODE = 3;
    private static final int TAKING_PHOTO_REQUEST_CODE = 4;
    private static final int MEDIA_LIBRARY_REQUEST_CODE = 5;
    private static final int COPY_ACTIVITY_REQUEST_CODE = 6;

    /**
     * Number of poster slots. imageViewList holds exactly this many views and
     * refreshPosterImageViewList indexes them from 0 up to this bound, so both must change
     * together.
     */
    private static final int MAX_PICTURE_NUMBER = 4;

    private TextView text_by_person;
    private TextView text_by_club;

    private LinearLayout layoutOrganizer;
    private RelativeLayout layoutClub;
    private Spinner spinner_club_name;

    private EditText edit_activity_name;
    private TextView text_activity_type;
    private TextView text_activity_time;
    private TextView text_activity_location;
    private EditText edit_activity_people_number;
    private EditText edit_activity_man_price;
    private EditText edit_activity_woman_price;
    private EditText edit_activity_about;
    private Spinner spinner_activity_skill;
    private RelativeLayout layoutBrandOfBadminton;
    private EditText edit_activity_use_ball;
    private EditText edit_activity_cancle_time;
    private Button button_activity_create;

    /**
     * Each per-field box is tied to one setEs_ flag on the request in clickCheckBox;
     * checkBox_choose_all ticks or clears the other ten together.
     */
    private CheckBox checkBox_choose_all;
    private CheckBox checkBox_choose_name;
    private CheckBox checkBox_choose_age;
    private CheckBox checkBox_choose_sex;
    private CheckBox checkBox_choose_phone;
    private CheckBox checkBox_choose_email;
    private CheckBox checkBox_choose_type;
    private CheckBox checkBox_choose_id;
    private CheckBox checkBox_choose_emergency_people;
    private CheckBox checkBox_choose_emergency_phone;
    private CheckBox checkBox_choose_clothes_size;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Display settings for poster thumbnails, built in onCreate and passed to every displayImage
     * call in refreshPosterImageViewList.
     */
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

    /**
     * Poster views in slot order 0 to 3; view i shows imagePathList entry i.
     */
    private List<ImageView> imageViewList = null;
    /**
     * Chosen picture paths in slot order, plus the "add" placeholder, which, when present, is
     * always the last entry and stands for the empty slot. The size counts the placeholder: one
     * real picture gives size 2, and four real pictures give size 4 with no placeholder.
     */
    private List<String> imagePathList = null;
    /**
     * The ten per-field boxes, without the select-all box. Its size is the 10 that chooseCount and
     * setActivityData compare against.
     */
    private List<CheckBox> checkBoxList;

    /**
     * Target file handed to the camera in takePhoto and checked again in onActivityResult when the
     * camera returns.
     */
    private File cameraFile;

    /**
     * Running count of checked per-field boxes. choose keeps it up to date and the select-all box
     * sets it straight to 0 or 10; 10 means every box is checked.
     */
    private int chooseCount = 0;

    /**
     * Clubs returned by the creator query; spinner position i is entry i of this list.
     */
    private List<SGClub> clubList = new ArrayList<SGClub>();
    /**
     * Club currently picked in the spinner, or null until the spinner reports a selection.
     */
    private SGClub club;

    /**
     * Request being built. Every handler writes into this one object, and Gson serializes it when
     * the form is submitted.
     */
    private Request_Activity_Create activityCreateObject = new Request_Activity_Create();

    private ImageView imageview_paster_0;
    private ImageView imageview_paster_1;
    private ImageView imageview_paster_2;
    private ImageView imageview_paster_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_create);

        // Loading, missing and failed images all show ic_empty. Results are cached in memory and
        // on disk, EXIF orientation is applied so camera shots appear upright, and
        // EXACTLY_STRETCHED scales each picture to the view's size.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
            .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        // Starts as a personal activity; initClubSpinner switches this to club organized once the
        // club query returns any club.
        activityCreateObject.setClub_organized(false);
        setInitialEveryTime(false);
    }

    /**
     * Binds the form views and listeners, fills the skill spinner and starts the club query. Every
     * clickable text view and the create button share textViewClickListener, which switches on the
     * view id. initClubList runs last because its callback writes to layoutOrganizer, layoutClub
     * and spinner_club_name, which must already be bound.
     */
    @Override
    protected void initialLayout() {
        titleText.setText("发起运动");
        titleText.setVisibility(View.VISIBLE);

        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });

        layoutOrganizer = (LinearLayout) findViewById(R.id.layout_organizer);
        text_by_person = (TextView) findViewById(R.id.text_by_person);
        text_by_club = (TextView) findViewById(R.id.text_by_club);

        layoutClub = (RelativeLayout) findViewById(R.id.layout_club);
        spinner_club_name = (Spinner) findViewById(R.id.spinner_club_name);

        edit_activity_name = (EditText) findViewById(R.id.edit_activity_name);
        edit_activity_people_number = (EditText) findViewById(R.id.edit_activity_people_number);
        edit_activity_man_price = (EditText) findViewById(R.id.edit_activity_man_price);
        edit_activity_woman_price = (EditText) findViewById(R.id.edit_activity_woman_price);
        edit_activity_about = (EditText) findViewById(R.id.edit_activity_about);
        spinner_activity_skill = (Spinner) findViewById(R.id.spinner_activity_skill);
        layoutBrandOfBadminton = (RelativeLayout) findViewById(R.id.layout_brand_of_badminton);
        edit_activity_use_ball = (EditText) findViewById(R.id.edit_activity_use_ball);
        edit_activity_cancle_time = (EditText) findViewById(R.id.edit_advance_of_cancellation);
        text_activity_type = (TextView) findViewById(R.id.text_activity_type);
        text_activity_time = (TextView) findViewById(R.id.text_activity_time);
        text_activity_location = (TextView) findViewById(R.id.text_activity_location);
        button_activity_create = (Button) findViewById(R.id.button_activity_create);

        initImageChooseView();
        initActivitySetting();

        text_by_person.setOnClickListener(textViewClickListener);
        text_by_club.setOnClickListener(textViewClickListener);
        text_activity_type.setOnClickListener(textViewClickListener);
        text_activity_time.setOnClickListener(textViewClickListener);
        text_activity_location.setOnClickListener(textViewClickListener);
        button_activity_create.setOnClickListener(textViewClickListener);
        spinner_club_name.setOnItemSelectedListener(onClubItemSelectedListener);

        // The spinner shows LEVEL_STRING_LIST, while createActivity reads the submitted value from
        // LEVEL_LIST at the same position. The two lists must therefore keep the same order and
        // length.
        ArrayAdapter<String> skillAdapter = new ArrayAdapter<String>(ActivityCreate.this,
            android.R.layout.simple_spinner_item, Constants.LEVEL_STRING_LIST);
        skillAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_activity_skill.setAdapter(skillAdapter);

        initClubList();
    }

    /**
     * Binds the eleven checkboxes and collects the ten per-field ones into checkBoxList, the list
     * the select-all box walks through.
     */
    private void initActivitySetting() {
        checkBox_choose_all = (CheckBox) findViewById(R.id.checkBox_choose_all);
        checkBox_choose_name = (CheckBox) findViewById(R.id.checkBox_choose_name);
        checkBox_choose_age = (CheckBox) findViewById(R.id.checkBox_choose_age);
        checkBox_choose_sex = (CheckBox) findViewById(R.id.checkBox_choose_sex);
        checkBox_choose_phone = (CheckBox) findViewById(R.id.checkBox_choose_phone);
        checkBox_choose_email = (CheckBox) findViewById(R.id.checkBox_choose_email);
        checkBox_choose_type = (CheckBox) findViewById(R.id.checkBox_choose_type);
        checkBox_choose_id = (CheckBox) findViewById(R.id.checkBox_choose_id);
        checkBox_choose_emergency_people = (CheckBox) findViewById(R.id.checkBox_choose_emergency_people);
        checkBox_choose_emergency_phone = (CheckBox) findViewById(R.id.checkBox_choose_emergency_phone);
        checkBox_choose_clothes_size = (CheckBox) findViewById(R.id.checkBox_choose_clothes_size);

        if (checkBoxList == null || checkBoxList.size() == 0) {
            checkBoxList = new ArrayList<CheckBox>();
        }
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
     * Binds the four poster views and routes their clicks to imageViewClickListener. It seeds
     * imagePathList with only the placeholder, so the first slot shows the add image and the other
     * three stay hidden.
     */
    private void initImageChooseView() {
        imageview_paster_0 = (ImageView) findViewById(R.id.imageview_paster_0);
        imageview_paster_1 = (ImageView) findViewById(R.id.imageview_paster_1);
        imageview_paster_2 = (ImageView) findViewById(R.id.imageview_paster_2);
        imageview_paster_3 = (ImageView) findViewById(R.id.imageview_paster_3);

        if (imageViewList == null) {
            imageViewList = new ArrayList<ImageView>();
        }

        imageViewList.add(imageview_paster_0);
        imageViewList.add(imageview_paster_1);
        imageViewList.add(imageview_paster_2);
        imageViewList.add(imageview_paster_3);

        for (int i = 0; i < imageViewList.size(); i++) {
            imageViewList.get(i).setOnClickListener(imageViewClickListener);
        }

        // The list is seeded only when it is null, so paths already chosen are kept if this method
        // runs again.
        if (imagePathList == null) {
            imagePathList = new ArrayList<String>();
            imagePathList.add("add");
        }

        refreshPosterImageViewList();
    }

    /**
     * Loads the clubs created by the current user, then builds the club spinner from them. The
     * progress dialog stays up until the callback arrives. user_id must be numeric text, or
     * parseInt throws NumberFormatException before the query starts.
     */
    private void initClubList() {
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        int uid = Integer.parseInt(user_id);

        showProgressDialog();
        AsyncTaskExecutor.executeClubQueryByCreatorTask(user_id, token, uid, -1, null, null, -1, -1, -1,
            null, 0, Integer.MAX_VALUE, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

                @Override
                public void onProgressUpdate(int value) {

                }

                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(Object result) {
                    closeProgressDialog();
                    // An error result is shown as a toast, and clubList keeps its previous
                    // contents, which are empty on the first load.
                    if (SportGuruException.getExceptionObject(result) != null) {
                        Exception error = (Exception) result;
                        Toast.makeText(ActivityCreate.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Response_Club_Search response = (Response_Club_Search) result;
                        clubList.clear();
                        clubList.addAll(response.getClubs());
                    }

                    // Runs for both outcomes, so an error with no clubs known hides the organizer
                    // choice.
                    initClubSpinner();
                }

                @Override
                public void onCancelled() {

                }
            });
    }

    /**
     * With clubs, the organizer switch and the club row are shown and the request defaults to club
     * organized. With none, both are hidden and the request stays personal. Spinner entries are
     * club names in clubList order, which is what lets onClubItemSelectedListener map a position
     * back to a club.
     */
    private void initClubSpinner() {
        if (clubList.size() > 0) {
            activityCreateObject.setClub_organized(true);
            layoutOrganizer.setVisibility(View.VISIBLE);
            layoutClub.setVisibility(View.VISIBLE);

            String[] clubArray = new String[clubList.size()];

            for (int i = 0; i < clubList.size(); i++) {
                clubArray[i] = clubList.get(i).getName();
            }

            ArrayAdapter<String> clubAdapter = new ArrayAdapter<String>(ActivityCreate.this,
                android.R.layout.simple_spinner_item, clubArray);

            clubAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner_club_name.setAdapter(clubAdapter);
        } else {
            activityCreateObject.setClub_organized(false);
            layoutOrganizer.setVisibility(View.GONE);
            layoutClub.setVisibility(View.GONE);
        }

    }

    /**
     * Copies results from the child screens into activityCreateObject and the matching labels.
     * Each case does nothing unless resultCode is RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TIME_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Arrays of start and end times in milliseconds. Both are stored in full, but
                    // only the first pair is shown in the label.
                    long[] startTime = data.getLongArrayExtra("start_at");
                    long[] endTime = data.getLongArrayExtra("end_at");
                    activityCreateObject.setList_start_at(startTime);
                    activityCreateObject.setList_end_at(endTime);

                    if (startTime != null && startTime.length > 0) {
                        // The label is the date, then start hour and minute, a dash, then end hour
                        // and minute. 点 follows the hour and 分 follows a non-zero minute, and
                        // minutes are not zero padded: a start at 9:05 ending at 11:00 shows the
                        // date followed by 9点5分 - 11点. endTime[0] is read without a check, so
                        // end_at must hold an entry whenever start_at does.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                            Locale.getDefault());
                        Calendar calendar = Calendar.getInstance();

                        calendar.setTimeInMillis(startTime[0]);

                        String startDateString = dateFormat.format(calendar.getTime());
                        String startTimeString = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                            + "点";
                        if (calendar.get(Calendar.MINUTE) > 0) {
                            startTimeString += String.valueOf(calendar.get(Calendar.MINUTE)) + "分";
                        }

                        calendar.setTimeInMillis(endTime[0]);
                        String endTimeString = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY))
                            + "点";
                        if (calendar.get(Calendar.MINUTE) > 0) {
                            endTimeString += String.valueOf(calendar.get(Calendar.MINUTE)) + "分";
                        }

                        text_activity_time.setText(startDateString + "，"
                            + startTimeString + " - " + endTimeString);
                    }
                }
                break;
            case LOCATION_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Missing extras fall back to -1 for the city and stadium ids and to 0 for the
                    // coordinates, which arrive as ints. The address text set on the label is what
                    // createActivity later requires and sends as the address.
                    activityCreateObject.setCity_id(data.getIntExtra("city_id", -1));
                    activityCreateObject.setLatitude(data.getIntExtra("latitude", 0));
                    activityCreateObject.setLongitude(data.getIntExtra("longitude", 0));
                    activityCreateObject.setStadium_id(data.getIntExtra("stadiumn_id", -1));
                    text_activity_location.setText(data.getStringExtra("address"));
                }
                break;
            case TAKING_PHOTO_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // cameraFile was created empty before the camera started, so it exists even
                    // when no photo was taken. The RESULT_OK check above is what shows a picture
                    // was written.
                    if (cameraFile != null && cameraFile.exists()) {
                        String posterFileLocation = cameraFile.getAbsolutePath();
                        addImage(posterFileLocation);
                    }
                }
                break;
            case MEDIA_LIBRARY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // selectedItems holds paths joined by ';', and an empty string means nothing
                    // was picked. split drops trailing empty pieces, so "a;b;" yields two paths.
                    // Paths are stored untrimmed; only the log output trims them.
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
        }
    }

    private void showTips(String string) {
        Toast.makeText(ActivityCreate.this, string, Toast.LENGTH_LONG).show();
    }

    /**
     * Offers the camera or the gallery for the empty poster slot. For the camera, a new .jpg named
     * by the current time in milliseconds is created under the SD card path and passed as
     * EXTRA_OUTPUT so the camera writes into it; onActivityResult then adds it. For the gallery,
     * MultiPhotoSelectActivity is asked for no more pictures than the free slots.
     */
    private void takePhoto() {
        String[] itemStrings = new String[] { "拍照", "从图片中选择" };
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreate.this);
        builder.setIcon(android.R.drawable.ic_lock_lock).setItems(itemStrings,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        if (!CommonUtils.isExitsSdcard()) {
                            showTips("SD卡不存在，不能拍照");
                        } else {
                            try {
                                String sdCardPath = FileManager.getSdCardPath() + java.io.File.separator;
                                cameraFile = new File(sdCardPath, System.currentTimeMillis() + ".jpg");
                                if (!cameraFile.exists()) {
                                    cameraFile.createNewFile();
                                }
                                startActivityForResult(new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(cameraFile)), TAKING_PHOTO_REQUEST_CODE);
                            } catch (Exception e) {
                                // Any failure while creating the file or starting the camera shows
                                // its message instead of ending the screen.
                                Toast.makeText(ActivityCreate.this, e.getMessage(), Toast.LENGTH_SHORT)
                                    .show();
                            }
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        // Counts the free slots. The placeholder is counted in size, so one is
                        // added back: with one picture (size 2) this gives 4 - 2 + 1 = 3, and
                        // adding three more fills the list to exactly four pictures.
                        int number = MAX_PICTURE_NUMBER - imagePathList.size() + 1;
                        bundle.putInt("size", number);
                        startActivityForResult(MultiPhotoSelectActivity.class,
                            MEDIA_LIBRARY_REQUEST_CODE, bundle);
                    }
                }
            }).create().show();
    }

    /**
     * Shows a dialog for picking the sport. For a club-organized activity with a club picked, only
     * that club's sports are offered, and a club with no sports ends with a toast and no dialog.
     * Otherwise the user's favorite sports fill the first grid and every other sport from
     * SportDBTask fills the second. Picking from either grid sets the label and sport_id, closes
     * the dialog and updates the ball brand row.
     */
    private void showSportTypeListDialog() {
        LayoutInflater inflater = getLayoutInflater();
        final View view = inflater.inflate(R.layout.activity_choose_sport_dialog, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setTitle("运动项目");

        final AlertDialog sportTypesListDialog = builder.create();

        final ScrollView scrollView = (ScrollView) view
            .findViewById(R.id.scroll_dialog_choose_sport_type);

        try {
            new Thread(new Runnable() {
                public void run() {
                    scrollView.smoothScrollTo(0, 0);
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        MyGridView favoriteSportGrid = (MyGridView) view.findViewById(R.id.gridview_sport_favorite);
        favoriteSportGrid.removeAllViewsInLayout();
        final List<SportCategoryWithBubble> favoriteSports = new ArrayList<SportCategoryWithBubble>();
        // The club branch needs both the flag and a picked club; a club flag with no club yet
        // falls back to the user's own lists.
        if (activityCreateObject.isClub_organized() && club != null) {
            if (club.getSportTypeList().size() == 0) {
                Toast.makeText(this, "您的俱乐部没有偏好运动，请在俱乐部资料中进行修改",
                    Toast.LENGTH_SHORT).show();
                return;
            } else {
                for (String s : club.getSportTypeList()) {
                    SportCategoryWithBubble sport = SportDBTask.get(s);
                    // Sports are listed in the club's own order, looked up one id at a time.
                    favoriteSports.add(sport);
                }
            }
        } else {
            for (String s : GlobalContext.getInstance().getAccountBean().getInfo()
                .getFavorite_sport_ids()) {
                SportCategoryWithBubble sport = SportDBTask.get(s);
                favoriteSports.add(sport);
            }
        }

        SportWithoutBubbleAdapter sportAdapter = new SportWithoutBubbleAdapter(
            ActivityCreate.this, R.layout.activity_create_sport_item, favoriteSports);
        sportAdapter.settype(1);
        favoriteSportGrid.setAdapter(sportAdapter);
        favoriteSportGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes favoriteSports, the same list the adapter displays.
                SportCategoryWithBubble sport = favoriteSports.get(position);
                text_activity_type.setText(sport.getSport_name());
                activityCreateObject.setSport_id(sport.getSport_id());
                sportTypesListDialog.dismiss();
                onSportTypeChanged();
            }
        });

        MyGridView gridOtherSport = (MyGridView) view.findViewById(R.id.gridview_sport_default);
        final LinearLayout layoutOtherSport = (LinearLayout) view
            .findViewById(R.id.layout_sport_default);
        gridOtherSport.removeAllViewsInLayout();
        // This is the negation of the club condition above, so the second grid appears exactly
        // when the first one holds the user's favorites.
        if (!activityCreateObject.isClub_organized() || club == null) {
            final List<String> favorite_sport_ids = GlobalContext.getInstance().getAccountBean()
                .getInfo().getFavorite_sport_ids();
            List<SportCategoryWithBubble> allSports = SportDBTask.getAll();
            final List<SportCategoryWithBubble> defaultSports = new ArrayList<SportCategoryWithBubble>();
            for (SportCategoryWithBubble sport : allSports) {
                // Favorite ids are strings, so each sport id is converted to a string before the
                // lookup. A sport is listed here only if it is not already a favorite.
                if (!favorite_sport_ids.contains(String.valueOf(sport.getSport_id()))) {
                    defaultSports.add(sport);
                }
            }
            SportWithoutBubbleAdapter adapterOtherSport = new SportWithoutBubbleAdapter(
                ActivityCreate.this, R.layout.activity_create_sport_item, defaultSports);
            adapterOtherSport.settype(3);
            gridOtherSport.setAdapter(adapterOtherSport);
            gridOtherSport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SportCategoryWithBubble sport = defaultSports.get(position);
                    text_activity_type.setText(sport.getSport_name());
                    activityCreateObject.setSport_id(sport.getSport_id());
                    sportTypesListDialog.dismiss();
                    onSportTypeChanged();
                }
            });
            layoutOtherSport.setVisibility(View.VISIBLE);
            gridOtherSport.setVisibility(View.VISIBLE);
        } else {
            layoutOtherSport.setVisibility(View.GONE);
            gridOtherSport.setVisibility(View.GONE);
        }

        sportTypesListDialog.show();
    }

    /**
     * Shows the ball brand field only when the displayed sport name equals 羽毛球. It compares the
     * label text, not the sport id.
     */
    private void onSportTypeChanged() {
        if (text_activity_type.getText().toString().equals("羽毛球")) {
            layoutBrandOfBadminton.setVisibility(View.VISIBLE);
        } else {
            layoutBrandOfBadminton.setVisibility(View.GONE);
        }
    }

    /**
     * Validates the form, copies the typed values into activityCreateObject, encodes the pictures
     * and posts the JSON. Checks run in a fixed order, and the first missing or too-long field
     * shows a tip and returns, so nothing is sent until all of them pass. Time, location and sport
     * were already written into the request by their own handlers.
     */
    private void createActivity() {
        String activity_name = AndroidUtils.readText(edit_activity_name);
        String activity_type = AndroidUtils.readText(text_activity_type);
        String activity_time = AndroidUtils.readText(text_activity_time);
        String activity_location = AndroidUtils.readText(text_activity_location);
        String activity_people_number = AndroidUtils.readText(edit_activity_people_number);
        String activity_man_price = AndroidUtils.readText(edit_activity_man_price);
        String activity_woman_price = AndroidUtils.readText(edit_activity_woman_price);
        String activity_skill = Constants.LEVEL_LIST[spinner_activity_skill.getSelectedItemPosition()];
        String brand_of_baminton = AndroidUtils.readText(edit_activity_use_ball);
        String advance_of_cancellation = AndroidUtils.readText(edit_activity_cancle_time);
        String activity_about = AndroidUtils.readText(edit_activity_about);

        if (CommonUtils.isEmpty(activity_name)) {
            showTips("请填写运动名称");
            return;
        } else if (activity_name.length() > 15) {
            showTips("运动名称长度不能超过15字");
            return;
        } else if (CommonUtils.isEmpty(activity_type)) {
            showTips("请选择运动类型");
            return;
        } else if (CommonUtils.isEmpty(activity_time)) {
            showTips("请选择运动时间");
            return;
        } else if (CommonUtils.isEmpty(activity_location)) {
            showTips("请选择运动地点");
            return;
        } else if (CommonUtils.isEmpty(activity_people_number)) {
            showTips("请设置活动人数限制");
            return;
        } else if (CommonUtils.isEmpty(activity_man_price)) {
            showTips("请填写男生报名价格");
            return;
        } else if (CommonUtils.isEmpty(activity_woman_price)) {
            showTips("请填写女生报名价格");
            return;
        }

        // Size 1 means the list holds only the placeholder, because one or more pictures make the
        // size at least 2.
        if (imagePathList == null || imagePathList.size() == 1) {
            showTips("请至少选择一张图片");
            return;
        }

        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        if (CommonUtils.isEmpty(activity_name)) {
            activity_name = "喊你一起" + activity_name;
        }

        activityCreateObject.setTitle(activity_name);
        activityCreateObject.setBrand_of_baminton(brand_of_baminton);

        // An empty cancellation lead time is sent as 0. Otherwise the text is parsed as an int,
        // and non-numeric text throws NumberFormatException.
        if (TextUtils.isEmpty(advance_of_cancellation)) {
            activityCreateObject.setAdvance_of_cancellation(0);
        } else {
            activityCreateObject.setAdvance_of_cancellation(Integer.valueOf(advance_of_cancellation));
        }

        activityCreateObject.setAddress(activity_location);
        activityCreateObject.setLevel(activity_skill);

        // The people count was already required above, so the parse branch is the one that runs.
        if (TextUtils.isEmpty(activity_people_number)) {
            activityCreateObject.setPeople(0);
        } else {
            activityCreateObject.setPeople(Integer.parseInt(activity_people_number));
        }

        // Prices are parsed as doubles, so text such as 30.5 is sent as 30.5; non-numeric text
        // throws NumberFormatException.
        activityCreateObject.setMan_price(Double.parseDouble(activity_man_price));
        activityCreateObject.setWoman_price(Double.parseDouble(activity_woman_price));

        activityCreateObject.setAbout(activity_about);

        // user_id must be numeric text. The token sent is whatever GlobalContext holds at submit
        // time.
        activityCreateObject.setUser_id(Integer.parseInt(user_id));
        activityCreateObject.setToken(token);
        activityCreateObject.setStatus("R");

        // The "add" placeholder is skipped, and every real path is read and encoded into a string
        // for the request. A null result is treated as running out of memory and stops the
        // submission before anything is sent. A retry starts from no pictures.
        activityCreateObject.setPictures(new ArrayList<String>());
        // Each picture is held in memory as encoded text inside the request, so memory use grows
        // with the number and size of pictures.
        for (int i = 0; i < imagePathList.size(); i++) {
            String pathName = imagePathList.get(i);
            if (!pathName.equals("add")) {
                String base64Encoded = ImageUtils.fileToString(pathName);
                ImageUtils.logMemoryStats("encode结束");
                if (base64Encoded == null) {
                    showTips("亲，发生内存溢出，请重启一下app！");
                    return;
                }
                activityCreateObject.addPicture(base64Encoded);
            }
        }

        Gson gson = new Gson();
        // Serializes the whole request, including the pictures and es_ flags, only after every
        // field is set. Later changes to activityCreateObject do not alter the JSON already built.
        String request = gson.toJson(activityCreateObject);
        showProgressDialog();
        // rightBtnText is disabled while the request runs and is enabled again in every callback
        // that ends it.
        rightBtnText.setEnabled(false);
        rightBtnText.setFocusable(false);

        AsyncTaskExecutor.executeCreateActivityTask(request, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute(Object result) {
                rightBtnText.setEnabled(true);
                rightBtnText.setFocusable(true);
                // On error the request object is kept, so the user can correct the form and submit
                // again; the pictures are rebuilt from an empty list on that retry.
                if (SportGuruException.getExceptionObject(result) != null) {
                    Exception error = (Exception) result;
                    Toast.makeText(ActivityCreate.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    rightBtnText.setEnabled(true);
                    closeProgressDialog();
                } else {
                    // After success the request is reset and dropped. activityCreateObject is null
                    // from here on, so no handler on this screen may touch it again.
                    activityCreateObject.reset();
                    activityCreateObject = null;
                    System.gc();

                    SGActivity activity = (SGActivity) result;
                    // 添加发布成功的活动到数据库中，以便即时查看
                    ActivityDBTask.add(activity);

                    // ActivityHomepage receives the new activity's uid under the key activity_id.
                    Bundle bundle = new Bundle();
                    bundle.putString("activity_id", activity.getUid());
                    startActivity(ActivityHomepage.class, bundle, true);

                    closeProgressDialog();
                    rightBtnText.setEnabled(true);
                }
            }

            @Override
            public void onCancelled() {
                rightBtnText.setEnabled(true);
                closeProgressDialog();
                showTips("操作取消");
            }
        });
    }

    /**
     * Opens ImagePagerActivity with the list of image URLs under IMAGES and the index to start at
     * under IMAGE_POSITION.
     */
    private void startImagePagerActivity(ArrayList<String> urls, int position) {
        Intent intent = new Intent(ActivityCreate.this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("IMAGES", urls);
        intent.putExtra("IMAGE_POSITION", position);
        startActivity(intent);
    }

    /**
     * Public, with a single View parameter, which is the form Android needs for a handler named in
     * a layout's onClick attribute; no listener for it is set in this class. Each per-field case
     * first runs choose, then copies the box's new checked state into its es_ flag on the request.
     */
    public void clickCheckBox(View view) {
        switch (view.getId()) {
            case R.id.checkBox_choose_all:
                // setChecked on the ten boxes does not call clickCheckBox, so choose does not run
                // for them. The count is set directly to 10 or 0, and setActivityData updates only
                // the all-fields flag.
                if (checkBox_choose_all.isChecked()) {
                    Toast.makeText(getApplicationContext(), "全选必填", Toast.LENGTH_SHORT).show();
                    chooseCount = 10;
                    for (int i = 0; i < checkBoxList.size(); i++) {
                        checkBoxList.get(i).setChecked(true);
                    }
                    setActivityData(chooseCount);
                } else {
                    Toast.makeText(getApplicationContext(), "全取消", Toast.LENGTH_SHORT).show();
                    chooseCount = 0;
                    for (int i = 0; i < checkBoxList.size(); i++) {
                        checkBoxList.get(i).setChecked(false);
                    }
                    setActivityData(chooseCount);
                }
                break;
            case R.id.checkBox_choose_name:
                // choose runs first so that chooseCount and the select-all box reflect this click
                // before the flag is written.
                choose(checkBox_choose_name, checkBox_choose_name.isChecked());
                if (checkBox_choose_name.isChecked()) {
                    activityCreateObject.setEs_name(true);
                } else {
                    activityCreateObject.setEs_name(false);
                }
                break;
            case R.id.checkBox_choose_age:
                choose(checkBox_choose_age, checkBox_choose_age.isChecked());
                if (checkBox_choose_age.isChecked()) {
                    activityCreateObject.setEs_age(true);
                } else {
                    activityCreateObject.setEs_age(false);
                }
                break;
            case R.id.checkBox_choose_sex:
                choose(checkBox_choose_sex, checkBox_choose_sex.isChecked());
                if (checkBox_choose_sex.isChecked()) {
                    activityCreateObject.setEs_sex(true);
                } else {
                    activityCreateObject.setEs_sex(false);
                }
                break;
            case R.id.checkBox_choose_phone:
                choose(checkBox_choose_phone, checkBox_choose_phone.isChecked());
                if (checkBox_choose_phone.isChecked()) {
                    activityCreateObject.setEs_phone(true);
                } else {
                    activityCreateObject.setEs_phone(false);
                }
                break;
            case R.id.checkBox_choose_email:
                choose(checkBox_choose_email, checkBox_choose_email.isChecked());
                if (checkBox_choose_email.isChecked()) {
                    activityCreateObject.setEs_email(true);
                } else {
                    activityCreateObject.setEs_email(false);
                }
                break;
            case R.id.checkBox_choose_type:
                choose(checkBox_choose_type, checkBox_choose_type.isChecked());
                if (checkBox_choose_type.isChecked()) {
                    activityCreateObject.setEs_certificate_type(true);
                } else {
                    activityCreateObject.setEs_certificate_type(false);
                }
                break;
            case R.id.checkBox_choose_id:
                choose(checkBox_choose_id, checkBox_choose_id.isChecked());
                if (checkBox_choose_id.isChecked()) {
                    activityCreateObject.setEs_certificate_id(true);
                } else {
                    activityCreateObject.setEs_certificate_id(false);
                }
                break;
            case R.id.checkBox_choose_emergency_people:
                choose(checkBox_choose_emergency_people, checkBox_choose_emergency_people.isChecked());
                if (checkBox_choose_emergency_people.isChecked()) {
                    activityCreateObject.setEs_emergency_contact(true);
                } else {
                    activityCreateObject.setEs_emergency_contact(false);
                }
                break;
            case R.id.checkBox_choose_emergency_phone:
                choose(checkBox_choose_emergency_phone, checkBox_choose_emergency_phone.isChecked());
                if (checkBox_choose_emergency_phone.isChecked()) {
                    activityCreateObject.setEs_emergency_phone(true);
                } else {
                    activityCreateObject.setEs_emergency_phone(false);
                }
                break;
            case R.id.checkBox_choose_clothes_size:
                choose(checkBox_choose_clothes_size, checkBox_choose_clothes_size.isChecked());
                if (checkBox_choose_clothes_size.isChecked()) {
                    activityCreateObject.setEs_clothes_size(true);
                } else {
                    activityCreateObject.setEs_clothes_size(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the two extremes change the all-fields flag: 0 clears it and 10 sets it, while any
     * count in between leaves it as it was.
     */
    private void setActivityData(int i) {
        if (i == 0) {
            activityCreateObject.setPersonalDataAll(false);
        } else if (i == 10) {
            activityCreateObject.setPersonalDataAll(true);
        }
    }

    /**
     * Adjusts chooseCount for one box and keeps the select-all box in step. Nine checked plus one
     * more gives 10 and ticks it; unchecking one of ten gives 9 and unticks it.
     */
    private void choose(CheckBox checkBox, boolean clicked) {
        String string = checkBox.getText().toString().trim();
        if (clicked) {
            chooseCount += 1;
            Toast.makeText(getApplicationContext(), "必须填写：" + string, Toast.LENGTH_SHORT).show();
        } else {
            chooseCount -= 1;
            Toast.makeText(getApplicationContext(), "不用填写：" + string, Toast.LENGTH_SHORT).show();
        }
        if (chooseCount == 10) {
            checkBox_choose_all.setChecked(true);
        } else if (chooseCount <= 10) {
            checkBox_choose_all.setChecked(false);
        }
    }

    /**
     * Takes out the placeholder, appends the path, and puts the placeholder back at the end only
     * while fewer than MAX_PICTURE_NUMBER entries remain. From ["add"] this gives [p1, "add"];
     * from [p1, p2, p3, "add"] it gives four pictures and no placeholder.
     */
    private void addImage(String posterFileLocation) {
        imagePathList.remove("add");
        imagePathList.add(posterFileLocation);
        if (imagePathList.size() < MAX_PICTURE_NUMBER) {
            imagePathList.add("add");
        }

        refreshPosterImageViewList();
    }

    /**
     * Works like the single-path version for several paths. The caller must keep the total within
     * MAX_PICTURE_NUMBER, as takePhoto does by asking the gallery only for the free slots, because
     * there are only four views to show them.
     */
    private void addImage(List<String> pictureList) {
        imagePathList.remove("add");
        for (String string : pictureList) {
            imagePathList.add(string);
        }
        if (imagePathList.size() < MAX_PICTURE_NUMBER) {
            imagePathList.add("add");
        }

        refreshPosterImageViewList();
    }

    /**
     * Asks for confirmation, then removes the picture at position and restores the placeholder at
     * the end if it was missing. Only filled slots reach here, because clicking the placeholder
     * opens takePhoto instead.
     */
    private void deleteImage(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否要删除被选中图片？");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String poster = imagePathList.get(position);
                // Removes by value, so if the same path appears twice, the first copy is the one
                // removed.
                imagePathList.remove(poster);
                // With four pictures, deleting one leaves three and no placeholder, so "add" is
                // appended. [p1, "add"] minus p1 leaves ["add"], which already ends in the
                // placeholder.
                if (!imagePathList.get(imagePathList.size() - 1).equals("add")
                        && imagePathList.size() < MAX_PICTURE_NUMBER) {
                    imagePathList.add("add");
                }
                refreshPosterImageViewList();
            }
        });
        builder.setNegativeButton("否", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Hides all four views, then shows one per list entry in order, loading the add drawable for
     * the placeholder and the local file for a path. The list must not exceed four entries, or
     * imageViewList.get(i) throws.
     */
    private void refreshPosterImageViewList() {
        for (int i = 0; i < MAX_PICTURE_NUMBER; i++) {
            imageViewList.get(i).setVisibility(View.GONE);
        }

        for (int i = 0; i < imagePathList.size(); i++) {
            String pathName = imagePathList.get(i);
            if (pathName.equals("add")) {
                imageLoader.displayImage("drawable://" + R.drawable.add_image, imageViewList.get(i),
                    options, animateFirstListener);
            } else {
                imageLoader.displayImage("file://" + pathName, imageViewList.get(i), options,
                    animateFirstListener);
            }
            imageViewList.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the picked club and its uid as the request's club_id. When the club has exactly one
     * sport, that sport is filled in as the activity type so the user need not pick it. A position
     * outside clubList shows an error toast and changes nothing.
     */
    private AdapterView.OnItemSelectedListener onClubItemSelectedListener = new AdapterView.OnItemSelectedListener() {
                                                                              public void onItemSelected(
                                                                                  AdapterView<?> parent, View v,
                                                                                  int position, long id) {
                                                                                  if (position < clubList
                                                                                      .size()) {
                                                                                      club = clubList.get(position);

                                                                                      // club.getUid() must be numeric text, since
                                                                                      // Integer.valueOf parses it.
                                                                                      activityCreateObject
                                                                                          .setClub_id(Integer.valueOf(club.getUid()));
                                                                                      
                                                                                      Log.e("club", club.getName());
                                                                                      if (club.getSportTypeList() != null && club.getSportTypeList().size() == 1) {
                                                                                          String sportId = club.getSportTypeList().get(0);
                                                                                          Log.e("sportId", sportId);
                                                                                          SportCategoryWithBubble sport = SportDBTask.get(sportId);
                                                                                          text_activity_type.setText(sport.getSport_name());
                                                                                          activityCreateObject.setSport_id(sport.getSport_id());
                                                                                      }
                                                                                      
                                                                                  } else {
                                                                                      Toast.makeText(ActivityCreate.this, "俱乐部信息有误", Toast.LENGTH_LONG).show();
                                                                                  }
                                                                              }

                                                                              public void onNothingSelected(
                                                                                  AdapterView<?> parent) {
                                                                                  // Do nothing.
                                                                              }
                                                                          };

    private View.OnClickListener textViewClickListener = new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
                                                           switch (v.getId()) {
                                                               case R.id.text_by_person:
                                                                   // Switching to personal hides the club row and marks
                                                                   // the person option. The club and club_id already
                                                                   // chosen stay in the request, but a false
                                                                   // club_organized makes the sport dialog offer the
                                                                   // user's own lists.
                                                                   layoutClub
                                                                       .setVisibility(View.GONE);
                                                                   text_by_person
                                                                       .setBackgroundResource(R.color.blue);
                                                                   text_by_club
                                                                       .setBackgroundResource(R.color.white);
                                                                   activityCreateObject
                                                                       .setClub_organized(false);
                                                                   break;
                                                               case R.id.text_by_club:
                                                                   layoutClub
                                                                       .setVisibility(View.VISIBLE);
                                                                   text_by_person
                                                                       .setBackgroundResource(R.color.white);
                                                                   text_by_club
                                                                       .setBackgroundResource(R.color.blue);
                                                                   activityCreateObject
                                                                       .setClub_organized(true);
                                                                   break;
                                                               case R.id.text_activity_type:
                                                                   showSportTypeListDialog();
                                                                   break;
                                                               case R.id.text_activity_time:
                                                                   // The current time arrays are passed in so the time
                                                                   // screen can start from what was picked before.
                                                                   long[] start = activityCreateObject
                                                                       .getArray_start_at();
                                                                   long[] end = activityCreateObject
                                                                       .getArray_end_at();
                                                                   Bundle bundle = new Bundle();
                                                                   bundle.putLongArray("start_at", start);
                                                                   bundle.putLongArray("end_at", end);
                                                                   startActivityForResult(
                                                                       ActivityCreateSetTime.class,
                                                                       TIME_REQUEST_CODE, bundle);
                                                                   break;
                                                               case R.id.text_activity_location:
                                                                   // A sport id of -1 counts as no sport chosen. The
                                                                   // location screen needs the sport, which is passed
                                                                   // on in the bundle.
                                                                   if (activityCreateObject.getSport_id() == -1) {
                                                                       showTips("请首先指定活动类型");
                                                                       break;
                                                                   }
                                                                   Bundle bundle2 = new Bundle();
                                                                   bundle2.putInt("sport_id",
                                                                       activityCreateObject.getSport_id());
                                                                   startActivityForResult(
                                                                       ActivityCreateSetLocation.class,
                                                                       LOCATION_REQUEST_CODE, bundle2);
                                                                   break;
                                                               case R.id.button_activity_create:
                                                                   createActivity();
                                                                   break;
                                                           }
                                                       }
                                                   };

    /**
     * Maps a poster view to its slot index. The placeholder slot opens the camera or gallery
     * choice, and a filled slot asks to delete that picture. Clicks on slots past the end of the
     * list are ignored.
     */
    private View.OnClickListener imageViewClickListener = new View.OnClickListener() {
                                                       @Override
                                                       public void onClick(View v) {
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

                                                           if (clickedIndex > -1
                                                                   && clickedIndex < imagePathList.size()) {
                                                               if (imagePathList.get(clickedIndex)
                                                                   .equals("add")) {
                                                                   takePhoto();
                                                               } else {
                                                                   deleteImage(clickedIndex);
                                                               }
                                                           }
                                                       }
                                                   };
}
