/*
 * Lets a user report a traffic jam: a one-shot location fix prefills the address, a popup picker
 * sets the jam type, a photo can optionally be attached, and then the report is submitted. Edits
 * to either text field and each confirmed type selection run checkSend, which sets mCanSend and
 * recolors the send button; the send click does nothing while mCanSend is false. Submitting
 * uploads the attached image first when the image view carries a file-path tag, then passes the
 * returned URL (or an empty string) with the address and type to NetManager.takePhoto. A loading
 * indicator covers the whole chain.
 */
package com.example.trafficmanager3.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.amap.api.location.AMapLocation;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.LocationUtils;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.StateButton;

import java.util.ArrayList;
import java.util.List;

//  交通拥堵

public class TrafficJamFragment extends BaseFragment implements TextWatcher {

    private static final String TAG = "TrafficJamFragment";

    private View mParent;  //根布局
    private EditText mAddress;   //地址详情
    private TextView mJamType;  //拥堵类型
    private EditText mOther;  //其他
    private View mOtherParent; //其他输入框父组件
    private ImageView mChooseImg;  //选择图片

    private LocationUtils mLocationUtils;
    private StateButton mSend;
    /**
     * Starts false, so the send button does nothing until an edit or a type selection has run
     * checkSend.
     */
    private boolean mCanSend;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = View.inflate(getContext(), R.layout.fragment_traffic_jam, null);
        initView(mParent);
        // Must run after initView because the location callback writes into mAddress.
        initData();
        return mParent;
    }

    private void initData() {
        mLocationUtils = new LocationUtils(getContext());
        // Only one fix is requested; onError is empty, so on failure the address stays blank and
        // the user must type it.
        mLocationUtils.setOnceLocation(true);
        mLocationUtils.startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                // setText fires this fragment's text watcher, so a located address re-evaluates
                // checkSend straight away.
                mAddress.setText(aMapLocation.getAddress());
            }

            @Override
            public void onError(int errorCode, String errorInfo, String locationDetail) {

            }
        });
    }

    private void initView(View view) {
        mAddress = (EditText) view.findViewById(R.id.address_detail);
        mJamType = (TextView) view.findViewById(R.id.jam_type);
        mOther = (EditText) view.findViewById(R.id.jam_detail);
        mOtherParent = view.findViewById(R.id.jam_detail_parent);
        mChooseImg = (ImageView) view.findViewById(R.id.jam_img);
        mSend = (StateButton) view.findViewById(R.id.jam_send);
        // Both fields share this fragment as their watcher; only onTextChanged acts, and it just
        // reruns checkSend.
        mAddress.addTextChangedListener(this);
        mOther.addTextChangedListener(this);

        mJamType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType();
            }
        });

        // The host activity must be a TakePhotoActivity, because the click handler casts
        // getActivity() to it.
        mChooseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TakePhotoActivity)getActivity()).showDialog(new TakePhotoActivity.OnSelectListener() {
                    @Override
                    public void onResult(String filePath) {
                        // The bitmap is only a preview fitted to 80dp by 80dp and then rotated 90
                        // degrees; the upload uses the original file at filePath.
                        Bitmap bitmap = ImageUtils.createBitmapBySize(filePath, ScreenUtils.dip2px(getContext(), 80), ScreenUtils.dip2px(getContext(), 80));
                        bitmap = rotateBitmapByDegree(bitmap, 90);
                        mChooseImg.setImageBitmap(bitmap);
                        // The tag is the only record of the chosen file, and uploadImg decides
                        // from it whether to upload anything.
                        mChooseImg.setTag(filePath);
                    }
                });
            }
        });

        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCanSend) {
                    uploadImg();
                }
            }
        });
    }


    /**
     * Returns a rotated copy and recycles the input, so callers must use only the returned bitmap.
     * For example, an 80x60 bitmap rotated 90 degrees comes back as 60x80. If the copy runs out of
     * memory, the input is returned unrotated and is not recycled.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;

        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 在原始图像的基础上旋转生成新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // Recycles the input only when a separate copy was made, so the fallback case never
        // recycles the bitmap it returns.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    private void uploadImg() {
        // Shown before the branch; it is removed on upload failure or in send's result callback.
        Loading.getInstance().loading(getActivity());
        if (mChooseImg.getTag() != null) {
            String filePath = Utils.cast(mChooseImg.getTag());

            List<String> paths = new ArrayList<>();
            paths.add(filePath);
            NetManager.getInstance().uploadImages(paths, new NetManager.UploadCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode code, Object data, String... args) {
                    if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        List<String> paths = Utils.cast(data);
                        // Only one path was uploaded, so only the first returned URL is used.
                        if (paths.size() > 0) {
                            String path = paths.get(0);
                            send(path);
                        }
                    } else {
                        Loading.getInstance().remove();
                    }
                }

                @Override
                public void onProgress(long progress, long total) {

                }
            });
        } else {
            // With no image attached, the upload is skipped and an empty URL is sent.
            send("");
        }
    }

    private void send(String imgUrl) {
        // When the type label is "其他", the free text from mOther is sent in place of the label.
        String otherValue = mJamType.getText().toString();
        if (otherValue.equals("其他")) {
            otherValue = mOther.getText().toString();
        }
        NetManager.getInstance().takePhoto(imgUrl, mAddress.getText().toString().trim(), otherValue, 0, new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... args) {
                Loading.getInstance().remove();
                // On failure no message is shown and the screen stays open, so the user can press
                // send again; on success the activity closes.
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    ToastUtil.showToast("发送成功！");
                    getActivity().finish();
                }
            }
        });
    }

    private void selectType() {
        // "其他" must match the string compared in send and in the confirm handler exactly, or the
        // free-text field is never shown or used.
        final String[] types = new String[]{"道路拥挤", "车辆行驶缓慢", "其他"};

        View contentView = View.inflate(getContext(), R.layout.include_traffic_jam_type_popup, null);
        // A new full-screen popup is built on each call and is dismissed by either button.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final NumberPickerView pickerView = (NumberPickerView) contentView.findViewById(R.id.type_select_view);
        pickerView.setDisplayedValues(types, true);

        contentView.findViewById(R.id.select_jam_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        contentView.findViewById(R.id.select_jam_type_over).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = pickerView.getContentByCurrValue();
                mJamType.setText(value);
                if (value.equals("其他")) {
                    // Clearing the field drops any earlier entry, so checkSend disables sending
                    // until new text is typed.
                    mOther.setText("");
                    mOtherParent.setVisibility(View.VISIBLE);
                } else {
                    // Once the field is hidden, checkSend ignores mOther altogether.
                    mOtherParent.setVisibility(View.GONE);
                }
                popupWindow.dismiss();
                checkSend();
            }
        });

        popupWindow.showAtLocation(mParent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkSend();
    }

    /**
     * Sending is allowed only when the trimmed address is non-empty and Utils.isNumeric rejects
     * it, and, if the free-text field is visible, its trimmed text is also non-empty. For example,
     * address "123" blocks sending, and a real address with "其他" chosen but no detail typed also
     * blocks it.
     */
    private void checkSend() {
        String addressText = mAddress.getText().toString().trim();
        String otherText = mOther.getText().toString().trim();

        if (Utils.isNumeric(addressText) || addressText.length() == 0) {
            cantSend();
        } else {
            if (mOtherParent.getVisibility() == View.GONE) {
                canSend();
            } else {
                if (otherText.length() != 0) {
                    canSend();
                } else {
                    cantSend();
                }
            }
        }
    }

    private void canSend() {
        mCanSend = true;
        // Only the colors change here; mCanSend is what actually gates the click.
        mSend.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
        mSend.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
    }

    private void cantSend() {
        mCanSend = false;
        mSend.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
        mSend.setPressedBackgroundColor(getResources().getColor(R.color.font_color3));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onCreateView never ran; otherwise this releases the
        // location client.
        if (mLocationUtils != null) {
            mLocationUtils.onDestroy();
        }
    }
}
