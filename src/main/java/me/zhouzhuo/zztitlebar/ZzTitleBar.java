/*
 * Builds a title bar entirely in code: a clickable left group (image plus text), a single-line
 * centred title, and a clickable right group (point image plus text). initView reads the styled
 * XML attributes into fields, creates the child views, then passes the stored values through the
 * same public setters that callers use at runtime. The content setters null-check their target
 * view and ignore a resource id of 0 or a null string, leaving the current content in place.
 * Clicks on either side group are forwarded to an optional OnTitleBarClickListener.
 */
package me.zhouzhuo.zztitlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.zhouzhuo.zztitlebar.widget.ZzPointImageView;

public class ZzTitleBar extends RelativeLayout{
    private LinearLayout llLeft;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvTitle;
    private LinearLayout llRight;
    private TextView tvRight;
    private ZzPointImageView ivRight;

    /**
     * May stay null. The click handlers check it on every click, so it can be set at any time
     * after construction, and setting null stops forwarding.
     */
    private OnTitleBarClickListener listener;

    private int leftLayoutBgId;
    private int leftImgId;
    private String leftText;
    private String title;
    private int rightImgId;
    private String rightText;
    /**
     * A colour resource id, not a colour value. 0 means the attribute was absent, and setTextColor
     * then leaves the TextViews at their default colour.
     */
    private int textColorId;
    /**
     * textSize and imgSize are pixel values. The fallbacks 30 and 50 are raw pixels, not dp, so
     * their physical size depends on screen density.
     */
    private int textSize;
    private int imgSize;
    private boolean showLeftImg;
    private boolean showLeftLayout;
    private boolean showLeftText;
    private boolean showTitle;
    private boolean showRightLayout;
    private boolean showRightImg;
    private boolean showRightText;
    private boolean showRightCircle;
    /**
     * Unlike textColorId, this is a resolved colour value read with getColor, and it defaults to
     * 0.
     */
    private int rightCircleColor;

    public ZzTitleBar(Context context) {
        super(context);
        // With null attrs, initView works from the defaults written in its getX calls.
        initView(context, null);
    }

