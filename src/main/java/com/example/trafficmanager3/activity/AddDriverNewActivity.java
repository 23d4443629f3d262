/*
 * Offers the same driver form as the watcher-based version but without live validation. The save
 * button is always clickable, and save() checks only that both trimmed fields are non-empty. Empty
 * input gets a toast and no request. Otherwise the trimmed name and number are sent, and on
 * success the activity broadcasts a user-centre refresh event, sets RESULT_OK and closes.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.StateButton;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDriverNewActivity extends BaseActivity {

    private EditText mInputName;
    private EditText mInputNum;
    /**
     * The button has no disabled state here; every click reaches save().
     */
    private StateButton mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_driver_new);
        initView();
    }

    private void initView() {
        ((TitleView) findViewById(R.id.add_driver_title)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mInputName = (EditText) findViewById(R.id.input_driver_name);
        mInputNum = (EditText) findViewById(R.id.input_driver_id);
        mSave = (StateButton) findViewById(R.id.save_driver);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // A field holding only spaces counts as empty because the text is trimmed first. There is
        // no minimum length beyond one character.
        if ((mInputName.getText().toString().trim().equals("")) || (mInputNum.getText().toString().trim().equals(""))) {
            ToastUtil.showToast("请检查输入项是否为空!");
            return;
        }
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().addDriver(mInputName.getText().toString().trim(), mInputNum.getText().toString().trim()
                , new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode netErrorCode, Object result, String... msg) {
                        // The overlay is removed on any result. Failures show nothing and keep the
                        // screen open.
                        Loading.getInstance().remove();
                        if (netErrorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            List data = Utils.cast(result);
                            MainEvent mainEvent = new MainEvent();
                            mainEvent.setType(MainEvent.TYPE_NOTIFY_USER_CENTER);
                            EventBus.getDefault().post(mainEvent);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void initData() {

    }

}
