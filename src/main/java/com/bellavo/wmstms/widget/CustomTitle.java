/*
 * Builds a title bar by inflating its own layout into itself. The centre text comes from the
 * android:text attribute in XML, and the caller attaches click listeners to the left and right
 * areas.
 */
package com.bellavo.wmstms.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellavo.wmstms.R;

/**
 * 标题栏：左边返回，中间标题（布局里的 android:text），右边设置
 */
public class CustomTitle extends RelativeLayout {

    private View mLeftLayout;
    private View mRightLayout;

    public CustomTitle(Context context) {
        // With null attrs no text is found, so the centre title stays empty.
        this(context, null);
    }

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_title, this, true);
        mLeftLayout = findViewById(R.id.title_left_layout);
        mRightLayout = findViewById(R.id.title_right_layout);

        // Requests only android:text, so it sits at index 0. The TypedArray is recycled right
        // after reading, as the framework requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.title_text)).setText(a.getText(0));
        a.recycle();
    }

    public void setLeftLayoutClickLisener(OnClickListener listener) {
        // Replaces any earlier listener on the left area; passing null removes it.
        mLeftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickLisener(OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }
}
