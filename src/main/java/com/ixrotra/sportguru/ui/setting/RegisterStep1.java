/*
 * Collects the avatar, nickname and gender for the second of three registration screens, then
 * hands them to RegisterStep2 along with the sign-up data this screen received. onCreate restores
 * the pending camera paths and reads the incoming extras. initialLayout wires the views and fills
 * them once from third-party data. Tapping the avatar opens a camera-or-album dialog, and both
 * routes go through onActivityResult to CutImageActivity, whose result becomes the displayed
 * avatar. nextPage validates the fields and forwards everything in one Bundle, taking the avatar
 * from the image view, and the static instance lets RegisterStep2 finish this screen.
 */
package com.ixrotra.sportguru.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.Constants;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.support.utils.ImageUtils;
import com.ixrotra.sportguru.support.widget.CircleImageView;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class RegisterStep1 extends GenericActivity
{

    private final static String TAG = "RegisterStep1";

    /**
     * Request codes for startActivityForResult; onActivityResult switches on these values to tell
     * album, camera and crop results apart.
     */
    public static final int   CHOOSE_IMAGE_ALBUM      = 0x00000000;

    public static final int   CHOOSE_IMAGE_CAMERA     = 0x00000001;

    public static final int   CHOOSE_IMAGE_CUT        = 0x00000002;

    private static final int  CHOOSE_CITY_REQUEST_CODE = 3;

    /**
     * Absolute path of the picture last taken or picked, which is passed to the crop screen.
     */
    private String            image_path;

    /**
     * Directory the camera writes into; initFile sets it, and onSaveInstanceState keeps it across
     * recreation.
     */
    private String            camera_save_image;

    /**
     * File name of the pending camera shot, a millisecond timestamp plus .png; it is kept together
     * with camera_save_image so the camera result can rebuild the full path.
     */
    private String            camera_save_name;

    private DatePicker        datePicker;

    /**
     * Set in onCreate so RegisterStep2.jumpToPreviousActivity can finish this screen after a
     * successful registration.
     */
    public static RegisterStep1 instance          = null;

    /**
     * File content of the cropped avatar as produced by ImageUtils.fileToString; it stays empty
     * until a crop returns, and while it is empty the gender listener may swap in a default
     * picture.
     */
    private String               avatar              = "";

    private String               gender              = "";

    private String               vendor              = "";

    private String               key_id              = "";

    private String               nick                = "";

    private String               cityname            = "";

    /**
     * Avatar URL supplied by a third-party login; when non-empty it is loaded into the view and
     * also stops the gender listener from showing a default picture.
     */
    private String               avatar_url          = "";

    /**
     * Passed through unchanged to RegisterStep2, which treats it as a class name to open after
     * registration.
     */
    private String               target              = "";

    private String               mobile              = "";

    private String               password            = "";

    private String               verification_code   = "";

    private CircleImageView      imageViewAvatar;

    private EditText             editTextNickname;

    private RadioGroup           radioGroupGender;

    /**
     * Guards setThirdData so the incoming values fill the views only the first time initialLayout
     * runs on this instance and do not overwrite later edits.
     */
    private boolean              isFirstSetInitLayout = true;

    private ImageLoader          imageLoader          = ImageLoader
            .getInstance();
    private ImageLoadingListener animateFirstListener = new ImageUtils.AnimateFirstDisplayListener();
    /**
     * Built in onCreate: the male placeholder shows while loading, for an empty URI and on
     * failure, and loaded images are cached in memory and on disk.
     */
    private DisplayImageOptions  options;

    private ImageButton          nextPageBtn;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );
        // The camera app may cause this activity to be recreated while it runs, so the pending
        // file location is restored here; without it the camera result could not locate the shot.
        if( savedInstanceState != null )
        {
            camera_save_image = savedInstanceState.getString( "camera_save_image" );
            camera_save_name = savedInstanceState.getString( "camera_save_name" );
        }
        setContentView( R.layout.activity_register_step1 );
        setInitialEveryTime( false );
        instance = this;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading( R.drawable.ic_avatar_male )
                .showImageForEmptyUri( R.drawable.ic_avatar_male )
                .showImageOnFail( R.drawable.ic_avatar_male )
                .cacheInMemory( true ).cacheOnDisk( true )
                .considerExifParams( true )
                .imageScaleType( ImageScaleType.EXACTLY_STRETCHED ).build();

        // The extras carry account and sign-up data from the previous screen; with no extras,
        // every field keeps its empty default.
        Bundle bundle = getIntent().getExtras();
        if ( bundle != null )
        {
            getRegisterDataFromOtherActivity( bundle );
        }

    }

    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        outState.putString( "camera_save_image", camera_save_image );
        outState.putString( "camera_save_name", camera_save_name );
    }

    /**
     * Copies each expected key into its field; a missing key makes Bundle.getString return null,
     * which replaces the empty default.
     */
    private void getRegisterDataFromOtherActivity( Bundle bundle )
    {
        vendor = bundle.getString( "vendor" );
        key_id = bundle.getString( "key_id" );
        nick = bundle.getString( "nick" );
        gender = bundle.getString( "gender" );
        cityname = bundle.getString( "cityname" );
        avatar_url = bundle.getString( "avatar_url" );
        target = bundle.getString( "target" );
        mobile = bundle.getString( "mobile" );
        password = bundle.getString( "password" );
        verification_code = bundle.getString( "verification_code" );
    }

    @Override
    protected void initialLayout()
    {
        titleText.setText( "用户注册(2/3)" );
        titleText.setVisibility( View.VISIBLE );
        leftBtn.setVisibility( View.VISIBLE );
        leftBtn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View arg0 )
            {
                closeActivity();
            }
        } );

        imageViewAvatar = (CircleImageView) findViewById( R.id.register_image );
        editTextNickname = (EditText) findViewById( R.id.nickname );
        editTextNickname.addTextChangedListener( new TextWatcher() {

            @Override
            public void onTextChanged( CharSequence s, int start, int before,
                                       int count )
            {
            }

            @Override
            public void beforeTextChanged( CharSequence s, int start, int count,
                                           int after ) 
            {
            }

            @Override
            public void afterTextChanged( Editable s ) 
            {                
                // Enforces a 15-character limit: pasting a 17-character name shows a toast and
                // keeps only the first 15 characters. setText re-enters this method with length
                // 15, so the toast does not repeat, and the cursor is then moved to the end.
                String str = editTextNickname.getText().toString();
                int len = str.length();
                if( len > 15 )
                {
                    Toast.makeText(
                            getApplicationContext(),
                            "输入文字不能超过15",
                            Toast.LENGTH_SHORT ).show();
                    editTextNickname.setText( str.substring( 0 , 15 ) );
                    editTextNickname.setSelection( editTextNickname.getText().length() );
                }
            }
        } );
        nextPageBtn = (ImageButton) findViewById( R.id.nextPageBtn );
        radioGroupGender = (RadioGroup) findViewById( R.id.gender );
        // One listener class serves both the avatar and the next button and dispatches on the view
        // id.
        imageViewAvatar.setOnClickListener( new MyControlClickListener() );
        radioGroupGender.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId )
            {
                // Records the gender value. While there is neither a third-party URL nor a cropped
                // avatar, it also shows the matching default picture, so a photo the user chose is
                // never replaced.
                if( checkedId == R.id.gender_male )
                {
                    gender = "男";
                    if( CommonUtils.isEmpty( avatar_url )
                            && CommonUtils.isEmpty( avatar ) )
                        imageViewAvatar.setImageResource( R.drawable.ic_avatar_male );
                }
                else if( checkedId == R.id.gender_female )
                {
                    gender = "女";
                    if( CommonUtils.isEmpty( avatar_url )
                            && CommonUtils.isEmpty( avatar ) )
                        imageViewAvatar
                                .setImageResource( R.drawable.ic_avatar_female );
                }
            }
        } );

        nextPageBtn.setOnClickListener( new MyControlClickListener() );
        nextPageBtn.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
                // Gives press feedback by swapping the background on down and on up; returning
                // false leaves the event unconsumed, so the click listener still fires.
                if( event.getAction() == MotionEvent.ACTION_DOWN )
                {
                    v.setBackgroundResource( R.color.old_orange );
                }
                else if( event.getAction() == MotionEvent.ACTION_UP )
                {
                    v.setBackgroundResource( R.drawable.ic_textview_background );
                }
                return false;
            }
        } );

        // The radio listener is registered above before this call, so checking a button in
        // setThirdData also runs that listener and updates gender and the placeholder.
        if( isFirstSetInitLayout )
        {
            setThirdData();
        }

    }

    /**
     * Fills the avatar, nickname and gender from the incoming values and skips any that are empty.
     * The radio group's child 1 is taken as female and child 0 as the fallback for any other
     * gender string, so the layout order of the buttons matters.
     */
    private void setThirdData()
    {
        if( !CommonUtils.isEmpty( avatar_url ) )
            imageLoader.displayImage( avatar_url, imageViewAvatar, options,
                    animateFirstListener );
        if( !CommonUtils.isEmpty( nick ) )
            editTextNickname.setText( nick );
        if( !CommonUtils.isEmpty( gender ) )
        {
            if( gender.equals( "女" ) )
                ( (RadioButton) radioGroupGender.getChildAt( 1 ) ).setChecked( true );
            else
                ( (RadioButton) radioGroupGender.getChildAt( 0 ) ).setChecked( true );
        }

        isFirstSetInitLayout = false;
    }

    /**
     * Reads the nickname and stops with a toast if it or gender is empty; otherwise it starts
     * RegisterStep2 with every carried field plus the encoded avatar.
     */
    public void nextPage()
    {

        nick = AndroidUtils.readText( editTextNickname );

        if( CommonUtils.isEmpty( nick ) )
        {
            Toast.makeText( this, "昵称不能为空", Toast.LENGTH_SHORT ).show();
            return;
        }
        else if( CommonUtils.isEmpty( gender ) )
        {
            Toast.makeText( this, "性别需要设置", Toast.LENGTH_SHORT ).show();
            return;
        }

        // The avatar is re-encoded from whatever the view currently shows, including the default
        // placeholder or a loaded third-party image. This is sent instead of any value set after cropping.
        // The cast requires the view to hold a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) imageViewAvatar
                .getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        String encodedAvatar = ImageUtils.bitmaptoString( bitmap );

        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile );
        bundle.putString( "password", password );
        bundle.putString( "verification_code", verification_code );
        bundle.putString( "avatar", encodedAvatar );
        bundle.putString( "vendor", vendor );
        bundle.putString( "key_id", key_id );
        bundle.putString( "nick", nick );
        bundle.putString( "gender", gender );
        bundle.putString( "cityname", cityname );
        bundle.putString( "target", target );
        startActivity( RegisterStep2.class, bundle, false );
    }

    

    private class MyControlClickListener implements View.OnClickListener
    {

        @Override
        public void onClick( View view )
        {
            switch ( view.getId() )
            {
            case R.id.register_image:
                takePhoto();
                break;
            case R.id.nextPageBtn:
                nextPage();
                break;
            default:
                break;
            }
        }

    }

    private void takePhoto()
    {
        // Item 0 of the dialog starts the camera and any other item opens the album picker; both
        // routes first make sure the image directory exists.
        String[] mItems = { "拍照", "从图片中选择" };
        AlertDialog alertDialog = new AlertDialog.Builder( this )
                .setIcon( android.R.drawable.ic_lock_lock )
                .setItems( mItems, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which )
                    {
                        if( which == 0 )
                        {
                            // 拍照上传
                            initFile();
                            // Names the shot after the current time in milliseconds, so a time of
                            // 123456 gives 123456.png.
                            camera_save_name = String
                                    .valueOf( ( System.currentTimeMillis() ) )
                                    + ".png";

                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE );

                            /**
                             * 下面这句指定调用相机拍照后的照片存储的路径
                             */
                            Uri imageUri = Uri.fromFile( new File(
                                    camera_save_image, camera_save_name ) );

                            openCameraIntent.putExtra( MediaStore.Images.ImageColumns.ORIENTATION, 0 );
                            // EXTRA_OUTPUT makes the camera write the full picture to this file,
                            // which is why the camera case in onActivityResult rebuilds the path
                            // instead of reading the returned Intent.
                            openCameraIntent.putExtra( MediaStore.EXTRA_OUTPUT,
                                    imageUri );
                            startActivityForResult( openCameraIntent,
                                    CHOOSE_IMAGE_CAMERA );
                        }
                        else
                        {
                            // 从相册中获取
                            initFile();

                            Intent innerIntent;
                            // Below API 19 a GET_CONTENT request is used; otherwise a PICK on the
                            // external images collection is used.
                            if( Build.VERSION.SDK_INT < 19 ) // android 4.4以下
                            {
                                innerIntent = new Intent(
                                        Intent.ACTION_GET_CONTENT );
                                innerIntent.setType( "image/*" );
                            }
                            else
                                // android 4.4或以上
                                innerIntent = new Intent(
                                        Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI );

                            innerIntent
                                    .setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*" );

                            startActivityForResult( innerIntent,
                                    CHOOSE_IMAGE_ALBUM );
                        }
                    }
                } ).create();
        alertDialog.show();
    }

    /**
     * Creates the avatar directory when it is absent and records it as the directory the camera
     * writes into.
     */
    private void initFile()
    {
        File sdstorageDir = new File( Constants.IMAGE_HEAD_PATH );
        if( !sdstorageDir.exists() )
            sdstorageDir.mkdirs();
        camera_save_image = Constants.IMAGE_HEAD_PATH;
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // A cancelled or failed result falls through untouched, leaving the current avatar as it
        // was.
        if( resultCode == Activity.RESULT_OK )
        {
            switch ( requestCode )
            {
            case CHOOSE_IMAGE_ALBUM:
                if( data != null )
                {
                    Uri uri = data.getData();

                    // Looks up the file path in the MediaStore DATA column for the returned URI; a
                    // null cursor, an empty cursor or a null path ends this case without opening
                    // the crop screen.
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor actualimagecursor = managedQuery( uri, proj, null,
                            null, null );
                    if( actualimagecursor == null )
                        break;

                    int actual_image_column_index = actualimagecursor
                            .getColumnIndexOrThrow( MediaStore.Images.Media.DATA );

                    if( !actualimagecursor.moveToFirst() )
                        break;

                    image_path = actualimagecursor
                            .getString( actual_image_column_index );
                    if( image_path == null )
                        break;

                    // 发给剪切页
                    Bundle bundle1 = new Bundle();
                    bundle1.putString( "image_path", image_path );

                    startActivityForResult( CutImageActivity.class,
                            CHOOSE_IMAGE_CUT, bundle1 );
                }
                break;
            case CHOOSE_IMAGE_CAMERA:
                // Rebuilds the path from the directory and name set before the camera launched,
                // because the shot was written to that file rather than returned in the Intent.
                image_path = camera_save_image + File.separator
                        + camera_save_name;
                Uri.fromFile( new File( image_path ) );
                
                Bundle bundle3 = new Bundle();
                // Marks the source as the camera for CutImageActivity; the album route does not
                // send this key.
                bundle3.putBoolean( "iscamera", true );
                bundle3.putString( "image_path", image_path );
                startActivityForResult( CutImageActivity.class, CHOOSE_IMAGE_CUT, bundle3 );
                break;
            case CHOOSE_IMAGE_CUT:
                // The crop screen returns the path of its output file. The image is shown as a
                // thumbnail by passing 80 to getBitmapThumbnail, and its contents are kept in
                // avatar, which also stops later gender changes from replacing the picture.
                String image = data.getStringExtra( "image_path" );                
               
                imageViewAvatar.setImageBitmap( ImageUtils.getBitmapThumbnail(
                        image, 80 ) );
                avatar = ImageUtils.fileToString( image );
                break;
            default:
                break;
            }
        }

    }

    
}
