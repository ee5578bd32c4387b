/*
 * Runs the app's launch sequence: it records device parameters into Variables, asks the server
 * whether a newer client exists, and then either prompts for, downloads and installs the update,
 * or goes straight on to startup. Startup (initData) sets up analytics and push, may ask to enable
 * GPS, requests one location fix whose city is matched against the local city table, and after two
 * seconds opens city selection or the main screen. Update choices are kept in SettingHelper
 * preferences, so a postponed optional update is not offered again for 30 days. The download runs
 * on a worker thread and reports to the UI thread through mHandler, while interceptFlag lets the
 * cancel button stop it.
 */
package com.ixrotra.sportguru.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.City;
import com.ixrotra.sportguru.bean.Software_detail;
import com.ixrotra.sportguru.bean.UserBean;
import com.ixrotra.sportguru.bean.response.Response_System_Check_Update;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.dao.database.CityDBTask;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.setting.SettingHelper;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Calendar;
import java.util.UUID;

public class SplashActivity extends Activity implements BDLocationListener {
    
    private static final int CITY_CHOICE_REQUEST_CODE = 1001;
    private static final String TAG = "SplashActivity";
    
    /**
     * Points at the most recently created splash screen; set in onCreate and not reset in
     * onDestroy.
     */
    public static SplashActivity instance = null;
    
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    /**
     * Download URL from the update check; it is also saved under the apkUrl preference, which is
     * the value the download thread reads.
     */
    private String apkUrl = "";
    /**
     * True only when the update detail's recommended field is exactly the string "true"; in that
     * case both dialogs close the activity instead of continuing startup.
     */
    private boolean mustUpdate = false;
    private Thread downLoadThread;
    /**
     * Set by the download dialog's cancel button on the UI thread and polled by the download loop
     * after each written chunk; volatile so the worker thread sees the write.
     */
    private volatile boolean interceptFlag = false;
    private ProgressBar mProgress;
    /**
     * Percentage last computed by the download thread, read when a DOWN_UPDATE message arrives.
     */
    private int progress;
    /**
     * Created on the main thread along with the activity, so its messages run on the UI thread,
     * where the progress bar may be touched and the installer started.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 安装应用程序
     */
    private void installApk() {
        // Returns quietly if nothing was downloaded; a package that fails the signature check is
        // deleted so it is not left at that path.
        File apkfile = new File(Constants.APK_FILE_NAME);
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        startActivity(i);
    }

