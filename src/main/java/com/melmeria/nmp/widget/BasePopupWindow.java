/*
 * Base for popup windows that close on an outside touch and build their content in a fixed order
 * from the constructor. Any extra arguments go to setArgs first, then initViews, initData and
 * initListeners run. Subclasses find child views of the content view with findView.
 */
package com.melmeria.nmp.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * PopupWindow base class
 */
public abstract class BasePopupWindow<T> extends PopupWindow {
    protected Context context;
    /**
     * pop窗口布局视图
     */
    protected View contentView;
    /**
     * pop窗口对应的数据
     */
    protected List<T> items;

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items) {
        // Passing an empty argument array makes the main constructor skip setArgs.
        this(contentView, width, height, focusable, items, new Object[0]);
    }

    public View findView(int resourceId) {
        return this.contentView.findViewById(resourceId);
    }

    public BasePopupWindow(View contentView, int width, int height, boolean focusable, List<T> items, Object... objs) {
        super(contentView, width, height, focusable);
        this.contentView = contentView;
        context = contentView.getContext();
        if (items != null) {
            this.items = items;
        }
        if (objs != null && objs.length > 0) {
            setArgs(objs);
        }
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // With outside touches enabled, an outside touch dismisses the window, and
                // returning true consumes that touch.
                if (arg1.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // These hooks, like setArgs, run inside the superclass constructor, before a subclass's
        // own field initializers; a field with an initializer would overwrite whatever these hooks
        // assign to it.
        initViews();
        initData();
        initListeners();
    }

    /**
     * 这个方法里面参数数组的顺序和构造时传递的第六个参数（可变参数）数组的顺序相同。
     */
    protected abstract void setArgs(Object... objs);

    /**
     * 初始化界面控件
     */
    public abstract void initViews();

    /**
     * 初始化数据，如给控件设置数据等
     */
    public abstract void initData();

    /**
     * 初始化监听器
     */
    public abstract void initListeners();
}
