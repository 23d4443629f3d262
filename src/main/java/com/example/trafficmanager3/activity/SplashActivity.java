/*
 * Runs the launch screen. It schedules a five-second handoff, counts down once a second, and
 * fetches a splash advert over the network while the timer runs. All timing goes through MyHandler
 * messages (START_MAIN, START_GUIDE and COUNT_TIME). The skip button, a banner tap and the network
 * result each cancel or replace pending messages to change where the screen goes. When
 * ConfigUtils.isFirst reports true, the handoff shows a three-page ViewPager guide with a moving
 * indicator dot and a start button on the last page; otherwise it opens MainActivity. onDestroy
 * clears mHandler and handleMessage checks it, so any message that arrives afterwards does
 * nothing.
 */
package com.example.trafficmanager3.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.trafficmanager3.Impl.ImageLoaderListener;
import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.SplashInfo;
import com.example.trafficmanager3.net.NetConstants;
import com.example.trafficmanager3.net.NetManager;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.ImageUtils;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.utils.Utils;
import com.example.trafficmanager3.utils.logs.LogImpl;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.utils.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 启动页
 */

public class SplashActivity extends BaseActivity {

    private final String TAG = SplashActivity.class.getSimpleName();
    private MyHandler mHandler;
    /**
     * Message what codes handled by MyHandler: initData queues either START_MAIN or START_GUIDE as
     * the delayed handoff, and COUNT_TIME drives the visible countdown.
     */
    private final int START_MAIN = 0;
    private final int START_GUIDE = 1;
    private final int COUNT_TIME = 2;

    //广告相关
    private View mBannerParent;
    private ImageView mBanner;
    private View mJump;
    private TextView mJumpTime;
    /**
     * Advert from the network call; it stays null until a successful response, and the banner tap
     * does nothing while it is null.
     */
    private SplashInfo mBannerInfo;

