/*
 * Shows driver records in an AdapterView. Each row has a masked name, file number, marks, two
 * dates, a rule count, a status and a QR code of the file number, plus a tick radio for a
 * selection mode. getView restores each tick from mSelect by driver, and the radio's listener
 * records changes there. showSelect and hindSelect flip isAnimation, set the slide time to 300 ms
 * and redraw, so every visible row slides 50dp right and fades its radio in, or slides back and
 * fades it out. A background thread then zeroes the slide time after 300 ms so later binds place
 * rows at once.
 */
package com.example.trafficmanager3.adpter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.DriverInfo;
import com.example.trafficmanager3.utils.QRCodeUtil;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.views.MySelectRadio;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class DriverAdapter extends BaseAdapter {

    private Context mContext;
    private List<DriverInfo> mData;
    /**
     * Keyed by driver, so a tick stays with its driver when the row view is reused for another.
     * Entries may be false for drivers that were unticked.
     */
    private HashMap<DriverInfo, Boolean> mSelect = new HashMap<>();
    private boolean isAnimation;
    /**
     * Volatile because resetAnimationTime writes it from a background thread while getView reads
     * it on the UI thread.
     */
    private volatile int intAnimationTime;

    public DriverAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<DriverInfo> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public DriverInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.include_my_driver_item, null);
        } else {
            view = convertView;
        }

        final View parent = view.findViewById(R.id.my_car_parent);
        TextView tvName = (TextView) view.findViewById(R.id.user_name);
        TextView tvCardType = (TextView) view.findViewById(R.id.card_type);
        TextView tvCardID = (TextView) view.findViewById(R.id.card_id);
        TextView tvSubtractMarkHistory = (TextView) view.findViewById(R.id.subtract_mark_history);
        TextView tvDriverStatus = (TextView) view.findViewById(R.id.driver_status);
        TextView tvNextClearDate = (TextView) view.findViewById(R.id.next_clear_date);
        TextView tvChangeCardTime = (TextView) view.findViewById(R.id.change_card_time);
        TextView tvCount = (TextView) view.findViewById(R.id.break_rules_count);
        ImageView ivQrCode = (ImageView) view.findViewById(R.id.qr_code);
        final MySelectRadio radio = (MySelectRadio) view.findViewById(R.id.select_radio);

        final DriverInfo info = mData.get(position);
        // The listener captures this bind's driver, and the radio shows that driver's tick.
        radio.setSelectListener(new MySelectRadio.OnSelectListener() {
            @Override
            public void onSelect(boolean isSelect) {
                mSelect.put(info, isSelect);
            }
        });
        // Boolean.TRUE.equals treats a missing entry as unticked without unboxing a null.
        radio.setSelect(Boolean.TRUE.equals(mSelect.get(info)));

        tvCardType.setText(info.getRuleType());
        String name = info.getDriverName();
        // Mask all but the last character of the driver's name
        if (name.length() >= 2) {
            String t = "";
            for (int i = 0; i < name.length() - 1; i++) {
                t += "*";
            }

            name = t + name.substring(name.length() - 1);
        }
        tvName.setText(name);
        tvCardID.setText(info.getFileNum());
        tvSubtractMarkHistory.setText(info.getDeductMarksCount() + "分");
        tvNextClearDate.setText(info.getNextDateStr());
        tvChangeCardTime.setText(info.getReplaceDateStr());

        // A non-empty rule list gets the highlight color and its size, such as "2条". The else
        // branch sees only a null or empty list, so it shows "0条" either way.
        if (info.getBreakRules() != null && info.getBreakRules().size() != 0) {
            tvCount.setTextColor(Color.parseColor("#F0484E"));
            tvCount.setText(info.getBreakRules().size() + "条");
        } else {
            tvCount.setTextColor(mContext.getResources().getColor(R.color.font_color));
            tvCount.setText(info.getBreakRules() == null ? "0条" : info.getBreakRules().size() + "条");
        }

        tvDriverStatus.setText(info.getDriverLicStatus());

        // Each bind writes a cache file named by the current time in milliseconds, deleted once
        // decoded.
        String qrCodeFileName = mContext.getCacheDir().toString() + "/" + System.currentTimeMillis() + ".jpg";
        // Renders the file number as an 80dp-square QR image into that file. When this returns
        // false, the image view is left as it was.
        boolean state = QRCodeUtil.createQRImage(info.getFileNum(), ScreenUtils.dip2px(mContext, 80),
                ScreenUtils.dip2px(mContext, 80), null, qrCodeFileName);
        if (state) {
            Bitmap bitmap = BitmapFactory.decodeFile(qrCodeFileName);
            ivQrCode.setImageBitmap(bitmap);
        }
        // Deleted whether or not it was written; the decoded bitmap is already in memory, so the
        // displayed image stays.
        new File(qrCodeFileName).delete();

        startAnimation(parent, radio);

        return view;
    }

    /**
     * Shares its direction and offset rules with the selection switch: 50dp and fade-in when
     * isAnimation is true, 0 and fade-out when it is false.
     */
    private void startAnimation(View parent, View selectView) {
        int offset = 0;
        AlphaAnimation alphaAnimation = null;
        if (isAnimation) {
            alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(500);
            offset = ScreenUtils.dip2px(mContext, 50);
        } else {
            alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(500);
            offset = ScreenUtils.dip2px(mContext, 0);
        }
        selectView.startAnimation(alphaAnimation);

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(parent, "translationX", offset);
        // The duration is read when the row binds. A bind within about 300 ms of showSelect or
        // hindSelect animates, and a later bind jumps to the offset.
        objectAnimator.setDuration(intAnimationTime);
        objectAnimator.start();
    }

    public void showSelect() {
        isAnimation = true;
        intAnimationTime = 300;
        notifyDataSetChanged();

        // Starts the timer after requesting the redraw, so the rows bound by that redraw still see
        // 300.
        resetAnimationTime();
    }

    public void hindSelect() {
        isAnimation = false;
        intAnimationTime = 300;
        notifyDataSetChanged();
        resetAnimationTime();
    }

    private void resetAnimationTime() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    sleep(300);
                    // Zeroed on interruption too, so later binds never keep animating.
                    intAnimationTime = 0;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    intAnimationTime = 0;
                }
            }
        }.start();
    }

    /**
     * Returns the live map, keyed by drivers.
     */
    public HashMap<DriverInfo, Boolean> getSelect() {
        // Returns the live map, not a copy.
        return mSelect;
    }

    /**
     * The redraw makes every bound radio show unticked.
     */
    public void clearSelect() {
        mSelect.clear();
        notifyDataSetChanged();
    }
}
