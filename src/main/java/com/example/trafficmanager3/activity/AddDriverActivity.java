/*
 * Lets the user enter a driver's name and number and submit them as a new driver. A TextWatcher on
 * both fields keeps canSave and the save button's colours in step with their lengths, and save()
 * sends nothing while canSave is false. On success it broadcasts a user-centre refresh event,
 * returns RESULT_OK and closes. On failure it only removes the loading overlay.
 */
package com.example.trafficmanager3.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.StateButton;
import com.example.trafficmanager3.views.TitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddDriverActivity extends BaseActivity implements TextWatcher {

    private EditText mInputName;
    private EditText mInputNum;
    private StateButton mSave;
    /**
     * Starts false, so clicks do nothing until both fields pass the length check; only
     * onTextChanged changes it.
     */
    private boolean canSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_driver);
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
        mInputName.addTextChangedListener(this);
        mInputNum.addTextChangedListener(this);
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Both values are trimmed before sending, matching how onTextChanged measured them.
     */
    private void save() {
        if (!canSave) {
            return;
        }
        Loading.getInstance().loading(getContext());
        NetManager.getInstance().addDriver(mInputName.getText().toString().trim(), mInputNum.getText().toString().trim()
                , new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode netErrorCode, Object result, String... msg) {
                        // Removed first on every result. A failed request shows no message and
                        // leaves the form open for another try.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Runs for either field and rereads both. Example: name "ab" and number "123456" (2 and 6
     * trimmed characters) enable saving; deleting one digit disables it again.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if ((mInputName.getText().toString().trim().length() >= 2) && (mInputNum.getText().toString().trim().length() >= 6)) {
            canSave = true;
            mSave.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
            mSave.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
        } else {
            canSave = false;
            mSave.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
            mSave.setPressedBackgroundColor(getResources().getColor(R.color.not_click));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
