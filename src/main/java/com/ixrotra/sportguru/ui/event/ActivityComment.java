/*
 * Shows a rating and comment screen for one event passed in the launching intent, and submits the
 * user's rating and comment for it. onCreate reads the SGActivity parcelable and the
 * registered-user count from the extras, and builds rounded image options. initialLayout then
 * binds the views, attaches the listeners and fills in the event summary. The rating, the
 * anonymity flag and the text are kept in fields that the listeners update. The submit button
 * checks these values and sends them through AsyncTaskExecutor, and a successful response closes
 * the screen.
 */
package com.ixrotra.sportguru.ui.event;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.SGActivity;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.DateTimeUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.Variables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 评论页面
 */
public class ActivityComment extends GenericActivity{
	private final static String TAG = "ActivityComment";

	private RatingBar ratingbar_comment_rating;
	private EditText edittext_comment_say;
	private CheckBox checkbox_choose_anonymity;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
	private DisplayImageOptions options;     //图片加载属性

	private TextView textview_activity_comment;
	private TextView text_comment_say_number;

	private ImageView image_comment_activity_icon;
	private TextView text_comment_activity_title;
	private ImageView image_comment_activity_type;
	private TextView text_comment_activity_distance;
	private TextView text_comment_activity_time;
    private TextView text_comment_activity_regiset_number;

	/**
	 * Score sent with the comment. It starts at 5 to match the rating bar set in setData, and only
	 * rating changes made by the user alter it.
	 */
	private float commscore = 5.0f;
	/**
	 * Mirrors the anonymity checkbox and is passed to the comment request as is.
	 */
	private boolean is_anonymity = false;

