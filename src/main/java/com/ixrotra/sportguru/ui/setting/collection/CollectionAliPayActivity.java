/*
 * Collects an Alipay account and the name verified on it from two text fields, and checks both
 * before handing them on. initialLayout overrides a GenericActivity hook and binds the views and
 * listeners. onClick sends confirm taps through setAlipay_ok and calls postAliAccount only when
 * that returns true, while a tap on the surrounding layout only calls hideKeyword.
 */
package com.ixrotra.sportguru.ui.setting.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrotra.sportguru.GlobalContext;
import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.support.utils.AndroidUtils;
import com.ixrotra.sportguru.support.utils.CommonUtils;
import com.ixrotra.sportguru.ui.GenericActivity;

public class CollectionAliPayActivity extends GenericActivity
        implements View.OnClickListener{


    private Button button_alipay_ok;
    private EditText edit_alipay_input_account;
    private EditText edit_alipay_input_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitialEveryTime(false);
        setContentView(R.layout.activity_collection_ali_pay);
    }

    @Override
    protected void initialLayout() {
        // findViewById here needs the layout set in onCreate; before setContentView these lookups
        // would return null and the setOnClickListener calls below would throw.
        titleText.setText(getResources().getString(R.string.title_activity_collection_ali_pay));
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyword();
                closeActivity();
            }
        });
        button_alipay_ok = (Button)findViewById(R.id.button_alipay_ok);
        edit_alipay_input_account = (EditText)findViewById(R.id.edit_alipay_input_account);
        edit_alipay_input_name = (EditText)findViewById(R.id.edit_alipay_input_name);
        button_alipay_ok.setOnClickListener(this);
        findViewById(R.id.linear_collection_ali).setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.linear_collection_ali:
                hideKeyword();
                break;
            case R.id.button_alipay_ok:
                hideKeyword();
                // On failure the validator has already shown its own toast, so nothing more is
                // done here when it returns false.
                if (setAlipay_ok()) {
                    postAliAccount();
                }
                break;
        }
    }
    /**
     * Checks the fields in order and stops at the first empty one, so at most one toast appears.
     * With both fields blank only the account prompt shows, and the name prompt appears only once
     * an account has been entered. Returns true only when both fields are non-empty.
     */
    private boolean setAlipay_ok(){
        boolean result = false;
        if (CommonUtils.isEmpty(AndroidUtils.readText(edit_alipay_input_account))){
            showT("请填写支付宝账号");
        }else if (CommonUtils.isEmpty(AndroidUtils.readText(edit_alipay_input_name))) {
            showT("请填写支付宝认证的姓名");
        }else {
            result = true;
        }
        return result;
    }

    private void postAliAccount(){
        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        String account = AndroidUtils.readText(edit_alipay_input_account);
        String name = AndroidUtils.readText(edit_alipay_input_name);
    }

    private void showT(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
