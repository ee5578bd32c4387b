/*
 * Shows a two-page photo album for one activity. Page 0 holds other people's photos and page 1 the
 * user's own, and each page is an AlbumFragmentBase built with the activity id and a mine flag.
 * The ViewPager and a two-button RadioGroup are kept in step through selectFragment, which both
 * the page listener and the radio listener call; the position field records the current page.
 * onCreate must run initTitle and initView before initViewPager, because initViewPager uses the
 * views they look up. Photo counts come from an asynchronous album summary request and are written
 * into the button labels. A successful return from the upload screen switches to the own-photos
 * page and fetches the counts again.
 */
package com.ixrotra.sportguru.ui.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.response.Response_Activity_Album_Summary;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.ui.event.ActivityPhotoUpload;

import java.util.ArrayList;

public class AlbumActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener,
		AlbumFragmentBase.OnDeleteImageListener {

    private static final String TAG = "AlbumActivity";
    
	// 选择图片标识
	protected static final int POST_IMAGE = 1;
	/**
	 * Taken from the "activity_id" intent extra, or -1 when it is absent. It is passed to both
	 * fragments, to the upload screen and to the summary request.
	 */
	protected int activity_id;	
    
    protected LinearLayout topBar;
	protected ImageView leftBtn;
	protected TextView titleText;
	protected TextView rightBtnText;
	private ViewPager viewpager_album;							//页面容器
	private ArrayList<Fragment> fragmentsList = null;			//Fragment的集合
	protected RadioGroup radiogroup_album_title;
	/**
	 * Current page index: 0 for others' photos, 1 for the user's own. It is shared by both
	 * listeners, onActivityResult and setMessageCount.
	 */
	private int position = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_album);
        activity_id = getIntent().getIntExtra("activity_id", -1);
        this.initTitle();
        this.initView();
        this.initViewPager();
	}
    
    private void initTitle() {
        // The stored isOrganizerView flag, false by default, chooses between organizer and user
        // colours for the bar, the texts and the back icon.
        boolean mIsOrganizerView = (boolean) SettingHelper.getSharedPreferences(GlobalContext.getInstance(), "isOrganizerView", false);
		
		this.topBar = (LinearLayout) findViewById(R.id.top_bar);
		this.leftBtn = (ImageView) findViewById(R.id.left_btn);
		this.titleText = (TextView) findViewById(R.id.top_bar_title);
		this.rightBtnText = (TextView) findViewById(R.id.right_btn_text);
		
		// 标题设置默认内容
		this.titleText.setText(getResources().getString(R.string.title_activity_album));
        // 设置右按钮文字
		this.rightBtnText.setText("选择图片");
		
		if(mIsOrganizerView) {
			this.topBar.setBackgroundResource(R.color.banner_background_manager);
			this.titleText.setTextColor(getResources().getColor(R.color.white));
			this.rightBtnText.setTextColor(getResources().getColor(R.color.white));
			this.leftBtn.setBackgroundResource(R.drawable.button_back_white);
		} else {
			this.topBar.setBackgroundResource(R.color.banner_background_user);
			this.titleText.setTextColor(getResources().getColor(R.color.text_color_i));
			this.rightBtnText.setTextColor(getResources().getColor(R.color.text_color_i));
			this.leftBtn.setBackgroundResource(R.drawable.backward);
		}
		this.topBar.setVisibility(View.VISIBLE);
		this.titleText.setVisibility(View.VISIBLE);
		this.leftBtn.setVisibility(View.VISIBLE);
		this.rightBtnText.setVisibility(View.VISIBLE);
		
		// 右标题按钮点击响应
		this.rightBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        		Intent intent = new Intent(AlbumActivity.this, ActivityPhotoUpload.class);
        		Bundle bundle = new Bundle();
        		bundle.putInt("activity_id", activity_id);
        		intent.putExtras(bundle);
        		// Started for a result with POST_IMAGE, so onActivityResult can tell this return
        		// apart and react to it.
        		startActivityForResult(intent, POST_IMAGE);
            }
		});
		
	    // 左标题按钮点击响应 
		this.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 定义为关闭Activity
            	finish();
            	// Called right after finish so the closing uses the left-to-right slide instead of
            	// the default transition.
            	overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
		});
	}
	
    /**初始化ViewPager
     */
    private void initViewPager() {
        // Builds the fragments only while the list is still null, so the same two instances are
        // reused if this runs again.
        if(fragmentsList == null){
            fragmentsList = new ArrayList<Fragment>();
            // Add order matters: index 0 is others' photos (mine false) and index 1 is own photos.
            // This matches the child order of the radio buttons used by selectFragment and
            // setnumber.
            AlbumFragmentBase albumFragmentOthers = new AlbumFragmentBase(activity_id, false);
            AlbumFragmentBase albumFragmentMine = new AlbumFragmentBase(activity_id, true);
            fragmentsList.add(albumFragmentOthers);
            fragmentsList.add(albumFragmentMine);
        }
        viewpager_album.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentsList));		//适配器
        viewpager_album.setOnPageChangeListener(new MyOnPageChangeListener());										//设置viewpager的滑动监听器
        // A limit of 2 keeps both pages in memory, so switching tabs doesn't rebuild them.
        viewpager_album.setOffscreenPageLimit(2);																	//保留两个页面，避免切换时重新创建
        // Shows page 0 on first load, since position starts at 0, and then asks for the counts.
        selectFragment(position);
        refreshAlbumSummary();
    }
    
    /**
     * 查询专辑概要信息
     */
	private void refreshAlbumSummary() {
    	String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        String activityId = String.valueOf(this.activity_id);
        AsyncTaskExecutor.executeGetActivityAlbumSummaryTask(
                        user_id,
                        token,
                        activityId,
                        new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
                            @Override
                            public void onPreExecute() {

                            }

                            @Override
                            public void onCancelled() {

                            }

                            @Override
                            public void onProgressUpdate(int percent) {

                            }

                            @Override
                            public void onPostExecute(Object result) {
                                // A non-null exception object means the request failed, and the
                                // result is shown as a toast message. Otherwise the result is
                                // treated as the summary, whose two counts fill the button labels.
                                if (SportGuruException.getExceptionObject(result) != null) {
                                    Exception exception = (Exception) result;
                                    Toast.makeText(AlbumActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                	Response_Activity_Album_Summary summary = (Response_Activity_Album_Summary)result;
                                	setnumber(summary.getCount_others(), summary.getCount_mine());
                                }
                            }
                        }
                );
	}
    
	/**
	 * 滑动指定索引的页面到视图内，并选中对应的标题按钮
	 * @param index
	 */
    private void selectFragment(int index) {
    	// Moves the pager, then checks the radio button at the same child index. Because both
    	// listeners route here, a change from either side is mirrored on the other. The group's
    	// children must be RadioButtons in page order.
    	viewpager_album.setCurrentItem(index);
    	((RadioButton)radiogroup_album_title.getChildAt(index)).setChecked(true);
    }
    
	private void initView() {
		viewpager_album = (ViewPager)findViewById(R.id.viewpager_album);
		radiogroup_album_title = (RadioGroup)findViewById(R.id.radiogroup_album_title);
		// Tapping a title button reaches onCheckedChanged, which maps the checked button back to a
		// page index.
		radiogroup_album_title.setOnCheckedChangeListener(this);
	}
	
	/************************************************* FragmentAdapter类开始 *******************************************************/
	/**
	 * 定义FragmentAdapter类，方便刷新数据
	 */
	class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private ArrayList<Fragment> list;
		
		public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
		    this.list = list;
		}
		
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			// Both count and items come from the list passed to the two-argument constructor.
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
		
		@Override
		public int getItemPosition(Object object){
		    // Defers to the default, which reports every page as unchanged, so a data refresh
		    // keeps the existing fragments.
		    return super.getItemPosition(object);
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

        /**这个方法会在屏幕滚动过程中不断被调用。
         * @param arg0 当前所处页面位置
         * @param arg1 当前页面偏移的百分比
         * @param arg2 当前页面偏移的像素位置
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        	
        }

        /**这个方法有一个参数position，代表哪个页面被选中。被选中的页面的position。
         * 他人图片页  position = 0；
         * 我的图片页 position = 1；
         */
        @Override
        public void onPageSelected(int position) {
        	// Stores the page that was swiped to, then checks the matching title button.
        	AlbumActivity.this.position = position;
        	selectFragment(AlbumActivity.this.position);
        }

        /** arg0 == 1的时候表示正在滑动，arg0 == 2的时候表示滑动完毕了， 
         * arg0==0的时候表示什么都没做，就是停在那。
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
        	
        }
	}
	/************************************************* FragmentAdapter类结束 *******************************************************/
    
	/**
	 * 从其他页面返回时的处理
	 * @param requestCode 请求返回代码：POST_IMAGE:上传图片返回，
	 * @param resultCode 处理结果返回代码：RESULT_OK表示处理成功
	 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful returns are handled. For POST_IMAGE, the own-photos page is selected and
		// the counts are requested again so the labels show the new total.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case POST_IMAGE:
		    		this.position = 1;
		    		this.selectFragment(position);
		    		this.refreshAlbumSummary();
					break;
			}
		}
    }
    
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(group.getId()) {
			case R.id.radiogroup_album_title:
				// Reads the checked id from the group rather than from checkedId. Any button other
				// than radiobutton_album_other maps to page 1.
				if(radiogroup_album_title.getCheckedRadioButtonId() == R.id.radiobutton_album_other)
					position = 0;
				else
					position = 1;
				selectFragment(position);
				
				break;
			default:
				break;
		}
	}
	
	private void setnumber(int count_other, int count_mine) {
		// Each label is the button's string resource, a line break, the count in parentheses and
		// the 张 suffix; for example, count_other 5 gives the others label followed by "\n(5)张".
		RadioButton radioButton_other = (RadioButton)radiogroup_album_title.getChildAt(0);
		RadioButton radioButton_mine = (RadioButton)radiogroup_album_title.getChildAt(1);
		radioButton_other.setText(getResources().getString(R.string.radiobutton_album_other) +
								"\n(" + count_other + ")张");
		radioButton_mine.setText(getResources().getString(R.string.radiobutton_album_mine) +
								"\n(" + count_mine + ")张");
	}
	
	@Override
	public void setMessageCount(int counts, boolean isRefresh) {
		// Callback from AlbumFragmentBase. It rewrites only the own-photos label, and only when
		// isRefresh is true and page 1 is current; any other call changes nothing.
		if(isRefresh && position == 1) {
			RadioButton radioButton_mine = (RadioButton)radiogroup_album_title.getChildAt(1);
			radioButton_mine.setText(getResources().getString(R.string.radiobutton_album_mine) +
									"\n(" + counts + ")张");
		}
	}
}
