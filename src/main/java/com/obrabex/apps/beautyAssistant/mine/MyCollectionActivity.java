/*
 * Shows the current account's collected items in a pull-to-refresh list and lets the user open or
 * remove them. onCreate wires views, the loading/empty/error tips panel and listeners, then
 * getDataFirstTime fetches the first page with an empty track. A top pull reruns that request
 * through dataRefresh, and a bottom pull calls dataGetMore with the saved track. Each doParse
 * overwrites the shared track and hasMore fields before its onSucc runs, because onSucc receives
 * doParse's result. A long-press stores a row in itemToDelete for the bottom-dialog cancel
 * request, and returning from the detail screen refreshes silently.
 */
package com.obrabex.apps.beautyAssistant.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elrara.libs.common.BaseActivity;
import com.elrara.libs.common.view.TitleBarView;
import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.article.detail.ArticleDetailActivity;
import com.obrabex.apps.beautyAssistant.common.PageDataTipsViewBusiness;
import com.obrabex.apps.beautyAssistant.common.dialog.BottomDialog;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollBase;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.libs.common.ui.Tip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {

    /**
     * Sentinel row index; -1 can never be a valid list position.
     */
    private static final int DELETE_NOTHING = -1;

    private View titleLayout;
    private ScrollListView listView;
    private View dataTipsView;
    private PageDataTipsViewBusiness pageDataTipsViewBusiness;
    private MyCollectionListAdapter adapter;
    /**
     * The adapter is given this same list object, so every update clears or adds in place and then
     * calls notifyDataSetChanged rather than assigning a new list.
     */
    private List<CollectionEntity> list = new ArrayList<CollectionEntity>();
    /**
     * Row index picked by the last long-press, read when the dialog entry is tapped.
     */
    private int itemToDelete = DELETE_NOTHING;
    /**
     * Paging cursor from the latest parsed response; an empty string asks for the first page.
     */
    private String track = "";
    /**
     * Latest hasMore flag from the server; while it is 0, the list is told that zero rows arrived.
     */
    private int hasMore = 1;


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MyCollectionActivity.class);
        activity.startActivity(intent);
    }

    /**
     * findView must run before setupView and setupDataTips, which use the found views, and
     * setupDataTips must run before getDataFirstTime, which calls showLoading on the tips panel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        findView();
        setupView();
        setupDataTips();
        getDataFirstTime();
    }

    private void findView() {
        titleLayout = findViewById(R.id.my_collection_title_layout);
        listView = (ScrollListView)findViewById(R.id.my_collection_scrolllistview);
        dataTipsView = findViewById(R.id.my_collection_data_tips_view);
    }

    private void setupView() {
        TitleBarView titleBarView = new TitleBarView(titleLayout);
        titleBarView.getHeadTitleBtnLeftTxt().setText(R.string.back);
        titleBarView.getHeadTitleTxt().setText(R.string.my_collection);

        titleBarView.setLeftBtnClickListener(onClickListener);
        adapter = new MyCollectionListAdapter(list);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(itemClickListener);
        listView.getRefreshableView().setOnItemLongClickListener(itemLongClickListener);
        listView.setOnRefreshListener(onRefreshListener);
    }

    private void setupDataTips() {
        try {
            pageDataTipsViewBusiness = new PageDataTipsViewBusiness(dataTipsView);
            pageDataTipsViewBusiness.setErrorActionTips(this.getString(R.string.click_to_refresh));
            pageDataTipsViewBusiness.setErrorTips(this.getString(R.string.network_exception));
            pageDataTipsViewBusiness.setErrorIcon(R.drawable.icon_loading_error);
            // The error panel's action retries the full first load, and the empty panel's action
            // opens MainActivity.
            pageDataTipsViewBusiness.setErrorActionCallBack(new PageDataTipsViewBusiness.CallBack() {
                @Override
                public void onAction() {
                    MyCollectionActivity.this.getDataFirstTime();
                }
            });

            pageDataTipsViewBusiness.setNullActionTips(this.getString(R.string.go_to_main));
            pageDataTipsViewBusiness.setNullTips(this.getString(R.string.no_collect_article));
            pageDataTipsViewBusiness.setNullIcon(R.drawable.icon_loading_empty);
            pageDataTipsViewBusiness.setNullActionCallback(new PageDataTipsViewBusiness.CallBack() {
                @Override
                public void onAction() {
                    Intent intent = new Intent(MyCollectionActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full first-page load: the tips panel shows loading, then the response either fills the list,
     * shows the empty panel, or shows the error panel.
     */
    private void getDataFirstTime() {
        pageDataTipsViewBusiness.showLoading();
        String auth = AccountSystem.getInstance(MyCollectionActivity.this).getAccount().getAuth();
        MyCollectionModel.getMyCollectionList(MyCollectionActivity.this, auth, "", new HttpRequest.Callback<List<CollectionEntity>>() {
            @Override
            public void onSucc(List<CollectionEntity> itemEntityList) {
                // Responses that arrive while the activity is finishing or finished are dropped so
                // closed views are not touched.
                if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished()){
                    return;
                }
                if (itemEntityList.size() <= 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    pageDataTipsViewBusiness.showNull();
                } else {
                    pageDataTipsViewBusiness.hide();
                    // The count given to the list is the page size unless the server says there is
                    // no more; for example, 10 items with hasMore 1 pass 10, and with hasMore 0
                    // pass 0.
                    if (hasMore == 0) {
                        listView.onTopActionSuccess(0);
                    } else {
                        listView.onTopActionSuccess(itemEntityList.size());
                    }
                    list.clear();
                    list.addAll(itemEntityList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int ret, String message) {
                if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished()){
                    return;
                }
                pageDataTipsViewBusiness.showError();
            }

            @Override
            public List<CollectionEntity> doParse(JSONObject jsonObject) throws JSONException {
                // track and hasMore are stored here for every response, so the next dataGetMore
                // continues from this page.
                JSONObject dataJson = jsonObject.getJSONObject("data");
                track = dataJson.getString("track");
                hasMore = dataJson.getInt("hasMore");
                return CollectionEntity.parseList(dataJson.getJSONArray("article"));
            }
        });
    }

    /**
     * Reloads the first page with an empty track without showing the loading panel; when isSilent
     * is true a failure changes nothing on screen, and otherwise it ends the pull and shows a
     * network tip.
     */
    private void dataRefresh(final boolean isSilent) {
        String auth = AccountSystem.getInstance(MyCollectionActivity.this).getAccount().getAuth();
        MyCollectionModel.getMyCollectionList(MyCollectionActivity.this, auth, "", new HttpRequest.Callback<List<CollectionEntity>>() {
            @Override
            public void onSucc(List<CollectionEntity> baseItemEntities) {
                if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished()){
                    return;
                }
                if (baseItemEntities.size() <= 0) {
                    // An empty refresh also closes the top pull before the empty panel replaces
                    // the list.
                    listView.onTopActionSuccess(0);
                    list.clear();
                    adapter.notifyDataSetChanged();
                    pageDataTipsViewBusiness.showNull();
                } else {
                    pageDataTipsViewBusiness.hide();
                    if (hasMore == 0) {
                        listView.onTopActionSuccess(0);
                    } else {
                        listView.onTopActionSuccess(baseItemEntities.size());
                    }
                    list.clear();
                    list.addAll(baseItemEntities);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(int ret, String message) {
                // Silent refreshes skip the failure UI, so no error tip appears after returning
                // from the detail screen.
                if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished() || isSilent){
                    return;
                }
                listView.onTopActionFailed();
                Tip.show(MyCollectionActivity.this, R.string.network_exception);
            }

            @Override
            public List<CollectionEntity> doParse(JSONObject jsonObject) throws JSONException {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                track = dataJson.getString("track");
                hasMore = dataJson.getInt("hasMore");
                return CollectionEntity.parseList(dataJson.getJSONArray("article"));
            }
        });
    }

    /**
     * Requests the page after the saved track and appends it; it relies on a previous parse having
     * stored track.
     */
    private void dataGetMore() {
        String auth = AccountSystem.getInstance(MyCollectionActivity.this).getAccount().getAuth();
        MyCollectionModel.getMyCollectionList(MyCollectionActivity.this, auth, track, new HttpRequest.Callback<List<CollectionEntity>>() {
            @Override
            public void onSucc(List<CollectionEntity> baseItemEntities) {
                if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished()){
                    return;
                }
                // hasMore here is the value just parsed from this page, so the last page reports 0
                // to the list even if it carried items.
                if (hasMore == 0) {
                    listView.onBottomActionSuccess(0);
                } else {
                    listView.onBottomActionSuccess(baseItemEntities.size());
                }
                // Append, not replace, so earlier pages stay in place.
                list.addAll(baseItemEntities);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int ret, String message) {
                if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished()){
                    return;
                }
                listView.onBottomActionFailed();
                Tip.show(MyCollectionActivity.this, R.string.network_exception);
            }

            @Override
            public List<CollectionEntity> doParse(JSONObject jsonObject) throws JSONException {
                JSONObject dataJson = jsonObject.getJSONObject("data");
                track = dataJson.getString("track");
                hasMore = dataJson.getInt("hasMore");
                return CollectionEntity.parseList(dataJson.getJSONArray("article"));
            }
        });
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Top pull refreshes with failure feedback, and bottom pull loads the next page.
     */
    private ScrollBase.OnRefreshListener onRefreshListener = new ScrollBase.OnRefreshListener() {
        @Override
        public void onTopAction() {
            dataRefresh(false);
        }

        @Override
        public void onBottomAction() {
            dataGetMore();
        }
    };

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The bounds check ignores presses outside the loaded rows; returning true consumes
            // the long-press in every case.
            if (position >= 0 && position < list.size()) {
                itemToDelete = position;
                List<String> popupItemList = new ArrayList<String>();
                // The dialog holds one entry, so the tapped position in popupItemClickListener is
                // not checked.
                popupItemList.add("取消收藏");
                BottomDialog popupWindow = new BottomDialog(MyCollectionActivity.this, popupItemList);
                popupWindow.setOnItemClickListener(popupItemClickListener);
                popupWindow.show();
            }
            return true;
        }
    };

    private AdapterView.OnItemClickListener popupItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (itemToDelete != DELETE_NOTHING) {
                String auth = AccountSystem.getInstance(MyCollectionActivity.this).getAccount().getAuth();
                // The row is read now; onSucc later removes this row, wherever it is by then.
                final CollectionEntity entity = list.get(itemToDelete);
                // Category decides which cancel endpoint receives the id;
                // MyCollectionModel.collect only posts to the URL it is given.
                String url = list.get(itemToDelete).getCategory() == CollectionEntity.CATEGORY_POST
                        ? MyCollectionModel.URL_POST_CANCEL_COLLECT : MyCollectionModel.URL_ARTICLE_CANCEL_COLLECT;
                MyCollectionModel.collect(MyCollectionActivity.this, auth, url, list.get(itemToDelete).getId(), new HttpRequest.Callback() {
                    @Override
                    public void onSucc(Object result) {
                        if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished()){
                            return;
                        }
                        Tip.show(MyCollectionActivity.this, MyCollectionActivity.this.getString(R.string.delete_article_in_my_collect_success));
                        list.remove(entity);
                        adapter.notifyDataSetChanged();
                        // Removing the last row switches to the empty panel.
                        if (list.size() <= 0) {
                            pageDataTipsViewBusiness.showNull();
                        }
                    }

                    @Override
                    public void onFail(int ret, String message) {
                        if (MyCollectionActivity.this.isFinishing() || MyCollectionActivity.this.isFinished()){
                            return;
                        }
                        // Negative ret codes get the network message, and any other code gets the
                        // delete-failed message.
                        if (ret < 0) {
                            Tip.show(MyCollectionActivity.this, R.string.network_exception);
                        } else {
                            Tip.show(MyCollectionActivity.this, MyCollectionActivity.this.getString(R.string.delete_article_in_my_collect_failed));
                        }
                    }

                    @Override
                    public Object doParse(JSONObject jsonObject) throws JSONException {
                        // The cancel response body is not used; success alone triggers the
                        // removal.
                        return null;
                    }
                });
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Opens the detail screen with the row's URL (which carries its parse-time timestamp),
            // id and category.
            if (position >= 0 && position < list.size()) {
                CollectionEntity entity = list.get(position);
                ArticleDetailActivity.start(MyCollectionActivity.this, entity.getDetailUrl(), entity.getId(), entity.getCategory());
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the article-detail request code trigger a silent refresh, so changes
        // made there show up without any error tips.
        if (requestCode == ArticleDetailActivity.REQUEST_CODE_ARTICLE_DETAIL) {
            dataRefresh(true);
        }
    }
}
