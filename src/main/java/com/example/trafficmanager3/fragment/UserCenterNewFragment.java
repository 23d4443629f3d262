/*
 * Drives the user-center screen: it shows the cached profile at once, then refreshes it from the
 * server and rewrites the local cache. Taps on the inflated views all arrive at one click handler,
 * which opens other activities or runs the avatar, order-center, share and logout flows. The
 * avatar flow decodes a downsampled preview, uploads the original file, then saves the returned
 * server path on the profile, and reloads the profile if any step fails. Several flows cast the
 * host activity to MainActivity, so this fragment only works inside that activity.
 */
package com.example.trafficmanager3.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.Impl.ImageLoaderListener;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.activity.AboutUsActivity;
import com.example.trafficmanager3.activity.LoginNewActivity;
import com.example.trafficmanager3.activity.MainActivity;
import com.example.trafficmanager3.activity.MyCarsNewActivity;
import com.example.trafficmanager3.activity.MyDriversNewActivity;
import com.example.trafficmanager3.activity.NotifyChangeActivity;
import com.example.trafficmanager3.activity.TakePhotoActivity;
import com.example.trafficmanager3.activity.UserResultActivity;
import com.example.trafficmanager3.activity.WebViewActivity;
import com.example.trafficmanager3.entity.IfUserQiyong;
import com.example.trafficmanager3.entity.UserInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.MySharedPreferences;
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

import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * describe: 个人中心Fragment
 */

