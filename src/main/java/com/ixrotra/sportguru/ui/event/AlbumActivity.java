package com.ixrotra.sportguru.ui.event;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.response.Response_Activity_Album;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.widget.MyGridView;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows one event's photos in two grids, the user's own and other members'. Own photos can be
 * deleted or downloaded; others' photos can only be downloaded.
 */
public class AlbumActivity extends GenericActivity {
	private final static String TAG = "AlbumActivity";

	/**
	 * Thumbnail URLs backing the two grid adapters. They are filled by refreshAlbum and stay empty
	 * until the request returns.
	 */
	private ArrayList<String> myList = null;
	private ArrayList<String> otherList = null;
	/**
	 * Full-size URLs in the same order as the thumbnails. The grid position taken from a thumbnail
	 * is used as an index here, so both lists must stay aligned.
	 */
	private ArrayList<String> myOriginalList = new ArrayList<String>();
	private ArrayList<String> otherOriginalList = new ArrayList<String>();
	private AlbumActivityAddAdapter adapterByMyself = null;
	private AlbumActivityAddAdapter adapterByOther = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView text_album_my_empty;
	private TextView text_album_other_empty;
	private TextView text_album_my_number;
	private TextView text_album_other_number;
	private MyGridView gridViewPhotoByMyself;
	private MyGridView gridViewPhotoByOther;

	private int activity_id;

