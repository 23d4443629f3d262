/*
 * Hosts the traffic-photo screen: a ViewPager holding a jam fragment and a damage fragment,
 * switched by two tab labels whose colours follow the selected page. On creation it checks the GPS
 * provider and, when it is off, shows a dialog that opens the system location settings. showDialog
 * lets a caller pick a photo from the camera or the album. It stores the caller's listener, the
 * chosen source is launched with startActivityForResult, and onActivityResult passes the resulting
 * file path to that listener. showImageBig previews a stored path in a dialog.
 */
package com.example.trafficmanager3.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.adpter.MyFragmentAdapter;
import com.example.trafficmanager3.dialog.CheckGPSDialog;
import com.example.trafficmanager3.fragment.TrafficDamageFragment;
import com.example.trafficmanager3.fragment.TrafficJamFragment;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.PhoneSystemUtil;
import com.example.trafficmanager3.utils.SystemUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.views.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoActivity extends BaseActivity {

    private TextView mJam;
    private TextView mDamage;
    private Fragment mJamFragment;
    private Fragment mDamageFragment;
    /**
     * Request code for the location settings screen opened from the GPS dialog.
     */
    private int GPS_REQUEST_CODE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photo);
        initView();
        // The GPS check runs after initView, so the pager is already set up when the settings
        // dialog appears.
        openGPSSettings();
    }

    /**
     * Checks only the GPS provider; network-based location being on does not count as open.
     */
    private boolean checkGPSIsOpen() {
        boolean isOpen;
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        isOpen = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        return isOpen;
    }
    private void openGPSSettings() {
        if (!checkGPSIsOpen()) {
            // The close listener does not read confirm, so every call of this listener opens the
            // location settings.
            new CheckGPSDialog(this,R.style.dialog, "公告信息", new CheckGPSDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    //打开GPS设置选项
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent,GPS_REQUEST_CODE);
                }
            }).show();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                int grantResult = grantResults[0];
                break;
            default:

        }
    }


    @Override
    public void initData() {

    }

    private void initView() {
        TitleView title = (TitleView) findViewById(R.id.title_view);
        title.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mJam = (TextView) findViewById(R.id.traffic_jam);
        mDamage = (TextView) findViewById(R.id.traffic_damage);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.take_photo_body);
        // Swipes and tab taps stay in step: a tap on a label moves the pager, and the resulting
        // page change recolours the labels through selectJam or selectDamage.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0){
                    selectJam();
                }else if(position == 1){
                    selectDamage();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mJam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        mDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // Pages are in the order jam then damage, matching positions 0 and 1 used by the tab
        // listeners and onPageSelected.
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager());
        List<Fragment> list = new ArrayList<>();
        mJamFragment = new TrafficJamFragment();
        list.add(mJamFragment);
        mDamageFragment = new TrafficDamageFragment();
        list.add(mDamageFragment);
        adapter.setViews(list);
        viewPager.setAdapter(adapter);
    }

    /**
     * The selected tab gets the lighter blue background and the other the darker one; both keep
     * white text.
     */
    public void selectJam(){
        mJam.setTextColor(Color.parseColor("#FFFFFF"));
        mJam.setBackgroundColor(Color.parseColor("#11b9d2"));
        mDamage.setTextColor(Color.parseColor("#FFFFFF"));
        mDamage.setBackgroundColor(Color.parseColor("#0a63d3"));
    }

    public void selectDamage(){
        mDamage.setTextColor(Color.parseColor("#FFFFFF"));
        mDamage.setBackgroundColor(Color.parseColor("#11b9d2"));
        mJam.setTextColor(Color.parseColor("#FFFFFF"));
        mJam.setBackgroundColor(Color.parseColor("#0a63d3"));
    }

    /**
     * Request codes that onActivityResult tells apart; mOutputFile holds the camera's target file
     * between launch and result.
     */
    private final int REQUEST_CODE_TAKE_PHOTO = 100;
    private File mOutputFile;
    private final int SELECT_PIC = 102;

    public interface OnSelectListener{
        void onResult(String path);
    }

    /**
     * Only one listener is kept: each showDialog call replaces it, and both camera and album
     * results go to the latest one.
     */
    private OnSelectListener mListener;
    public void showDialog(OnSelectListener listener){
        mListener = listener;
        final Dialog dialog = new Dialog(getContext(), R.style.DialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_take_photo_select, null);
        dialog.setContentView(view);
        dialog.show();
        Button cancel = (Button) view.findViewById(R.id.btn_cancel_dialog);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button select = (Button) view.findViewById(R.id.btn_get_from_album);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the album needs READ_EXTERNAL_STORAGE already granted; without it the
                // method shows a toast and leaves the dialog open.
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast("未获取到读写权限");
                } else {
                    chooseFromAlbum();
                    dialog.dismiss();
                }

            }
        });
        Button take = (Button) view.findViewById(R.id.btn_takephoto);
        take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera choice closes the dialog whether or not a camera exists.
                if(Utils.hasCamera(getContext())){
                    takePhoto();
                }else {
                    Toast.makeText(getContext(), "抱歉，您的设备无相机", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

    }
    private void takePhoto() {
        // Checks again for a camera, then for the CAMERA permission; if the permission is missing
        // the method returns before any file is created.
        if(Utils.hasCamera(getContext())) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast("未获取到拍照权限");
                return;
            }
            String version = PhoneSystemUtil.getSystemVersion().substring(0, 1);
            Integer.parseInt(version);
            // The photo name is the current time in milliseconds plus .jpg, appended directly to
            // the working-directory string. FileProvider then exposes the file under the
            // package-name-plus-.provider authority, and getUriForFile throws if the file lies
            // outside that provider's configured paths.
            mOutputFile = new File(SystemUtils.getWorkingDirectory(getContext()) + System.currentTimeMillis() + ".jpg");
            Uri uri = FileProvider.getUriForFile(getContext(),
                    getApplicationContext().getPackageName() + ".provider", mOutputFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        }else {
            Toast.makeText(getContext(), "抱歉，您的设备无相机", Toast.LENGTH_SHORT).show();
        }
    }


    private void chooseFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_PIC);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whether the camera succeeded is judged only by the output file existing; resultCode is
        // not checked on this branch.
        if (requestCode == REQUEST_CODE_TAKE_PHOTO && mOutputFile != null && mOutputFile.exists()) {
            String filePath = mOutputFile.toString();
            if(mListener != null){
                mListener.onResult(filePath);
            }
        } else if (requestCode == SELECT_PIC && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            // Resolves the picked content URI to a file path through the DATA column; no row or no
            // path reports nothing. The cursor is closed after the listener runs.
            String[] pojo = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
            if (cursor != null) {
                boolean found = cursor.moveToFirst();
                int col = cursor.getColumnIndex(pojo[0]);
                String picturePath = found ? cursor.getString(col) : null;
                if(mListener != null && picturePath != null){
                    mListener.onResult(picturePath);
                }
                cursor.close();
            }
        }

    }

    /**
     * Decodes the file with ImageUtils.createBitmapBySimple and shows it in a dialog that closes
     * when the view is tapped.
     */
    public void showImageBig(String filePath) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_image_show, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_show);
        Bitmap bitmap = ImageUtils.createBitmapBySimple(getContext(), filePath);
        imageView.setImageBitmap(bitmap);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Builds a new array on every call, listing the network, phone, location, storage, log and
     * camera permissions this screen reports to its base class.
     */
    @Override
    public String[] getNeedPermission() {
        return new String[]{Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                Manifest.permission.READ_LOGS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
    }
}
