package com.ixrotra.sportguru.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.ui.GenericActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cuts the largest centred square out of the picture at "image_path" (turned upright first when
 * "iscamera" says it came from the camera), shows it, and on confirm saves it under
 * Constants.IMAGE_HEAD_PATH. The saved file's path goes back under "image_path" with RESULT_OK.
 */
public class CutImageActivity extends GenericActivity {

	/** 保存的头像边长 **/
	private static final int OUTPUT_SIZE = 320;

	private String image_path;
	private boolean iscamera = false;
	private ImageView imageViewCut;
	private Bitmap square;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cut_image);
		setInitialEveryTime(false);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			image_path = bundle.getString("image_path");
			iscamera = bundle.getBoolean("iscamera", false);
		}
	}

	@Override
	protected void initialLayout() {
		titleText.setText(R.string.title_activity_cut_image);
		titleText.setVisibility(View.VISIBLE);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				closeActivity();
			}
		});
		rightBtnText.setText("确定");
		rightBtnText.setVisibility(View.VISIBLE);
		rightBtnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});

		imageViewCut = (ImageView) findViewById(R.id.image_cut);
		square = cutSquare(image_path);
		if (square == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(Activity.RESULT_CANCELED);
			closeActivity();
			return;
		}
		imageViewCut.setImageBitmap(square);
	}

	private Bitmap cutSquare(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= OUTPUT_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}

		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Matrix matrix = new Matrix();
		float scale = side > OUTPUT_SIZE ? (float) OUTPUT_SIZE / side : 1f;
		matrix.postScale(scale, scale);
		if (iscamera) {
			matrix.postRotate(readDegree(path));
		}
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side, matrix, true);
	}

	/**
	 * 相机照片的旋转角度
	 */
	private int readDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	private void save() {
		File dir = new File(Constants.IMAGE_HEAD_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, "cut_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("image_path", file.getAbsolutePath());
		setResult(Activity.RESULT_OK, data);
		closeActivity();
	}
}
