/*
 * Shows the entry screen for payout settings, with a bank row and an Alipay row. initialLayout
 * binds both rows and the back button after onCreate sets the layout. onClick opens
 * CollectionBankActivity or CollectionAliPayActivity through GenericActivity's startActivity
 * helper, passing null as the bundle argument.
 */
package com.ixrotra.sportguru.ui.setting.collection;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrotra.sportguru.R;
import com.ixrotra.sportguru.ui.GenericActivity;

public class CollectionSettingActivity extends GenericActivity
        implements View.OnClickListener {


    private LinearLayout linear_collect_bank;
    private LinearLayout linear_collect_alipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitialEveryTime(false);
        setContentView(R.layout.activity_collection_setting);
    }

    @Override
    protected void initialLayout() {
        titleText.setText(getResources().getString(R.string.title_activity_collection_setting));
        titleText.setVisibility(View.VISIBLE);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes this screen through closeActivity without opening either
                // child screen.
                closeActivity();
            }
        });
        linear_collect_bank = (LinearLayout) findViewById(R.id.linear_collect_bank);
        linear_collect_alipay = (LinearLayout) findViewById(R.id.linear_collect_alipay);
        linear_collect_bank.setOnClickListener(this);
        linear_collect_alipay.setOnClickListener(this);
    }

    /**
     * Any other view id falls through the switch and is ignored; in this class, only the two rows
     * registered in initialLayout are given this listener.
     */
    @Override
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.linear_collect_bank:
                //绑定银联
                startActivity(CollectionBankActivity.class, null, false);
                break;
            case R.id.linear_collect_alipay:
                //绑定支付宝
                startActivity(CollectionAliPayActivity.class, null, false);
                break;
        }
    }


    private void showT(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
