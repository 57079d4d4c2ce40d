/*
 * Shows the articles of one label as a pull-to-refresh list that loads further pages as the user
 * nears the bottom. Loading is lazy: initData runs once, when the view exists and the page is
 * visible, whichever of onCreateView or setUserVisibleHint comes last. A refresh replaces dataList
 * and then asks BannerModel for a banner to put first. A load-more appends the next page, keyed by
 * the track string of the previous response. Both kinds of success write into the one dataList
 * handed to the adapter and then call notifyDataSetChanged, while PageDataTipsViewBusiness swaps
 * the list for loading, empty or error panels when there is nothing to show.
 */
package com.obrabex.apps.beautyAssistant.article;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.common.PageDataTipsViewBusiness;
import com.obrabex.apps.beautyAssistant.common.container.SolifyArrayList;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollBase;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.apps.beautyAssistant.commonitem.CommonItemAdapter;
import com.obrabex.apps.beautyAssistant.commonitem.banner.BannerModel;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BannerItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.NetUtil;

import java.util.List;

/**
 * 文章分类列表
 */

public class ArticleListFragment extends Fragment {

    /**
     * Key under which newInstance stores the label and setData reads it back.
     */
    private static final String BUNDLE_LABEL = "BUNDLE_LABEL";
    private ArticleListModel model;
    private LabelEntity labelEntity;
    /**
     * Set by initData, so the lazy load in setUserVisibleHint fires at most once.
     */
    private boolean isInitData = false;
    /**
     * Set at the end of onCreateView; setUserVisibleHint only loads after this, because initData
     * needs listView to exist.
     */
    private boolean isPrepareView = false;
    /**
     * True from onCreate until the first onCreateView, so the layout is inflated once and the same
     * view is returned when the fragment's view is recreated.
     */
    private boolean isNew = false;

    private View view;
    private ScrollListView listView;
    private TextView updateTipsTxt;
    private List<BaseItemEntity> dataList;
    private BaseAdapter adapter;
    /**
     * Paging cursor from the last successful response; while empty, dataGetMore falls back to a
     * refresh and dataPreLoad does nothing.
     */
    private String track = "";
    /**
     * Server flag from the last response; preloading stops once it is false.
     */
    private boolean hasMore;
    /**
     * A load-more result that arrived mid-scroll, held until the list goes idle; while set,
     * dataPreLoad requests no further page, and a refresh discards it.
     */
    private Runnable _delayRefresh;
    private PageDataTipsViewBusiness pageDataTipsViewBusiness;
    /**
     * Maintained by the scroll listener: true during a touch scroll or fling, false once idle.
     */
    private boolean isListViewScrolling = false;

