/*
 * Shows the signed-in user's profile page and routes each tapped row to another screen or action.
 * The header and counters are filled first from the locally stored UserInfo row, then from a
 * server fetch that also replaces that row. Tapping the avatar goes through MainActivity's photo
 * dialog: a downsampled copy of the cropped image is shown at once, then the file is uploaded and
 * its URL posted, and the profile is reloaded if a step fails. Logging out clears the token and
 * the UserInfo table before handing control to the login screen and MainActivity. The announcement
 * row opens LogoutDialog, whose confirm button runs a server-side logout with the same cleanup.
 */
package com.example.trafficmanager3.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.Impl.ImageLoaderListener;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.AboutUsActivity;
import com.example.trafficmanager3.activity.LoginNewActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.MyCarsNewActivity;
import com.example.trafficmanager3.activity.MyDriversNewActivity;
import com.example.trafficmanager3.activity.NotifyChangeActivity;
import com.example.trafficmanager3.activity.PushMessageActivity;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.activity.UserResultActivity;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.example.trafficmanager3.views.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * The host activity must be MainActivity, because updateUserHead, logout and logZuxiao cast
 * getActivity() to it.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "UserCenterFragment";
    /**
     * Root view inflated in onCreateView. initView finds every child through it, and the share
     * listener anchors its Snackbars to it, so it must be set before either runs.
     */
    private View mParent;
    private ImageView mUserHead;
    private TextView mUserName;
    private TextView mCards;
    private TextView mDrivers;
    /**
     * Shows the number of rows in the local message table, not a server figure; inflateData and
     * notifyMessageCount both recount it.
     */
    private TextView mNotifyCount;
    private TextView mIntegrateCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the container's layout params are not
        // applied. initView must run before initData, because initData writes into the views at
        // once from the cached row.
        mParent = View.inflate(getContext(), R.layout.fragment_user_center, null);
        initView();
        initData();
        return mParent;
    }

    /**
     * The cached UserInfo (its first row, if any) is drawn at once, then the server copy
     * overwrites both the views and the table. With an empty table the views keep their layout
     * defaults until the request returns. A failed request keeps whatever the cache showed.
     */
    public void initData() {
        List<UserInfo> userInfoList = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        if (userInfoList.size() != 0) {
            inflateData(userInfoList.get(0));
        }

        NetManager.getInstance().getUserInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... args) {
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    UserInfo userInfo = Utils.cast(obj);
                    inflateData(userInfo);
                    // Deleting before inserting keeps the table to a single row, so the next
                    // initData reads this copy at index 0.
                    DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getUserInfoDao().insert(userInfo);
                }
            }
        });
    }

    /**
     * A null UserInfo leaves the current display unchanged.
     */
    private void inflateData(UserInfo userInfo) {
        if (userInfo == null)
            return;

        // The avatar URL is requested at 70dp square, converted to pixels. The bitmap arrives
        // asynchronously and replaces the avatar only when non-null, so a failed load keeps the
        // previous image.
        String url = ImageUtils.getImageBySimple(getContext(), userInfo.getUserIco(), ScreenUtils.dip2px(getContext(), 70)
                , ScreenUtils.dip2px(getContext(), 70), false);
        ImageLoader.getInstance().loadImage(url, new ImageLoaderListener() {
            @Override
            public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    mUserHead.setImageBitmap(loadedImage);
                }
            }
        });

        mUserName.setText("用户" + userInfo.getUserName());
        // A count of zero shows the add prompt instead of a number; otherwise the count gets a
        // unit suffix, e.g. 2 becomes "2辆".
        if (userInfo.getCarCount() == 0)
            mCards.setText("添加");
        else
            mCards.setText(userInfo.getCarCount() + "辆");

        // Drivers follow the same rule: 0 shows the add prompt, and 3 shows "3人".
        if (userInfo.getDriverCount() == 0)
            mDrivers.setText("添加");
        else
            mDrivers.setText(userInfo.getDriverCount() + "人");

        //消息数
        int notifyCount = DBHelper.getInstance().getSession().getMessageDao().loadAll().size();
        mNotifyCount.setText(notifyCount + "条信息");

        mIntegrateCount.setText(userInfo.getUserIntegral() + "积分");
    }

    /**
     * Recounts only the message table, for callers that change messages without reloading the
     * profile. It writes to mNotifyCount, so it must not run before onCreateView has created the
     * views.
     */
    public void notifyMessageCount() {
        int notifyCount = DBHelper.getInstance().getSession().getMessageDao().loadAll().size();
        mNotifyCount.setText(notifyCount + "条信息");
    }

    /**
     * Binds the six display views and registers this fragment as the click handler for every
     * tappable row; onClick then dispatches by view id.
     */
    private void initView() {
        mUserHead = (ImageView) mParent.findViewById(R.id.user_head);
        mUserName = (TextView) mParent.findViewById(R.id.user_name);
        mCards = (TextView) mParent.findViewById(R.id.my_card_count);
        mDrivers = (TextView) mParent.findViewById(R.id.my_drivers);
        mNotifyCount = (TextView) mParent.findViewById(R.id.notify_count);
        mIntegrateCount = (TextView) mParent.findViewById(R.id.integrate_count);

        mUserHead.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mParent.findViewById(R.id.my_car_click).setOnClickListener(this);
        mParent.findViewById(R.id.notify_change).setOnClickListener(this);
        mParent.findViewById(R.id.my_drivers_click).setOnClickListener(this);
        mParent.findViewById(R.id.notify_click).setOnClickListener(this);
        mParent.findViewById(R.id.integrate_click).setOnClickListener(this);
        mParent.findViewById(R.id.share_click).setOnClickListener(this);
        mParent.findViewById(R.id.feedback_click).setOnClickListener(this);
        mParent.findViewById(R.id.user_caules_click).setOnClickListener(this);
        mParent.findViewById(R.id.about_us_click).setOnClickListener(this);
        mParent.findViewById(R.id.logout_click).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids registered in initView that have no case here, user_name and integrate_click, fall
        // through and do nothing.
        switch (v.getId()) {
            case R.id.user_head:
                updateUserHead();
                break;
            case R.id.my_car_click:
                startActivity(new Intent(getContext(), MyCarsNewActivity.class));
                break;
            case R.id.notify_change:
                startActivity(new Intent(getContext(), NotifyChangeActivity.class));
                break;
            case R.id.my_drivers_click:
                startActivity(new Intent(getContext(), MyDriversNewActivity.class));
                break;
            case R.id.notify_click:
                startActivity(new Intent(getContext(), PushMessageActivity.class));
                break;
            case R.id.share_click:
                shareAPP();
                break;
            case R.id.feedback_click:
                startActivity(new Intent(getContext(), UserResultActivity.class));
                break;
            case R.id.user_caules_click:
                announcement();
                break;
            case R.id.about_us_click:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.logout_click:
                logout();
                break;
        }
    }

    private void updateUserHead() {
        // setClip(true) is applied before showDialog is called; the listener receives the path of
        // the cropped file.
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setClip(true);
        mainActivity.showDialog(new TakePhotoActivity.OnSelectListener() {
            @Override
            public void onResult(String croppedPath) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the image dimensions into options and allocates no
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(croppedPath, options);
                int picWidth = options.outWidth;
                int picHeight = options.outHeight;
                int maxWidth = ScreenUtils.dip2px(getContext(), 72);
                int maxHeight = ScreenUtils.dip2px(getContext(), 72);
                // Integer division truncates. If 72dp converts to 216 px, a 1080x1080 image gives
                // 1080/216 = 5 on both axes, while a 400 px side gives 400/216 = 1.
                int widthRatio = picWidth / maxWidth;
                int heightRatio = picHeight / maxHeight;

                // The larger ratio, or either when they are equal, becomes inSampleSize when it is
                // above 1, so the example decodes at 1/5 size. Ratios of 0 or 1 decode at full
                // size.
                if (heightRatio > widthRatio && heightRatio > 1) {
                    options.inSampleSize = heightRatio;
                } else if (widthRatio >= heightRatio && widthRatio > 1) {
                    options.inSampleSize = widthRatio;
                } else {
                    options.inSampleSize = 1;
                }
                // Resetting this flag makes the second decode return real pixels at the chosen
                // sample size.
                options.inJustDecodeBounds = false;


                Bitmap bitmap = BitmapFactory.decodeFile(croppedPath, options);
                if (bitmap != null) {
                    // The preview is shown before the upload starts, so the avatar changes even if
                    // the server later rejects it. The failure paths in uploadImage call initData,
                    // which reloads the server's image.
                    mUserHead.setImageBitmap(bitmap);
                }

                // The upload sends the cropped file itself, not the downsampled bitmap.
                uploadImage(croppedPath);
            }

        });
    }

    /**
     * Uploads a one-element list and sends the first returned URL as the new avatar. A failed
     * upload or failed avatar update shows a toast and calls initData. An empty URL list calls
     * initData without a toast. If both steps succeed, the local preview stays in place.
     */
    private void uploadImage(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        NetManager.getInstance().uploadImages(list, new NetManager.UploadCallback() {
            @Override
            public void onProgress(long curByte, long totalByte) {

            }

            @Override
            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... args) {
                if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    List<String> urls = Utils.cast(obj);
                    if (urls.size() != 0) {
                        String url = urls.get(0);
                        NetManager.getInstance().updateUserHead(url, new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... args) {
                                if (errorCode != NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    ToastUtil.showToast("更改用户头像失败");
                                    initData();
                                }
                            }
                        });
                    } else {
                        initData();
                    }
                } else {
                    ToastUtil.showToast("更改用户头像失败");
                    initData();
                }
            }
        });
    }

    /**
     * Shared by all three share targets in shareAPP. Each outcome is logged with its platform and
     * reported through a Snackbar anchored to mParent.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogImpl.getInstance().d(TAG, "platform" + platform);
            Snackbar.make(mParent, "分享成功", Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogImpl.getInstance().d(TAG, "platform" + platform);
            Snackbar.make(mParent, "分享失败", Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogImpl.getInstance().d(TAG, "platform" + platform);
            Snackbar.make(mParent, "分享取消", Snackbar.LENGTH_SHORT).show();
        }
    };

    /**
     * ShareDialog calls back one method per platform. Each callback builds the same title, text,
     * launcher icon and target link, differing only in the SHARE_MEDIA value.
     */
    private void shareAPP() {
        ShareDialog dialog = new ShareDialog(getContext());
        dialog.createDialog(new ShareDialog.OnItemClickListener() {
            @Override
            public void WeiChat() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(new UMImage(getContext(), R.mipmap.ic_launcher))
                        .withTitle("推荐一个超有用的App，专门解决交通问题")
                        .withText("我在用掌上路路通，这里可以查违章、缴费、移车、看路况，快来试试吧。")
                        .withTargetUrl("http://app.qq.com/#id=detail&appid=YOUR_APP_ID")
                        .setCallback(mShareListener)
                        .share();
            }

            @Override
            public void Sina() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(new UMImage(getContext(), R.mipmap.ic_launcher))
                        .withTitle("推荐一个超有用的App，专门解决交通问题")
                        .withText("我在用掌上路路通，这里可以查违章、缴费、移车、看路况，快来试试吧。")
                        .withTargetUrl("http://app.qq.com/#id=detail&appid=YOUR_APP_ID")
                        .setCallback(mShareListener)
                        .share();
            }

            @Override
            public void QQ() {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(new UMImage(getContext(), R.mipmap.ic_launcher))
                        .withTitle("推荐一个超有用的App，专门解决交通问题")
                        .withText("我在用掌上路路通，这里可以查违章、缴费、移车、看路况，快来试试吧。")
                        .withTargetUrl("http://app.qq.com/#id=detail&appid=YOUR_APP_ID")
                        .setCallback(mShareListener)
                        .share();
            }
        }).show();
    }

    /**
     * 退出
     */
    private void logout() {
        // Local sign-out: the stored token is removed first. The UserInfo table is then cleared
        // with any exception caught and ignored, so the navigation below still runs.
        ConfigUtils.removeUserToken(getContext());

        try {
            DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
        } catch (Exception e) {

        }
        // The login screen is started for result from the activity rather than the fragment, so
        // the INTENT_LOGIN result goes to MainActivity. replaceMain and removeUserFragment then
        // run in that order.
        Intent intent = new Intent(getContext(), LoginNewActivity.class);
        getActivity().startActivityForResult(intent, MainActivity.INTENT_LOGIN);
        //加载主界面
        ((MainActivity) getActivity()).replaceMain();
        ((MainActivity) getActivity()).removeUserFragment();
    }

    /**
     * 注销
     */
    private void logZuxiao() {
        // Server-side variant of logout. The same token removal, table clearing and navigation run
        // only when logoutpost succeeds; on any other error code nothing changes and no message is
        // shown.
        NetManager.getInstance().logoutpost(new NetManager.RequestCallback() {
                                @Override
                                public void onResult(NetConstants.NetErrorCode errorCode, Object obj, String... args) {
                                    if (errorCode == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                        ConfigUtils.removeUserToken(getContext());

                                        try {
                                            DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                                        } catch (Exception e) {

                                        }
                                        Intent intent = new Intent(getContext(), LoginNewActivity.class);
                                        getActivity().startActivityForResult(intent, MainActivity.INTENT_LOGIN);
                                        //加载主界面
                                        ((MainActivity) getActivity()).replaceMain();
                                        ((MainActivity) getActivity()).removeUserFragment();
                                    }
                                }
                            });
    }

    /**
     * 公告信息
     */
    private void announcement() {
        // Opens LogoutDialog with this label as its content. Confirm calls logZuxiao and then
        // dismisses; cancel is handled inside the dialog, which only dismisses.
        new LogoutDialog(getActivity(), R.style.dialog, "公告信息",
                new LogoutDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                            // The confirm flag is not checked here; LogoutDialog calls this
                            // listener only from the queren button, and always passes true.
                            logZuxiao();

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Two-button confirmation dialog: queren forwards to the OnCloseListener, quxiao dismisses
     * directly, and touching outside does not close it.
     */
    static class LogoutDialog extends Dialog implements View.OnClickListener {
        private Context mContext;
        private String title;
        private String content;
        // 监听接口
        private OnCloseListener listener;

        private TextView queren;
        private TextView quxiao;

        /**
         * Stores the content and the listener. If the listener is null, tapping queren does
         * nothing and leaves the dialog open.
         */
        public LogoutDialog(FragmentActivity context, int theme, String con,
                            OnCloseListener listen) {
            super(context, theme);
            this.mContext = context;
            this.content = con;
            this.listener = listen;
        }

        public LogoutDialog setTitle(String name) {
            this.title = name;
            return this;
        }

        /**
         * Views are looked up here rather than in the constructor, because setContentView runs in
         * onCreate, which the framework calls on the first show().
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.logout_dialog_commom);
            setCanceledOnTouchOutside(false);
            initView();
        }

        private void initView() {
            queren = (TextView) findViewById(R.id.queren);
            queren.setOnClickListener(this);
            quxiao = (TextView) findViewById(R.id.quxiao);
            quxiao.setOnClickListener(this);
        }

        /**
         * Although private, the interface is usable from the enclosing fragment, because Java
         * allows access to private nested members within the same top-level class.
         */
        private interface OnCloseListener {
            public void onClick(Dialog dialog, boolean confirm);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.queren:
                    if (listener != null) {
                        listener.onClick(this, true);
                    }
                    break;
                case R.id.quxiao:
                    this.dismiss();
                    break;
                default:
                    break;
            }
        }
    }
}
