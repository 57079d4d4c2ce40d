/*
 * Shows a feed of picture posts for one label, inserting advert rows at fixed spacing and loading
 * more pages as the user scrolls. The data loads once, the first time the page is both visible and
 * has its view built. It then fills the list from whatever dataList already holds and requests the
 * first page. Every request keeps two parallel lists: dataList holds the parsed posts, and
 * renderList holds the rows the adapter draws, which are the posts plus adverts. A cursor string,
 * track, returned with each response, is sent back to fetch the next page.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.share.ShareController;
import com.elrara.libs.share.platform.SharePlatform;
import com.elrara.libs.share.util.ShareUtil;
import com.obrabex.apps.beautyAssistant.LinkFactory;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.GmqUtil;
import com.obrabex.apps.beautyAssistant.common.PageDataTipsViewBusiness;
import com.obrabex.apps.beautyAssistant.common.adapter.CommonBaseAdapter;
import com.obrabex.apps.beautyAssistant.common.adapter.RenderEntity;
import com.obrabex.apps.beautyAssistant.common.container.SolifyArrayList;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollBase;
import com.obrabex.apps.beautyAssistant.common.view.scroll.ScrollListView;
import com.obrabex.apps.beautyAssistant.config.H5Config;
import com.obrabex.apps.beautyAssistant.configCenter.CC_Manager;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;
import com.obrabex.apps.beautyAssistant.picture.container.PictureItemRenderEntity;
import com.obrabex.apps.beautyAssistant.picture.report.ReportPictureAction;
import com.obrabex.libs.common.ui.Tip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureListFragment extends Fragment {
	public final static String BUNDLE_LABEL = "BUNDLE_LABEL";
	private final static int OFFSET_FIRST_AD = 4;//首图广告的位置偏移

	private LabelEntity labelEntity;
	private ScrollListView listView;
	private PageDataTipsViewBusiness pageDataTipsViewBusiness;
	private CommonBaseAdapter adapter;
	private View view;
	/**
	 * hasGetData makes the first load run at most once; hasInitView keeps setUserVisibleHint from
	 * loading before onCreateView has built listView; isNew marks that the view still needs
	 * inflating.
	 */
	private boolean hasGetData = false;
	private boolean hasInitView = false;
	private boolean isNew = false;
	/**
	 * Replaced in setData with a SolifyArrayList built from the activity, a key ending in the
	 * label id, and 100.
	 */
	private List<PictureListItemEntity> dataList = new ArrayList<PictureListItemEntity>();
	/**
	 * The adapter keeps this list object, so after initScrollListView it is only changed in place
	 * with clear and addAll, never reassigned.
	 */
	private List<RenderEntity> renderList = new ArrayList<RenderEntity>();
	/**
	 * Paging cursor taken from the last parsed response; while it is empty, a scroll to the bottom
	 * does a full refresh instead of a next-page request.
	 */
	private   String track = "";
	/**
	 * Count from the latest first-page response, read by showUpdateTips after a successful
	 * refresh.
	 */
	private   int updateCount;
	private   TextView updateTipsTxt;
	/**
	 * Sent to PictureListModel as the request type, and used by getListWithAd to choose whether ad
	 * positions restart at zero or continue from rows already shown.
	 */
	private static final int TYPE_PULL_UP = 1;
	private static final int TYPE_PULL_DOWN = 2;

	/**
	 * The label must come through these arguments, because setData reads it in onCreate without a
	 * null check.
	 */
	public static PictureListFragment newInstance(LabelEntity model) {
		Bundle args = new Bundle();
		args.putSerializable(BUNDLE_LABEL, model);
		PictureListFragment fragment = new PictureListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser && !hasGetData && hasInitView) {
			initData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		setData(bundle);
		super.onCreate(savedInstanceState);
		isNew = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated only once per fragment instance; later onCreateView calls return
		// the same view.
		if(isNew) {
			initView(inflater, container);
			if(getUserVisibleHint()) {
				initData();
			}
			isNew = false;
		}
		// The reused view may still belong to the container it was added to before, and a View
		// cannot be added to a second parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		hasInitView = true;
		return view;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		view = inflater.inflate(R.layout.fragment_picture_list, container, false);
		listView = (ScrollListView) view.findViewById(R.id.picture_list_listview);
		updateTipsTxt = (TextView) view.findViewById(R.id.picture_list_refresh_tips_txt);
		initDataTips();
	}

	/**
	 * Both the error page and the empty page retry through dataRefresh. If setup throws,
	 * pageDataTipsViewBusiness may stay null, and each show* helper checks it for that reason.
	 */
	private void initDataTips() {
		View dataTipsView = view.findViewById(R.id.picture_list_data_tips);
		try {
			pageDataTipsViewBusiness = new PageDataTipsViewBusiness(dataTipsView);
			//init error tips
			pageDataTipsViewBusiness.setErrorActionTips(getString(R.string.click_to_refresh));
			pageDataTipsViewBusiness.setErrorTips(getString(R.string.network_exception));
			pageDataTipsViewBusiness.setErrorIcon(R.drawable.icon_loading_error);
			pageDataTipsViewBusiness.setErrorActionCallBack(new PageDataTipsViewBusiness.CallBack() {
				@Override
				public void onAction() {
					dataRefresh();//error page click to load
				}
			});
			//init null tips
			pageDataTipsViewBusiness.setNullActionTips(getString(R.string.click_to_refresh));
			pageDataTipsViewBusiness.setNullTips(getString(R.string.null_tips));
			pageDataTipsViewBusiness.setNullIcon(R.drawable.icon_loading_empty);
			pageDataTipsViewBusiness.setNullActionCallback(new PageDataTipsViewBusiness.CallBack() {
				@Override
				public void onAction() {
					dataRefresh(); //null page click to refresh
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * hasGetData is set before any work, so this sequence runs once even if visibility changes
	 * again while the first request is pending.
	 */
	private void initData() {
		hasGetData = true;
		initScrollListView();
		showCache();
		dataRefresh();
	}


	/**
	 * Shows the rows that initScrollListView has just built from dataList, before the network
	 * answer arrives.
	 */
	private void showCache() {
		if(dataList != null && dataList.size() > 0 ) {
			showList();
		}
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
		// renderList is reassigned here, before the adapter takes it; after this point it must
		// only be mutated.
		renderList = getListWithAd(genPicRenderList(dataList), renderList.size(),TYPE_PULL_DOWN);
		adapter = new CommonBaseAdapter(renderList, new Class[]{
						PictureListItemRenderEntity.class, PictureAdvertListItemRenderEntity.class});
		listView.getRefreshableView().setAdapter(adapter);
	}


	private void dataRefresh() {
		// The loading page appears only when there are no rows yet, so existing content stays on
		// screen during a pull-to-refresh.
		showLoadingIfNeed();
		listView.onTopAction();
		// Logged-out users send an empty auth string.
		String auth = "";
		if (AccountSystem.getInstance(getActivity()).isLogon()) {
			auth =  AccountSystem.getInstance(getActivity()).getAccount().getAuth();
		}
		// An empty track requests the first page.
		PictureListModel.getList(getActivity(),auth, "", TYPE_PULL_DOWN,new HttpRequest.Callback<List<PictureListItemEntity>>() {
			@Override
			public void onSucc(List<PictureListItemEntity> pictureItemEntities) {
				dataList.clear();
				dataList.addAll(pictureItemEntities);
				// The list is cleared and refilled in place so the adapter sees the new rows; the
				// size passed next is 0 and is ignored for TYPE_PULL_DOWN.
				renderList.clear();
				renderList.addAll(getListWithAd(genPicRenderList(pictureItemEntities), renderList.size(),TYPE_PULL_DOWN));
				if(dataList.isEmpty()) {
					showNull();
				}else{
					showList();
					// updateCount is the field that doParse set from this same response, not a
					// value passed to onSucc.
					showUpdateTips(updateCount);
				}
				adapter.notifyDataSetChanged();
				listView.onTopActionSuccess(pictureItemEntities.size());
			}

			@Override
			public void onFail(int i, String s) {
				// The screen may have been left while the request was on its way.
				if (!isAdded()) {
					return;
				}
				Tip.show(getActivity(), getString(R.string.network_exception));
				listView.onTopActionFailed();
				if(dataList.isEmpty()) {
					showError();
				}
			}

			@Override
			public List<PictureListItemEntity> doParse(JSONObject jsonObject) throws JSONException {
				// Each parse overwrites track and updateCount; a response missing data, track or
				// updateCount throws JSONException.
				track = jsonObject.getJSONObject("data").getString("track");
				updateCount = jsonObject.getJSONObject("data").getInt("updateCount");
				return PictureListItemEntity.parseList(jsonObject.getJSONObject("data"));
			}
		});
	}

	private void dataGetMore() {
		// No cursor means no first page has been parsed yet, so the whole list is reloaded instead
		// of appended.
		if (TextUtils.isEmpty(track) ) {
			dataRefresh();
		} else{
			listView.onBottomAction();
			String auth = "";
			if (AccountSystem.getInstance(getActivity()).isLogon()) {
				auth =  AccountSystem.getInstance(getActivity()).getAccount().getAuth();
			}
			PictureListModel.getList(getActivity(),auth,track, TYPE_PULL_UP,new HttpRequest.Callback<List<PictureListItemEntity>>() {
				@Override
				public void onSucc(List<PictureListItemEntity> pictureItemEntities) {
					dataList.addAll(pictureItemEntities);
					// The current row count, adverts included, is passed so the ad spacing
					// continues across pages instead of restarting.
					renderList.addAll(getListWithAd(genPicRenderList(pictureItemEntities), renderList.size(),TYPE_PULL_UP));
					adapter.notifyDataSetChanged();
					listView.onBottomActionSuccess(pictureItemEntities.size());
				}

				@Override
				public void onFail(int i, String s) {
					if (!isAdded()) {
						return;
					}
					Tip.show(getActivity(), getString(R.string.network_exception));
					listView.onBottomActionFailed();
				}

				@Override
				public List<PictureListItemEntity> doParse(JSONObject jsonObject) throws JSONException {
					track = jsonObject.getJSONObject("data").getString("track");
					return PictureListItemEntity.parseList(jsonObject.getJSONObject("data"));
				}
			});
		}
	}
    private void showUpdateTips(int updateCount){
		// A count of zero or less shows nothing.
		if(updateCount > 0){
			updateTipsTxt.setText(String.format(getActivity().getResources().getString(R.string.article_list_refresh_tips),updateCount));
			// If the tip is already showing, only its text changes, and the running fade and hide
			// are not restarted.
			if(updateTipsTxt.getVisibility()!=  View.VISIBLE){
				updateTipsTxt.setVisibility(View.VISIBLE);
				AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
				anim.setFillAfter(true);
				anim.setDuration(500);
				// The tip stays opaque for 2000 ms, then fades over 500 ms; fillAfter keeps it
				// transparent until it is hidden.
				anim.setStartOffset(2000L);
				updateTipsTxt.setAnimation(anim);
				anim.start();
				// 2500 ms equals the start offset plus the fade duration, so the tip becomes GONE
				// just as it finishes fading.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						updateTipsTxt.setVisibility(View.GONE);
					}
				},2500);
			}

		}
	}

	/**
	 * Returns a new mutable list because getListWithAd inserts adverts into it.
	 */
	private List<RenderEntity> genPicRenderList(List<PictureListItemEntity> list) {
		List<RenderEntity> renderList = new ArrayList<>();
		for (int i = 0; i<list.size(); i ++ ) {
			PictureListItemEntity originEntity = list.get(i);
			PictureListItemRenderEntity entity = getPictureListItemRenderEntity(originEntity);
			renderList.add(entity);
		}
		return renderList;
	}

	/**
	 * Inserts advert rows so that, counting rows from 1 across the whole list, the first ad is row
	 * OFFSET_FIRST_AD and each later ad follows ad_interval rows. With ad_interval 5 and a first
	 * page of 10 posts, ads land at indexes 3 and 9, giving 12 rows. For the next page,
	 * countHasLoaded is 12, and an ad goes at local index 3 (12+3+1-4 = 12, which is divisible by
	 * 6), that is, global row 15.
	 */
	private List<RenderEntity> getListWithAd(List<RenderEntity> list, int totalHasLoaded,int type) {
		int adInternal = CC_Manager.sharedInstance().cc.product.ad_interval;
		int countHasLoaded = totalHasLoaded;
		// A first page always starts counting from zero whatever size is passed.
		if(type == TYPE_PULL_DOWN){
			countHasLoaded =0;
		}
		// list.size() is re-read each pass as ads are added, and the bound includes size, so an ad
		// can be appended after the last post. A 3-post first page ends with an ad at index 3. An
		// empty page gets no ad.
		for (int i = 0; i <= list.size(); i++) {
			if (countHasLoaded + i + 1 >= OFFSET_FIRST_AD) {
				if(countHasLoaded + i + 1 == OFFSET_FIRST_AD){
					list.add(i, new PictureAdvertListItemRenderEntity());
				}else if((countHasLoaded + i + 1 -OFFSET_FIRST_AD) % (adInternal+1) == 0){
					list.add(i, new PictureAdvertListItemRenderEntity());
				}
			}
		}
		return list;
	}

	@NonNull
	private PictureListItemRenderEntity getPictureListItemRenderEntity(PictureListItemEntity originEntity) {
		String id = originEntity.getId();
		String name = originEntity.getName();
		String content = originEntity.getContent();
		long like = originEntity.getLike();
		long dislike = originEntity.getDislike();
		boolean isCollected = originEntity.isCollected();
		// Like state comes from PictureLikeModel, not from the server response.
		int likeStatus = PictureLikeModel.getInstance().getLikeState(id);
		String avatarLink = originEntity.getAvatarLink();
		List<PictureItemRenderEntity> pictureItemRenderList = new ArrayList<>();
		for (PictureListItemEntity.PictureEntity pictureEntity : originEntity.getPictureList()) {
			pictureItemRenderList.add(new PictureItemRenderEntity(pictureEntity.getLink(),pictureEntity.getWidth(),pictureEntity.getHeight()));
		}
		AuthorListenr authorListenr = new AuthorListenr(getActivity(), originEntity.getAuthorLink());
		CollectListenr collectListenr = new CollectListenr(getActivity(),id);
		// The share title falls back to a fixed phrase plus the author name when the post has no
		// text.
		String s = TextUtils.isEmpty(originEntity.getContent())?"刚发现一个大美女"+originEntity.getName():originEntity.getContent();
		String shareContent = originEntity.getName() + "真好看";
		// The first picture gives the share image, so each post needs at least one picture; an
		// empty figure array makes get(0) throw.
		String imgUrl = originEntity.getPictureList().get(0).getLink();
		String targetUrl = String.format(H5Config.H5_SHARE_PIC, id);
		ShareListener shareListener = new ShareListener(getActivity(),id,s,shareContent, imgUrl, targetUrl);
		// The timestamp is when this row was built. The same author listener serves two click
		// targets, and separate LikeListener instances serve like and dislike.
		return new PictureListItemRenderEntity(id, name, content, System.currentTimeMillis(),like,dislike,likeStatus,isCollected,avatarLink,
				pictureItemRenderList, authorListenr, authorListenr,new LikeListener(id),new LikeListener(id),collectListenr,shareListener);
	}

	private void setData(Bundle bundle) {
		labelEntity = (LabelEntity) bundle.getSerializable(BUNDLE_LABEL);
		// Reads the label from the newInstance arguments; a bundle without it fails here on getId.
		dataList = new SolifyArrayList<>(getActivity(), "PICTURE_LIST"+labelEntity.getId(), 100);
	}
	private void showLoadingIfNeed() {
		// A null renderList also skips the loading page.
		if(renderList != null && renderList.size() <=0) {
			showLoading();
		}
	}

	/**
	 * Each show* helper swaps between the tips view and listView; none does anything if the tips
	 * view failed to initialise.
	 */
	private void showLoading() {
		if (pageDataTipsViewBusiness != null) {
			pageDataTipsViewBusiness.showLoading();
			listView.setVisibility(View.GONE);
		}
	}

	private void showList() {
		if (pageDataTipsViewBusiness != null) {
			pageDataTipsViewBusiness.hide();
			listView.setVisibility(View.VISIBLE);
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

	/**
	 * Scrolls the list and also sets the selection to 0, so it ends at the first row.
	 */
	private void moveToTop() {
		if (listView != null) {
			GmqUtil.listviewScrollToTop(listView.getRefreshableView());
			listView.getRefreshableView().setSelection(0);
		}
	}

	/**
	 * Refresh entry for callers outside the fragment. It does nothing until the first load has
	 * built the list's adapter.
	 */
	public void refresh() {
		if(adapter != null) {
			moveToTop();
			listView.setRefreshShow();
			dataRefresh();
		}
	}


	/**
	 * Opens the author's link through LinkFactory when the author area is clicked.
	 */
	private class AuthorListenr implements View.OnClickListener {

		private Activity activity;
		private String link;

		public AuthorListenr(Activity activity, String link) {
			this.activity = activity;
			this.link = link;
		}

		@Override
		public void onClick(View v) {
			LinkFactory.execute(activity, link);
		}
	}

	private class LikeListener implements PictureListItemView.OnLikeClickListener{
	    private String id;

		public LikeListener(String id) {
			this.id = id;
		}
		@Override
		public void onClick(final View view,final boolean isLike) {
			// Passes the like or dislike choice to PictureLikeModel; the clicked view is not used.
			PictureLikeModel.getInstance().likeOrDislike(id,isLike);
		}
	}

	private class CollectListenr implements PictureListItemView.OnCollectClickListener{
		private Activity activity;
		private String id;
		/**
		 * Per-post flag that drops further taps while a collect or uncollect request is pending;
		 * both success and failure clear it.
		 */
		private boolean isProcessing;
		public CollectListenr(Activity activity,String id) {
			this.activity = activity;
			this.id = id;
		}
		@Override
		public void onClick(final PictureListItemView view,final PictureListItemRenderEntity renderEntity) {
			AccountSystem as = AccountSystem.getInstance(activity);
			// Logged-out users are sent to login and no request is made.
			if (as.isLogon()) {
				if(isProcessing)return;
				isProcessing = true;
				// The row's current collected state picks collect or cancel; the row and its view
				// change only after the server succeeds.
				if (!renderEntity.isCollected()) {
					PictureCollectModel.collect(activity, as.getAccount().getAuth(), id, new HttpRequest.Callback() {
						@Override
						public void onSucc(Object o) {
							Tip.show(getActivity(), "收藏成功");
							renderEntity.setCollected(true);
							view.updateCollect(true);
							isProcessing = false;
						}

						@Override
						public void onFail(int i, String s) {
							Tip.show(getActivity(), "收藏失败");
							isProcessing = false;
						}

						@Override
						public Object doParse(JSONObject jsonObject) throws JSONException {
							// The response body is not used, so parsing yields null.
							return null;
						}
					});
				} else {
					PictureCollectModel.cancelCollect(activity, as.getAccount().getAuth(), id, new HttpRequest.Callback() {
						@Override
						public void onSucc(Object o) {
							Tip.show(getActivity(), "取消收藏成功");
							renderEntity.setCollected(false);
							view.updateCollect(false);
							isProcessing = false;
						}

						@Override
						public void onFail(int i, String s) {
							isProcessing = false;
							Tip.show(getActivity(), "取消收藏失败");
						}

						@Override
						public Object doParse(JSONObject jsonObject) throws JSONException {
							return null;
						}
					});
				}
			} else {
				LoginActivity.start(activity);
			}
		}
	}

	private class ShareListener implements View.OnClickListener{
	    private String content,id;
		private String title;
	    private String imgUrl;
	    private String targetUrl;
	    private Activity activity;

	    public ShareListener(Activity activity,String id,String title,String content, String imgUrl, String targetUrl) {
	        this.id = id;
		    this.activity = activity;
		    this.title = title;
	        this.content = content;
	        this.imgUrl = imgUrl;
	        this.targetUrl = targetUrl;
	    }

		@Override
		public void onClick(View v) {
			// A new ShareController is built for each click, with its title, text, image and link
			// prepared before the share board opens.
			ShareController shareController = new ShareController(activity, "");
			ShareUtil.prepareToShare(shareController, title, content, imgUrl,
					targetUrl);
			shareController.setShareListener(new com.elrara.libs.share.ShareListener() {
				@Override
				public void onShareClick(SharePlatform sharePlatform) {

				}

				@Override
				public void onShareSucc(SharePlatform sharePlatform) {
					// Only a successful share is reported, tagged with the post id.
					ReportPictureAction.report(getActivity(),id, ReportPictureAction.ACTION_SHARE);
				}

				@Override
				public void onShareFail(SharePlatform sharePlatform) {

				}

				@Override
				public void onShareCancel(SharePlatform sharePlatform) {

				}
			});
			shareController.showShareBoard();
		}
	}

}