	@Override
	protected void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentView(R.layout.activity_album);
		// Falls back to -1 when no id was passed, and that value is still sent to the server as
		// "-1".
		activity_id = getIntent().getIntExtra("activity_id",-1);
	}

	@Override
	protected void initialLayout() {
		initTitleBar();
		initGridView();
	}

	private void initTitleBar() {
		titleText.setText(R.string.title_activity_album);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.backward);
		leftBtn.setVisibility(View.VISIBLE);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});

		rightBtnText.setVisibility(View.VISIBLE);
		rightBtnText.setText("选择图片");
		rightBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putInt("activity_id", activity_id);
				startActivity(ActivityPhotoUpload.class, bundle, false);
			}
		});
		
		text_album_my_empty = (TextView)findViewById(R.id.text_album_my_empty);
		text_album_other_empty = (TextView)findViewById(R.id.text_album_other_empty);
		text_album_my_number = (TextView)findViewById(R.id.text_album_my_number);
		text_album_other_number = (TextView)findViewById(R.id.text_album_other_number);
		gridViewPhotoByMyself = (MyGridView) findViewById(R.id.grid_album_my);
		gridViewPhotoByOther = (MyGridView) findViewById(R.id.grid_album_other);
	}

	private void initGridView(){
		gridViewPhotoByMyself.setEmptyView(text_album_my_empty);
		if (myList == null){
			myList = new ArrayList<String>();
		}
		if (adapterByMyself == null){
			adapterByMyself = new AlbumActivityAddAdapter(this, myList);
		}
		gridViewPhotoByMyself.setAdapter(adapterByMyself);
		adapterByMyself.setOnItemChooseListener(new AlbumActivityAddAdapter.OnItemChooseListener() {
			
			@Override
			public void onItemClick(int position, String imagePath, boolean isAddTouched) {
				if(isAddTouched){
					choose(imagePath, position);
				}else{
					// The original list is empty until the album request succeeds, so a tap before
					// then only shows a toast.
					if(myOriginalList.size()>0)
						startImagePagerActivity(myOriginalList, position);
					else
						Toast.makeText(getApplicationContext(),
								"暂无图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		gridViewPhotoByOther.setEmptyView(text_album_other_empty);
		if (otherList == null){
			otherList = new ArrayList<String>();
		}
		if (adapterByOther == null){
			adapterByOther = new AlbumActivityAddAdapter(this, otherList);
		}
		gridViewPhotoByOther.setAdapter(adapterByOther);
		adapterByOther.setOnItemChooseListener(new AlbumActivityAddAdapter.OnItemChooseListener() {
			
			@Override
			public void onItemClick(int position, String imagePath, boolean isAddTouched) {
				if(isAddTouched){
					chooseload(imagePath);
				}else{
					if(otherOriginalList.size()>0)
						startImagePagerActivity(otherOriginalList, position);
					else
						Toast.makeText(getApplicationContext(),
								"暂无图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// The request is asynchronous, so the counts set just below reflect the lists as they are
		// now. onPostExecute sets them again once data arrives.
		refreshAlbum();
		setNumber(adapterByMyself.getCount(), text_album_my_number);
		setNumber(adapterByOther.getCount(), text_album_other_number);
	} 
	
	protected void chooseload(final String imagePath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请选择您的操作！");
		// The positive button is labelled as cancel and has no listener, so it only dismisses the
		// dialog.
		builder.setPositiveButton("取消", null);
		builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// loadImageSync runs inside the click handler on the main thread and blocks until
				// the bitmap is loaded.
				saveBitmap(Constants.IMAGE_PATH,imageLoader.loadImageSync(imagePath));
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void refreshAlbum(){
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		String activity_id_str = String.valueOf(activity_id);
		AsyncTaskExecutor.executeGetActivityAlbumTask(user_id,token,activity_id_str,new AsyncTaskExecutor.OnAsyncTaskExecutedListener(){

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
			public void onPostExecute(Object object) {
				// A non-null result means the returned object is itself the exception, which makes
				// the cast below valid.
				if(SportGuruException.getExceptionObject(object) != null)
				{
					Exception e = (Exception)object;
					Toast.makeText(AlbumActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					Log.d(TAG,"--error--"+e.getMessage());
				}
				else {
					Response_Activity_Album res = (Response_Activity_Album) object;
					adapterByMyself.refresh(res.getThumbnail_mine());
					adapterByOther.refresh(res.getThumbnail_others());
					setNumber(adapterByMyself.getCount(), text_album_my_number);
					setNumber(adapterByOther.getCount(), text_album_other_number);
					// addAll appends rather than replaces. Another successful refresh would add
					// duplicate entries and break the index match with the thumbnails.
					myOriginalList.addAll(res.getOriginal_mine());
					otherOriginalList.addAll(res.getOriginal_others());
				}
			}
		});
	}

	private void setNumber(int num, TextView tv){
		tv.setText("(" + num + ")");
	}
	
	private void startImagePagerActivity(ArrayList<String> imagelist,int positon) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putStringArrayListExtra("IMAGES", imagelist);
		intent.putExtra("IMAGE_POSITION", positon);
		// These extra keys must match the ones ImagePagerActivity reads.
		intent.putExtra("ishttp", true);
		startActivity(intent);
	}

	private void choose(final String imagePath, final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请选择您的操作！");
		builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delImage(imagePath, position);
			}
		});
		builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveBitmap(Constants.IMAGE_PATH,imageLoader.loadImageSync(imagePath));
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	protected void delImage(final String url, final int position) {
		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		String activity_id_str = String.valueOf(activity_id);
		AsyncTaskExecutor.executeDeleteActivityPhotoTask(user_id,token,activity_id_str,url,new AsyncTaskExecutor.OnAsyncTaskExecutedListener(){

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
			public void onPostExecute(Object object) {
				if(SportGuruException.getExceptionObject(object) != null)
				{
					Exception e = (Exception)object;
					Toast.makeText(AlbumActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
					Log.d(TAG,"--error--"+e.getMessage());
				}
				else {
					Response_Common res = (Response_Common) object;
					if(res.getResult()){
						// The thumbnail is removed by value but the original is removed by
						// position. This only stays correct while position is the thumbnail's
						// index in myOriginalList.
						myList.remove(url);
						adapterByMyself.deleteImage(url);
						myOriginalList.remove(position);
						setNumber(adapterByMyself.getCount(), text_album_my_number);
					}
				}
			}
		});
	}

	protected void saveBitmap(String savepath , Bitmap bitmap) {
		if (bitmap == null) {
			Toast.makeText(getApplicationContext(),
					"图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		File filepath = new File(savepath);
		if (!filepath.exists()) {
			filepath.mkdirs();
		}
		// The file name is the current time in milliseconds plus ".jpg". Two saves within the same
		// millisecond would target the same file.
		String str = String.valueOf(System.currentTimeMillis());
		str += ".jpg";
		String phonttop = savepath + File.separator + str;
		File file = new File(phonttop);
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			// JPEG quality 100 is the highest setting. The toast appears after the stream is
			// flushed and closed.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			fos = null;
			Toast.makeText(getApplicationContext(),
					"图片保存至：" + phonttop, Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
				fos = null;
			}
			file.delete();
			Toast.makeText(getApplicationContext(),
					"图片保存失败", Toast.LENGTH_SHORT).show();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
