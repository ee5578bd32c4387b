/*
 * Final registration screen: it shows the sport categories from the local database in a grid, lets
 * the user pick one to four, and submits them as sport ids together with the data carried from
 * RegisterStep1 to the registration task. On success it stores the returned token and user as the
 * current account and finishes the login and registration screens through their static instances.
 * It then either opens the class named by target or closes itself. The count field tracks picks
 * made by clicking, while nextPage recounts from the adapter before submitting.
 */
package com.ixrotra.sportguru.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.bean.AccountBean;
import com.ixrotra.sportguru.bean.SportCategoryWithBubble;
import com.ixrotra.sportguru.bean.response.Response_Account_Start_Session;
import com.ixrotra.sportguru.dao.database.AccountDBTask;
import com.ixrotra.sportguru.dao.database.SportDBTask;
import com.ixrotra.sportguru.support.async.AsyncTaskExecutor;
import com.ixrotra.sportguru.support.error.SportGuruException;
import com.ixrotra.sportguru.support.setting.SettingUtility;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;
import com.ixrotra.sportguru.ui.adapter.SportWithoutBubbleAdapter;

import java.util.List;

public class RegisterStep2 extends GenericActivity
{

    private final static String TAG = "RegisterStep2";

    public static RegisterStep2 instance        = null;

    private GridView            gridview;
    /**
     * Number of sports picked by clicking; a category counts as picked while its actived flag is
     * false.
     */
    private int                 count           = 0;
    private String              mobile          = "";
    private String              password        = "";
    private String              verification_code = "";
    private String              vendor          = "";
    private String              key_id          = "";
    private String              nick            = "";
    private String              gender          = "";
    private String              cityname        = "";
    /**
     * Encoded avatar received from RegisterStep1, sent to the registration task as is.
     */
    private String              avatar          = "";
    private String              target          = "";
    

