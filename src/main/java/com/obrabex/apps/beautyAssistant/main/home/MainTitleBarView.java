/*
 * Looks up the home title bar's title text and its refresh, search and mine views from the root
 * view, and lets a caller attach a click listener to each of the three buttons.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import android.view.View;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;

public class MainTitleBarView {
    /** 用于刷新显示的内容 **/
    private final View _refreshBtn;
    /**
     * The view with id main_head_search; setSearchBtnClickListener attaches to it.
     */
    private final View _headTitleBtnRight;
    private TextView _headTitleTxt;
    private final View _mineBtn;

    public MainTitleBarView(View rootView) {
        _headTitleTxt =  (TextView) rootView.findViewById(R.id.main_head_title_txt);
        _refreshBtn = rootView.findViewById(R.id.main_head_refresh);
        _headTitleBtnRight = rootView.findViewById(R.id.main_head_search);
        _mineBtn = rootView.findViewById(R.id.main_head_mine);
    }

    public void setRefreshBtnClickListener(View.OnClickListener l){
        _refreshBtn.setOnClickListener(l);
    }

    public void setSearchBtnClickListener(View.OnClickListener l){
        _headTitleBtnRight.setOnClickListener(l);
    };


    public TextView getHeadTitleTxt() {
        return _headTitleTxt;
    }

    public void setMineBtnClickListener(View.OnClickListener l){
        _mineBtn.setOnClickListener(l);
    };
}
