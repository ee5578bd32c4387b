/*
 * Lets the user supply a photo of the front and of the reverse side of an ID card, taken with the
 * camera or picked through SinglePhotoSelectActivity, and uploads both as strings. showMyDialog
 * starts the chosen activity with a request code that encodes both the source and the side.
 * onActivityResult maps that code back to the matching ImageView and passes the file path to
 * addImage. addImage displays the image through the shared ImageLoader and records which sides are
 * filled, enabling the post button once both are. postIDCardImage reads the bitmaps back out of
 * the two ImageViews, so both must hold BitmapDrawables before it runs.
 */
package com.ixrotra.sportguru.ui.setting.verifie;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.file.FileManager;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.SinglePhotoSelectActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class VerifileIDActivity extends GenericActivity implements View.OnClickListener {
	private final static String TAG = "VerifileIDActivity";

	/**
	 * Camera and album codes differ by side, so the result handler knows which view to fill; the
	 * two crop codes are passed by startPhotoZoom.
	 */
	private static final int IMAGE_CAMERA_FRONT = 0;
	private static final int IMAGE_ALBUM_FRONT = 1;
	private static final int IMAGE_CAMERA_CONTRARY = 2;
	private static final int IMAGE_ALBUM_CONTRARY = 3;
	private static final int IMAGE_CUT_CONTRARY = 4;
	private static final int IMAGE_CUT_FRONT = 5;

	/**
	 * image_id_zheng is the front-side view and image_id_fan the reverse-side view in every
	 * mapping below.
	 */
	private ImageView image_id_fan, image_id_zheng;
	private Button button_id_post;
	private DisplayImageOptions options;
	/**
	 * The count is recomputed from the two flags on each addImage call, so choosing the same side
	 * twice still counts once: front, front, reverse gives 1, 1, 2.
	 */
	private int choose_image_count = 0;
	private boolean front_chosen = false, reverse_chosen = false;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verifile_id);
		// ic_empty is shown while loading, for an empty URI and on failure; decoded images are
		// cached in memory and on disk and scaled with EXACTLY_STRETCHED.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_empty)// 加载中显示的图片
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_empty)// 加载失败显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.build();// 创建配置过得DisplayImageOption对象
	}

	@Override
	protected void initialLayout() {

		titleText.setText(getResources().getString(R.string.title_activity_verifile_id));
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		// The back button in the title bar closes this screen.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
		image_id_fan = (ImageView) this.findViewById(R.id.image_id_fan);
		image_id_zheng = (ImageView) this.findViewById(R.id.image_id_zheng);
		button_id_post = (Button) this.findViewById(R.id.button_id_post);
		button_id_post.setOnClickListener(this);
	}

	/**
	 * Side 0 means front and side 1 means reverse; the post button takes the same upload path as
	 * onClick.
	 */
	public void buttonClick(View view) {
		switch (view.getId()) {
			case R.id.image_id_zheng:
				showMyDialog(0);
				break;
			case R.id.image_id_fan:
				showMyDialog(1);
				break;
			case R.id.button_id_post:
				postIDCardImage();
				break;
			default:
				break;
		}
	}

	/**
	 * Item 0 takes a photo; any other item opens the album picker for the same side.
	 */
	private void showMyDialog(final int side) {
		String[] items = { "拍照", "从图片中选择" };
		new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_lock_lock).
			setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == 0) {
						// The camera output file is created under the SD card path, so capture is
						// refused when no card is present.
						if (!CommonUtils.isExitsSdcard()) {
							showT("SD卡不存在，不能拍照");
						} else {
							try {
								String sdCardPath = FileManager.getSdCardPath() + File.separator;
								// A timestamped name gives each capture its own file; the field
								// keeps only the latest one, and onActivityResult reads it after
								// the camera returns.
								cameraFile = new File(sdCardPath, System.currentTimeMillis() + ".jpg");
								if (!cameraFile.exists()) {
									cameraFile.createNewFile();
								}
								if (side == 0) {
									// EXTRA_OUTPUT makes the camera write the full image into
									// cameraFile, which is why the result handler checks that file
									// rather than the returned Intent.
									startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(cameraFile)), IMAGE_CAMERA_FRONT);
								} else if (side == 1) {
									startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(cameraFile)), IMAGE_CAMERA_CONTRARY);
								}
							} catch (Exception e) {
								// Failures from creating the file or starting the camera are shown
								// as a toast.
								showT(e.getMessage());
							}
						}
					} else {
						if (side == 0) {
							startActivityForResult(SinglePhotoSelectActivity.class, IMAGE_ALBUM_FRONT, null);
						} else if (side == 1) {
							startActivityForResult(SinglePhotoSelectActivity.class, IMAGE_ALBUM_CONTRARY, null);
						}
					}
				}
			}).create().show();
	}

	private File cameraFile;
	private static final String SELECTED_ITEM = "selectedItem";

	/**
	 * Camera results need RESULT_OK, a non-null cameraFile and that the file exists; album results
	 * read the chosen path under SELECTED_ITEM and skip an empty one. Any other request code does
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case IMAGE_CAMERA_FRONT:
				if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
					String posterFileLocation = cameraFile.getAbsolutePath();
					addImage(posterFileLocation, image_id_zheng);
				}
				break;
			case IMAGE_ALBUM_FRONT:
				if (resultCode == Activity.RESULT_OK) {
					String selectedItem = data.getStringExtra(SELECTED_ITEM);
					if (!selectedItem.equals("")) {
						String posterFileLocation = selectedItem;
						addImage(posterFileLocation, image_id_zheng);
					}
				}
				break;
			case IMAGE_CAMERA_CONTRARY:
				if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
					String posterFileLocation = cameraFile.getAbsolutePath();
					addImage(posterFileLocation, image_id_fan);
				}
				break;
			case IMAGE_ALBUM_CONTRARY:
				if (resultCode == Activity.RESULT_OK) {
					String selectedItem = data.getStringExtra(SELECTED_ITEM);
					if (!selectedItem.equals("")) {
						String posterFileLocation = selectedItem;
						addImage(posterFileLocation, image_id_fan);
					}
				}
				break;
		}
	}

	/**
	 * Requests a 4:3 crop with an 800x600 output (800/600 = 4/3), returned as bitmap data in the
	 * result; side picks the front or reverse crop request code.
	 */
	public void startPhotoZoom(Uri uri, int size, int side) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX,aspectY是宽高的比例
		intent.putExtra("aspectX", 4);
		intent.putExtra("aspectY", 3);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 600);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		if (side == 0) {
			startActivityForResult(intent, IMAGE_CUT_FRONT);
		} else if (side == 1) {
			startActivityForResult(intent, IMAGE_CUT_CONTRARY);
		}
	}

	private void addImage(String imagepath, ImageView imageview) {
		imageLoader.displayImage("file://" + imagepath, imageview, options, animateFirstListener);
		if (imageview == image_id_zheng) {
			front_chosen = true;
		} else {
			reverse_chosen = true;
		}
		choose_image_count = (front_chosen ? 1 : 0) + (reverse_chosen ? 1 : 0);
		canClickButton(choose_image_count);
	}

	private void canClickButton(int choose_image_count) {
		// Enabled only at exactly two, meaning both sides have an image.
		if (choose_image_count == 2) {
			button_id_post.setEnabled(true);
		} else {
			button_id_post.setEnabled(false);
		}
	}

	private void showT(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_id_post:
				postIDCardImage();
				break;
			default:
				break;
		}
	}

	private void postIDCardImage() {
		// The button is disabled first so repeated taps cannot start another upload while this one
		// runs.
		button_id_post.setEnabled(false);
		if(!progressDialogIsShowing()){
    		showProgressDialog();
    	}

		String user_id = GlobalContext.getInstance().getCurrentAccountId();
		String token = GlobalContext.getInstance().getToken();
		// Each view's drawable is cast to BitmapDrawable and its bitmap encoded by
		// ImageUtils.bitmaptoString before the task receives it.
		BitmapDrawable bitmapDrawableFront = (BitmapDrawable) image_id_zheng.getDrawable();
		String id_card_front = ImageUtils.bitmaptoString(bitmapDrawableFront.getBitmap());
		BitmapDrawable bitmapDrawableReverse = (BitmapDrawable) image_id_fan.getDrawable();
		String id_card_reverse = ImageUtils.bitmaptoString(bitmapDrawableReverse.getBitmap());

		AsyncTaskExecutor.executeVerifieIDCardTask(user_id, token, id_card_front, id_card_reverse,
			new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
				@Override
				public void onProgressUpdate(int progress) {

				}

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onPostExecute(Object result) {
					if(progressDialogIsShowing()){
			    		closeProgressDialog();
			    	}
					button_id_post.setEnabled(true);
					if (SportGuruException.getExceptionObject(result) != null) {
						Exception error = (Exception) result;
						showT(error.getMessage());
						Log.d(TAG, "--error.getMessage()--" + error.getMessage());
					} else {
						Response_Common response = (Response_Common) result;
						if (response.getResult()) {
							showT("图片上传成功，请等待审核！");
							closeActivity();
						} else {
							showT("图片上传失败，请重试！");
						}
					}
				}

				@Override
				public void onCancelled() {
					// Cancellation re-enables the button so the user can try again.
					button_id_post.setEnabled(true);
				}
			});

	}
}
