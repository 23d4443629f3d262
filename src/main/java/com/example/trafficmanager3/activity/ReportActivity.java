/*
 * Builds a report in three stages. initData checks for a reporter account, loads the plate-type
 * and violation lists and asks for one location fix. Photos from the camera or album go into
 * mPhotos, with thumbnails in mBitmaps for the horizontal list. submit validates the fields and
 * uploads the files, then send posts the report with the returned server paths. The chosen list
 * items keep their codes in the TextViews' tags, which submit checks and send reads. Loading stays
 * up across the upload and the report call.
 */
package com.example.trafficmanager3.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.JuBaoAdapter;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.net.NetService;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.LocationUtils;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.SystemUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 违法举报: up to three photos of a violation, plate type, plate, violation and place, sent with
 * reportProblemInfo once the photos are uploaded. It is also the reporter's hub (records, bonus
 * bills, account, bound devices and companies); a user without a reporter account goes to
 * VerifedLoginActivity first.
 */
public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CODE_TAKE_PHOTO = 100;
    private static final int SELECT_PIC = 102;
    /**
     * Caps the photos in showPhotoDialog and sets the number of photo slots that send fills.
     */
    private static final int MAX_PHOTOS = 3;

    private TextView mPlateType;
    private EditText mPlate;
    private TextView mViolation;
    private EditText mAddress;
    private TextView mTime;
    private JuBaoAdapter mAdapter;
    /**
     * Local file paths in the order added; each index matches the thumbnail at the same index in
     * mBitmaps.
     */
    private final List<String> mPhotos = new ArrayList<>();
    /**
     * The adapter gets this same list, so adding to it and calling notifyDataSetChanged shows the
     * new thumbnail.
     */
    private final List<Bitmap> mBitmaps = new ArrayList<>();
    /**
     * Target file of the pending camera capture. It is cleared once added, so a later result
     * cannot add it again.
     */
    private File mOutputFile;
    private JSONArray mPlateTypes;
    private JSONArray mViolations;
    private LocationUtils mLocationUtils;
    /**
     * mLon and mLat stay 0.0, and mDept stays null, until the location callback fills them; send
     * passes them as they are.
     */
    private double mLon;
    private double mLat;
    private String mDept;
    /**
     * Time of the first photo, sent as the time the violation was seen.
     */
    private String mFirstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initView();
        // initData is called here directly, so the account check, the list loads and the location
        // request start on creation.
        initData();
    }

    private void initView() {
        ((TitleView) findViewById(R.id.title_view)).setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPlateType = findViewById(R.id.report_plate_type);
        mPlate = findViewById(R.id.report_plate);
        mViolation = findViewById(R.id.report_violation);
        mAddress = findViewById(R.id.report_address);
        mTime = findViewById(R.id.report_time);
        RecyclerView photos = findViewById(R.id.report_photos);
        photos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new JuBaoAdapter(mBitmaps);
        photos.setAdapter(mAdapter);
        int[] ids = {R.id.report_add_photo, R.id.report_plate_type, R.id.report_violation, R.id.report_submit,
                R.id.report_records, R.id.report_bonus, R.id.report_msg_modify, R.id.report_unbind, R.id.report_unbind_qiye};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // The account check runs alongside the list requests and the location request instead of
        // gating them.
        NetService.getInstance().checkRegUser2(NetManager.response(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                // Any answer but status 1 means no reporter account yet.
                if (code == NetConstants.NetErrorCode.ERROR_UNKNOWN || code == NetConstants.NetErrorCode.USER_TOKEN_ERROR) {
                    startActivity(new Intent(getContext(), VerifedLoginActivity.class));
                    finish();
                }
            }
        }, false));
        NetService.getInstance().getHplxList(NetManager.response(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                // On failure the list stays null, so choose keeps showing its please-wait toast.
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) mPlateTypes = (JSONArray) data;
            }
        }, false));
        NetService.getInstance().getReportDatils(NetManager.response(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) mViolations = (JSONArray) data;
            }
        }, false));
        // Created once. It asks for a single fix and is released in onDestroy.
        if (mLocationUtils == null) {
            mLocationUtils = new LocationUtils(getContext());
            mLocationUtils.setOnceLocation(true);
            mLocationUtils.startLocation(new LocationUtils.OnLocationListener() {
                @Override
                public void onSuccess(AMapLocation aMapLocation) {
                    // The fix prefills the address, which the user can still edit before
                    // submitting.
                    mAddress.setText(aMapLocation.getAddress());
                    mLon = aMapLocation.getLongitude();
                    mLat = aMapLocation.getLatitude();
                    mDept = aMapLocation.getDistrict();
                }

                // On error the address stays empty for the user to type, and the coordinates stay
                // at 0.
                @Override
                public void onError(int errorCode, String errorInfo, String locationDetail) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_add_photo:
                showPhotoDialog();
                break;
            case R.id.report_plate_type:
                choose(mPlateTypes, mPlateType);
                break;
            case R.id.report_violation:
                choose(mViolations, mViolation);
                break;
            case R.id.report_submit:
                submit();
                break;
            case R.id.report_records:
                startActivity(new Intent(getContext(), ReportRecordingActivity.class));
                break;
            case R.id.report_bonus:
                startActivity(new Intent(getContext(), BonusPaymentActivity.class));
                break;
            case R.id.report_msg_modify:
                startActivity(new Intent(getContext(), MsgModifyActivity.class));
                break;
            case R.id.report_unbind:
                startActivity(new Intent(getContext(), UnbundEquipmentActivity.class));
                break;
            case R.id.report_unbind_qiye:
                startActivity(new Intent(getContext(), UnbundQiYeEquipmentActivity.class));
                break;
        }
    }

    /**
     * Lets the user pick one {code, name} item; the name is shown and the code kept as the tag.
     */
    private void choose(final JSONArray items, final TextView view) {
        // Null covers a list whose request has not answered yet or has failed.
        if (items == null || items.isEmpty()) {
            ToastUtil.showToast("数据加载中，请稍后");
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.getJSONObject(i).getString("name");
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: picking index 1 of [{code:"01",name:"A"},{code:"02",name:"B"}] shows B
                // and tags the view with "02".
                view.setText(items.getJSONObject(which).getString("name"));
                view.setTag(items.getJSONObject(which).getString("code"));
            }
        }).show();
    }

    /**
     * Camera, album or cancel, as MainActivity's photo dialog offers them.
     */
    private void showPhotoDialog() {
        // Counts the photos already added, so the third is the last one the dialog allows.
        if (mPhotos.size() >= MAX_PHOTOS) {
            ToastUtil.showToast("最多上传" + MAX_PHOTOS + "张照片");
            return;
        }
        final Dialog dialog = new Dialog(getContext(), R.style.DialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_take_photo_select, null);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The cancel button matches neither branch, so it only dismisses the dialog.
                if (v.getId() == R.id.btn_takephoto) {
                    takePhoto();
                } else if (v.getId() == R.id.btn_get_from_album) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_PIC);
                }
            }
        };
        for (int id : new int[]{R.id.btn_takephoto, R.id.btn_get_from_album, R.id.btn_cancel_dialog}) {
            view.findViewById(id).setOnClickListener(listener);
        }
    }

    private void takePhoto() {
        if (!Utils.hasCamera(getContext())) {
            ToastUtil.showToast("抱歉，您的设备无相机");
        } else if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showToast("未获取到拍照权限");
        } else {
            // The file name is the current time in milliseconds. The directory string is joined to
            // it directly, with no separator added.
            mOutputFile = new File(SystemUtils.getWorkingDirectory(getContext()) + System.currentTimeMillis() + ".jpg");
            // The camera app writes through a FileProvider URI whose authority is the package name
            // plus ".provider", and the flag below grants it write access.
            Uri uri = FileProvider.getUriForFile(getContext(),
                    getApplicationContext().getPackageName() + ".provider", mOutputFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked here; the photo is added whenever the target file exists.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && mOutputFile != null && mOutputFile.exists()) {
            addPhoto(mOutputFile.toString());
            mOutputFile = null;
        } else if (requestCode == SELECT_PIC && resultCode == RESULT_OK && data != null) {
            // The picked content URI is resolved to a file path through the DATA column.
            String[] columns = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), columns, null, null, null);
            if (cursor != null) {
                // A row with no path, or a path to a missing file, is skipped without a message.
                if (cursor.moveToFirst() && cursor.getString(0) != null && new File(cursor.getString(0)).exists()) {
                    addPhoto(cursor.getString(0));
                }
                cursor.close();
            }
        }
    }

    private void addPhoto(String path) {
        // Only the first photo sets mFirstTime and the shown time; later photos leave both
        // unchanged.
        if (mPhotos.isEmpty()) {
            mFirstTime = now();
            mTime.setText(mFirstTime);
        }
        mPhotos.add(path);
        // Thumbnails are decoded at 80 dp square, converted to pixels for this screen.
        int size = ScreenUtils.dip2px(getContext(), 80);
        mBitmaps.add(ImageUtils.createBitmapBySize(path, size, size));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Formats the current time as year-month-day hours:minutes:seconds on a 24-hour clock.
     */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private void submit() {
        final String plate = mPlate.getText().toString().trim();
        final String address = mAddress.getText().toString().trim();
        // Fields are checked in screen order, and only the first missing one is reported.
        if (mPhotos.isEmpty()) {
            ToastUtil.showToast("请拍摄违法照片");
        } else if (mPlateType.getTag() == null) {
            ToastUtil.showToast("请选择号牌种类");
        } else if (plate.length() == 0) {
            ToastUtil.showToast("请输入车牌号码");
        } else if (mViolation.getTag() == null) {
            ToastUtil.showToast("请选择违法行为");
        } else if (address.length() == 0) {
            ToastUtil.showToast("请输入违法地点");
        } else {
            Loading.getInstance().loading(getContext());
            // The upload comes first because the report carries the server paths that the upload
            // returns.
            NetManager.getInstance().uploadImages(mPhotos, new NetManager.UploadCallback() {
                @Override
                public void onResult(NetConstants.NetErrorCode code, Object data, String... args) {
                    if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                        // data is cast to the list of server paths for the uploaded photos.
                        List<String> paths = Utils.cast(data);
                        send(plate, address, paths);
                    } else {
                        Loading.getInstance().remove();
                        ToastUtil.showToast("照片上传失败");
                    }
                }

                @Override
                public void onProgress(long progress, long total) {

                }
            });
        }
    }

    private void send(String plate, String address, List<String> paths) {
        // Example: with two paths, slots 0 and 1 hold them and slot 2 stays null; any path beyond
        // the third is dropped.
        String[] photos = new String[MAX_PHOTOS];
        for (int i = 0; i < paths.size() && i < MAX_PHOTOS; i++) {
            photos[i] = paths.get(i);
        }
        // mFirstTime is the time of the first photo, and now() stamps the moment of sending.
        NetService.getInstance().reportProblemInfo(plate, (String) mPlateType.getTag(), (String) mViolation.getTag(),
                address, mLon, mLat, photos[0], photos[1], photos[2], mFirstTime, now(), mDept,
                NetManager.response(new NetManager.RequestCallback() {
                    @Override
                    public void onResult(NetConstants.NetErrorCode code, Object data, String... msg) {
                        // This closes the Loading shown in submit, whether the report succeeds or
                        // fails.
                        Loading.getInstance().remove();
                        if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                            ToastUtil.showToast("举报成功");
                            finish();
                        } else {
                            ToastUtil.showToast(msg.length > 0 ? msg[0] : "举报失败");
                        }
                    }
                }, true));
    }

    @Override
    public String[] getNeedPermission() {
        // Camera for taking photos, and coarse and fine location for the address and coordinates.
        return new String[]{Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client only if initData created one.
        if (mLocationUtils != null) {
            mLocationUtils.onDestroy();
        }
    }
}