	private SGActivity activity;
    /**
     * Shown as the headcount in the event summary; it stays 0 when the extras do not carry it.
     */
    private int RegisteredUserCount = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_comment);//填充布局
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			// Event to comment on; it stays null when the intent has no extras, and initialLayout
			// then skips setData.
			activity = bundle.getParcelable("activity");
            RegisteredUserCount = bundle.getInt("RegisteredUserCount", 0);
		}
		Log.d(TAG, "--activity--" + activity.toString());
		// Uses a placeholder while loading, for an empty URI and on failure, caches in memory and
		// on disk, stretches the picture to the view and draws it with corner radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_empty) // resource or drawable
				.showImageForEmptyUri(R.drawable.ic_empty) // resource or
				// drawable
				.showImageOnFail(R.drawable.ic_empty) // resource or
				// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}
	
	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_activity_comment);
		titleText.setVisibility(View.VISIBLE);
		
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		
		// Views must be looked up before initLinister attaches listeners to them and before
		// setData writes into them.
		initView();
		initLinister();
		
		if(activity != null){
			setData(activity);
		}
	}
	private void initView() {
		ratingbar_comment_rating = (RatingBar) findViewById(R.id.ratingbar_comment_rating);
		edittext_comment_say = (EditText) findViewById(R.id.edittext_comment_say);
		checkbox_choose_anonymity = (CheckBox) findViewById(R.id.checkbox_choose_anonymity);
		textview_activity_comment = (TextView) findViewById(R.id.textview_activity_comment);
		text_comment_say_number = (TextView) findViewById(R.id.text_comment_say_number);
		
		image_comment_activity_icon = (ImageView) findViewById(R.id.image_comment_activity_icon);
		text_comment_activity_title = (TextView) findViewById(R.id.text_comment_activity_title);
		image_comment_activity_type = (ImageView) findViewById(R.id.image_comment_activity_type);
		text_comment_activity_distance = (TextView) findViewById(R.id.text_comment_activity_distance);
		text_comment_activity_time = (TextView) findViewById(R.id.text_comment_activity_time);
        text_comment_activity_regiset_number = (TextView) findViewById(R.id.text_comment_activity_regiset_number);
	}

	private void setData(SGActivity activity){
        Log.d(TAG, "--RegisteredUserCount--" + RegisteredUserCount);
        text_comment_activity_regiset_number.setText("人数：" + RegisteredUserCount);
		// Stays -1 when the event has no sport type or the type is not in the local sport table.
		// getIdentifier itself returns 0 when no drawable has that name.
		int sportResId = -1;
		if (!TextUtils.isEmpty(activity.getSportTypeId())) {
			SportCategoryWithBubble sport = SportDBTask
					.get(activity.getSportTypeId());
			if (sport != null) {
				String picName = sport.getSport_image_default();
				sportResId = getApplicationContext().getResources()
						.getIdentifier(picName, "drawable",
								getApplicationContext().getPackageName());
			}
		}
		image_comment_activity_type.setImageResource(sportResId);
		text_comment_activity_title.setText(activity.getTitle());
		String time = DateTimeUtils.toLongString(activity.getStart());
		text_comment_activity_time.setText(time);
		// Only the first picture URL is shown; with no pictures, the icon keeps whatever the
		// layout gives it.
		if (activity.getPictureUrls().size() > 0) {
			imageLoader.displayImage(activity.getPictureUrls().get(0),
					image_comment_activity_icon, options, animateFirstListener);
		}
		text_comment_activity_distance.setText(activity.getDistance());
		// Replaces the raw distance set just above with the string resource template, with the
		// distance filled in.
		String distance = String.format(getResources().getString(
				R.string.text_item_nearclub_distance), activity.getDistance());
		text_comment_activity_distance.setText(distance);
		
		//初始化评分
		ratingbar_comment_rating.setRating(5);
	}
	
	private void initLinister(){
		ratingbar_comment_rating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes update commscore, so the setRating(5) call in setData leaves
                // the initial 5.0 in place.
                if(fromUser == true){
                	commscore = rating;
                	ratingbar_comment_rating.setRating(rating);
                	Toast.makeText(getApplicationContext(), "评分"+ commscore, Toast.LENGTH_SHORT).show();
                }
            }
        });
		
		checkbox_choose_anonymity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				is_anonymity = isChecked;
			}
		});
		
		textview_activity_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// is_ok only blocks a zero score. The text is trimmed before sending, and an empty
				// text is still accepted.
				if(is_ok()){
					String content = edittext_comment_say.getText().toString().trim();
					comment(is_anonymity,content,commscore);
				}
			}
		});
		
		edittext_comment_say.addTextChangedListener(new TextWatcher() {
			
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
				String str = edittext_comment_say.getText().toString();
				int length = str.length();
				text_comment_say_number.setText(length +"/500");
				
				// If 520 characters are pasted, the counter first shows 520/500, then setText cuts
				// the text to 500 characters. That fires afterTextChanged again, which shows
				// 500/500 without another cut, and each pass moves the cursor to the end of the
				// text.
				if(length > 500){
					Toast.makeText(getApplicationContext(), "输入文字不能超过500", Toast.LENGTH_SHORT).show();
					edittext_comment_say.setText(str.substring(0, 500));
				}
				 //设置新的光标所在位置 
				edittext_comment_say.setSelection(edittext_comment_say.getText().length()); 
			}
		});
	}
	
	/**
	 * 内容判断
	 */
	protected boolean is_ok() {
		// Any nonzero score passes; only a score of exactly 0 returns false and shows a toast.
		boolean flag = true;
		if(commscore != 0  && commscore != 0){
			
		}else{
			flag = false;
			Toast.makeText(getApplicationContext(), "评分不能为0", Toast.LENGTH_SHORT)
			.show();
		}
		return flag;
	}
	

	/**
	 * Sends the event id, organizer id, score, text, club-organized flag and anonymity flag, along
	 * with the current account id and token from GlobalContext.
	 */
	protected void comment(boolean is_anonymity, String content, float commscore) {
		// The button is disabled so that repeated taps cannot send duplicate requests while one is
		// running; onPostExecute and onCancelled both enable it again.
		textview_activity_comment.setEnabled(false);
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		showProgressDialog();
		AsyncTaskExecutor.executeActivityCommentTask(user_id, token, String.valueOf(activity.getUid()), activity.getOrganizerUserUid(), commscore, content,String.valueOf(activity.isClub_organized()),is_anonymity, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
			
			@Override
			public void onProgressUpdate(int progress) {
				
			}
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onPostExecute(Object result) {
				textview_activity_comment.setEnabled(true);
				closeProgressDialog();
				// The task result is either an exception or a Response_Common. A non-null
				// exception object means the request failed, and its message is shown.
				if(SportGuruException.getExceptionObject(result) != null){
					Exception error = (Exception)result;
					Toast.makeText(ActivityComment.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}else{
					Response_Common response = (Response_Common)result;
					// Only a true result closes the screen; a false result keeps it open with the
					// text still in place, so the user can try again.
					if(response.getResult()){
						Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT)
								.show();
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT)
						.show();
					}
				}
			}
			
			@Override
			public void onCancelled() {
				textview_activity_comment.setEnabled(true);
				closeProgressDialog();
			}
		});
	}
	
	/**
	 * Gives the distance from the GPS point in kilometres, or an empty string when there is no GPS
	 * point. Meters are rounded to whole kilometres before the one-decimal format, so 2345 m
	 * becomes 2.345, rounds to 2 and shows "2.0 km".
	 */
	private String formatDistance(int longitude, int latitude) {
		String distance = "";
		if (Variables.getGpsLocatedPoint() != null) {
			double meters = DistanceUtil.getDistance(
					Variables.getGpsLocatedPoint(), new GeoPoint(latitude,
							longitude));
			distance = String.format("%.1f km", (double) Math.round(meters / 1000.0));
			
		}
		return distance;
	}

}
