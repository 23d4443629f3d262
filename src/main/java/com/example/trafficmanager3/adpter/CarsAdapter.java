/*
 * Shows vehicles in an AdapterView, each with a tick radio for a selection mode. getView fills a
 * row from a Cars record and restores the tick from mSelectStatus, which each radio's listener
 * keeps up to date. showSelect and hindSelect flip isAnimation and redraw. Every visible row then
 * reruns startAnimation, sliding its content 50dp right while fading the radio in, or back to 0
 * while fading it out. Once any slide ends, the slide time drops to 0, so rows bound later are
 * placed at once. getSelectStatus exposes the live map, and clearSelect empties it and redraws.
 */
package com.example.trafficmanager3.adpter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.trafficmanager3.R;
import com.example.trafficmanager3.entity.Cars;
import com.example.trafficmanager3.utils.ScreenUtils;
import com.example.trafficmanager3.views.MySelectRadio;

import java.util.HashMap;
import java.util.List;

public class CarsAdapter extends BaseAdapter {

    private Context mContext;
    private List<Cars> mData;
    /**
     * Keyed by list position, so a tick belongs to a position and stays there across setData until
     * clearSelect runs. Unticked rows may hold false rather than no entry.
     */
    private HashMap<Integer, Boolean> mSelectStatus = new HashMap<>();
    /**
     * True while the selection mode is shown; startAnimation reads it on every bind to pick the
     * fade direction and offset.
     */
    private boolean isAnimation;
    /**
     * Only the value 1 has an effect: it sets the row's next hint to "去验车".
     */
    private int mode;
    /**
     * Slide duration in milliseconds. showSelect and hindSelect reset it to 300, and the end of
     * any slide sets it to 0.
     */
    private int translationAnimationTime = 300;

    public CarsAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Cars> datas) {
        mData = datas;
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Cars getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view;
        if (convertView == null) {
            view = View.inflate(mContext, R.layout.include_my_cars_item, null);
        } else {
            view = convertView;
        }

        final View parent = view.findViewById(R.id.my_car_parent);
        TextView tvCarStatus = (TextView) view.findViewById(R.id.car_status);
        TextView tvValidTime = (TextView) view.findViewById(R.id.valid_time);
        TextView tvCount = (TextView) view.findViewById(R.id.break_rules_count);
        TextView tvCard = (TextView) view.findViewById(R.id.car_card_id);
        TextView tvPenalty = (TextView) view.findViewById(R.id.total_penalty);
        TextView tvGrade = (TextView) view.findViewById(R.id.total_deduction_score);
        TextView tvCardType = (TextView) view.findViewById(R.id.card_type);
        final MySelectRadio radio = (MySelectRadio) view.findViewById(R.id.select_radio);
        // The listener is replaced on every bind, so a reused radio writes into the entry for the
        // position it currently shows.
        radio.setSelectListener(new MySelectRadio.OnSelectListener() {
            @Override
            public void onSelect(boolean isSelect) {
                mSelectStatus.put(position, isSelect);
            }
        });
        // A position with no entry shows as unticked.
        if (mSelectStatus.containsKey(position)) {
            radio.setSelect(mSelectStatus.get(position));
        } else {
            radio.setSelect(false);
        }

        Cars cars = mData.get(position);
        String carStatusStr = cars.getCarStatu();
        // The status string is comma-separated, and each part goes on its own line. For example
        // "A,B" builds "A\nB\n", and the substring drops the final break to give "A\nB". An empty
        // string gives "\n", then "".
        String[] darStatusCode = carStatusStr.split(",");
        int length = darStatusCode.length;
        String carStatus = "";
        for (int i = 0; i < length; i++) {
            carStatus += darStatusCode[i] + "\n";
        }
        carStatus = carStatus.substring(0, carStatus.length() - 1);
        tvCarStatus.setText(carStatus); //车辆状态
        tvValidTime.setText(cars.getTermValidityStr()); //结果期限
        // A null rule list counts as zero, so the text reads "0条"; three rules read "3条".
        tvCount.setText(cars.getBreakRules() == null ? "0条" : cars.getBreakRules().size() + "条"); //获取车辆的违法条数

        // The color is set in both branches because a reused row may still carry the other color.
        if (cars.getBreakRules() != null && cars.getBreakRules().size() != 0) {
            tvCount.setTextColor(Color.parseColor("#F0484E"));
        } else {
            tvCount.setTextColor(mContext.getResources().getColor(R.color.font_color));
        }

        tvCard.setText(cars.getPlateNum()); //车牌号
        tvPenalty.setText(cars.getTotalPenalty() + "元"); //罚款金额
        tvGrade.setText(cars.getTotalDeductionScore() + "分"); //扣分分数
        tvCardType.setText(cars.getCarType()); //车辆类型

        // Runs on every bind, so scrolling also replays the radio's fade.
        startAnimation(parent, radio);

        if (mode == 1) {
            TextView tvNext = (TextView) view.findViewById(R.id.next_hint);
            tvNext.setText("去验车");
        }

        return view;
    }

    private void startAnimation(View parent, View selectView) {
        int offset = 0;
        AlphaAnimation alphaAnimation = null;
        // Showing fades the radio from transparent to opaque and shifts the row 50dp; hiding fades
        // it out and returns the row to 0.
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

        // translationX animates from its current value to offset. With a duration of 0 the row
        // jumps straight there.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(parent, "translationX", offset);
        objectAnimator.setDuration(translationAnimationTime);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // This shared field is zeroed by the first slide to finish; slides already started
                // keep their own duration.
                translationAnimationTime = 0;
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        objectAnimator.start();
    }

    public void showSelect() {
        isAnimation = true;
        // Restored to 300 before the redraw so the switch itself is animated even after an earlier
        // slide zeroed it.
        translationAnimationTime = 300;
        notifyDataSetChanged();
    }

    public void hindSelect() {
        isAnimation = false;
        translationAnimationTime = 300;
        notifyDataSetChanged();
    }

    /**
     * Returns the live map, keyed by positions in the current list.
     */
    public HashMap<Integer, Boolean> getSelectStatus() {
        return mSelectStatus;
    }

    /**
     * The redraw makes every bound radio read the now-empty map and show unticked.
     */
    public void clearSelect() {
        mSelectStatus.clear();
        notifyDataSetChanged();
    }
}
