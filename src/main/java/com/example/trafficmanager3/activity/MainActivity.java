/*
 * Hosts four bottom tabs (home, live, shop, user center) and swaps one fragment at a time into the
 * main body container, hiding the old one, so each fragment is built once and then kept. The live
 * and shop tabs go ahead only when checkLogin() passes and a server reply enables the feature. The
 * user tab sends a user with no stored token to the login screen and opens the user center when
 * that screen returns RESULT_OK. EventBus messages set the live badge, force a re-login or refresh
 * the user center. A photo flow (camera or gallery, with optional crop) hands an image path to a
 * caller's listener, routed through onActivityResult by request code.
 */
package com.example.trafficmanager3.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.IfUserQiyong;
import com.example.trafficmanager3.entity.eventBus.MainEvent;
import com.example.trafficmanager3.fragment.HomeFragment;
import com.example.trafficmanager3.fragment.LiveFragment;
import com.example.trafficmanager3.fragment.ShopFragment;
import com.example.trafficmanager3.fragment.UserCenterNewFragment;
import com.example.trafficmanager3.utils.ConfigUtils;
import com.example.trafficmanager3.utils.DBHelper;
import com.example.trafficmanager3.utils.GsonUtils;
import com.example.trafficmanager3.utils.Loading;
import com.example.trafficmanager3.utils.PhoneSystemUtil;
import com.example.trafficmanager3.utils.SystemUtils;
import com.example.trafficmanager3.utils.ToastUtil;
import com.example.trafficmanager3.utils.Utils;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MainActivity";
	/**
	 * Request code for the login screen started from the user tab; onActivityResult opens the user
	 * center when that screen returns RESULT_OK.
	 */
	public static final int INTENT_LOGIN = 0;

	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;

	private TextView mHome;
	private TextView mLive;
	private TextView mShop;
	private TextView mUserCenter;
	private View mNetLivePoint;
	private View mNetMessageShop;

	/**
	 * Fragment now shown in the main body. Each replace method hides it, then shows or adds its
	 * own fragment and stores that here. It returns early when its fragment is already this one.
	 */
	private Fragment mLastFragment;
	private HomeFragment mHomeFragment;
	private LiveFragment mLiveFragment;
	private ShopFragment shopFragment;
	private UserCenterNewFragment mUserCenterNewFragment;

	private View mParent;

	/**
	 * Time in ms of the last back press that only showed the exit hint; a second press within 2000
	 * ms of it finishes the activity.
	 */
	private long lastBackPressed = 0;

	/**
	 * Time in ms of the last forced re-login handled in onMessageEvent. Further TYPE_LOGIN_NEED
	 * events within 60000 ms are dropped, so a burst of token errors gives only one toast, data
	 * wipe and login screen.
	 */
	private long lastTokenError = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initView();
		initData();
	}

	@Override
	public void initData() {
		// When launched with a non-empty web URL extra, the URL and title are forwarded to
		// WebViewActivity, which opens on top of this one; with no URL nothing extra is opened.
		String url = getIntent().getStringExtra("INTENT_WEB_LOAD_URL");
		if (!TextUtils.isEmpty(url)) {
			String title = getIntent().getStringExtra("INTENT_WEB_TITLE");
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("INTENT_WEB_TITLE", title);
			intent.putExtra("INTENT_WEB_LOAD_URL", url);
			startActivity(intent);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void initView() {
		mParent = findViewById(R.id.main_activity);
		mHome = (TextView) findViewById(R.id.main_select_home);
		mLive = (TextView) findViewById(R.id.main_select_live);
		mShop = (TextView) findViewById(R.id.main_select_shop);
		mNetLivePoint = findViewById(R.id.new_live_point);
		mNetMessageShop = findViewById(R.id.new_message_shop);
		mUserCenter = (TextView) findViewById(R.id.main_select_user);

		mHome.setOnClickListener(this);
		mLive.setOnClickListener(this);
		mShop.setOnClickListener(this);
		mUserCenter.setOnClickListener(this);

		// The home tab starts selected to match replaceMain below, which adds the home fragment as
		// the first one shown.
		mHome.setSelected(true);

		// The fragment manager must be set before replaceMain, which begins its transaction from
		// it.
		mFragmentManager = getSupportFragmentManager();
		replaceMain();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.main_select_home:
				replaceMain();
				break;
			case R.id.main_select_live:
				if (checkLogin()) {
					// The loading indicator is removed in both callbacks, so it stays up only
					// while the request is pending.
					Loading.getInstance().loading(getContext());
					// 查询直播功能是否开放
					KJHttp kjh = new KJHttp();
					HttpParams params = new HttpParams();
					String url = "https://traffic.example:18080/newLlt/ifUser";
					// A liveBroadcast value of "1" opens the live tab and "2" shows a toast. Any
					// other value, or a reply that does not parse, leaves the current tab as it
					// is.
					kjh.post(url, params, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							Loading.getInstance().remove();
							IfUserQiyong object = GsonUtils.fromJson(t.toString(), IfUserQiyong.class);
							if (object == null || object.getIfUser() == null) {
								return;
							}
							if (object.getIfUser().getLiveBroadcast().equals("1")) {
								replaceSns();
							}
							if (object.getIfUser().getLiveBroadcast().equals("2")){
								ToastUtil.showToast("敬请期待");
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Loading.getInstance().remove();
						}
					});
				}
				break;
			case R.id.main_select_shop:
				if (checkLogin()){
					Loading.getInstance().loading(getContext());
					// 查询商城功能是否开放
					KJHttp kjh = new KJHttp();
					HttpParams params = new HttpParams();
					String url = "https://traffic.example:18080/newLlt/ifUser";
					// Same check as the live tab, but the shop flag decides: "1" opens the shop
					// tab, "2" shows a toast, anything else changes nothing.
					kjh.post(url, params, new HttpCallBack() {
						@Override
						public void onSuccess(String t) {
							Loading.getInstance().remove();
							IfUserQiyong object = GsonUtils.fromJson(t.toString(), IfUserQiyong.class);

							if (object == null || object.getIfUser() == null) {
								return;
							}
							if (object.getIfUser().getShop().equals("1")) {
								replaceShop();
							}
							if (object.getIfUser().getShop().equals("2")){
								ToastUtil.showToast("敬请期待");
							}
						}

						@Override
						public void onFailure(int errorNo, String strMsg) {
							Loading.getInstance().remove();
						}
					});
				}
				break;
			case R.id.main_select_user:
				// An empty stored token counts as logged out. The login screen is started for a
				// result so that onActivityResult can open the user center after a successful
				// login.
				if (TextUtils.isEmpty(ConfigUtils.getUserToken(getContext()))) {
					Intent intent = new Intent(getContext(), LoginNewActivity.class);
					startActivityForResult(intent, INTENT_LOGIN);
				} else {
					replaceUserCenter();
				}
				break;
		}
	}

	public void replaceMain() {
		// Fragments are created lazily and kept in fields, so returning to a tab reuses the same
		// instance and its state.
		if (mHomeFragment == null) {
			mHomeFragment = new HomeFragment();
		}
		// Tapping the tab that is already shown returns here, before any highlight change or
		// transaction.
		if (mHomeFragment.equals(mLastFragment)) {
			return;
		}
		reset();
		mHome.setSelected(true);
		mFragmentTransaction = mFragmentManager.beginTransaction();
		// The previous fragment is hidden, not removed. The target is shown if it was already
		// added, or added to main_body on first use. On the very first call there is nothing to
		// hide, so the fragment is only added.
		if (mLastFragment != null) {
			if (mHomeFragment.isAdded()) {
				mFragmentTransaction.hide(mLastFragment).show(mHomeFragment).commit();
			} else {
				mFragmentTransaction.hide(mLastFragment).add(R.id.main_body, mHomeFragment).commit();
			}
		} else {
			mFragmentTransaction.add(R.id.main_body, mHomeFragment).commit();
		}

		mLastFragment = mHomeFragment;
	}

	public void replaceSns() {
		if (mLiveFragment == null) {
			mLiveFragment = new LiveFragment();
		}
		if (mLiveFragment.equals(mLastFragment)) {
			return;
		}

		reset();
		mLive.setSelected(true);
		// Opening the live tab clears the new-message dot that TYPE_NEW_MSG events make visible.
		mNetLivePoint.setVisibility(View.GONE);

		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mLastFragment != null) {
			if (mLiveFragment.isAdded()) {
				mFragmentTransaction.hide(mLastFragment).show(mLiveFragment).commit();
			} else {
				mFragmentTransaction.hide(mLastFragment).add(R.id.main_body, mLiveFragment).commit();
			}
		} else {
			mFragmentTransaction.add(R.id.main_body, mLiveFragment).commit();
		}

		mLastFragment = mLiveFragment;
	}

	public void replaceShop() {
		if (shopFragment == null) {
			shopFragment = new ShopFragment();
		}
		if (shopFragment.equals(mLastFragment)) {
			return;
		}

		reset();
		mShop.setSelected(true);
		// Opening the shop tab hides its new-message dot.
		mNetMessageShop.setVisibility(View.GONE);

		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mLastFragment != null) {
			if (shopFragment.isAdded()) {
				mFragmentTransaction.hide(mLastFragment).show(shopFragment).commit();
			} else {
				mFragmentTransaction.hide(mLastFragment).add(R.id.main_body, shopFragment).commit();
			}
		} else {
			mFragmentTransaction.add(R.id.main_body, shopFragment).commit();
		}

		mLastFragment = shopFragment;
	}

	private void replaceUserCenter(){
		if (mUserCenterNewFragment == null) {
			mUserCenterNewFragment = new UserCenterNewFragment();
		}
		if (mUserCenterNewFragment.equals(mLastFragment)) {
			return;
		}

		reset();
		mUserCenter.setSelected(true);

		mFragmentTransaction = mFragmentManager.beginTransaction();
		if (mLastFragment != null) {
			if (mUserCenterNewFragment.isAdded()) {
				mFragmentTransaction.hide(mLastFragment).show(mUserCenterNewFragment).commit();
			} else {
				mFragmentTransaction.hide(mLastFragment).add(R.id.main_body, mUserCenterNewFragment).commit();
			}
		} else {
			mFragmentTransaction.add(R.id.main_body, mUserCenterNewFragment).commit();
		}

		mLastFragment = mUserCenterNewFragment;
	}

	/**
	 * Clears all four tab highlights so the caller can then select exactly one.
	 */
	private void reset() {
		mHome.setSelected(false);
		mLive.setSelected(false);
		mShop.setSelected(false);
		mUserCenter.setSelected(false);
	}

	/**
	 * Only the field is cleared, so the next replaceUserCenter builds a new fragment. If the old
	 * one is still mLastFragment, it is hidden rather than removed from the fragment manager.
	 */
	public void removeUserFragment(){
		mUserCenterNewFragment = null;
	}

	/**
	 * 以下处理Event Bus订阅的消息
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(MainEvent event) {
		// Runs on the main thread because of the subscription mode, so views are changed directly;
		// event types not listed here are ignored.
		if (event.getType() == MainEvent.TYPE_NEW_MSG) {
			mNetLivePoint.setVisibility(View.VISIBLE);
		}
		else if (event.getType() == MainEvent.TYPE_LOGIN_NEED) {
			// Example: an event 30000 ms after the last handled one is ignored; one 61000 ms after
			// it wipes the session and opens login.
			if (System.currentTimeMillis() - lastTokenError < 60000){
				return;
			}

			lastTokenError = System.currentTimeMillis();
			ToastUtil.showToast("您需要重新登陆！");
			// The stored user rows and the token are both cleared before the login screen opens,
			// so later token checks, such as the user tab's, see a logged-out user.
			DBHelper.getInstance().getSession().getUserInfoDao().deleteAll();
			ConfigUtils.setUserToken(getContext(), "");
			startActivity(new Intent(getContext(), LoginNewActivity.class));
		}
		else if (event.getType() == MainEvent.TYPE_JSON_ERROR){
			ToastUtil.showToast(event.getMsg());
		}
		else if (event.getType() == MainEvent.TYPE_NOTIFY_USER_CENTER){
			// The refresh is skipped when the user center fragment was never created or was
			// dropped by removeUserFragment.
			if (mUserCenterNewFragment != null){
				mUserCenterNewFragment.initData();
			}
		}
	}

	@Override
	public View getParentView() {
		return mParent;
	}

	@Override
	public String[] getNeedPermission() {
		String[] array = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_NETWORK_STATE,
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
				Manifest.permission.CAMERA
		};
		return array;
	}

	@Override
	public String getRequestPermissionRationale() {
		return getString(R.string.permission_write_read_rationale);
	}

	/*++++++++++++++++++++++++++++++++++++++++++++++++
	++++++++++++++++++++拍照相关++++++++++++++++++++++
	++++++++++++++++++++++++++++++++++++++++++++++++++*/
	private final int REQUEST_CODE_TAKE_PHOTO = 100;// 拍照
	/**
	 * These codes and REQUEST_CODE_TAKE_PHOTO differ from INTENT_LOGIN (0), so onActivityResult
	 * can tell which flow a result belongs to.
	 */
	private final int SELECT_PIC = 102;//打开相册
	private final int CLIP_PIC = 104;//裁剪
	/**
	 * Set by showDialog; receives the final image path from onActivityResult.
	 */
	private TakePhotoActivity.OnSelectListener mListener;
	/**
	 * When true, a camera or gallery image goes through the crop step before the listener is
	 * called.
	 */
	private boolean clip;
	/**
	 * Camera output file, or the gallery file when cropping; it is the original handed back when
	 * the crop fails or writes no file.
	 */
	private File mOutputFile; // file for snapshot storing
	/**
	 * Crop output as a URI for the crop intent; onActivityResult handles CLIP_PIC only while it is
	 * set.
	 */
	private Uri mCropUri;
	private File mCropFile;

	/**
	 * 是否要裁剪
	 * @param b
	 */
	public void setClip(boolean b) {
		// Read in onActivityResult when a camera or gallery result arrives, so it must be set
		// before the user picks a source.
		clip = b;
	}

	/**
	 * Keeps the listener for onActivityResult, then shows a dialog with cancel, album and camera
	 * buttons. Each button dismisses the dialog after its action.
	 */
	public void showDialog(TakePhotoActivity.OnSelectListener listener) {
		mListener = listener;
		final Dialog mDialog = new Dialog(getContext(), R.style.DialogStyle);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.include_take_photo_select, null);
		mDialog.setContentView(view);
		mDialog.show();
		((Button) view.findViewById(R.id.btn_cancel_dialog)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		((Button) view.findViewById(R.id.btn_get_from_album)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				chooseFromAlbum();
				mDialog.dismiss();
			}
		});
		((Button) view.findViewById(R.id.btn_takephoto)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The camera starts only when the device has one and CAMERA is already granted;
				// otherwise a toast is shown and no request is started.
				if (Utils.hasCamera(getContext())) {
					if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						takePhoto();
					} else {
						ToastUtil.showToast("未获取到拍照权限");
					}
				} else {
					Toast.makeText(getContext(), "抱歉，您的设备无相机", Toast.LENGTH_SHORT).show();
				}
				mDialog.dismiss();
			}
		});
	}

	/* ---------------- 调取相机拍照（无法裁剪） ------------------ */
	private void takePhoto() {
		// The file name is the current time in ms plus .jpg, appended to the working directory
		// string, so each photo gets a new file.
		mOutputFile = new File(SystemUtils.getWorkingDirectory(getContext()) + System.currentTimeMillis() + ".jpg");
		// The major part of the system version decides the URI type. Example: "8.1.0" splits to
		// "8", so a FileProvider content URI under the package name plus ".provider" is used;
		// below 7 a plain file URI is passed, since Android 7 rejects file URIs shared with other
		// apps.
		if (Integer.parseInt(PhoneSystemUtil.getSystemVersion().split("\\.")[0]) < 7) {
			Uri mPhotoUri = Uri.fromFile(mOutputFile);
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			startActivityForResult(getImageByCamera, REQUEST_CODE_TAKE_PHOTO);
		} else {
			Uri mPhotoUri = FileProvider.getUriForFile(getContext(),
					getApplicationContext().getPackageName() + ".provider",
					mOutputFile);
			Intent getImageByCamera = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			startActivityForResult(getImageByCamera, REQUEST_CODE_TAKE_PHOTO);
		}
	}

	/* ----------------------从本地选取照片------------------------ */
	private void chooseFromAlbum() {
		// Opens the system picker over external images; the chosen content URI comes back under
		// SELECT_PIC.
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, SELECT_PIC);
	}

	/* ----------------------裁剪图片------------------------ */
	private void crop(Uri source) {
		// The working directory is created first so the crop app has somewhere to write its output
		// file.
		File file = new File(SystemUtils.getWorkingDirectory(getContext()));
		if (!file.exists()) {
			file.mkdirs();
		}
		// Every crop writes to the same head.jpg, so a new crop replaces the previous output.
		File image = new File(SystemUtils.getWorkingDirectory(getContext()) + "/head" + ".jpg");
		mCropFile = image;
		if (Integer.parseInt(PhoneSystemUtil.getSystemVersion().split("\\.")[0]) < 7) {
			mCropUri = Uri.fromFile(image);
			// Requests a 1:1 crop scaled to 250x250 JPEG. Because return-data is false, the image
			// is written to mCropUri instead of being returned in the intent.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(source, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 250);// 输出图片大小
			intent.putExtra("outputY", 250);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图片格式
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, CLIP_PIC);
		} else {
			mCropUri = FileProvider.getUriForFile(getContext(),
					getApplicationContext().getPackageName() + ".provider",
					image);
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(source, "image/*");
			// 可以选择图片类型，如果是*表明所有类型的图片
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);// 裁剪框比例
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 250);// 输出图片大小
			intent.putExtra("outputY", 250);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//图片格式
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, CLIP_PIC);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are routed by request code. Login needs RESULT_OK, while the camera branch
		// checks only that the output file exists, not resultCode.
		if (requestCode == INTENT_LOGIN && resultCode == Activity.RESULT_OK) {
			replaceUserCenter();
		} else if (requestCode == REQUEST_CODE_TAKE_PHOTO && mOutputFile != null && mOutputFile.exists()) {
			if (clip) {
				// The crop step is given a FileProvider URI for the camera file.
				Uri mPhotoUri = FileProvider.getUriForFile(getContext(),
						getApplicationContext().getPackageName() + ".provider",
						mOutputFile);
				crop(mPhotoUri);
			} else {
				String path = mOutputFile.toString();
				if (mListener != null) {
					mListener.onResult(path);
				}
			}
		} else if (requestCode == SELECT_PIC && resultCode == Activity.RESULT_OK && data != null) {
			// The gallery returns a content URI; a file path is needed both for the listener and
			// for mOutputFile, the fallback original after a crop.
			Uri selectedImage = data.getData();
			// The content URI is resolved to a file path through the DATA column. The path stays
			// null when the query returns no cursor or no row.
			String[] filePathColumns = {MediaStore.Images.Media.DATA};
			Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
			String path = null;
			if (c != null) {
				boolean found = c.moveToFirst();
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				path = found ? c.getString(columnIndex) : null;
				c.close();
			}
			// In crop mode a null path ends the flow without calling the listener; without crop
			// the listener is called even with a null path.
			if (clip) {
				if (path != null) {
					mOutputFile = new File(path);
					crop(selectedImage);
				}
			} else {
				if (mListener != null) {
					mListener.onResult(path);
				}
			}
		} else if (requestCode == CLIP_PIC && mCropUri != null) {
			// On success the listener gets head.jpg if the crop wrote it, or else the original
			// file. An exception on this path is only printed.
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The crop file's existence decides between the cropped image and the original.
					String path = mCropFile.getPath();
					//判断裁剪后的图片是否存在
					File file = new File(path);
					if (file.exists()) {
						if (mListener != null) {
							mListener.onResult(path);
						}
					} else {
						//不存在，将原图返回
						mListener.onResult(mOutputFile.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				//截取失败，将原图返回
				mListener.onResult(mOutputFile.toString());
			}
		}
	}

    public interface OnSelectListener {
		void onResult(String path);
	}
	/*++++++++++++++++++++++++++++++++++++++++++++++++
	+++++++++++++++++++++++++++++++++++++++++++++++++
	+++++++++++++++++++++++++++++++++++++++++++++++++*/


	@Override
	public void onBackPressed() {
		// Example: a press at time T shows the hint and stores T. A second press at T+1500
		// finishes; one at T+2500 shows the hint again.
		if (System.currentTimeMillis() - lastBackPressed > 2000) {
			lastBackPressed = System.currentTimeMillis();
			Toast.makeText(getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	}
}