    public ZzTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ZzTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr reaches only the superclass. initView reads the bar's own attributes
        // without it.
        initView(context, attrs);
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener){
        this.listener = listener;
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ZzTitleBar);
        leftLayoutBgId = array.getResourceId(R.styleable.ZzTitleBar_leftLayoutBg,0);
        leftImgId = array.getResourceId(R.styleable.ZzTitleBar_leftImg, 0);
        leftText = array.getString(R.styleable.ZzTitleBar_leftText);
        title = array.getString(R.styleable.ZzTitleBar_titleText);
        rightImgId = array.getResourceId(R.styleable.ZzTitleBar_rightImg, 0);
        rightText = array.getString(R.styleable.ZzTitleBar_rightText);
        textColorId = array.getResourceId(R.styleable.ZzTitleBar_textColorAll, 0);
        textSize= array.getDimensionPixelSize(R.styleable.ZzTitleBar_textSizeAll, 30);
        imgSize = array.getDimensionPixelSize(R.styleable.ZzTitleBar_imgSizeAll,50);
        // Defaults: the left image, left text, left group, title, right group and right image are
        // shown; the right text and the right circle are hidden.
        showLeftImg = array.getBoolean(R.styleable.ZzTitleBar_showLeftImg, true);
        showLeftLayout = array.getBoolean(R.styleable.ZzTitleBar_showLeftLayout, true);
        showLeftText = array.getBoolean(R.styleable.ZzTitleBar_showLeftText, true);
        showTitle = array.getBoolean(R.styleable.ZzTitleBar_showTitle, true);
        showRightLayout = array.getBoolean(R.styleable.ZzTitleBar_showRightLayout, true);
        showRightImg = array.getBoolean(R.styleable.ZzTitleBar_showRightImg, true);
        showRightText= array.getBoolean(R.styleable.ZzTitleBar_showRightText, false);
        showRightCircle = array.getBoolean(R.styleable.ZzTitleBar_showRightCircle, false);
        rightCircleColor = array.getColor(R.styleable.ZzTitleBar_rightCircleColor, 0);
        // All reads are done before this, since the array must not be used after recycling.
        array.recycle();

        llLeft = new LinearLayout(context);
        llLeft.setGravity(Gravity.CENTER);
        // bg_selector is the default background. setLeftLayoutBackground below replaces it only
        // when a non-zero id was read.
        llLeft.setBackgroundResource(R.drawable.bg_selector);
        RelativeLayout.LayoutParams llLeftParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        llLeftParams.addRule(CENTER_VERTICAL);
        llLeft.setLayoutParams(llLeftParams);

        ivLeft = new ImageView(context);
        LinearLayout.LayoutParams ivLeftParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        ivLeftParams.leftMargin = 20;
        ivLeft.setLayoutParams(ivLeftParams);
        // Each setter is called only after its target view is assigned. Called earlier, its null
        // check would silently skip the value.
        setLeftImage(leftImgId);
        llLeft.addView(ivLeft);

        tvLeft = new TextView(context);
        tvLeft.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tvLeftParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvLeftParams.leftMargin = 20;
        tvLeftParams.rightMargin = 30;
        tvLeft.setLayoutParams(tvLeftParams);
        setLeftText(leftText);
        llLeft.addView(tvLeft);

        setLeftLayoutBackground(leftLayoutBgId);
        addView(llLeft);

        tvTitle = new TextView(context);
        RelativeLayout.LayoutParams tvTitleParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar and has no rules relative to the side groups, so
        // its position does not depend on their widths.
        tvTitleParams.addRule(CENTER_IN_PARENT);
        tvTitle.setLayoutParams(tvTitleParams);
        tvTitle.setSingleLine(true);
        setTitleText(title);
        addView(tvTitle);

        llRight = new LinearLayout(context);
        llRight.setGravity(Gravity.CENTER);
        llRight.setBackgroundResource(R.drawable.bg_selector);
        RelativeLayout.LayoutParams llRightParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        llRightParams.addRule(CENTER_VERTICAL);
        // The left group has no horizontal rule and so sits at the left edge; this rule pins the
        // right group to the right edge.
        llRightParams.addRule(ALIGN_PARENT_RIGHT);
        llRight.setLayoutParams(llRightParams);
        llRight.setGravity(Gravity.CENTER);

        ivRight = new ZzPointImageView(context);
        LinearLayout.LayoutParams ivRightParams = new LinearLayout.LayoutParams(imgSize, imgSize);
        ivRightParams.leftMargin = 40;
        ivRightParams.rightMargin = 40;
        ivRight.setLayoutParams(ivRightParams);
        // The circle flag is set here from the attribute. setShowRightImgCircle can change it
        // later.
        ivRight.setShowCircle(showRightCircle);
        setRightImage(rightImgId);
        llRight.addView(ivRight);

        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tvRightParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tvRightParams.leftMargin = 30;
        tvRightParams.rightMargin = 30;
        tvRight.setLayoutParams(tvRightParams);
        setRightText(rightText);
        llRight.addView(tvRight);

        // The right group receives the id read from the leftLayoutBg attribute; no separate
        // attribute is read for it.
        setRightLayoutBackground(leftLayoutBgId);
        addView(llRight);

        /*
        * 设置属性，没有的就采用默认的
        * */
        setTextColor(textColorId);
        // Applied as raw pixels to all three TextViews, e.g. the default 30 gives 30 px text on
        // every screen.
        setTextSizeInPixel(textSize);
        // Child visibility is set independently of the group visibility. A GONE group hides its
        // children without changing their own flags, so showing the group again restores them as
        // they were.
        setLeftImageVisible(showLeftImg);
        setLeftTextVisible(showLeftText);
        setLeftLayoutVisible(showLeftLayout);
        setTitleVisible(showTitle);
        setRightImageVisible(showRightImg);
        setRightTextVisible(showRightText);
        setRightLayoutVisible(showRightLayout);
        // Applied last, so an absent attribute sends colour 0 to the point image.
        setRightCircleColor(rightCircleColor);

        // The image and text have no click listeners of their own, so a tap anywhere in the group
        // is handled here.
        llLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onLeftClick();
                }
            }
        });

        llRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               if(listener != null){
                   listener.onRightClick();
               }
            }
        });

    }

   /**
    * Uses GONE rather than INVISIBLE, so hidden text frees its space and the right group shrinks
    * to fit the image.
    */
   public void setRightTextVisible(boolean showRightText){
        if(tvRight != null){
            if(showRightText){
                tvRight.setVisibility(VISIBLE);
            }else{
                tvRight.setVisibility(GONE);
            }
        }
    }

    public void setRightLayoutVisible(boolean showRightLayout){
        if(llRight != null){
            if(showRightLayout){
                llRight.setVisibility(VISIBLE);
            }else{
                llRight.setVisibility(GONE);
            }
        }
    }

    /**
     * Expects a colour resource id; each id is resolved through Resources.getColor, which throws
     * for an id that does not exist. 0 returns early, so this method cannot reset the colour.
     */
    public void setTextColor(int colorId){
        if(colorId == 0){
            return;
        }
        if(tvLeft != null){
            tvLeft.setTextColor(getContext().getResources().getColor(colorId));
        }
        if(tvTitle != null){
            tvTitle.setTextColor(getContext().getResources().getColor(colorId));
        }
        if(tvRight != null){
            tvRight.setTextColor(getContext().getResources().getColor(colorId));
        }
    }
    /**
     * The unit is pixels; a size in sp or dp must be converted by the caller first.
     */
    public void setTextSizeInPixel(int sizePixel){
        if(tvLeft != null){
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel);
        }
        if(tvTitle != null){
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel);
        }
        if(tvRight != null){
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel);
        }
    }

    /**
     * Edits the existing layout params in place, then each image asks for a new layout, so the
     * size also changes on a bar that is already shown. Both images stay square and share one size.
     */
    public void setImageSize(int sizePixel){
        if(ivLeft != null){
            ivLeft.getLayoutParams().width = sizePixel;
            ivLeft.getLayoutParams().height = sizePixel;
            ivLeft.requestLayout();
        }
        if(ivRight != null){
            ivRight.getLayoutParams().width = sizePixel;
            ivRight.getLayoutParams().height = sizePixel;
            ivRight.requestLayout();
        }
    }

    /**
     * A resId of 0 is ignored, so this cannot remove the current background.
     */
    public void setLeftLayoutBackground(int resId){
        if(llLeft != null && resId != 0){
            llLeft.setBackgroundResource(resId);
        }
    }

    public void setRightLayoutBackground(int resId){
        if(llRight != null && resId != 0){
            llRight.setBackgroundResource(resId);
        }
    }

    public void setLeftImage(int resId){
        if(ivLeft != null && resId != 0){
            ivLeft.setImageResource(resId);
        }
    }
    public void setRightImage(int resId){
        if(ivRight != null && resId != 0){
            ivRight.setImageResource(resId);
        }
    }

    /**
     * null is ignored, so passing null keeps the old text; an empty string clears it.
     */
    public void setLeftText(String text){
        if(tvLeft != null && text != null){
            tvLeft.setText(text);
        }
    }

    public void setRightText(String rightText) {
        if(tvRight != null && rightText != null){
            tvRight.setText(rightText);
        }
    }

    public void setTitleText(String text){
        if(tvTitle != null && text != null){
            tvTitle.setText(text);
        }
    }

    /**
     * Takes a colour value, not a resource id, unlike setTextColor.
     */
    public void setRightCircleColor(int color){
        if(ivRight != null){
            ivRight.setPointColor(color);
        }
    }

    public void setShowRightImgCircle(boolean showRightImgCircle){
        if(ivRight != null){
            ivRight.setShowCircle(showRightImgCircle);
        }
    }

    /**
     * Reads the flag back from the view and refreshes the field, so the result reflects later
     * setShowRightImgCircle calls. ivRight is assigned by every constructor through initView, so
     * no null check is needed here.
     */
    public boolean isShowRightCircle(){
        showRightCircle = ivRight.isShowCircle();
        return showRightCircle;
    }



    /**
     * Hides or shows the whole left group, including its image and text, and also stops its clicks
     * while it is GONE.
     */
    public void setLeftLayoutVisible(boolean visible){
        setVisible(llLeft,visible);
    }

    public void setLeftImageVisible(boolean visible){
        setVisible(ivLeft,visible);
    }

    public void setLeftTextVisible(boolean visible){
        setVisible(tvLeft,visible);
    }

    public void setTitleVisible(boolean visible){
        setVisible(tvTitle,visible);
    }

    public void setRightImageVisible(boolean visible ){
        setVisible(ivRight,visible);
    }



    /**
     * GONE removes the view from layout entirely, so neighbouring views close up instead of
     * leaving an empty gap.
     */
    private void setVisible(View view,boolean visible){
        if(view != null){
            if(visible){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Both callbacks come from the group click handlers on the UI thread and carry no arguments,
     * so the listener cannot tell whether the image or the text was tapped.
     */
    public interface OnTitleBarClickListener{
        void onLeftClick();
        void onRightClick();

    }

}