    //启动页相关
    private ArrayList<Integer> mPics;
    private ViewPager mViewPager;
    private LinearLayout mPoints;  //点
    private View mSelectPoint;  //选择的点
    /**
     * Guide pages built from mPics in the same order, one ImageView per drawable; GuideAdapter
     * hands these exact instances to the ViewPager.
     */
    private ArrayList<ImageView> mViews;
    private View mStart;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initView has to run before initData, because the handler and the network callback use
        // mJump, mBanner and the guide views that initView looks up.
        initView();
        initData();
        initScheme();

    }

    /**
     * Only prints the parts of a launching deep link to standard output and changes no state; a
     * normal launch carries no scheme and returns at once.
     */
    private void initScheme() {
        //打印通过scheme启动时携带的数据
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        if(scheme == null){
            return;
        }
        Uri uri = intent.getData();
        System.out.println("scheme:" + scheme);
        if(uri != null){
            String host = uri.getHost();
            String dataString = intent.getDataString();
            String id = uri.getQueryParameter("id");
            String path = uri.getPath();
            String path1 = uri.getEncodedPath();
            String queryString = uri.getQuery();
            System.out.println("host:" + host);
            System.out.println("dataString:" + dataString);
            System.out.println("id:" + id);
            System.out.println("path:" + path);
            System.out.println("path1:" + path1);
            System.out.println("queryString:" + queryString);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing mHandler makes MyHandler.handleMessage ignore any START_MAIN, START_GUIDE or
        // COUNT_TIME still queued after the activity is destroyed.
        mPics = null;
        mHandler = null;
        mViewPager = null;
        mPoints = null;
        mSelectPoint = null;
        mViews = null;
        System.gc();
    }

    private void initView() {
        mBanner = (ImageView) findViewById(R.id.splash_bannner_iv);
        mBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the advert arrives, a tap does nothing. Afterwards the tap cancels the
                // pending handoff and the countdown so the timer cannot open a second screen, then
                // opens MainActivity with the advert's target URL in the web extras.
                if(mBannerInfo == null){
                    return;
                }
                if (ConfigUtils.isFirst(SplashActivity.this)){
                    mHandler.removeMessages(START_GUIDE);
                }else {
                    mHandler.removeMessages(START_MAIN);
                }
                mHandler.removeMessages(COUNT_TIME);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("INTENT_WEB_TITLE", "");
                intent.putExtra("INTENT_WEB_LOAD_URL", mBannerInfo.getTargetUrl());
                startActivity(intent);
                finish();
            }
        });
        mBannerParent = findViewById(R.id.splash_banner_parent);
        mJump = findViewById(R.id.splash_jump);
        mJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip button: cancels the delayed handoff and the countdown, then sends the same
                // handoff message for immediate handling, so it goes to the screen the timer would
                // have chosen.
                Message message = mHandler.obtainMessage();
                if (ConfigUtils.isFirst(SplashActivity.this)){
                    message.what = START_GUIDE;
                    mHandler.removeMessages(START_GUIDE);
                }else {
                    message.what = START_MAIN;
                    mHandler.removeMessages(START_MAIN);
                }
                mHandler.removeMessages(COUNT_TIME);
                mHandler.sendMessage(message);
            }
        });
        mJumpTime = (TextView) findViewById(R.id.time_jump);
        mViewPager = (ViewPager) findViewById(R.id.splash_vp);
        mPoints = (LinearLayout) findViewById(R.id.choose_popup_prompt);
        mSelectPoint = findViewById(R.id.choose_popup_prompt_select);
        mStart = findViewById(R.id.splash_start);
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start button on the last guide page: calls ConfigUtils.SplashEnd, then opens
                // MainActivity and finishes.
                ConfigUtils.SplashEnd(getApplicationContext());
                startMainActivity();
            }
        });
        mPromptParent = findViewById(R.id.choose_popup_prompt_parent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shared exit path for the timer, the skip button and the start button; finish removes the
     * splash screen from the back stack.
     */
    private void startMainActivity(){
        LogImpl.getInstance().d(TAG, "start main activity");
        startActivity(new Intent(SplashActivity.this,MainActivity.class));
        finish();
    }

    @Override
    public void initData() {
        // The handoff is queued for 5000 ms and the first countdown tick for 1000 ms; each tick
        // lowers mTime by one from its start of 5, so the shown count follows the time left.
        mHandler = new MyHandler(this);
        Message message = mHandler.obtainMessage();
        if (ConfigUtils.isFirst(this)){
            message.what = START_GUIDE;
        }else {
            message.what = START_MAIN;
        }
        mHandler.sendMessageDelayed(message, 5000);
        mHandler.sendEmptyMessageDelayed(COUNT_TIME, 1000);


        // Start of the request, used in the no-advert branch to keep the handoff about one second
        // from this point.
        final long startTime = System.currentTimeMillis();
        NetManager.getInstance().getSplashInfo(new NetManager.RequestCallback() {
            @Override
            public void onResult(NetConstants.NetErrorCode result, Object data, String... params) {
                if(result == NetConstants.NetErrorCode.ERROR_SUCCESS){
                    mBannerInfo =  Utils.cast(data);
                    if(TextUtils.isEmpty(mBannerInfo.getImgUrl())
                            && TextUtils.isEmpty(mBannerInfo.getTargetUrl())){
                        //压根就没有启动页
                        // After onDestroy has cleared mHandler there is nothing left to time.
                        if (mHandler == null) {
                            return;
                        }
                        // With no image and no target URL, the five-second handoff and the
                        // countdown are replaced by START_MAIN one second after the request began.
                        // For example, a reply after 300 ms gives a 700 ms delay, and a reply
                        // after more than a second gives a negative delay, which Handler runs at
                        // once.
                        if (ConfigUtils.isFirst(SplashActivity.this)){
                            mHandler.removeMessages(START_GUIDE);
                        }else {
                            mHandler.removeMessages(START_MAIN);
                        }
                        mHandler.removeMessages(COUNT_TIME);
                        Message message = mHandler.obtainMessage();
                        message.what = START_MAIN;
                        mHandler.sendMessageDelayed(message, 1000 -(System.currentTimeMillis() - startTime));
                        return;
                    }

                    // Only a response with an image or a target URL reaches this point: the skip
                    // button is shown, the advert replaces every stored SplashInfo row, and the
                    // image is requested at the screen's width and height.
                    mJump.setVisibility(View.VISIBLE);
                    String url = ImageUtils.getImageBySimple(getContext(), mBannerInfo.getImgUrl(), ScreenUtils.getScreenWidth(getContext()),
                            ScreenUtils.getScreenHeight(getContext()), false);
                    Log.e("广告图片URL：", url + "");
                    DBHelper.getInstance().getSession().getSplashInfoDao().deleteAll();
                    DBHelper.getInstance().getSession().getSplashInfoDao().insert(mBannerInfo);
                    // The bitmap is set only when loading completes; until then the banner shows
                    // whatever the layout gave it.
                    ImageLoader.getInstance().loadImage(url, new ImageLoaderListener() {
                        @Override
                        public void onComplete(String imageUri, View view, Bitmap loadedImage) {
                            LogImpl.getInstance().d(TAG, "启动图加载完成~");
                            mBanner.setImageBitmap(loadedImage);
                        }
                    });
                }
            }
        });

    }

    /**
     * Rebuilds the indicator row with one 8 dp dot per guide page. Each dot after the first gets a
     * 35 dp left margin, so neighbouring dots start 43 dp apart, which is the gap onPageScrolled
     * measures.
     */
    private void addPoint(){
        mPoints.removeAllViews();
        for(int i = 0; i < mPics.size(); i++){
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.splash_point_normal));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 8), ScreenUtils
                    .dip2px(this, 8));
            if(i != 0){
                params.setMargins(ScreenUtils.dip2px(this, 35), 0, 0, 0);
            }
            imageView.setLayoutParams(params);
            mPoints.addView(imageView);
        }
    }

    /**
     * Container for the guide indicator, hidden near and on the last page; isMove makes the first
     * onPageScrolled call skip moving the selected dot.
     */
    private View mPromptParent;
    private boolean isMove = false;

    /**
     * Serves the prebuilt mViews. Each page object is the view itself, so isViewFromObject is an
     * identity check and destroyItem removes that same view from the pager.
     */
    private class GuideAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mPics == null ? 0 : mPics.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container,int position) {
            View iv = mViews.get(position);
            container.addView(iv);
            return iv;
        }
    }

    /**
     * Inner handler that reads and writes the activity's fields directly; the weak reference and
     * the mHandler check make it return once the activity is gone or destroyed.
     */
    private class MyHandler extends Handler{
        WeakReference<SplashActivity> mActivity;
        MyHandler(SplashActivity act){
            mActivity = new WeakReference<SplashActivity>(act);
        }
        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null || mHandler == null){
                return;
            }
            switch (msg.what){
                case START_MAIN :
                    startMainActivity();
                    break;
                case START_GUIDE:
                    // Builds the three guide pages, hides the advert area, shows the pager and the
                    // dots, sets the adapter, then calls addPoint so the indicator row has one dot
                    // per entry in mPics.
                    mPics = new ArrayList<>();
                    mPics.add(R.mipmap.start_page1);
                    mPics.add(R.mipmap.start_page2);
                    mPics.add(R.mipmap.start_page3);
                    mViews = new ArrayList<>();
                    for (int i = 0; i < mPics.size(); i++) {
                        ImageView imageView = new ImageView(getApplicationContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageBitmap(ScreenUtils.getSimpleBitmap(getApplicationContext(), mPics.get(i)));
                        mViews.add(imageView);
                    }
                    if(mBannerParent != null){
                        mBannerParent.setVisibility(View.GONE);
                    }

                    mViewPager.setVisibility(View.VISIBLE);
                    mPromptParent.setVisibility(View.VISIBLE);
                    mViewPager.setAdapter(new GuideAdapter());
                    addPoint();
                    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            //数据 1.view的距离离屏幕左侧的距离不能变   2.两个点间距的宽度在viewpager滑动的时候，也不能变
                            LogImpl.getInstance().d(TAG,"position:" + position + "  positionOffset:" + positionOffset);
                            // The selected dot's left margin follows the pager: the gap between
                            // the first two dots times (position + offset). With dots 43 dp apart,
                            // position 1 and offset 0.5 give 43 * 1.5 = 64.5 dp, truncated to
                            // whole pixels.
                            int currentScro = 0;
                            if(mPoints.getChildCount() > 1){
                                float width = mPoints.getChildAt(1).getX() - mPoints
                                        .getChildAt(0).getX();
                                //算出当前的scroll
                                currentScro = (int)(width * position + width * positionOffset);
                            }
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(mSelectPoint.getLayoutParams());
                            params.leftMargin = currentScro;
                            // The first callback only sets isMove and leaves the selected dot
                            // where the layout placed it.
                            if(isMove){
                                mSelectPoint.setLayoutParams(params);
                            }else {
                                isMove = true;
                            }
                            // The dots hide on the last page and once a swipe toward it passes
                            // halfway; with three pages they hide at position 2, or at position 1
                            // with an offset above 0.5.
                            if(position != mPics.size() -1 && !(position == mPics.size() -2 && positionOffset > 0.5)){
                                mPromptParent.setVisibility(View.VISIBLE);
                            }else {
                                mPromptParent.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // The start button shows only on the last guide page.
                            if (position == mPics.size() - 1) {
                                mStart.setVisibility(View.VISIBLE);
                            } else {
                                mStart.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    break;
                case COUNT_TIME:
                    // Each tick lowers the shown count by one and queues the next tick a second
                    // later; the chain ends only when COUNT_TIME is removed or mHandler is
                    // cleared.
                    mTime --;
                    mJumpTime.setText(String.valueOf(mTime));
                    mHandler.sendEmptyMessageDelayed(COUNT_TIME, 1000);
                    break;
            }

        }
    }

    /**
     * Countdown value shown in mJumpTime, starting at 5 to match the 5000 ms handoff delay.
     */
    private int mTime = 5;

}
