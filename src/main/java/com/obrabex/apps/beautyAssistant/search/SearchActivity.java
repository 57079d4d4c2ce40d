/*
 * Search screen that swaps between a saved history list and a paged result list in the same space.
 * A search, started from the button or from a history row, records the term, loads the first page
 * with an empty track and rebuilds the results, which begin with a tag entry for the result state.
 * Scrolling to the bottom loads more pages using the track the server returned. The history list
 * is shared with SearchHistoryAdapter, whose row delete icons call back here, and a footer row
 * clears the whole list after confirmation. SearchModel supplies the history and performs the
 * network loads.
 */
package com.obrabex.apps.beautyAssistant.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.common.view.TitleBarView;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.common.dialog.AlertDialog;
import com.obrabex.apps.beautyAssistant.common.dialog.LoadingDialog;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollBase;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.search.entity.SearchTagItemEntity;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.SoftInputBusiness;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity
{
    //搜索内容
    private EditText searchInput;
    //搜索按钮
    private Button searchBtn;
    //清空输入
    private ImageButton searchClearBtn;
    //搜索历史布局
    private RelativeLayout historyLayout;
    //搜索历史列表
    private ListView historyListView;
    //历史List数据
    private List<String> historyList;
    //历史适配器
    private SearchHistoryAdapter historyAdapter;
    //搜索结果列表
    private ScrollListView searchListView;
    //结果列表数据
    private List<Object> searchList;
    //结果列表适配器
    private SearchListAdapter searchListAdapter;

    //搜索结果为空头部
    private TextView headView;
    //search track
    private String track = "";
    /**
     * Set from each response. Together with a non-empty track, it allows a bottom scroll to load
     * another page.
     */
    private boolean hasMore;
    /**
     * Term of the last successful first-page search, reused by getMore even if the input text has
     * changed since.
     */
    private String searchString;   //当前搜索内容

    /**
     * Flag of the page last loaded. getMore compares it with the next page's flag to decide
     * whether to insert a new tag entry.
     */
    private int lastFlag;          //记录上一次搜索的state

    private SearchModel searchModel;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * initData must run first because the views build their adapters on historyList and
     * searchList, and the history/result switch needs both views to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initData();
        initView();
        showOrHideHistoryLayout();
    }

    /**
     * Hides the soft keyboard whenever the screen goes to the background.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        hideInputMethod();
    }

    private void initData() {
        searchModel = new SearchModel(this);
        // History comes from the model. This same list object is later handed to
        // SearchHistoryAdapter, so edits made here appear there after notifyDataSetChanged.
        historyList = searchModel.getSearchHistoryList();
        searchList = new ArrayList<Object>();
    }

    private void initView() {
        initTitleView();
        initSearchView();
        initHistoryView();
        initSearchListView();
    }

    private void initTitleView() {
        TitleBarView titleView = new TitleBarView(getWindow().getDecorView());
        titleView.getHeadTitleTxt().setText(getString(R.string.search_title));
        titleView.getHeadTitleBtnLeftTxt().setText(getString(R.string.back));
        titleView.setLeftBtnClickListener(clickListener);
    }

    private void initSearchView() {
        searchInput = (EditText) findViewById(R.id.search_input);
        searchBtn = (Button) findViewById(R.id.search_btn);
        searchClearBtn = (ImageButton) findViewById(R.id.search_btn_clear);
        searchBtn.setOnClickListener(clickListener);
        searchClearBtn.setOnClickListener(clickListener);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the text returns to the history list when it has entries. The search button
            // only changes its look here, because clickSearch does its own empty check.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    searchClearBtn.setVisibility(View.VISIBLE);
                } else  {
                    searchClearBtn.setVisibility(View.GONE);
                    showOrHideHistoryLayout();
                }

                switchSearchBtnState(s.length() > 0);
            }
        });
    }

    private void initHistoryView() {
        this.historyLayout = (RelativeLayout) findViewById(R.id.search_history_layout);
        this.historyListView = (ListView) findViewById(R.id.search_history_listview);
        this.historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row sits after the items, so valid positions run from 0 to
                // historyList.size(), and anything else is ignored.
                if (position < 0 || position > historyList.size()) {
                    return;
                }

                //最后一个，清空历史
                if (position == historyList.size()) {
                    // With 3 entries, position 3 is the clear-history footer, which asks for
                    // confirmation before emptying the list.
                    showDelConfirmDialog();
                } else {
                    // Puts the chosen term in the input with the cursor at its end and searches it
                    // immediately.
                    String searchStr = historyList.get(position);
                    searchInput.setText(searchStr);
                    searchInput.setSelection(searchStr.length());
                    search(searchStr);       //直接搜索
                    hideInputMethod();
                }
            }
        });

        // This footer is the clear-history row that the click handler maps to position
        // historyList.size().
        historyListView.addFooterView(getHistoryFooterView());  //添加尾部 --> 清空历史
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        // Row deletes arrive with the row position. The position is bounds-checked and removed
        // from the shared list, and the screen falls back to the results when history becomes
        // empty.
        historyAdapter.setOnHistoryDelListener(new SearchHistoryAdapter.OnHistoryDelListener() {
            @Override
            public void onHistoryDelete(int position) {
                if (position >= 0  && position < historyList.size()) {
                    historyList.remove(position);
                    historyAdapter.notifyDataSetChanged();
                    showOrHideHistoryLayout();
                }
            }
        });
        historyListView.setAdapter(historyAdapter);
    }

    /**
     * Builds the centred clear-history text with 11dp padding on every side.
     */
    private View getHistoryFooterView() {
        TextView historyClearTxt = new TextView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        historyClearTxt.setLayoutParams(layoutParams);
        int padding = GmqUtil.dp2px(this, 11);
        historyClearTxt.setPadding(padding, padding, padding, padding);
        historyClearTxt.setGravity(Gravity.CENTER);
        historyClearTxt.setTextColor(getResources().getColor(R.color.text2));
        historyClearTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        historyClearTxt.setText(getString(R.string.search_clear_history));

        return historyClearTxt;
    }

    private void initSearchListView() {
        this.searchListView = (ScrollListView) findViewById(R.id.search_result_listview);
        this.searchListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list's header (the no-result text), so the header count is
                // subtracted. With one header, row 1 maps to searchList index 0, the tag entry.
                // Only BaseItemEntity entries open the article detail.
                position -= searchListView.getRefreshableView().getHeaderViewsCount();
                if (position < 0  || position >= searchList.size()) {
                    return;
                }

                Object obj = searchList.get(position);
                if (obj instanceof BaseItemEntity) {
                    ArticleDetailActivity.start(SearchActivity.this, ((BaseItemEntity) obj).getDetailUrl(), ((BaseItemEntity) obj).getId());
                }
            }
        });
        // Any touch on the results hides the keyboard. Returning false lets the list still handle
        // the touch and scroll.
        this.searchListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputMethod();
                return false;
            }
        });

        this.searchListView.setOnRefreshListener(new ScrollBase.OnRefreshListener() {
            @Override
            public void onTopAction() {
            }

            @Override
            public void onBottomAction() {
                // An empty track, or no more pages, leaves the bottom action without a load.
                if (!TextUtils.isEmpty(track) && hasMore) {
                    getMore();
                }
            }
        });

        // The no-result header always stays in the list and is toggled by visibility, which keeps
        // the header count used for click positions fixed.
        this.searchListView.getRefreshableView().addHeaderView(getHeaderView());
        hideHeaderView();
        this.searchListAdapter = new SearchListAdapter(this, searchList);
        this.searchListView.getRefreshableView().setAdapter(searchListAdapter);
    }

    //头部无搜索结果
    private View getHeaderView() {
        headView = new TextView(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headView.setLayoutParams(layoutParams);
        headView.setText(getString(R.string.search_result_empty));
        headView.setTextColor(getResources().getColor(R.color.search_result_empty_txt));
        headView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        headView.setGravity(Gravity.CENTER);
        headView.setBackgroundResource(R.color.search_result_empty_bg);

        return headView;
    }

    /**
     * Assigned in a field initializer, so it already exists when onCreate wires it to the title
     * bar and buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.head_title_btn_left:  //返回
                    finish();
                    break;

                case R.id.search_btn:           //搜索
                    clickSearch();
                    break;

                case R.id.search_btn_clear:     //清空
                    // Setting empty text triggers afterTextChanged, which hides this button and
                    // may bring the history list back.
                    searchInput.setText("");
                    showInputMethod();
                    break;
            }
        }
    };

    /**
     * Whitespace-only input, such as "  ", shows a tip and does not search. Otherwise the
     * untrimmed text is searched.
     */
    private void clickSearch() {
        String searchString = searchInput.getText().toString();
        if (TextUtils.isEmpty(searchString.trim())) {
            Tip.show(this, "请输入搜索词");
        } else {
            hideInputMethod();
            search(searchString);
        }
    }

    //搜索内容
    private void search(final String searchStr) {
        // Both callbacks close this dialog with LoadingDialog.cancel.
        LoadingDialog.create(this, "正在搜索...");

        // The term is saved to history before the result arrives, so it stays there even if the
        // load fails.
        addSearchHistory(searchStr);

        searchModel.getData(searchStr, "", new SearchModel.Callback() {
            @Override
            public void onSuccess(List<BaseItemEntity> response, String track, boolean hasMore, int flag, List<String> recommendList) {
                LoadingDialog.cancel();

                SearchActivity.this.track = track;
                SearchActivity.this.hasMore = hasMore;
                lastFlag = flag;
                searchString = searchStr;
                searchList.clear();
                searchList.add(new SearchTagItemEntity(SearchActivity.this, flag, true));
                searchList.addAll(response);
                searchListAdapter.refresh(recommendList);
                showSearchResult(flag);

                //后面检测的是是否有刷新
                searchListView.onTopActionSuccess(hasMore ? 1 : 0);
                searchListView.disableHead(false);
            }

            @Override
            public void onError() {
                LoadingDialog.cancel();
                Tip.show(SearchActivity.this, getString(R.string.network_exception));
                // Ends the list's loading state on failure and leaves the previous results in
                // place.
                searchListView.onTopActionFailed();
            }
        });
    }

    private void getMore() {
        searchListView.onBottomAction();
        // Loads the next page with the saved term and track. A tag entry is inserted only when the
        // flag changes. For example, pages with one flag followed by a page with FLAG_RECOMMEND
        // get a second tag before the recommended items, while pages with the same flag are
        // appended directly.
        searchModel.getData(searchString, track, new SearchModel.Callback() {
            @Override
            public void onSuccess(List<BaseItemEntity> response, String track, boolean hasMore, int flag, List<String> recommendList) {
                SearchActivity.this.track = track;
                SearchActivity.this.hasMore = hasMore;
                if (lastFlag != flag) {
                    searchList.add(new SearchTagItemEntity(SearchActivity.this, flag, false));
                }
                lastFlag = flag;
                searchList.addAll(response);
                searchListAdapter.refresh(recommendList);
                searchListView.onBottomActionSuccess(hasMore ? 1: 0);
            }

            @Override
            public void onError() {
                Tip.show(SearchActivity.this, getString(R.string.network_exception));
                searchListView.onBottomActionFailed();
            }
        });
    }

    /**
     * History takes the space when it has entries, otherwise the result list does, so the two are
     * never visible together.
     */
    private void showOrHideHistoryLayout() {
        if (historyList.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            searchListView.setVisibility(View.GONE);
        } else  {
            historyLayout.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
        }
    }

    private void switchSearchBtnState(boolean isEnable) {
        if (isEnable) {
            searchBtn.setTextColor(getResources().getColor(R.color.search_txt_enable));
            searchBtn.setBackgroundResource(R.drawable.bg_search_btn_selector);
        } else {
            searchBtn.setTextColor(getResources().getColor(R.color.search_txt_diable));
            searchBtn.setBackgroundResource(R.drawable.bg_search_btn_diable);
        }
    }

    //显示搜索结果
    private void showSearchResult(int flag) {
        // After a successful first page, searchList always starts with the tag entry, so the size
        // test passes and the flag decides. FLAG_RECOMMEND shows the no-result header above the
        // recommendations, and any other flag hides it.
        historyLayout.setVisibility(View.GONE);           //隐藏历史view
        searchListView.setVisibility(View.VISIBLE);       //显示搜索列表
        // Scrolls back to the top so a new search does not open at the old scroll position.
        searchListView.getRefreshableView().setSelection(0);
        if (searchList.size() > 0 && flag != SearchTagItemEntity.FLAG_RECOMMEND) {                    //搜索结果不为空且搜索状态不为1时,隐藏头部
            hideHeaderView();
        } else {
            showHeaderView();
        }
    }

    private void showHeaderView() {
        headView.setVisibility(View.VISIBLE);
        int padding = GmqUtil.dp2px(this, 12);
        headView.setPadding(padding, padding, padding, padding);
    }

    private void hideHeaderView() {
        // Hidden with GONE and a large negative padding while it stays in the list. showHeaderView
        // restores 12dp padding.
        headView.setVisibility(View.GONE);
        headView.setPadding(0, -1280, 0, -1280);
    }

    //保存历史记录
    private void addSearchHistory(String searchString) {
        // The model stores the term, and the history adapter is then told to redraw its rows.
        searchModel.addSearchHistory(searchString);
        historyAdapter.notifyDataSetChanged();
    }

    private void showInputMethod() {
        SoftInputBusiness softInputBusiness = new SoftInputBusiness(this);
        softInputBusiness.showEditSoftInput(searchInput);
    }

    private void hideInputMethod() {
        SoftInputBusiness softInputBusiness = new SoftInputBusiness(this);
        softInputBusiness.hideSoftInput(searchInput);
    }

    private void showDelConfirmDialog() {
        new AlertDialog(this, getString(R.string.delete_history_confirm_tips), getString(R.string.delete), getString(R.string.cancel), new AlertDialog.Callback() {
            @Override
            public boolean onOk() {
                // Empties the shared history list, redraws it and switches the screen to the
                // result list.
                historyList.removeAll(historyList);
                historyAdapter.notifyDataSetChanged();
                showOrHideHistoryLayout();
                return false;
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

}
