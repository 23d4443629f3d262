/*
 * A form for reporting road damage. It takes an address, which is pre-filled from a single
 * location fix, a description, and up to three photos. Every text change re-checks the two fields
 * and sets mCanSend, which also recolours the send button. On send, any chosen photo files are
 * uploaded first, and the returned URLs are joined into the report request. With no photos, the
 * report is sent directly. On success the host activity is finished. The host activity has to be a
 * TakePhotoActivity, because the photo picker casts it.
 */
package com.example.trafficmanager3.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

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

public class TrafficDamageFragment extends BaseFragment implements TextWatcher {

    private View mParent;
    private EditText mAddress;
    private EditText mDetail;
    private ImageView mImg1;
    private ImageView mImg2;
    private ImageView mImg3;
    private StateButton mSend;
    /**
     * False until checkSend finds a valid address and detail. uploadImage does nothing while it is
     * false.
     */
    private boolean mCanSend;
    private LocationUtils mLocationUtil;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = View.inflate(getContext(), R.layout.fragment_traffic_damage, null);
        initView();
        initData();
        return mParent;
    }

    /**
     * Requests a single fix. On success the address text is replaced, which fires the text watcher
     * and so checkSend. Errors are ignored, leaving the field for manual entry.
     */
    private void initData() {
        mLocationUtil = new LocationUtils(getContext());
        mLocationUtil.setOnceLocation(true);
        mLocationUtil.startLocation(new LocationUtils.OnLocationListener() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                mAddress.setText(aMapLocation.getAddress());
            }

            @Override
            public void onError(int code, String info, String location) {

            }
        });
    }


    private void initView() {
        mAddress = mParent.findViewById(R.id.address_detail);
        mDetail = mParent.findViewById(R.id.damage_detail);
        mImg1 = mParent.findViewById(R.id.damage_img1);
        mImg2 = mParent.findViewById(R.id.damage_img2);
        mImg3 = mParent.findViewById(R.id.damage_img3);
        mSend = mParent.findViewById(R.id.damage_send);
        // The same watcher is used on both fields, so a change to either one re-evaluates sending.
        mAddress.addTextChangedListener(this);
        mDetail.addTextChangedListener(this);
        // Each ImageView gets its own listener. The chosen file path is stored in that view's tag.
        mImg1.setOnClickListener(new ImageChooseClick());
        mImg2.setOnClickListener(new ImageChooseClick());
        mImg3.setOnClickListener(new ImageChooseClick());
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }

    /**
     * Gathers file paths from the three image tags in order, skipping empty slots. The loading
     * indicator is removed on every path that ends the flow.
     */
    private void uploadImage() {
        if(!mCanSend) {
            return;
        }
        Loading.getInstance().loading(getActivity());
        List<String> images = new ArrayList<>();
        if (mImg1.getTag() != null) {
            images.add((String) mImg1.getTag());
        }
        if (mImg2.getTag() != null) {
            images.add((String) mImg2.getTag());
        }
        if (mImg3.getTag() != null) {
            images.add((String) mImg3.getTag());
        }
        // With no photos, the upload step is skipped and the report goes out with an empty image
        // string.
        if (images.size() == 0) {
            send(null);
            return;
        }
        NetManager.getInstance().uploadImages(images, new NetManager.UploadCallback() {
            @Override
            public void onProgress(long currentBytes, long totalBytes) {

            }

            @Override
            public void onResult(NetConstants.NetErrorCode error, Object obj, String... str) {
                if (NetConstants.NetErrorCode.ERROR_SUCCESS == error) {
                    // On success, the result object is treated as the list of uploaded image URLs.
                    List<String> urls = Utils.cast(obj);
                    send(urls);
                } else {
                    // On failure only the loading indicator is removed. The form stays as it is,
                    // so the user can press send again.
                    Loading.getInstance().remove();
                }
            }
        });
    }

    /**
     * Joins the URLs with commas and strips the trailing comma. For example, ["a","b"] gives
     * "a,b", and null gives "". The address is trimmed but the detail text is sent as typed.
     */
    private void send(List<String> urls) {
        String imgs = "";
        if (urls != null) {
            for (String url : urls) {
                imgs += url;
                imgs += ",";
            }
        }
        if (imgs.endsWith(",")) {
            imgs = imgs.substring(0, imgs.length() - 1);
        }
        NetManager.getInstance().takePhoto(imgs, mAddress.getText().toString().trim(),
                mDetail.getText().toString(), 1, new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode error, Object obj, String... str) {
                        // The loading indicator is removed whatever the result. The screen closes
                        // only on success.
                        Loading.getInstance().remove();
                        if (NetConstants.NetErrorCode.ERROR_SUCCESS == error) {
                            ToastUtil.showToast("发送成功！");
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Returns a copy rotated by degree. For example, an 80x60 bitmap rotated 90 becomes 60x80. If
     * creating the copy runs out of memory, the original is returned unchanged. The original is
     * recycled only when a new bitmap was made, so the caller must use the returned bitmap, not
     * bm.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                    matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * Opens the host's photo dialog. The picked file is decoded to about 80dp square and always
     * rotated 90 degrees for display. The tag keeps the file path, not the bitmap, so the full
     * file is what gets uploaded.
     */
    private class ImageChooseClick implements View.OnClickListener {

        @Override
        public void onClick(final View v) {
            ((TakePhotoActivity) getActivity()).showDialog(new TakePhotoActivity.OnSelectListener() {
                @Override
                public void onResult(String filePath) {
                    ImageView iv = (ImageView) v;
                    Bitmap bitmap = ImageUtils.createBitmapBySize(filePath, ScreenUtils.dip2px(getContext(), 80),
                            ScreenUtils.dip2px(getContext(), 80));
                    bitmap = rotateBitmapByDegree(bitmap, 90);
                    iv.setImageBitmap(bitmap);
                    iv.setTag(filePath);
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only this watcher callback reacts. The before and after callbacks are empty.
        checkSend();
    }

    private void checkSend() {
        String addr = mAddress.getText().toString().trim();
        String detail = mDetail.getText().toString().trim();
        // Sending is blocked when either field is blank after trimming, or when Utils.isNumeric
        // accepts the address.
        if (addr.length() == 0 || detail.length() == 0 || Utils.isNumeric(addr)) {
            cantSend();
        } else {
            canSend();
        }
    }

    /**
     * The flag and the button colours change together. The button stays clickable in both states,
     * so uploadImage checks the flag itself.
     */
    private void canSend() {
        mCanSend = true;
        mSend.setNormalBackgroundColor(getResources().getColor(R.color.theme_color));
        mSend.setPressedBackgroundColor(getResources().getColor(R.color.theme_color2));
    }

    private void cantSend() {
        mCanSend = false;
        mSend.setNormalBackgroundColor(getResources().getColor(R.color.not_click));
        mSend.setPressedBackgroundColor(getResources().getColor(R.color.font_color3));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mLocationUtil is set only in initData, so it may still be null if the view was never
        // created.
        if (mLocationUtil != null) {
            mLocationUtil.onDestroy();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
