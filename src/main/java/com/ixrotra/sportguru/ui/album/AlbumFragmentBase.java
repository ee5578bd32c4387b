/*
 * Shows an activity's photo album as a grid of thumbnails, fetching the thumbnail and original URL
 * lists from the server whenever the fragment becomes visible or resumes while visible.
 * createFragmentView builds the grid and adapter, and refreshData runs an async album request
 * whose result replaces the adapter contents and both URL lists. For the owner, refreshData then
 * reports the image count to the host activity, which onAttach requires to implement
 * OnDeleteImageListener. Tapping a cell either opens the pager over the originals or, when the
 * adapter flags a choice, shows a download dialog (with delete for the owner); a successful delete
 * triggers another refresh. The fetch and delete calls share one lazily created progress bar,
 * which is closed when the view or the fragment is destroyed.
 */
package com.ixrotra.sportguru.ui.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.response.Response_Activity_Album;
import com.ixrotra.sportguru.bean.response.Response_Common;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.ui.ImagePagerActivity;
import com.ixrotra.sportguru.ui.MyProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class AlbumFragmentBase extends Fragment {
    
    /**
     * Callback the host activity must implement: onAttach casts the activity to this type and
     * throws if it does not implement it.
     */
    public interface  OnDeleteImageListener {
        
        /**
         * Receives the adapter's item count after each successful refresh; refreshData calls it
         * only when isMine is true.
         */
        void setMessageCount(int count, boolean isMine);
        
    }
    
    private OnDeleteImageListener mOnDeleteImageListener;
    
    public void setOnDeleteImageListener(OnDeleteImageListener l) {
        mOnDeleteImageListener = l;
    }

	/**
	 * 图片加载
	 */
	protected ArrayList<String> imageUrls_thumbnail;
	/**
	 * Refilled together with the thumbnail list from the same response; the grid position of a
	 * tapped thumbnail is used as the index into this list when opening the pager.
	 */
	protected ArrayList<String> imageUrls_original;
	protected AlbumImageAdapter imageAdapter;
    protected ImageLoader imageLoader ;
    private DisplayImageOptions options;
    protected View view;
    
    protected boolean refreshing;
    

	protected AbsListView listView;

	/**
	 * Both flags are passed to the PauseOnScrollListener, so by default image loading keeps going
	 * during a touch scroll and pauses during a fling.
	 */
	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	private boolean initliazed = false;
	protected boolean isMine = false;
	/**
	 * Stays -1 when the no-argument constructor is used and nothing is restored; it is sent as a
	 * string with the album request.
	 */
	protected int activity_id = -1;
	protected TextView text_album_empty;

	
	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";
	
	/**
	 * Created on first use by showProgressDialog and reused by every later fetch and delete.
	 */
	protected MyProgressBar myProgressBar = null;

	/**
	 * The framework re-creates the fragment through this constructor; onCreateView then takes the
	 * activity id and the own-album flag back from the saved state.
	 */
	public AlbumFragmentBase() {
		this(-1, false);
	}

	/**
	 * The activity id and the own-album flag come from this constructor, and across a re-creation
	 * from the saved state. isMine picks the empty text, the choose dialog and whether the image
	 * count is reported.
	 */
	public AlbumFragmentBase(int activity_id, boolean isMine) {
		imageLoader = ImageLoader.getInstance();
		refreshing = false;
		this.activity_id = activity_id;
		this.isMine = isMine;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(STATE_PAUSE_ON_SCROLL, pauseOnScroll);
		outState.putBoolean(STATE_PAUSE_ON_FLING, pauseOnFling);
		// These two keys are read back in onCreateView; without them a re-created fragment would
		// fall back to the -1/false defaults of the no-argument constructor.
		outState.putInt("activity_id", activity_id);
		outState.putBoolean("isMine", isMine);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null on first creation, so the constructor values are kept; the getter defaults also
		// keep the current values when a key is absent.
		if (savedInstanceState != null) {
			activity_id = savedInstanceState.getInt("activity_id", activity_id);
			isMine = savedInstanceState.getBoolean("isMine", isMine);
		}
		// The layout must contain text_album_empty and a GridView with id grid_fragment_album,
		// because createFragmentView casts that view to GridView.
		view = createFragmentView(inflater, R.layout.fragment_album_gridview);
		return  view;
	}

	protected View createFragmentView(LayoutInflater inflater,int resoure_id){
	    // Inflated with a null parent, so the layout's root layout parameters are not resolved
	    // against the container.
	    view = inflater.inflate(resoure_id, null);
		text_album_empty = (TextView) view.findViewById(R.id.text_album_empty);
		if (isMine) {
			text_album_empty
					.setText(getResources().getString(R.string.text_album_my_empty));
		} else {
			text_album_empty
					.setText(getResources().getString(R.string.text_album_other_empty));
		}
		listView = (GridView) view.findViewById(R.id.grid_fragment_album);
		// When the adapter has no items, the grid shows the empty text chosen above by isMine.
		listView.setEmptyView(text_album_empty);
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader,pauseOnScroll, pauseOnFling));
		// Created only when null, so the lists outlive onDestroyView and a re-created view's
		// adapter is handed the URLs from the last fetch.
		if (imageUrls_thumbnail == null) {
            imageUrls_thumbnail = new ArrayList<String>();
        }
		if (imageUrls_original == null) {
            imageUrls_original = new ArrayList<String>();
        }
		Log.d(getTag(), "----"+imageUrls_original.size());
		// Until this assignment imageAdapter is null and refreshData does nothing, which covers
		// visibility callbacks that arrive before the view exists.
		imageAdapter = new AlbumImageAdapter(getActivity(),imageUrls_thumbnail);
		((GridView) listView).setAdapter(imageAdapter);

		imageAdapter.setOnItemChooseListener(new AlbumImageAdapter.OnItemChooseListener() {

            @Override
            public void onItemClick(int position ,String imagePath , boolean b) {
                // A true flag from the adapter opens the owner's delete/download dialog or the
                // download-only dialog for others; a false flag opens the pager at the tapped
                // position, or shows a toast while no originals are loaded.
                if (b) {
                    if (isMine) {
                        choose(imagePath,position);
                    }else {
                        chooseload(imagePath);
                    }
                }else {
                    if (imageUrls_original.size() > 0) {
                        startImagePagerActivity(imageUrls_original,position);
                    }else {
                        showT("暂无图片");
                    }
                }
            }
        });

		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_stub)
			.showImageForEmptyUri(R.drawable.ic_empty)
			.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
		initliazed = true;
		return  view;
	}

	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it starts a full refetch; this and onResume can
        // each start one.
        if (isVisibleToUser) {
            refreshData(true);
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		
		// Fragments that never receive setUserVisibleHint keep the default hint of true, so they
		// still load their album on every resume.
		if (getUserVisibleHint() &&  !refreshing) {
            refreshData(true);
        }
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            // The ClassCastException is rethrown with a message naming the activity, so attaching
            // to a host that lacks the callback fails at once.
            mOnDeleteImageListener = (OnDeleteImageListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDeleteImageListener");
        }
	}

	/**
	 * Sends the account id, token, activity id and isMine as strings; for example, activity 12
	 * viewed by its owner goes out as "12" and "true".
	 */
	protected void refreshData(boolean isRefetching) {
	    if (imageAdapter != null) {
	        // Shown only if not already up, because refresh and delete share the single progress
	        // bar.
	        if (!progressDialogIsShowing()) {
	            showProgressDialog();
	        }
	        String user_id = GlobalContext.getInstance().getCurrentAccountId();
	        String token = GlobalContext.getInstance().getToken();
	        String activityId = String.valueOf(activity_id);
	        String isMineStr = String.valueOf(isMine);
	        AsyncTaskExecutor.executeGetActivityAlbumTask(user_id, token,activityId,isMineStr, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
	            
	            @Override
	            public void onProgressUpdate(int progress) {
	                
	            }
	            
	            @Override
	            public void onPreExecute() {
	                
	            }
	            
	            @Override
	            public void onPostExecute(Object result) {
	                if (progressDialogIsShowing()) {
	                    closeProgressDialog();
	                }
	                // A non-null exception object means the result is the error itself: its
	                // message is toasted and the grid keeps its previous contents.
	                if (SportGuruException.getExceptionObject(result) != null) {
	                    Exception error = (Exception)result;
	                    showT(error.getMessage());
	                }else{
	                    Response_Activity_Album response = (Response_Activity_Album)result;
	                    imageAdapter.refresh(response.getThumbnails());
	                    // Both lists are cleared and refilled in place rather than replaced, so
	                    // the list objects created in createFragmentView stay in use and the next
	                    // tap sends the fresh originals to the pager.
	                    imageUrls_thumbnail.clear();
	                    imageUrls_original.clear();
	                    imageUrls_thumbnail.addAll(response.getThumbnails());
	                    imageUrls_original.addAll(response.getOriginals());
	                    if (isMine) {
                            // The count is read after the adapter refresh, so it reflects the
                            // thumbnails just received.
                            mOnDeleteImageListener.setMessageCount(imageAdapter.getCount(), isMine);
                        }
	                    
	                }
	            }
	            
	            @Override
	            public void onCancelled() {
	                if (progressDialogIsShowing()) {
                        closeProgressDialog();
                    }                
	            }
	        });
        }
	}

	protected final void showProgressDialog() {
	    if(myProgressBar == null){
	        myProgressBar = new MyProgressBar(getActivity(), "亲，请耐心等待...");
	    }
	    myProgressBar.show();
	}
	
	protected boolean progressDialogIsShowing(){
	    // Reports false when the bar has never been created.
	    return myProgressBar != null ? myProgressBar.isShowing() : false;
	}
	
	protected void closeProgressDialog(){
	    if(myProgressBar != null && myProgressBar.isShowing()){
	        myProgressBar.dismiss();
	    }
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		initliazed = false;
		closeProgressDialog();
	}

	/**
	 * With closeSelf the current activity is finished before the target starts; the slide-in
	 * transition is applied to the current activity after the start call.
	 */
	protected final void startActivity(Class<? extends Activity> target,
			Bundle bundle, boolean closeSelf) {
		Activity activity = getActivity();
		if (closeSelf) {
			activity.finish();
		}
		Intent intent = new Intent(activity, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	protected final void startActivityForResult(Class<? extends Activity> target,
			int requestCode, Bundle bundle) {
		Activity activity = getActivity();
		Intent intent = new Intent(activity, target);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Goes through the fragment's own startActivityForResult, so the result is delivered to
		// this fragment's onActivityResult.
		startActivityForResult(intent, requestCode);
		activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	}

	/**
	 * Finishes the host with the reverse slide, the opposite of the transition used when starting
	 * activities.
	 */
	protected final void closeActivity() {
		Activity activity = getActivity();
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
	}

    protected final void showT(String string) {
        Toast.makeText(getActivity(), string, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialog for someone else's album: the positive button only dismisses, and the negative button
     * downloads the image.
     */
    protected void chooseload(final String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("请选择您的操作！");
        builder.setPositiveButton("取消", null);
        builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadImage(imagePath);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Owner's dialog: the positive button deletes the image at the tapped position, and the
     * negative button downloads it.
     */
    protected final void choose(final String imagePath,final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("请选择您的操作！");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                delImage(imagePath,position);
                
            }
        });
        builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadImage(imagePath);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    private void downloadImage(String imagePath) {
        imageLoader.loadImage(imagePath, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Saves only a decoded bitmap and only while the fragment is attached, since
                // saveBitmap shows toasts through getActivity().
                if (loadedImage != null && getActivity() != null) {
                    saveBitmap(Constants.IMAGE_PATH, loadedImage);
                }
            }
        });
    }

    protected void delImage(final String imageUrl,final int position) {
        if (!progressDialogIsShowing()) {
            showProgressDialog();
        }
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        // The activity id comes from the host AlbumActivity rather than this fragment's
        // activity_id, so the host must be an AlbumActivity or the cast throws.
        String activityId = String.valueOf(((AlbumActivity)getActivity()).activity_id);
        AsyncTaskExecutor.executeDeleteActivityPhotoTask(user_id, token, activityId, imageUrl, new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
            
            @Override
            public void onProgressUpdate(int progress) {
                
            }
            
            @Override
            public void onPreExecute() {
                
            }
            
            @Override
            public void onPostExecute(Object result) {
                if (progressDialogIsShowing()) {
                    closeProgressDialog();
                }
                if (SportGuruException.getExceptionObject(result) != null) {
                    Exception error = (Exception)result;
                    showT(error.getMessage());
                }else{
                    Response_Common response = (Response_Common) result;
                    // Only a true result refetches the album and recounts it; a false result
                    // closes the bar with no message.
                    if (response.getResult()) {
                        refreshData(true);
                    }
                    
                }
            }
            
            @Override
            public void onCancelled() {
                if (progressDialogIsShowing()) {
                    closeProgressDialog();
                }
            }
        });
    }
    
    /**
     * Creates the target directory if needed, then writes the bitmap as a JPEG at quality 100 to a
     * new file named after the current time in milliseconds.
     */
    protected void saveBitmap(String savepath,Bitmap bitmap){
        File  file = new File(savepath);
        if (!file.exists()){
        file.mkdirs();//创建文件夹
        }
        // Two saves within the same millisecond get the same name; createNewFile then returns
        // false and the stream overwrites the existing file.
        String name = String.valueOf(System.currentTimeMillis());
        String imageName = name +".jpg";
        String newFilePath = savepath +File.separator+ imageName;
        File f = new File(newFilePath);
        try {
            f.createNewFile();
        FileOutputStream fos = new FileOutputStream(f);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        // The success toast is shown before the stream is flushed and closed; any IOException
        // along the way instead produces the failure toast.
        showT("图片保存至："+newFilePath);
        fos.flush();
        fos.close();
    } catch (IOException e) {
        e.printStackTrace();
        showT("图片保存失败");
    }

    }

    /**
     * Passes the full URL list and the tapped index so the pager can open at that image; it uses
     * the plain startActivity(Intent), so the custom slide transition is not applied.
     */
    protected final void startImagePagerActivity(ArrayList<String> urls ,int position) {
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putStringArrayListExtra("IMAGES", urls);
        intent.putExtra("IMAGE_POSITION", position);
        intent.putExtra("ishttp", true);
        startActivity(intent);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both this check and closeProgressDialog test isShowing, so closing again after
        // onDestroyView has no effect when the bar is already gone.
        if(progressDialogIsShowing()){
            closeProgressDialog();
        }
    }
}
