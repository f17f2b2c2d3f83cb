/*
 * A TimePicker that, in its one-argument constructor, uses reflection to take the click listener
 * already on the framework's private AM/PM button and installs a new listener that forwards each
 * click to it. It reaches the button through TimePicker's mAmPmButton field and the listener
 * through View's hidden getListenerInfo and its mOnClickListener field. The two-argument
 * constructor skips this step.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

//自己定义时间选择器
public class ZBTimePicker extends TimePicker{


    public ZBTimePicker(Context context) {
        super(context);
        initView();
    }

    public ZBTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initView() {
        try {
            Field mAmPmButton_field = TimePicker.class.getDeclaredField("mAmPmButton");
            mAmPmButton_field.setAccessible(true);
            // A missing field or method, or a null button or listener info, throws inside the try;
            // the catch logs it and the picker keeps its stock listener.
            Button mAmPmButton = (Button) mAmPmButton_field.get(this);

            //通过反射拿到AmPm按钮的点击监听
            Method getListenerInfo = View.class.getDeclaredMethod("getListenerInfo");
            getListenerInfo.setAccessible(true);
            Object listenerInfo = getListenerInfo.invoke(mAmPmButton);
            Field mOnClickListener_field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
            // Captured as final so the anonymous listener below can call it on every click.
            final OnClickListener listener = (OnClickListener) mOnClickListener_field.get(listenerInfo);
            mAmPmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	//调用反射获取到的Listener
                    listener.onClick(v);
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