    /**
     * 校验安装包与当前应用的包名和签名是否一致
     */
    private boolean isSignedLikeInstalledApp(File apkfile) {
        // Reads the archive's package name and signatures without installing it; a null result,
        // missing signatures or a different package name fails at once.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            // Arrays.equals compares the two signature arrays element by element, so both count
            // and order must match; an installed package with no signatures is rejected rather
            // than matched against an empty list.
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null && installedInfo.signatures.length > 0
                    && Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Any lookup failure counts as a mismatch.
            return false;
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler switchHandler = new Handler() {
        
        @Override
        public void handleMessage(Message message) {
            // Runs after the splash delay: with no default city stored (getDefaultCity returns
            // null when defaultCityId is absent) the user must pick one first; otherwise the main
            // screen opens directly.
            if (Variables.getDefaultCity() == null) {
                Intent intent = new Intent(SplashActivity.this, ChooseCityActivity.class);
                startActivityForResult(intent, CITY_CHOICE_REQUEST_CODE);
            } else {
                startMainActivity();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        instance = this;
        // Must run before the update check, because the request sends the SDK level and version
        // code read back from Variables.
        collectDeviceParameters();        
        /** 检测更新 */
        checkUpdateInfo("SportGuruClient", "Android", Variables.getSdk(), Variables.getVersionInt());
    }
    
    /**
     * 远程检查是否可以更新客户端 
     * @param APP_ID
     * @param OS
     * @param sdk
     * @param versionInt
     */
    public void checkUpdateInfo(String APP_ID, String OS, int sdk, int versionInt){
        // onPostExecute receives either a Response_System_Check_Update or an error object; every
        // outcome calls exactly one of promptUpdateCheck or initData, and the check time is saved
        // in each case.
        AsyncTaskExecutor.executeSearchSoftwareUpdateTask(APP_ID, versionInt, OS, sdk, 
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
                    
                    @Override
                    public void onProgressUpdate(int result) { }
                    
                    @Override
                    public void onPreExecute() {}
                    
                    @Override
                    public void onPostExecute(Object result) {
                        if(SportGuruException.getExceptionObject(result) == null) {
                            Response_System_Check_Update response = (Response_System_Check_Update) result;
                            if(response.isUpdatable()){                            
                                Software_detail detail = response.getDetail();                               
                                // Any value other than the exact string "true" makes the update
                                // optional.
                                if(detail.getRecommended().equals("true")){
                                    mustUpdate=true;
                                }else{
                                    mustUpdate=false;
                                }
                                apkUrl = detail.getFile();
                                // newVersion is saved before promptUpdateCheck runs, so on this
                                // path the pause-expiry branch there always reads it as true.
                                SettingHelper.setEditor(getApplicationContext(), "newVersion", true);
                                SettingHelper.setEditor(getApplicationContext(), "apkUrl", apkUrl);
                                promptUpdateCheck();
                            }else{
                                SettingHelper.setEditor(getApplicationContext(), "newVersion", false);
                                initData();
                            }
                        } else {
                            // On failure the error is logged and startup continues without an
                            // update prompt.
                            Exception exception = SportGuruException.getExceptionObject(result);
                            Log.e("WeiboException", exception.getMessage());
                            SettingHelper.setEditor(getApplicationContext(), "newVersion", false);
                            initData();
                        }
                        
                        // Saved whatever the outcome, as epoch milliseconds.
                        Calendar timeNow = Calendar.getInstance();
                        SettingHelper.setEditor(getApplicationContext(), "lastedCheckTime", timeNow.getTimeInMillis());
                        
                    }
                    
                    @Override
                    public void onCancelled() { }
                });
    }
    
    /**
     * 决定是否弹出更新提示
     */
    public void promptUpdateCheck() {
        
        // A forced update always shows the dialog, ignoring any earlier postponement.
        if(mustUpdate) {// 版本强迫更新
            showNoticeDialog();
        } else {
            boolean newVersionExist = 
                    SettingHelper.getSharedPreferences(getApplicationContext(), "newVersion", false);
            boolean updatePaused = 
                    SettingHelper.getSharedPreferences(getApplicationContext(), "updatePaused", false);
            boolean isExpired = false;
            
            if(newVersionExist && updatePaused) {
                long lastedPausedTime = 
                        SettingHelper.getSharedPreferences(getApplicationContext(), "lastedPausedTime", 0l);
                Calendar timeNow = Calendar.getInstance();
                
                // Elapsed milliseconds become fractional days: a postponement 31 days ago gives
                // 31.0 > 30 and offers the update again, while exactly 30 days gives 30.0 and
                // stays postponed. A missing lastedPausedTime reads as 0, which lies far more than
                // 30 days back and so counts as expired.
                if(((timeNow.getTimeInMillis() - lastedPausedTime) / (24*60*60*1000f)) > 30f) {
                    isExpired = true;
                }
            }
            // 暂缓更新且未过期时直接继续启动
            if(updatePaused && !isExpired) {
                initData();
                return;
            }
            showNoticeDialog();
        }
        
        
        
    }
    /**
     * 弹出对话框提示软件更新 
     */
    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("软件版本更新");
        builder.setMessage("有最新的软件包哦，亲快下载吧~");
        // The positive button postpones: a forced update closes the activity; otherwise startup
        // continues and the postponement time is saved for the 30-day check in promptUpdateCheck.
        builder.setPositiveButton("以后再说", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mustUpdate){
                    finish();
                } else{                    
                    initData();
                    SettingHelper.setEditor(getApplicationContext(), "updatePaused", true);
                    Calendar timeNow = Calendar.getInstance();
                    SettingHelper.setEditor(getApplicationContext(), "lastedPausedTime", timeNow.getTimeInMillis());
                    dialog.dismiss();
                }                   
            }
        });
        // The negative button starts the download.
        builder.setNegativeButton("下载", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }

           
        });
        AlertDialog noticeDialog = builder.create();
        noticeDialog.show();
    }
    
    /** 
    * 显示软件下载对话框 
    */
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("软件版本更新");
        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View v = inflater.inflate(R.layout.update_progress, null);
        // mProgress must be assigned before downloadApk starts, because each DOWN_UPDATE message
        // uses it.
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mustUpdate){
                    finish();
                } else{
                    dialog.dismiss();
                    // Cancelling an optional update stops the download loop at its next check and
                    // continues startup; DOWN_OVER is then never sent, so nothing is installed.
                    interceptFlag = true;
                    initData();
                }
            }
        });
        AlertDialog downloadDialog = builder.create();
        downloadDialog.show();
        downloadApk();
    }
 
   
    
   /** 
    * 下载apk 
    */
    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }
   /** 
    * 下载代码 
    */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The URL is read again from preferences rather than from the field, so it is the
                // one saved by the last update check that found an update.
                apkUrl = SettingHelper.getSharedPreferences(getApplicationContext(), "apkUrl", "");
                Log.d("下载地址",apkUrl);
                URL url = null;
                // A URL that is empty, unreachable or not answered with status 200 ends the thread
                // here.
                if(isConnect(apkUrl)){
                    url = new URL(apkUrl);
                } else{
                    return;
                }
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                try {
                File file = new File(Constants.APK_PATH);
                if (!file.exists()) {
                    // mkdir creates only the last directory level, so the parent of APK_PATH must
                    // already exist.
                    file.mkdir();
                }
                String apkFile = Constants.APK_FILE_NAME;
                File ApkFile = new File(apkFile);
                // Any earlier download is removed so the new file starts empty.
                if(ApkFile.exists()){
                  	ApkFile.delete();
                } 
                FileOutputStream fos = new FileOutputStream(ApkFile);
                try {
                int count = 0;
                byte buf[] = new byte[1024];
                for (;;) {
                    // Each pass reads up to 1024 bytes; progress is the running byte count over
                    // Content-Length, e.g. 512000 of 1024000 bytes gives 0.5 × 100 = 50.
                    int numread = is.read(buf);
                    count += numread;
                    // 计算进度条的当前位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度条
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // read returns -1 at end of stream, which ends the loop and triggers
                    // installation on the UI thread.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;                    
                    }  
                    fos.write(buf, 0, numread);  
                    // Checked only after a chunk is written, so after a cancel one more chunk may
                    // still be written.
                    if (interceptFlag) {
                        break;
                    }
                                  
                }
                } finally {
                    // The nested finally blocks close the file and then the network stream, even
                    // when a read or write throws.
                    fos.close();
                }
                } finally {
                    is.close();
                }
            } catch (MalformedURLException e) {
                // Failures are only printed; no message reaches the user.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
                  
        }        
    };
    
    // 判断url是否可以连接上
    private boolean isConnect(String urlPath){
        // Makes up to five attempts, retrying only when opening the connection or reading the
        // status throws; the first response of any kind ends the loop, and only status 200 returns
        // true. A null or empty URL returns false without any request.
        boolean flag =false;
        int counts = 0;
        if (urlPath!=null&&urlPath.length() > 0) {
            while (counts < 5) {
                try {
                    URL url = new URL(urlPath);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    int state = con.getResponseCode();
                    if(state == 200){
                        flag = true;
                    }   
                    break;
                } catch (Exception ex) {
                   counts++;
                   ex.printStackTrace();
                   continue;
                }
            }
          return flag;
        }
        return flag;
    }

    /**
     * Called from each update-check outcome that continues startup; it resets the sort rule to 1
     * and the price filter to 0 each time.
     */
    private void initData() {
        initUmengSDK();
        PushManager.getInstance().initialize(this.getApplicationContext());
        PushManager.getInstance().getClientid(this.getApplicationContext());
        SettingHelper.setEditor(this, "sort_rule", 1);
        SettingHelper.setEditor(this, "filter_price", 0);


		// With GPS on, location is requested and the delayed switch starts at once; otherwise the
		// user is asked first, and refusing skips the location request but still moves on after
		// the delay.
		if (AndroidUtils.isGPSOpened(this)) {
            initCurrentCity();
			delayExecute();
        } else {
        	// 请求打开GPS
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle("开启GPS功能");
            dialogBuilder.setMessage("您当前尚未开启GPS功能。是否帮您开启？\n打开GPS定位，让更多朋友发现您！");
            dialogBuilder.setIcon(R.drawable.ic_launcher);
            dialogBuilder.setPositiveButton("开启",
        			new DialogInterface.OnClickListener() {
            			
            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				AndroidUtils.openGPS(SplashActivity.this);
            				initCurrentCity();
            				delayExecute();
            			}
            			
            		});
            dialogBuilder.setNegativeButton("拒绝",
            			new DialogInterface.OnClickListener() {
            				@Override
            				public void onClick(DialogInterface dialog, int which) {
            					delayExecute();
            				}
            			});
            AlertDialog openGPSDialog = dialogBuilder.create();
            openGPSDialog.show();
        }
    }

    /**
     * finish removes the splash from the back stack, so Back on the main screen does not return
     * here.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {    
        switch (requestCode) {
            case CITY_CHOICE_REQUEST_CODE:
                // Only a confirmed city choice continues; any other result leaves the splash
                // screen in place.
                if (resultCode == RESULT_OK) {
                    startMainActivity();
                }
                break;
            default:
                break;
        }
    }

    private void delayExecute() {
        // A worker thread sleeps two seconds so the UI thread is not blocked, then hands control
        // back through switchHandler, whose message runs on the main thread.
        new Thread(){
            @Override
            public void run() {
                SystemClock.sleep(2000L);
                switchHandler.sendEmptyMessage(0);
            };
        }.start();
    }

    private void initUmengSDK() {
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);      
    }

    private void collectDeviceParameters() {
        // These Variables setters keep only the first valid value, so a later onCreate does not
        // overwrite them.
        Variables.setSdk(Build.VERSION.SDK_INT);
        Variables.setModel(Build.MODEL);
        Variables.setRelease(Build.VERSION.RELEASE);
        
        // get screen width, screen height and density
        final Display display = getWindowManager().getDefaultDisplay(); 
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        Variables.setScreenWidth(metrics.widthPixels);
        Variables.setScreenHeight(metrics.heightPixels);
        Variables.setScreenDensity(metrics.density);
        
        // get the version code
        PackageManager pm = this.getPackageManager();
        String packageName = getPackageName();
        // Stays 0 if the package lookup fails, and is then sent as 0 in the update check.
        int versionInt = 0;
        try
        {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionInt = pi.versionCode;
        } catch (Exception e) {}
        Variables.setVersionInt(versionInt);
        
        final TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = tm.getDeviceId();
        tmSerial = tm.getSimSerialNumber();
        androidId = android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        
        // The device ID is built only when all three identifiers are present; otherwise it stays
        // unset in Variables.
        if (androidId == null || tmDevice == null || tmSerial == null) return;
        
        // The ANDROID_ID hash fills the UUID's high 64 bits; the low 64 bits put the device ID
        // hash in the upper half and OR in the SIM serial hash, e.g. hashes 1 and 2 give
        // 0x0000000100000002.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        Variables.setDeviceId(deviceId);
    }

    private void initCurrentCity() {
        // start location client
        if (GlobalContext.mLocationClient != null) {
            GlobalContext.mLocationClient.registerLocationListener(this);
            GlobalContext.mLocationClient.start();
            GlobalContext.mLocationClient.requestLocation();
        }
        
        SettingHelper.setEditor(this, "citySwitchEnabled", true);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only one fix is wanted, so the client stops at once; unregistering is posted to the UI
        // thread rather than done inside this callback.
        GlobalContext.mLocationClient.stop();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GlobalContext.mLocationClient.unRegisterLocationListener(SplashActivity.this);
            }
        });

        if (location != null && !CommonUtils.isEmpty(location.getCity())) {   
            String cityName = location.getCity();
            // Location data is stored only when the reported city name matches a row in the local
            // city table.
            City city = CityDBTask.getByName(cityName);
            
            // set city related gps info
            if (city != null) {
                // Degrees become integer microdegrees for GeoPoint, e.g. 39.915 gives 39915000;
                // the cast truncates toward zero.
                int lat = (int) (location.getLatitude() * 1E6);
                int lon = (int) (location.getLongitude() * 1E6);
                GeoPoint point = new GeoPoint(lat, lon);
                Variables.setGpsLocatedPoint(point);
                
                // A separate City is built from the row's fields, so later in-place updates in
                // Variables do not change the object returned by the lookup.
                City gpsLocatedCity = new City();
                gpsLocatedCity.setId(city.getId());
                gpsLocatedCity.setName(city.getName());
                gpsLocatedCity.setLongitude(city.getLongitude());
                gpsLocatedCity.setLatitude(city.getLatitude());
                Variables.setGpsLocatedCity(gpsLocatedCity);
                
                if (GlobalContext.getInstance().isLoggedIn()) {
                    // Longitude and latitude are passed in microdegrees, in that order.
                    sendLog(lon, lat, Variables.getGpsLocatedCity().getId());
                }
            }
        }
    }
    
    private void sendLog(int longitude, int latitude, int city_id) {
        // Reports the located city and coordinates for the logged-in account; on success the
        // returned user info replaces the cached account data and is saved to the account table.
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        AsyncTaskExecutor.executeSystemLogSendTask(user_id, token, city_id, longitude, latitude,
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {

                    @Override
                    public void onPreExecute() {}

                    @Override
                    public void onCancelled() { }

                    @Override
                    public void onProgressUpdate(int result) { }

                    @Override
                    public void onPostExecute(Object result) {
                        if (SportGuruException.getExceptionObject(result) == null) {
                            UserBean user = (UserBean) result;
                            GlobalContext.getInstance().getAccountBean().setInfo(user); // set user info
                            AccountDBTask.addOrUpdateAccount(GlobalContext.getInstance().getAccountBean(), false, true);
                        } else {
                            // On failure the result is treated as an exception and its message is
                            // shown as a toast.
                            Exception error = (Exception) result;
                            Toast.makeText(SplashActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

}
