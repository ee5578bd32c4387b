/*
 * Lets the user pick photos from the device's image store in a grid, preview them, and upload the
 * chosen ones for the activity given by the intent's activity_id. initialLayout loads image file
 * paths, newest first, into imageUrls, which the adapter reads by position. The adapter records
 * checked positions in a sparse boolean array and turns them back into paths on demand. Upload
 * reads each chosen file into a string, builds a JSON request with the account id and token and
 * sends it on a background task, and is_uploading ignores further presses until the callback
 * clears it. Scroll handling pauses image loading according to two flags that are saved and
 * restored with instance state; onResume dereferences listView and the preview button, so it
 * relies on initialLayout having run first.
 */
package com.ixrotra.sportguru.ui.event;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.request.Request_Activity_Photo_Upload;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ActivityPhotoUpload extends GenericActivity {

    /**
     * Bundle keys for the two scroll-pause flags.
     */
    protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
    protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

    /**
     * Shared Universal Image Loader singleton used by every grid cell.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Button button_multi_photo_ok;
    private Button button_multi_photo_preview;
    private ImageAdapter imageAdapter;
    /**
     * File paths from the media store; index i is both grid position i and key i of the adapter's
     * checked array. onDestroy clears the list and sets it to null.
     */
    private ArrayList<String> imageUrls;
    private DisplayImageOptions options;

    private int activity_id;

    /**
     * Set just before the request is sent and cleared in onPostExecute; while true, the OK button
     * does nothing.
     */
    private boolean is_uploading;

    protected AbsListView listView;
    /**
     * Passed to PauseOnScrollListener; by default loading continues during a slow scroll but
     * pauses during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
        outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same defaults as the field initialisers when a key is absent.
        pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL, false);
        pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The scroll listener is rebuilt on each resume, so flags restored from saved state take
        // effect, and the preview label is reset to its form without a count.
        applyScrollListener();
        setChooseNumber(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by isInited because the loader needs a configuration before its cache can be
        // cleared.
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.clearMemoryCache();
        }
        imageUrls.clear();
        imageUrls = null;
    }

    private void applyScrollListener() {
        listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_photo_upload);

        // Stub, empty-URI and error images cover the three load states, with caching in memory and
        // on disk and EXIF rotation honoured. RGB_565 uses 2 bytes per pixel instead of 4, halving
        // thumbnail memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // -1 when the caller passes no activity id.
        activity_id = getIntent().getIntExtra("activity_id", -1);
    }

    @Override
    protected void initialLayout() {
        titleText.setText(R.string.activity_pick_pictures);
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.backward);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeActivity();
                    }
                }
        );

        button_multi_photo_ok = (Button) findViewById(R.id.button_multi_photo_ok);
        button_multi_photo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With nothing checked nothing happens, and no progress dialog is shown.
                if(!is_uploading) {
                    List<String> selectedItems = imageAdapter.getCheckedItems();
                    if(selectedItems.size()>0) {
                        showProgressDialog();

                        List<String> encodedPictures = new ArrayList<>();
                        List<String> encodedPictureExtensions = new ArrayList<>();
                        // A file whose string comes back empty is logged and skipped, so both
                        // lists keep the same length and stay aligned by index. Every kept entry
                        // is labelled jpeg.
                        for(String path : selectedItems) {
                            String encodedPicture = ImageUtils.fileToString(path);
                            if(!TextUtils.isEmpty(encodedPicture)) {
                                String encodedPictureExtension = "jpeg";
                                encodedPictures.add(encodedPicture);
                                encodedPictureExtensions.add(encodedPictureExtension);
                            } else {
                                Log.e(path, "内存溢出");
                            }
                        }

                        String user_id = GlobalContext.getInstance().getCurrentAccountId();
                        String token = GlobalContext.getInstance().getToken();

                        Request_Activity_Photo_Upload requestObject = new Request_Activity_Photo_Upload();
                        // The account id is stored as a string and parsed here, so a non-numeric
                        // id throws NumberFormatException before anything is sent.
                        requestObject.setUser_id(Integer.valueOf(user_id));
                        requestObject.setToken(token);
                        requestObject.setActivity_id(activity_id);
                        requestObject.setPhoto_list(encodedPictures);
                        requestObject.setPhoto_extension_list(encodedPictureExtensions);

                        Gson gson = new Gson();
                        String request = gson.toJson(requestObject);
                        is_uploading = true;

                        AsyncTaskExecutor.executeActivityPhotoUploadTask(request, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
                            @Override
                            public void onPreExecute() {}
                            @Override
                            public void onCancelled() {}
                            @Override
                            public void onProgressUpdate(int progress) {}
                            @Override
                            public void onPostExecute(Object result) {
                                closeProgressDialog();
                                is_uploading = false;
                                if (SportGuruException.getExceptionObject(result) != null) {
                                    Exception ex = (Exception) result;
                                    Toast.makeText(ActivityPhotoUpload.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Response_Common response = (Response_Common) result;
                                    if (response.getResult()) {
                                        Toast.makeText(ActivityPhotoUpload.this, "上传成功", Toast.LENGTH_SHORT).show();
                                        ActivityPhotoUpload.this.setResult(RESULT_OK);
                                        ActivityPhotoUpload.this.closeActivity();
                                    } else {
                                        Toast.makeText(ActivityPhotoUpload.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        button_multi_photo_preview = (Button) findViewById(R.id.button_multi_photo_preview);
        button_multi_photo_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pager on all checked paths, starting at the first; with none checked,
                // only a toast is shown.
                if (imageAdapter.getCheckedItems().size() > 0) {
                    Intent intent = new Intent(ActivityPhotoUpload.this, ImagePagerActivity.class);
                    intent.putStringArrayListExtra("IMAGES", imageAdapter.getCheckedItems());
                    intent.putExtra("IMAGE_POSITION", 0);
                    startActivity(intent);
                    setChooseNumber(0);
                } else {
                    Toast.makeText(ActivityPhotoUpload.this, "请选择图片", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the file path and id columns are fetched, sorted by date taken descending so the
        // newest photo is position 0.
        String[] proj = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID
        };

        Cursor imagecursor = managedQuery(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                proj, null, null, "datetaken DESC");
        imageUrls = new ArrayList<>();
        // Each row's path goes into imageUrls in cursor order, so grid positions match the sort
        // above.
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imageUrls.add(imagecursor.getString(dataColumnIndex));
        }

        // listView is typed AbsListView for the scroll listener, so it is cast back to GridView to
        // set the adapter.
        listView = (GridView) findViewById(R.id.gridview);
        imageAdapter = new ImageAdapter();
        ((GridView) listView).setAdapter(imageAdapter);
    }

    /**
     * Opens the pager on the given paths at the given index and resets the preview label.
     */
    private void startImagePagerActivity(ArrayList<String> urls, int position) {
        Intent intent = new Intent(ActivityPhotoUpload.this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("IMAGES", urls);
        intent.putExtra("IMAGE_POSITION", position);
        startActivity(intent);
        setChooseNumber(0);
    }

    /**
     * Example: 3 checked shows the label with 3 inserted; 0 shows the label without a count.
     */
    protected void setChooseNumber(int number) {
        if (number > 0) {
            button_multi_photo_preview.setText("预览图片" + number + "张");
        } else {
            button_multi_photo_preview.setText("预览图片");
        }
    }


    /**
     * Caches a grid cell's child views on the recycled view so getView skips repeated lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;
        CheckBox mCheckBox;
    }

    /**
     * Grid position i shows imageUrls.get(i); mSparseBooleanArray maps i to its checked state, and
     * a missing key reads as false.
     */
    public class ImageAdapter extends BaseAdapter {
        SparseBooleanArray mSparseBooleanArray = new SparseBooleanArray();
        /**
         * The checkbox tag holds its cell's current position, so a toggle is recorded against that
         * position and the preview count is recomputed from the whole array.
         */
        CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);
                setChooseNumber(getCheckedItems().size());
            }
        };

        /**
         * Walks every position instead of the array's keys, so the result follows grid order and
         * entries stored as false are skipped. Example: checking 4 and then 1 gives the paths at 1
         * and 4, in that order.
         */
        public ArrayList<String> getCheckedItems() {
            ArrayList<String> mTempArry = new ArrayList<String>();

            for (int i = 0; i < imageUrls.size(); i++) {
                if (mSparseBooleanArray.get(i)) {
                    mTempArry.add(imageUrls.get(i));
                }
            }

            return mTempArry;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // Inflates only when there is no recycled view; otherwise the holder stored in the
            // view's tag is reused.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_multi_photo_select, parent, false);
                holder = new ViewHolder();
                assert view != null;
                holder.imageView = (ImageView) view.findViewById(R.id.image);
                holder.mCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.imageView.setTag(position);
            ViewHolder holderCopy = holder;
            imageLoader.displayImage("file://" + imageUrls.get(position), holder.imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holderCopy.progressBar.setProgress(0);
                    holderCopy.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holderCopy.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holderCopy.progressBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts bytes read into a percentage, e.g. 30 of 120 gives 25.
                    holderCopy.progressBar.setProgress(Math.round(100.0f * current / total));
                }
            }
            );
            // The tag is updated before setChecked because a recycled cell still has the shared
            // listener attached. If setChecked fires it, the listener reads the new tag and only
            // stores this position's own state again, leaving the previous position's state
            // unchanged.
            holder.mCheckBox.setTag(position);
            holder.mCheckBox.setChecked(mSparseBooleanArray.get(position));
            holder.mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
            // Tapping a thumbnail previews only that one file, whatever is checked.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add(imageUrls.get(position));
                    startImagePagerActivity(arrayList, 0);
                    setChooseNumber(0);
                }
            });

            return view;
        }
    }
}
