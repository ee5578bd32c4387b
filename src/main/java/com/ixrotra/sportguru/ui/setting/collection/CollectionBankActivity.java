/*
 * Collects bank card details for receiving payments: account number, holder name, bank, city and
 * branch, each from its own text field. initialLayout, a GenericActivity hook, binds the fields
 * and click listeners once the layout from onCreate is in place. onClick sends confirm taps
 * through setBank_ok and calls postBankAccount only if every field passes, while taps on the outer
 * layout call hideKeyword.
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

public class CollectionBankActivity extends GenericActivity
        implements View.OnClickListener {


    private Button button_bank_ok;
    private EditText edit_bank_input_account;
    private EditText edit_bank_input_name;
    private EditText edit_bank_input_bank;
    private EditText edit_bank_input_city;
    private EditText edit_bank_input_branch;
    private Button text_bank_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitialEveryTime(false);
        setContentView(R.layout.activity_collection_bank);
    }

    @Override
    protected void initialLayout() {
        titleText.setText(getResources().getString(R.string.title_activity_collection_bank));
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // These lookups need the content view set in onCreate; a missing id would give null, and
        // the setOnClickListener call below would then throw.
        button_bank_ok = (Button) findViewById(R.id.button_bank_ok);
        edit_bank_input_account = (EditText) findViewById(R.id.edit_bank_input_account);
        edit_bank_input_name = (EditText) findViewById(R.id.edit_bank_input_name);
        edit_bank_input_bank = (EditText) findViewById(R.id.edit_bank_input_bank);
        edit_bank_input_city = (EditText) findViewById(R.id.edit_bank_input_city);
        edit_bank_input_branch = (EditText) findViewById(R.id.edit_bank_input_branch);
        button_bank_ok.setOnClickListener(this);
        // text_bank_code is never looked up, so it may be unset here
        if (text_bank_code != null) {
            text_bank_code.setOnClickListener(this);
        }
        findViewById(R.id.linear_collection_bank).setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {
            // Taps on the background container only call hideKeyword and never submit the form.
            case R.id.linear_collection_bank:
                hideKeyword();
                break;
            case R.id.button_bank_ok:
                hideKeyword();
                if (setBank_ok()) {
                    postBankAccount();
                }
                break;
        }
    }

    /**
     * Reads the session's account id and token from GlobalContext along with the five field
     * values, in the same order the validator checks them.
     */
    private void postBankAccount(){

        String user_id = GlobalContext.getInstance().getCurrentAccountId();
        String token = GlobalContext.getInstance().getToken();
        String account = AndroidUtils.readText(edit_bank_input_account);
        String name = AndroidUtils.readText(edit_bank_input_name);
        String bank = AndroidUtils.readText(edit_bank_input_bank);
        String city = AndroidUtils.readText(edit_bank_input_city);
        String branch = AndroidUtils.readText(edit_bank_input_branch);
    }
    /**
     * Walks the five fields in a fixed order (account, holder name, bank, city, branch) and shows
     * a toast only for the first empty one. For example, with only city and branch blank, the city
     * prompt appears; the branch prompt shows on the next tap, once the city is filled. Returns
     * true only when all five are non-empty.
     */
    private boolean setBank_ok(){
        boolean result = false;
        if (CommonUtils.isEmpty(AndroidUtils.readText(edit_bank_input_account))){
            showT("请填写银行账号");
        }else if (CommonUtils.isEmpty(AndroidUtils.readText(edit_bank_input_name))) {
            showT("请填写开户姓名");
        }else if (CommonUtils.isEmpty(AndroidUtils.readText(edit_bank_input_bank))) {
            showT("请填写开户银行");
        }else if (CommonUtils.isEmpty(AndroidUtils.readText(edit_bank_input_city))) {
            showT("请填写银行开户城市");
        }else if (CommonUtils.isEmpty(AndroidUtils.readText(edit_bank_input_branch))) {
            showT("请填写开户银行分行");
        }else {
            result = true;
        }
        return result;
    }

    private void showT(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
