/*
 * Builds the home screen from a root view: title-bar buttons, a horizontal tab strip and a view
 * pager. It then asks TabLabelModel for the label list, and both the success and the failure path
 * feed the same onGetList. onGetList turns each label into a TabLabelEntity in _tabList, which the
 * TabLabelAdapter shares by reference. It also adds one fragment per tab to _fragmentList in the
 * same order, so a tab index equals its pager index. A tab click and a pager swipe both go through
 * setTabPosition, which highlights one tab and moves both the strip and the pager.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.libs.report.MobReportAgent;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.ArticleListFragment;
import com.obrabex.apps.beautyAssistant.common.CommonFragmentPagerAdapter;
import com.obrabex.apps.beautyAssistant.guide.GuideCfg;
import com.obrabex.apps.beautyAssistant.guide.GuideState;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.apps.beautyAssistant.main.mine.MineActivity;
import com.obrabex.apps.beautyAssistant.picture.PictureListFragment;
import com.obrabex.apps.beautyAssistant.report.ReportEventIdConfig;
import com.obrabex.apps.beautyAssistant.search.SearchActivity;
import com.obrabex.apps.beautyAssistant.util.SharedPrefConstants;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.ArrayList;
import java.util.List;

public class HomeController {
    private final FragmentManager _fragmentManager;
    private final View _rootView;

    private  HomePagerView _homePagerView;
    private TabLabelAdapter _tabLabelAdapter;

    /**
     * The same list instance is held by _tabLabelAdapter, so it is changed in place and the
     * adapter is told with notifyDataSetChanged.
     */
    private List<TabLabelEntity> _tabList = new ArrayList<>();
    /**
     * Kept parallel to _tabList: index i holds the fragment for tab i. The same instance is handed
     * to the pager adapter and returned by getFragmentList.
     */
    private ArrayList<Fragment> _fragmentList = new ArrayList<>();
    /**
     *  底部fragment传递的参数
     *    如果是null 则自动进入第一个tab
     */
    private LabelEntity _initTab;


    /**
     * Builds all views and starts loading labels at once; initTab is matched against the labels
     * only after they arrive.
     */
    public HomeController(View rootView, FragmentManager fragmentManager, LabelEntity initTab){
        this._rootView = rootView;
        this._fragmentManager = fragmentManager;
        this._initTab = initTab;
        init(rootView);
    }

    /**
     * initPagerView must run before initLoadData, because the label callback can fire
     * synchronously (from stored lists) and uses _tabLabelAdapter and _homePagerView.
     */
    private void init(View rootView) {
        initTitleBarView(rootView);
        initPagerView(rootView);
        initLoadData(rootView.getContext().getApplicationContext());
    }

    private void initTitleBarView(View rootView) {
        MainTitleBarView mainTitleBarView = new MainTitleBarView(rootView);

        mainTitleBarView.setRefreshBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pager position is checked against _fragmentList because that list stays
                // empty until labels load; with 0 fragments every position fails and the click is
                // ignored.
                if( _homePagerView.getTabPosition() < 0 || _homePagerView.getTabPosition() >= _fragmentList.size()){
                    return;
                }

                Fragment fragment = _fragmentList.get(_homePagerView.getTabPosition());
                // Only these two fragment types are refreshed; any other fragment is left as is.
                if(fragment instanceof ArticleListFragment ){
                    ((ArticleListFragment)fragment).refresh();
                } else if(fragment instanceof PictureListFragment){
                    ((PictureListFragment)fragment).refresh();
                }
            }
        });

        mainTitleBarView.setSearchBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.start(v.getContext());
            }
        });

        mainTitleBarView.setMineBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineActivity.start(v.getContext());
            }
        });
    }

    private void initPagerView(View rootView) {
        _homePagerView = new HomePagerView(rootView);
        initTabLabelView();
    }

    public void setOnStartEditLabelClickListener(View.OnClickListener l) {
        _homePagerView.setOnEditLabelBtnClickListener(l);
    }

    private void initTabLabelView() {
        _tabLabelAdapter = new TabLabelAdapter(_tabList);
        _tabLabelAdapter.setOnItemClickListener(new TabLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(TabLabelItemView itemView, int position) {
                // The selection is applied first, then the click is reported for the same
                // position.
                setTabPosition(position);

                reportTabClick(position);
            }
        });

        _homePagerView.setTabLabelAdapter(_tabLabelAdapter);
    }

    /**
     * Sends a click event with the tab id. It then checks a per-tab preference flag (key prefix
     * plus id, default true), so the first-click event fires only once per id; for example id 7
     * reads and then clears key prefix+"7".
     */
    private void reportTabClick(int position) {
        String tabId = String.valueOf(_tabList.get(position).getId());
        MobReportAgent.onEvent(_rootView.getContext(), ReportEventIdConfig.TAB_CLICK, tabId);

        boolean isFirstTime = SharedPrefInstanceUtil.getInstance(_rootView.getContext()).getBoolean(SharedPrefConstants.TAB_FIRST_CLICK_PREFIX + tabId, true);
        if (isFirstTime) {
            SharedPrefInstanceUtil.getInstance(_rootView.getContext()).put(SharedPrefConstants.TAB_FIRST_CLICK_PREFIX + tabId,  false);
            MobReportAgent.onEvent(_rootView.getContext(), ReportEventIdConfig.TAB_FIRST_CLICK, tabId);
        }
    }

    /**
     * Both callbacks deliver a list to show (failure brings a stored or default list), so both
     * build the tabs the same way.
     */
    private void initLoadData(Context context) {
        TabLabelModel.obtainTabLabels(context, new TabLabelModel.GetLabelsCallback() {
            @Override
            public void onGetLabels(List<LabelEntity> labelEntityList) {
                onGetList(labelEntityList);
            }

            @Override
            public void onFail(List<LabelEntity> labelEntityList) {
                onGetList(labelEntityList);
            }

            private void onGetList(List<LabelEntity> labelEntityList) {
                SwitchLogger.d("HomeController", "onGetList: list size=" + labelEntityList.size());
                // Cleared in place rather than replaced, because the adapter holds this same list
                // instance.
                _tabList.clear();
                for(LabelEntity labelEntity : labelEntityList){
                    _tabList.add(new TabLabelEntity(labelEntity, false));
                }

                _tabLabelAdapter.notifyDataSetChanged();

                // Fragments must exist before setTab, because setTabPosition moves the pager to
                // that index.
                initLoadFragments();
                setTab(_initTab);

                 // The edit-label guide is offered only after the tabs are on screen.
                 GuideState.showGuideIfNeeded((ViewGroup) _rootView,
                        R.layout.layout_guide_edit_label, GuideCfg.GUIDE_EDIT_LABEL);
            }
        });
    }

    /**
     * Appends one fragment per tab in _tabList order, so fragment i matches tab i.
     */
    private void initLoadFragments() {
        for(TabLabelEntity tabLabelEntity : _tabList){
            // 10102 is the picture tab
            if(tabLabelEntity.getId() == 10102){
                _fragmentList.add(PictureListFragment.newInstance(tabLabelEntity));
            } else {
                _fragmentList.add(ArticleListFragment.newInstance(tabLabelEntity));
            }
        }

        _homePagerView.setPagerAdapter(new CommonFragmentPagerAdapter(_fragmentManager, _fragmentList){
            @Override
            public long getItemId(int position) {
                // The item id follows the fragment instance rather than its position.
                return _fragmentList.get(position).hashCode();
            }
        });

        _homePagerView.setOnPagerChange(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes take the same selection path as tab clicks, which keeps the strip
                // highlight in step with the pager.
                setTabPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears every flag, then sets one, so exactly one tab is highlighted. For example, with 5
     * tabs and position 2, entities 0, 1, 3 and 4 become unselected, 2 becomes selected, and the
     * pager and strip move to index 2. The position must lie within _tabList.
     */
    private void setTabPosition(int position) {
        for(TabLabelEntity entity : _tabList){
            entity.setIsSelected(false);
        }

        _tabList.get(position).setIsSelected(true);
        _tabLabelAdapter.notifyDataSetChanged();

        _homePagerView.setTabPosition(position);
    }


    /**
     * 设置成默认的tab
     * @param labelEntity
     */
    private void setTab(@Nullable LabelEntity labelEntity) {
        // If initTab matches no loaded label, no tab is marked and the pager keeps its current
        // item.
        if(labelEntity != null){
            for (int i=0; i<_tabList.size(); i++){
                TabLabelEntity tabLabelEntity = _tabList.get(i);
                if(tabLabelEntity.is(labelEntity)){
                    setTabPosition(i);
                    break;
                }
            }
        } else {
            setTabPosition(0);
        }

    }

    public  HomePagerView getHomePagerView(){
        return  _homePagerView;
    }

    public ArrayList<Fragment> getFragmentList() {
        return _fragmentList;
    }
}