    private ImageButton         nextPageBtn;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_register_step2 );
        setInitialEveryTime( false );
        instance = this;

        // Keys mirror the Bundle built by RegisterStep1.nextPage; a missing key leaves its field
        // null.
        Bundle bundle = getIntent().getExtras();
        if( bundle != null )
        {
            mobile     = bundle.getString( "mobile" );
            password           = bundle.getString( "password" );
            verification_code  = bundle.getString( "verification_code" );
            vendor             = bundle.getString( "vendor" );
            key_id             = bundle.getString( "key_id" );
            nick               = bundle.getString( "nick" );
            gender             = bundle.getString( "gender" );
            cityname           = bundle.getString( "cityname" );
            avatar = bundle.getString( "avatar" );
            target = bundle.getString( "target" );
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears the static reference only if it still points here, so a newer instance created in
        // the meantime is not lost.
        if( instance == this )
            instance = null;
        super.onDestroy();
    }

    @Override
    protected void initialLayout()
    {
        titleText.setText( "用户注册(3/3)" );
        titleText.setVisibility( View.VISIBLE );
        leftBtn.setVisibility( View.VISIBLE );
        leftBtn.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick( View arg0 )
            {
                closeActivity();
            }
        } );

        gridview = (GridView) findViewById( R.id.gridview );
        nextPageBtn = (ImageButton) findViewById( R.id.nextPageBtn );
        nextPageBtn.setOnClickListener( new MyControlClickListener() );
        nextPageBtn.setOnTouchListener( new View.OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event )
            {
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

        initSportList();
    }

    private void initSportList()
    {
         List<SportCategoryWithBubble> sportList = SportDBTask.getAll();

        final SportWithoutBubbleAdapter sportAdapter = new SportWithoutBubbleAdapter(
                this, R.layout.activity_create_sport_item, sportList );

        gridview.setAdapter( sportAdapter );

        gridview.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View v,
                    int position, long id )
            {
                // Below the limit, a click toggles the actived flag: clearing it picks the
                // category and adds one, and setting it unpicks the category and subtracts one.
                // Starting from 0, picking two sports gives a count of 2, and clicking one of them
                // again gives 1.
                if( count < 4 )
                {
                    if( ( (SportCategoryWithBubble) sportAdapter
                            .getItem( position ) ).isActived() )
                    {
                        ( (SportCategoryWithBubble) sportAdapter
                                .getItem( position ) ).setActived( false );
                        count++;
                        Log.d( "count", String.valueOf( count ) );
                    }
                    else
                    {
                        count--;
                        Log.d( "count", String.valueOf( count ) );
                        ( (SportCategoryWithBubble) sportAdapter
                                .getItem( position ) ).setActived( true );
                    }
                    sportAdapter.notifyDataSetChanged();
                }
                else if( count == 4 )
                {
                    if( !( (SportCategoryWithBubble) sportAdapter
                            .getItem( position ) ).isActived() )
                    {
                        count--;
                        Log.d( "count", String.valueOf( count ) );
                        ( (SportCategoryWithBubble) sportAdapter
                                .getItem( position ) ).setActived( true );
                    }
                    else
                        Toast.makeText( RegisterStep2.this, "请选择1-4种运动类型",
                                Toast.LENGTH_SHORT ).show();
                    sportAdapter.notifyDataSetChanged();
                }
            }
        } );
    }

    /**
     * Recounts picks from the adapter instead of using the field, joining with commas the sport
     * ids of items whose actived flag is false, so ids 2 and 7 give "2,7". Fewer than one pick or
     * more than four stops with a toast before any request is made.
     */
    public void nextPage()
    {
        StringBuilder sb = new StringBuilder();

        int count = 0;

        SportWithoutBubbleAdapter sportAdapter = (SportWithoutBubbleAdapter) gridview
                .getAdapter();
        for ( int i = 0; i < sportAdapter.getCount(); i++ )
        {
            SportCategoryWithBubble categoryBean = sportAdapter.getItem( i );
            if( !categoryBean.isActived() )
            {
                if( count > 0 )
                    sb.append( "," );
                sb.append( categoryBean.getSport_id() );
                count++;
            }
        }
        if( count < 1 )
        {
            Toast.makeText( this, "请至少选择一项您喜欢的运动项目",
                    Toast.LENGTH_SHORT ).show();
            return;
        }
        else if( count > 4 )
        {
            Toast.makeText( this, "请您选择少于4个运动项目",
                    Toast.LENGTH_SHORT ).show();
            return;
        }

        // Shown only when not already visible; onPostExecute and onCancelled close it again.
        if( !progressDialogIsShowing() )
            showProgressDialog();
        
        String favorite_sport_ids = sb.toString();
        
        // The listener receives either an error object or a Response_Account_Start_Session in
        // onPostExecute.
        AsyncTaskExecutor.executeUserRegisterTask( mobile, password, vendor,
                key_id, nick, 0, gender, -1, favorite_sport_ids, avatar, verification_code,
                new AsyncTaskExecutor.OnAsyncTaskExecutedListener() {
                    public void onPreExecute() 
                    {
                    }

                    public void onPostExecute( Object obj ) 
                    {
                        closeProgressDialog();
                        // An error result is shown as its message, and the user stays on this
                        // screen to retry.
                        if( SportGuruException.getExceptionObject( obj ) != null )
                        {
                            Exception e = (Exception) obj;
                            Toast.makeText( RegisterStep2.this, e.getMessage(),
                                    Toast.LENGTH_SHORT ).show();
                        }
                        else
                        {
                            Toast.makeText( RegisterStep2.this, "注册成功，并已登录",
                                    Toast.LENGTH_SHORT ).show();
                            Response_Account_Start_Session response = (Response_Account_Start_Session) obj;

                            // Builds the signed-in account from the response token, expiry and
                            // user. It saves the account in the database, makes it the in-memory
                            // current account and records its id as the default, all before
                            // leaving the registration flow.
                            AccountBean accountBean = new AccountBean();
                            accountBean.setAccess_token( response.getToken() );
                            accountBean.setExpires_time( response.getExpired_at() );
                            accountBean.setInfo( response.getUser() );

                            AccountDBTask.addOrUpdateAccount( accountBean,
                                    false, true );
                            GlobalContext.getInstance().setAccountBean(
                                    accountBean );
                            SettingUtility.setDefaultAccountId( response
                                    .getUser().getId() );

                            jumpToPreviousActivity( target );
                        }
                    }

                    @Override
                    public void onProgressUpdate( int process )
                    {
                    }

                    @Override
                    public void onCancelled()
                    {
                        if ( progressDialogIsShowing() == true )
                            closeProgressDialog();
                    }
                } );
    }
    
    /**
     * Finishes the login screen and every registration screen. Login.instance,
     * RegisterStep1.instance and this screen's instance are dereferenced directly, so all three
     * must still be set, while RegisterStep3 is optional. A non-empty target is loaded as a fully
     * qualified Activity class name and started with the login screen's original extras; if the
     * class is not found, the error is only logged. Without a target, this screen simply closes.
     */
    public void jumpToPreviousActivity(String target)
    {
        Login.instance.finish();
        RegisterStep1.instance.finish();
        if( RegisterStep3.instance != null ) 
            RegisterStep3.instance.finish();
        RegisterStep2.instance.finish();
        
        if( !CommonUtils.isEmpty( target ) )
        {
            // target activity
            try
            {
                Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName( target );
                startActivity( clazz, Login.instance.getIntent().getExtras(), true );
            }
            catch ( ClassNotFoundException e )
            {
                Log.e( "Error", Login.class.getName(), e );
            }            
        }
        else
        {
            closeActivity();
        }

    }

    /**
     * Dispatches clicks by view id; only the next button is handled.
     */
    private class MyControlClickListener implements View.OnClickListener
    {

        @Override
        public void onClick( View view )
        {
            switch ( view.getId() )
            {
            case R.id.nextPageBtn:
                nextPage();
                break;
            default:
                break;
            }
        }

    }

}