public class UserCenterNewFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Log tag, used only by the share listener's debug logs.
     */
    private static final String TAG = UserCenterNewFragment.class.getSimpleName();
    private ImageView mUserHead;
    private TextView mUserName, mCards, mDrivers;
    /**
     * Root of the inflated layout, set in onCreateView; initView searches it for child views and
     * the share callbacks anchor their Snackbars on it.
     */
    private View mParent;
    private RelativeLayout relCars;
    private RelativeLayout relDrivers;
    private LinearLayout linWentifankui;
    private LinearLayout linAboutsMy;
    private LinearLayout linShare;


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
        // Inflated without a parent; the view returned from this method is attached by the
        // fragment machinery.
        mParent = View.inflate(getContext(), R.layout.fragment_user_center_new, null);
        // initView must run before initData, because inflateData writes into the view fields that
        // initView assigns, and the cached profile is shown synchronously.
        initView();
        initData();
        return mParent;
    }

    /**
     * Loads the profile in two stages: the first locally stored UserInfo row is shown immediately,
     * then a network fetch replaces both the display and the stored row. The avatar upload calls
     * this again after a failure to put the server's avatar back over the local preview.
     */
    public void initData() {
        List<UserInfo> userInfo = DBHelper.getInstance().getSession().getUserInfoDao().loadAll();
        // Only the first row is read; with an empty table the layout keeps its default content
        // until the network reply arrives.
        if (userInfo.size() != 0)
            inflateData(userInfo.get(0));
        NetManager.getInstance().getUserInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... extras) {
                // Non-success codes are ignored, so whatever was shown from the cache stays on
                // screen.
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    UserInfo model = Utils.cast(result);
                    inflateData(model);
                    // Clearing the table before inserting keeps it at a single row, so the next
                    // get(0) returns this latest profile.
                    DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getUserInfoDao().insert(model);
                }
            }
        });
    }

    /**
     * Copies one UserInfo into the header views; a null model leaves the screen untouched.
     */
    private void inflateData(UserInfo model) {
        if (model == null)
            return;
        // Asks for an avatar address sized to a 70dp square, with both sides converted to pixels
        // for the current screen.
        String userHead = ImageUtils.getImageBySimple(getContext(), model.getUserIco(),
                ScreenUtils.dip2px(getContext(), 70),
                ScreenUtils.dip2px(getContext(), 70), false);
        Log.e("=========图片", userHead + "");

        // The image loads asynchronously; a null bitmap leaves the previous avatar in place.
        ImageLoader.getInstance().loadImage(userHead,new ImageLoaderListener() {
            @Override
            public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    mUserHead.setImageBitmap(loadedImage);
                }
            }
        });
        // Concatenating with an empty string turns a null name into the text "null".
        mUserName.setText(model.getUserName()+"");
        if (model.getCarCount()==0){
            mCards.setText("0");
        }else{
            // The count is turned into a String first, because TextView.setText(int) would treat
            // the number as a string resource id.
            mCards.setText(model.getCarCount()+"");
        }
        if (model.getDriverCount() == 0){
            mDrivers.setText("0");
        }else{
            mDrivers.setText(model.getDriverCount()+"");
        }
    }

    /**
     * Looks up the views and registers this fragment as their click listener, so onClick can
     * dispatch on the view id.
     */
    private void initView() {
        mUserHead = (ImageView) mParent.findViewById(R.id.user_head);
        mUserHead.setOnClickListener(this);
        mUserName = (TextView) mParent.findViewById(R.id.user_name);
        mUserName.setOnClickListener(this);
        mCards = (TextView) mParent.findViewById(R.id.my_card_count);
        mCards.setOnClickListener(this);
        mDrivers = (TextView) mParent.findViewById(R.id.my_drivers);
        mDrivers.setOnClickListener(this);

       //反馈跳转
        linWentifankui = (LinearLayout) mParent.findViewById(R.id.feedback_click);
        linWentifankui.setOnClickListener(this);
        linAboutsMy = (LinearLayout) mParent.findViewById(R.id.about_us_click);
        linAboutsMy.setOnClickListener(this);
        linShare = (LinearLayout) mParent.findViewById(R.id.share_click);
        linShare.setOnClickListener(this);
        linLougt = (LinearLayout) mParent.findViewById(R.id.logout_click);
        linLougt.setOnClickListener(this);
        linOrderCenter = (LinearLayout) mParent.findViewById(R.id.lin_order_center);
        linOrderCenter.setOnClickListener(this);
        imgSet = (ImageView) mParent.findViewById(R.id.img_set);
        imgSet.setOnClickListener(this);

        //车辆管理
        relCars = (RelativeLayout) mParent.findViewById(R.id.my_car_click);
        relCars.setOnClickListener(this);
        //驾驶员管理
        relDrivers = (RelativeLayout) mParent.findViewById(R.id.my_drivers_click);
        relDrivers.setOnClickListener(this);


    }

    /**
     * These fields are also assigned in initView, despite being declared here.
     */
    private LinearLayout linLougt;
    private LinearLayout linOrderCenter;
    private ImageView imgSet;

    @Override
    public void onClick(View v) {
        // Each case handles one registered view id; ids without a case fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.user_head:
                updateUserHead();
                break;
            case R.id.my_car_click:
                startActivity(new Intent(getContext(), MyCarsNewActivity.class));
                break;
            case R.id.my_drivers_click:
                startActivity(new Intent(getContext(), MyDriversNewActivity.class));
                break;
            case R.id.feedback_click:
                startActivity(new Intent(getContext(), UserResultActivity.class));
                break;
            case R.id.about_us_click:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.share_click:
                shareAPP();
                break;
            case R.id.logout_click:
                logout();
                break;
            case R.id.lin_order_center:
                // The loading indicator is shown before the request, and both callbacks remove it
                // so it cannot stay on screen.
                Loading.getInstance().loading(getActivity());
                KJHttp kjh = new KJHttp();
                // The request is sent with an empty parameter set.
                final HttpParams params = new HttpParams();
                kjh.post("https://service.example:18080/newLlt/ifUser", params,
                        new HttpCallBack() {
                            @Override
                            public void onSuccess(String t) {
                                Loading.getInstance().remove();
                                // Skips the reply once the fragment has been detached.
                                if (getActivity() == null) {
                                    return;
                                }
                                IfUserQiyong ifUserQiyong = GsonUtils.fromJson(t.toString(), IfUserQiyong.class);
                                // An unparsable reply or one without an ifUser part ends the flow
                                // with no message.
                                if (ifUserQiyong == null || ifUserQiyong.getIfUser() == null) {
                                    return;
                                }
                                // A shop value of "1" opens the order page in the web view, with
                                // the stored phone number appended as a query parameter; "2" shows
                                // a coming-soon toast; any other value does nothing.
                                if (ifUserQiyong.getIfUser().getShop().equals("1")) {
                                    String phone = MySharedPreferences.getPhone(getContext());
                                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                                    intent.putExtra("INTENT_WEB_LOAD_URL","https://shop.example/mobile/index.php?m=user&c=order&status=0&phone="+phone);
                                    intent.putExtra("INTENT_WEB_TITLE", getString(R.string.order_center));
                                    intent.putExtra("INTENT_GO_BACK", true);
                                    startActivity(intent);
                                }
                                if (ifUserQiyong.getIfUser().getShop().equals("2")) {
                                    ToastUtil.showToast("敬请期待");
                                }
                            }

                            @Override
                            public void onFailure(int errorNo, String strMsg) {
                                Loading.getInstance().remove();
                            }
                        });
                break;
            case R.id.img_set:
                startActivity(new Intent(getContext(), NotifyChangeActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Opens MainActivity's photo picker dialog; the chosen file path arrives in onResult, which
     * shows a downsampled preview and then uploads the original file.
     */
    private void updateUserHead() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setClip(true);
        mainActivity.showDialog(new TakePhotoActivity.OnSelectListener() {
            @Override
            public void onResult(String path) {
                // 获取图片的宽高
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only reads the image size into options, without allocating
                // pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                int outWidth = options.outWidth;
                int outHeight = options.outHeight;

                // Target box for the preview, 72dp on each side converted to pixels.
                int sizeWidth = ScreenUtils.dip2px(getContext(), 72);
                int sizeHeight = ScreenUtils.dip2px(getContext(), 72);
                // Integer division gives whole shrink factors. For example, with a 144-pixel box,
                // a 1000x600 photo gives widthRadio 6 and heightRadio 4.
                int widthRadio = outWidth / sizeWidth;
                int heightRadio = outHeight / sizeHeight;

                // The larger ratio wins when it exceeds 1, so the 1000x600 example decodes with
                // inSampleSize 6. Equal ratios fall to the else branch: a 720x720 photo gives 5
                // and 5, so it is decoded at full size with inSampleSize 1.
                if (heightRadio > widthRadio && heightRadio > 1) {
                    options.inSampleSize = heightRadio;
                } else if (widthRadio > heightRadio && widthRadio > 1) {
                    options.inSampleSize = widthRadio;
                } else {
                    options.inSampleSize = 1;
                }

                // The second pass decodes real pixels using the chosen sample size.
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap != null) {
                    mUserHead.setImageBitmap(bitmap);
                }
                // The upload sends the file at path, not the downsampled bitmap, so the server
                // receives the full image.
                uploadImage(path);
            }
        });
    }

    /**
     * 图片旋转
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Bitmap returnBm = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap can hand back the source itself, and this check keeps that shared instance
        // from being recycled.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * Sends the picked file in a one-element list. On success the first returned server path is
     * saved as the user's avatar. Every failure branch calls initData to drop the local preview in
     * favour of the server's profile.
     */
    private void uploadImage(String path) {
        List<String> datas = new ArrayList<>();
        datas.add(path);
        Log.e("上传图片=",datas+"");
        NetManager.getInstance().uploadImages(datas, new NetManager.UploadCallback() {

            @Override
            public void onResult(NetConstants.NetErrorCode code, Object result, String... extras) {
                if (code == NetConstants.NetErrorCode.ERROR_SUCCESS) {
                    // This inner list shadows the outer one and holds the upload result, not the
                    // local paths.
                    List<String> datas = Utils.cast(result);
                    if (datas.size() != 0) {
                        String filePath = datas.get(0);
                        NetManager.getInstance().updateUserHead(filePath, new NetManager.RequestCallback() {
                            @Override
                            public void onResult(NetConstants.NetErrorCode code, Object result, String... extras) {
                                // Success needs no extra step here, because the preview was
                                // already shown before the upload began.
                                if (code != NetConstants.NetErrorCode.ERROR_SUCCESS) {
                                    ToastUtil.showToast("更改用户头像失败");
                                    initData();
                                }
                            }
                        });
                    }else{
                        // An empty result list reloads the profile without a toast.
                        initData();
                    }
                } else {
                    ToastUtil.showToast("更改用户头像失败");
                    initData();
                }
            }

            @Override
            public void onProgress(long transferedBytes, long totalSize) {

            }
        });
    }

    /**
     * Share outcome callbacks: each one logs the platform and shows a short Snackbar on the root
     * view.
     */
    private UMShareListener mShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogImpl.getInstance().d(TAG,"platform"+platform);
            Snackbar.make(mParent, "分享成功", Snackbar.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogImpl.getInstance().d(TAG,"platform"+platform);
            Snackbar.make(mParent, "分享失败", Snackbar.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogImpl.getInstance().d(TAG,"platform"+platform);
            Snackbar.make(mParent, "分享取消", Snackbar.LENGTH_SHORT).show();
        }
    };

    /**
     * Opens the share dialog; the three item callbacks build the same share content and differ
     * only in the SHARE_MEDIA platform.
     */
    private void shareAPP() {
        new ShareDialog(getContext()).createDialog(new ShareDialog.OnItemClickListener() {
            @Override
            public void WeiChat() {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .withMedia(new UMImage(getContext(), R.mipmap.ic_launcher))
                        .withTitle("推荐一个超有用的App，专门解决交通问题")
                        .withText("我在用掌上路路通，这里可以查违章、缴费、移车、看路况，快来试试吧。")
                        .withTargetUrl("http://app.qq.com/#id=detail&appid=YOUR_APP_ID")
                        .setCallback(mShareListener).share();
            }

            @Override
            public void Sina() {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.SINA)
                        .withMedia(new UMImage(getContext(), R.mipmap.ic_launcher))
                        .withTitle("推荐一个超有用的App，专门解决交通问题")
                        .withText("我在用掌上路路通，这里可以查违章、缴费、移车、看路况，快来试试吧。")
                        .withTargetUrl("http://app.qq.com/#id=detail&appid=YOUR_APP_ID")
                        .setCallback(mShareListener).share();
            }

            @Override
            public void QQ() {
                new ShareAction(getActivity())
                        .setPlatform(SHARE_MEDIA.QQ)
                        .withMedia(new UMImage(getContext(), R.mipmap.ic_launcher))
                        .withTitle("推荐一个超有用的App，专门解决交通问题")
                        .withText("我在用掌上路路通，这里可以查违章、缴费、移车、看路况，快来试试吧。")
                        .withTargetUrl("http://app.qq.com/#id=detail&appid=YOUR_APP_ID")
                        .setCallback(mShareListener).share();
            }
        }).show();
    }


    /**
     * 退出登录
     */
    private void logout() {
        // Logout runs in this order: clear the token, clear the cached profile, start login, then
        // have MainActivity reset its main content and remove this fragment. getActivity is used
        // before the fragment is removed, because after that it may no longer have a host.
        ConfigUtils.removeUserToken(getActivity());
        // A failure while clearing the profile table is swallowed, so logout still reaches the
        // login screen.
        try {
            DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
        } catch (Exception e) {
        }
        Intent intent = new Intent(getContext(), LoginNewActivity.class);
        // The login screen is started from the activity rather than the fragment, so MainActivity
        // receives the result under its INTENT_LOGIN request code.
        getActivity().startActivityForResult(intent, MainActivity.INTENT_LOGIN);
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.replaceMain();
        mainActivity.removeUserFragment();
    }
}