    /**
     * The label goes into the arguments bundle, which Android keeps when it recreates the
     * fragment, rather than into a field.
     */
    public static ArticleListFragment newInstance(LabelEntity labelEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_LABEL, labelEntity);
        ArticleListFragment fragment = new ArticleListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers the page becoming visible after its view was built; the opposite order is handled
        // inside onCreateView.
        if (isVisibleToUser && !isInitData && isPrepareView) {
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setData runs before super.onCreate and needs arguments holding a label, so the fragment
        // must be created through newInstance.
        Bundle bundle = getArguments();
        setData(bundle);
        super.onCreate(savedInstanceState);
        isNew = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        if (isNew) {
            initView(inflater, container);
            if (getUserVisibleHint()) {
                initData();
            }
            isNew = false;
        }
        // The reused view can still be attached to the container of an earlier onCreateView;
        // detaching it first avoids returning a view that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        isPrepareView = true;
        return view;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_article_list, container, false);
        listView = (ScrollListView) view.findViewById(R.id.fragment_article_list_listview);
        updateTipsTxt = (TextView) view.findViewById(R.id.fragment_article_list_refresh_tips_txt);
        initDataTips();
    }

    private void initDataTips() {
        View dataTipsView = view.findViewById(R.id.fragment_article_list_data_tips);
        // Any exception while configuring the tips helper is swallowed; if the constructor throws,
        // pageDataTipsViewBusiness stays null and the show methods below do nothing.
        try {
            pageDataTipsViewBusiness = new PageDataTipsViewBusiness(dataTipsView);
            pageDataTipsViewBusiness.setErrorActionTips(getActivity().getString(R.string.click_to_refresh));
            pageDataTipsViewBusiness.setErrorTips(getActivity().getString(R.string.network_exception));
            pageDataTipsViewBusiness.setErrorIcon(R.drawable.icon_loading_error);
            // Tapping the error or empty panel retries with a full refresh.
            pageDataTipsViewBusiness.setErrorActionCallBack(new PageDataTipsViewBusiness.CallBack() {
                @Override
                public void onAction() {
                    dataRefresh();
                }
            });
            pageDataTipsViewBusiness.setNullActionTips(getActivity().getString(R.string.click_to_refresh));
            pageDataTipsViewBusiness.setNullTips(getActivity().getString(R.string.null_tips));
            pageDataTipsViewBusiness.setNullIcon(R.drawable.icon_loading_empty);
            pageDataTipsViewBusiness.setNullActionCallback(new PageDataTipsViewBusiness.CallBack() {
                @Override
                public void onAction() {
                    dataRefresh();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        isInitData = true;
        // Order matters: the model must exist before the list listeners can fire, and the adapter
        // must be set before showCache and dataRefresh touch the list.
        model = new ArticleListModel(getActivity());
        initScrollListView();
        showCache();
        dataRefresh();
    }

    private void setData(Bundle bundle) {
        labelEntity = (LabelEntity) bundle.getSerializable(BUNDLE_LABEL);
        // Each label gets its own list keyed by its id, e.g. label 7 gives "ARTICLE_LIST7"; any
        // items it holds at this point are shown by showCache before the network answers.
        dataList = new SolifyArrayList<BaseItemEntity>(getActivity(), "ARTICLE_LIST" + labelEntity.getId(), 100);
    }

    private void initScrollListView() {
        listView.setOnRefreshListener(new ScrollBase.OnRefreshListener() {
            @Override
            public void onTopAction() {
                dataRefresh();
            }

            @Override
            public void onBottomAction() {
                dataGetMore();
            }
        });

        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions outside dataList, such as a trailing footer row, are ignored.
                if (position < 0 || position >= dataList.size()) {
                    return;
                }
                ArticleDetailActivity.start(getActivity(), dataList.get(position).getDetailUrl(), dataList.get(position).getId());
            }
        });

        setScrollListener();

        adapter = new CommonItemAdapter(this, dataList);
        listView.getRefreshableView().setAdapter(adapter);
    }

    private void showCache() {
        if (dataList != null && dataList.size() > 0) {
            showListView();
        }
    }

    private void setScrollListener() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                switch (scrollState) {
                    // Going idle applies any load-more result held back during the scroll, then
                    // clears it so it is applied only once.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        isListViewScrolling = false;
                        if (_delayRefresh != null) {
                            _delayRefresh.run();
                            _delayRefresh = null;
                        }
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        isListViewScrolling = true;
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        isListViewScrolling = true;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                dataPreLoad(visibleItemCount, totalItemCount);
            }
        });
    }

    private void dataPreLoad(int visibleItemCount, int totalItemCount) {
        // Footer rows are not articles, so they are taken off the count.
        int totalCount = totalItemCount - listView.getRefreshableView().getFooterViewsCount();
        boolean isNearEnd = false;
        final int inertialValue = 5;
        // No preloading when offline, before the first page has set a track, or after the server
        // reported no more pages.
        boolean isEnable = NetUtil.isConnected(getActivity()) && !TextUtils.isEmpty(track) && hasMore;
        if (isEnable == false) {
            return;
        }
        // Rows left below the last visible one are compared with a screenful or 5, whichever is
        // larger; e.g. 20 items, last visible index 14 and 6 visible leaves 5 rows, 5 <= 6, so the
        // next page is requested.
        if ((totalCount - (listView.getRefreshableView().getLastVisiblePosition() + 1)) <= Math.max(visibleItemCount, inertialValue)) {
            isNearEnd = true;
        }
        // onScroll fires many times per gesture; requests made while one is still in flight are
        // dropped by ArticleListModel.getData.
        if (isNearEnd && _delayRefresh == null) {
            dataGetMore();
        }
    }

    /**
     * Public entry for callers; it does nothing until the list view has been inflated.
     */
    public void refresh() {
        if (listView != null) {
            moveToTop();
            listView.setRefreshShow();
            dataRefresh();
        }
    }

    private void dataRefresh() {
        showLoadingIfNeed();
        listView.onTopAction();
        // A pull-down always starts with an empty track, and the model ignores the passed size for
        // pull-downs, so ads are laid out from the top.
        model.getData(labelEntity.getId(), ArticleListModel.TYPE_PULL_DOWN, "", dataList.size(), new ArticleListModel.Callback() {
            @Override
            public void onSuccess(List<BaseItemEntity> resultList, String track, boolean hasMore, int updateCount) {
                dataRefreshSuccess(resultList, track, hasMore, updateCount);
            }

            @Override
            public void onError(int errorCode) {
                dataRefreshFailed();
            }
        });
    }

    private void dataRefreshSuccess(List<BaseItemEntity> resultList, String track, boolean hasMore, int updateCount) {
        this.track = track;
        this.hasMore = hasMore;
        // The new page replaces everything, including any banner and ads from before.
        dataList.clear();
        dataList.addAll(resultList);
        adapter.notifyDataSetChanged();
        listView.onTopActionSuccess(hasMore ? 1 : 0);
        // A deferred load-more belongs to the old page sequence, so it is dropped.
        _delayRefresh = null;
        // Requested after the articles are in place; a banner that comes back is inserted at index
        // 0, ahead of them.
        getBannerData();
        if (dataList.size() > 0) {
            showListView();
            showUpdateTips(updateCount);
        } else {
            showNull();
        }
    }

    private void getBannerData() {
        if (isActivityDestoyed()) {
            return;
        }
        BannerModel.getBannerData(getActivity(), labelEntity.getId(), new BannerModel.BannerCallback() {
            @Override
            public void onSucc(BannerItemEntity bannerItemEntity) {
                if (isActivityDestoyed()) {
                    return;
                }
                if (bannerItemEntity != null) {
                    dataList.add(0, bannerItemEntity);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Activity.isDestroyed exists only from API 17, so older devices rely on the null and
     * isFinishing checks alone.
     */
    private boolean isActivityDestoyed() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && getActivity().isDestroyed()) {
            return true;
        }

        return false;
    }

    private void dataRefreshFailed() {
        if (isActivityDestoyed()) {
            return;
        }
        Tip.show(getActivity(), getActivity().getString(R.string.network_exception));
        listView.onTopActionFailed();
        // Items already shown stay on screen after a failed refresh; the error panel appears only
        // when the list is empty.
        if (dataList.size() <= 0) {
            showError();
        }
    }

    private void showUpdateTips(int updateCount) {
        // A zero or negative count shows nothing.
        if (updateCount <= 0) {
            return;
        }
        updateTipsTxt.setText(String.format(getActivity().getResources().getString(R.string.article_list_refresh_tips), updateCount));
        // If the tip is already showing, only its text changes, and the running fade and hide
        // timer go on as they are.
        if (updateTipsTxt.getVisibility() == View.VISIBLE) {
            return;
        }
        updateTipsTxt.setVisibility(View.VISIBLE);

        // The tip stays fully opaque for 2000 ms, then fades over 500 ms; fillAfter keeps it
        // transparent at the end.
        AlphaAnimation animation = new AlphaAnimation(1.f, 0.f);
        animation.setFillAfter(true);
        animation.setDuration(500);
        animation.setStartOffset(2000);
        updateTipsTxt.setAnimation(animation);
        animation.start();
        // 2500 ms is the start offset plus the fade, so the view turns GONE as the fade ends,
        // which lets the next call show it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTipsTxt.setVisibility(View.GONE);
            }
        }, 2500);
    }

    private void dataGetMore() {
        // Without a track there is no sequence to continue, so a pull-up falls back to a full
        // refresh.
        if (TextUtils.isEmpty(track)) {
            dataRefresh();
            return;
        }
        listView.onBottomAction();
        // dataList.size() counts every shown item, banner and ads included, and the model
        // continues ad spacing from that position.
        model.getData(labelEntity.getId(), ArticleListModel.TYPE_PULL_UP, track, dataList.size(), new ArticleListModel.Callback() {
            @Override
            public void onSuccess(List<BaseItemEntity> resultList, String track, boolean hasMore, int updateCount) {
                renderDataMore(resultList, track, hasMore);
            }

            @Override
            public void onError(int errorCode) {
                dataGetMoreFailed();
            }
        });
    }

    private void renderDataMore(final List<BaseItemEntity> resultList, final String track, final boolean hasMore) {
        // Adapter changes are not made while the list is moving: the result is wrapped in a
        // Runnable that the idle branch of the scroll listener replays through this same method.
        if (isListViewScrolling) {
            _delayRefresh = new Runnable() {
                @Override
                public void run() {
                    renderDataMore(resultList, track, hasMore);
                }
            };
            return;
        }
        dataGetMoreSuccess(resultList, track, hasMore);
    }

    private void dataGetMoreSuccess(List<BaseItemEntity> resultList, String track, boolean hasMore) {
        this.track = track;
        this.hasMore = hasMore;
        // Appends after the existing items; this page's track and hasMore replace the previous
        // ones.
        dataList.addAll(resultList);
        adapter.notifyDataSetChanged();
        listView.onBottomActionSuccess(hasMore ? 1 : 0);
    }

    private void dataGetMoreFailed() {
        if (isActivityDestoyed()) {
            return;
        }
        Tip.show(getActivity(), getActivity().getString(R.string.network_exception));
        listView.onBottomActionFailed();
    }

    /**
     * Each show method toggles the list against the tips panel and does nothing when the tips
     * helper was not built.
     */
    private void showListView() {
        if (pageDataTipsViewBusiness != null) {
            pageDataTipsViewBusiness.hide();
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadingIfNeed() {
        // The loading panel only replaces an empty list; with items on screen the list stays
        // visible during a refresh.
        if (dataList != null && dataList.size() <= 0) {
            showLoading();
        }
    }

    private void showLoading() {
        if (pageDataTipsViewBusiness != null) {
            pageDataTipsViewBusiness.showLoading();
            listView.setVisibility(View.GONE);
        }
    }

    private void showError() {
        if (pageDataTipsViewBusiness != null) {
            pageDataTipsViewBusiness.showError();
            listView.setVisibility(View.GONE);
        }
    }

    private void showNull() {
        if (pageDataTipsViewBusiness != null) {
            pageDataTipsViewBusiness.showNull();
            listView.setVisibility(View.GONE);
        }
    }

    private void moveToTop() {
        if (listView != null) {
            GmqUtil.listviewScrollToTop(listView.getRefreshableView());
            listView.getRefreshableView().setSelection(0);
        }
    }

}
