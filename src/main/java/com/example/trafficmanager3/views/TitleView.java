/*
 * A title bar built as a FrameLayout around an inflated layout that holds a background image, five
 * slots (left, second left, center, second right, right) each pairing an image with a text, and a
 * bottom divider line. The constructor finds the child views first, then sends each XML attribute
 * through the matching public setter, so XML and code take the same path. Each content setter also
 * stores its value as the view's tag. The click-listener setters attach only to views whose tag is
 * non-null, so content must be set before the listener for that slot.
 */
package com.example.trafficmanager3.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.trafficmanager3.R;

public class TitleView extends FrameLayout {
    private static final String TAG = TitleView.class.getSimpleName();

    private ImageView background,leftImage,leftSecondImage,rightImage,rightSecondImage,centerImage;
    private TextView leftText,leftSecondText,rightText,rightSecondText,centerText;
    private View bottomLine;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before any setter below, because each setter dereferences a child
        // field that stays null until initView assigns it.
        initView();

        // Indices below refer to attributes of R.styleable.TitleView
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleView);
        // An absent reference attribute yields 0, and every image setter is still called with it.
        // Each image view therefore ends up tagged with Integer 0 rather than null. An absent
        // string yields null, which leaves that text's tag null.
        setBackground(typedArray.getResourceId(R.styleable.TitleView_titleBackground,0));
        setLeftImage(typedArray.getResourceId(R.styleable.TitleView_leftImage,0));
        setLeftText(typedArray.getString(R.styleable.TitleView_leftText));

        setCenterImage(typedArray.getResourceId(R.styleable.TitleView_centerImage,0));
        setCenterText(typedArray.getString(R.styleable.TitleView_centerText));

        setLeftSecondImage(typedArray.getResourceId(R.styleable.TitleView_leftSecondImage,0));
        setLeftSecondText(typedArray.getString(R.styleable.TitleView_leftSecondText));
        setRightSecondImage(typedArray.getResourceId(R.styleable.TitleView_rightSecondImage,0));
        setRightSecondText(typedArray.getString(R.styleable.TitleView_rightSecondText));

        setRightImage(typedArray.getResourceId(R.styleable.TitleView_rightImage,0));
        setRightText(typedArray.getString(R.styleable.TitleView_rightText));

        // An absent color yields 0, which as an ARGB int is fully transparent, so a text whose
        // color attribute is missing draws invisibly.
        setLeftTextColor(typedArray.getColor(R.styleable.TitleView_leftTextColor,0));
        setLeftSecondTextColor(typedArray.getColor(R.styleable.TitleView_leftSecondTextColor,0));
        setRightTextColor(typedArray.getColor(R.styleable.TitleView_rightTextColor,0));
        setRightSecondTextColor(typedArray.getColor(R.styleable.TitleView_rightSecondTextColor,0));
        setCenterTextColor(typedArray.getColor(R.styleable.TitleView_centerTextColor,0));

        showBottomLine(typedArray.getBoolean(R.styleable.TitleView_showBottomLine,false));
        // The TypedArray is released here and must not be read afterwards.
        typedArray.recycle();
    }

    private void initView(){
        // With a null root, the layout_ attributes on the inflated root are not applied; addView
        // then gives it FrameLayout's default of match_parent in both directions.
        View titleView=View.inflate(getContext(), R.layout.include_title_view,null);
        background=titleView.findViewById(R.id.title_background);
        leftImage=titleView.findViewById(R.id.title_left_img);
        leftSecondImage=titleView.findViewById(R.id.title_left_second_img);
        rightImage=titleView.findViewById(R.id.title_right_img);
        rightSecondImage=titleView.findViewById(R.id.title_right_second_img);
        centerImage=titleView.findViewById(R.id.title_center_right_image);
        leftText=titleView.findViewById(R.id.title_left_text);
        leftSecondText=titleView.findViewById(R.id.title_left_second_text);
        rightText=titleView.findViewById(R.id.title_right_text);
        rightSecondText=titleView.findViewById(R.id.title_right_second_text);
        centerText=titleView.findViewById(R.id.title_center_text);
        bottomLine=titleView.findViewById(R.id.title_divider_line);

        this.addView(titleView);
    }

    /**
     * Takes a resource id and sets it on the inner background ImageView. It is an overload beside
     * View.setBackground(Drawable), not a replacement, so calling that version still changes the
     * frame itself.
     */
    public void setBackground(int resId){
        background.setImageResource(resId);
    }

    public void setLeftTextColor(int color){
        leftText.setTextColor(color);
    }

    public void setLeftSecondTextColor(int color){
        leftSecondText.setTextColor(color);
    }

    public void setRightTextColor(int color){
        rightText.setTextColor(color);
    }

    public void setRightSecondTextColor(int color){
        rightSecondText.setTextColor(color);
    }

    public void setCenterTextColor(int color){
        centerText.setTextColor(color);
    }

    /**
     * The tag mirrors the shown content so the listener setters can tell whether this slot is in
     * use; a null bitmap clears both.
     */
    public void setLeftImage(Bitmap bitmap){
        leftImage.setImageBitmap(bitmap);
        leftImage.setTag(bitmap);
    }

    /**
     * The tag holds the boxed resource id, which is non-null even for 0.
     */
    public void setLeftImage(int resId){
        leftImage.setImageResource(resId);
        leftImage.setTag(resId);
    }

    public void setLeftSecondImage(Bitmap bitmap){
        leftSecondImage.setImageBitmap(bitmap);
        leftSecondImage.setTag(bitmap);
    }

    public void setLeftSecondImage(int resId){
        leftSecondImage.setImageResource(resId);
        leftSecondImage.setTag(resId);
    }

    public void setCenterText(String centerText) {
        this.centerText.setText(centerText);
        this.centerText.setTag(centerText);
    }

    public void setCenterImage(Bitmap bitmap){
        centerImage.setImageBitmap(bitmap);
        centerImage.setTag(bitmap);
    }

    public void setCenterImage(int resId){
        centerImage.setImageResource(resId);
        centerImage.setTag(resId);
    }

    public void setRightImage(Bitmap bitmap){
        rightImage.setImageBitmap(bitmap);
        rightImage.setTag(bitmap);
    }

    public void setRightImage(int resId){
        rightImage.setImageResource(resId);
        rightImage.setTag(resId);
    }

    public void setRightSecondImage(Bitmap bitmap){
        rightSecondImage.setImageBitmap(bitmap);
        rightSecondImage.setTag(bitmap);
    }

    public void setRightSecondImage(int resId){
        rightSecondImage.setImageResource(resId);
        rightSecondImage.setTag(resId);
    }

    /**
     * A null text leaves the tag null, so setLeftOnClickListener will skip this view.
     */
    public void setLeftText(String leftText) {
        this.leftText.setText(leftText);
        this.leftText.setTag(leftText);
    }

    public void setLeftSecondText(String leftSecondText) {
        this.leftSecondText.setText(leftSecondText);
        this.leftSecondText.setTag(leftSecondText);
    }

    public void setRightText(String rightText) {
        this.rightText.setText(rightText);
        this.rightText.setTag(rightText);
    }

    public void setRightSecondText(String rightSecondText) {
        this.rightSecondText.setText(rightSecondText);
        this.rightSecondText.setTag(rightSecondText);
    }

    /**
     * GONE removes the line from layout rather than only hiding it. The parameter is a boxed
     * Boolean, so passing null throws when it is unboxed.
     */
    public void showBottomLine(Boolean isShow){
        if (isShow){
            bottomLine.setVisibility(VISIBLE);
        }else {
            bottomLine.setVisibility(GONE);
        }
    }

    /**
     * The same listener goes to the slot's image and text, but each receives it only if its tag is
     * non-null at call time. Content set later does not pick up the listener. After construction
     * the image tag is already an Integer, so the image always receives it.
     */
    public void setLeftOnClickListener(OnClickListener listener){
        if (leftImage.getTag()!=null){
            leftImage.setOnClickListener(listener);
        }
        if (leftText.getTag()!=null){
            leftText.setOnClickListener(listener);
        }
    }

    public void setLeftSecondOnClickListener(OnClickListener listener){
        if (leftSecondImage.getTag()!=null){
            leftSecondImage.setOnClickListener(listener);
        }
        if (leftSecondText.getTag()!=null){
            leftSecondText.setOnClickListener(listener);
        }
    }

    /**
     * Same tag check as setLeftOnClickListener; a centerText set only through XML with no value
     * stays unclickable.
     */
    public void setCenterOnClickListener(OnClickListener listener){
        if(centerImage.getTag()!=null){
            centerImage.setOnClickListener(listener);
        }
        if (centerText.getTag()!=null){
            centerText.setOnClickListener(listener);
        }
    }

    public void setRightOnClickListener(OnClickListener listener){
        if (rightImage.getTag()!=null){
            rightImage.setOnClickListener(listener);
        }
        if (rightText.getTag()!=null){
            rightText.setOnClickListener(listener);
        }
    }

    /**
     * Same tag check as setLeftOnClickListener, applied to the second right slot.
     */
    public void setRightSecondOnClickListener(OnClickListener listener){
        if (rightSecondImage.getTag()!=null){
            rightSecondImage.setOnClickListener(listener);
        }
        if (rightSecondText.getTag()!=null){
            rightSecondText.setOnClickListener(listener);
        }
    }



}
