/*
 * Looks up five views by id in a given root view: a left LinearLayout, an ImageView and a TextView
 * inside it, a title TextView and a right TextView. Callers attach click listeners to the left
 * group and the right view through the setters. They reach the views through the getters to change
 * text or images.
 */
package com.elrara.libs.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrara.libs.R;

/**
 * <p>
 * desc: 标题栏的封装
 */
public class TitleBarView {

    private LinearLayout _headTitleBtnLeft;
    private ImageView _headTitleBtnBackIconArrow;
    private TextView _headTitleBtnLeftTxt;


    private TextView _headTitleTxt;

    private TextView _headTitleBtnRight;


    /**
     * The root view must hold every one of these ids with a matching view type; a wrong type
     * throws ClassCastException here, and a missing id leaves that field null, so its later setter
     * call throws.
     */
    public TitleBarView(View rootView) {

        _headTitleBtnLeft = (LinearLayout) rootView.findViewById(R.id.head_title_btn_left);
        _headTitleBtnBackIconArrow = (ImageView) rootView.findViewById(R.id.head_title_btn_back_icon_arrow);
        _headTitleBtnLeftTxt = (TextView) rootView.findViewById(R.id.head_title_btn_left_txt);

        _headTitleTxt = (TextView) rootView.findViewById(R.id.head_title_txt);
        _headTitleBtnRight = (TextView) rootView.findViewById(R.id.head_title_btn_right);
    }

    //添加左侧监听
    public void setLeftBtnClickListener(View.OnClickListener l) {
        // The listener goes on the whole left group, so taps on the image or its text both reach
        // it.
        _headTitleBtnLeft.setOnClickListener(l);
    }

    //添加右侧监听
    public void setRightBtnClickListener(View.OnClickListener l) {
        _headTitleBtnRight.setOnClickListener(l);
    }

    public TextView getHeadTitleBtnRight() {
        return _headTitleBtnRight;
    }

    public TextView getHeadTitleTxt() {
        return _headTitleTxt;
    }

    public ImageView getHeadTitleBtnBackIconArrow() {
        return _headTitleBtnBackIconArrow;
    }

    public TextView getHeadTitleBtnLeftTxt() {
        return _headTitleBtnLeftTxt;
    }
}
