/*
 * Builds and drives one post row in a picture list from a PictureListItemRenderEntity. The
 * constructor inflates the row layout and finds its widgets once; render then fills them from an
 * entity, installs click handlers, loads the avatar, builds the picture area and reports a show
 * action. Like and dislike taps go through one inner handler that disables both buttons, calls the
 * entity's callback, raises the count on the entity and in the text, and plays a scale and a
 * rising-text animation. Collect taps only forward to the entity's callback; the icon changes when
 * updateCollect is later given the new state.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrara.libs.bitmaploader.BitmapLoader;
import com.elrara.libs.bitmaploader.DisplayImageCfg;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.adapter.CommonItemView;
import com.obrabex.apps.beautyAssistant.picture.container.PictureContainer;
import com.obrabex.apps.beautyAssistant.picture.container.PictureItemRenderEntity;
import com.obrabex.apps.beautyAssistant.picture.report.ReportPictureAction;
import com.obrabex.apps.beautyAssistant.util.DateTimeUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.List;

public class PictureListItemView implements CommonItemView<PictureListItemRenderEntity> {
	
	/**
	 * Root of the inflated row, returned by getView and used for its Context.
	 */
	private final View view;
	
	private final ImageView avatarImageView;
	private final TextView nicknameTxt;
	private final TextView timeTxt;
	private final TextView contentTxt;
	private final ImageView likeImageView;
	private final TextView likeTxt;
	private final TextView likeAddTxt;
	private final ImageView dislikeImageView;
	private final TextView dislikeTxt;
	private final TextView dislikeAddTxt;
	private final ImageView shareImageView;
	private final ImageView collectImageView;
	
	private final RelativeLayout pictureContainerLayout;
	
	/**
	 * Collect state last shown on the icon: render sets it without animation, and updateCollect
	 * compares against it so the icon animates only on a real change.
	 */
	private boolean isCollected;
	
	public PictureListItemView(ViewGroup parent){
		// With attachToRoot false the layout gets parent's layout params but is not added to
		// parent; adding it is left to the caller.
		this.view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture_list, parent, false);
		
		avatarImageView = (ImageView) view.findViewById(R.id.picture_list_avatar_imageview);
		nicknameTxt = (TextView) view.findViewById(R.id.picture_list_nickname_txt);
		
		timeTxt = (TextView) view.findViewById(R.id.picture_list_time_txt);
		contentTxt = (TextView) view.findViewById(R.id.picture_list_content_txt);
		likeImageView = (ImageView) view.findViewById(R.id.picture_list_like_imageview);
		likeTxt = (TextView) view.findViewById(R.id.picture_list_like_txt);
		likeAddTxt = (TextView) view.findViewById(R.id.picture_list_like_add_txt);
		
		dislikeImageView = (ImageView) view.findViewById(R.id.picture_list_dislike_imageview);
		dislikeTxt = (TextView) view.findViewById(R.id.picture_list_dislike_txt);
		dislikeAddTxt = (TextView) view.findViewById(R.id.picture_list_dislike_add_txt);
		
		shareImageView = (ImageView) view.findViewById(R.id.picture_list_share_imageview);
		
		collectImageView = (ImageView)view.findViewById(R.id.picture_list_collect_imageview);
		
		pictureContainerLayout = (RelativeLayout)view.findViewById(R.id.picture_list_container_layout);
		
	}
	

	@Override
	public void render(final PictureListItemRenderEntity renderEntity) {
		
		// Sync the cached flag first, so updateCollect compares against this entity's state rather
		// than one rendered earlier into this view.
		isCollected = renderEntity.isCollected();
		nicknameTxt.setText(renderEntity.getNickname());
		timeTxt.setText(DateTimeUtil.getBeautyAssistantItemTimeString(renderEntity.getTimestamp()));
		contentTxt.setText(renderEntity.getContent());
		likeTxt.setText(String.valueOf(renderEntity.getLike()));
		dislikeTxt.setText(String.valueOf(renderEntity.getDislike()));
		collectImageView.setImageResource(renderEntity.isCollected()?R.drawable.icon_picture_collect_pressed:R.drawable.icon_picture_collect_normal);
		
		// A vote is allowed once: the buttons are enabled only while the status is STATUS_NORMAL,
		// so a row that already has a like or dislike comes back with both disabled.
		enableLikeAndDislike(renderEntity.getLikeStauts() == PictureListItemRenderEntity.STATUS_NORMAL);
		
		likeImageView.setImageResource(renderEntity.getLikeStauts() == PictureListItemRenderEntity.STATUS_LIKE?R.drawable.icon_picture_like_pressed:R.drawable.icon_picture_like_normal);
		dislikeImageView.setImageResource(renderEntity.getLikeStauts() == PictureListItemRenderEntity.STATUS_DISLIKE?R.drawable.icon_picture_dislike_pressed:R.drawable.icon_picture_dislike_normal);
		
		avatarImageView.setOnClickListener(renderEntity.getAvatarClickListener());
		nicknameTxt.setOnClickListener(renderEntity.getNameClickListener());
		// A fresh handler on each render binds the tap to this entity; the same handler class
		// serves both buttons and tells them apart by view id.
		likeImageView.setOnClickListener(new LikeClickListener(renderEntity));
		dislikeImageView.setOnClickListener(new LikeClickListener(renderEntity));
		
		collectImageView.setOnClickListener(new CollectClickListener(renderEntity));
		
		shareImageView.setOnClickListener(renderEntity.getShareClickListener());
		
		BitmapLoader.execute(renderEntity.getAvatarLink(), avatarImageView,DisplayImageCfg.TYPE_CIRCLE);
		
		renderPictureList(renderEntity);
		
		// Each render reports a show action for this post id, so rendering the same entity twice
		// reports twice.
		ReportPictureAction.report(view.getContext(), renderEntity.getId(), ReportPictureAction.ACTION_SHOW);
	}
	
	/**
	 * Hides the container for a null or empty list; otherwise fills it with a new PictureContainer
	 * built on each call.
	 */
	private void renderPictureList(PictureListItemRenderEntity renderEntity){
		List<PictureItemRenderEntity> pictrueList = renderEntity.getPictrueList();
		if( null == pictrueList || pictrueList.isEmpty() ){
            pictureContainerLayout.setVisibility(View.GONE);
            return;
        }
		
		pictureContainerLayout.setVisibility(View.VISIBLE);
		PictureContainer pictureContainer = new PictureContainer(view.getContext());
		// Clearing before adding keeps exactly one container child when a view is rendered more
		// than once, so no pictures from an earlier entity remain.
		pictureContainerLayout.removeAllViews();
		pictureContainerLayout.addView(pictureContainer);
		pictureContainer.show(pictrueList);
	}
	
	/**
	 * A call with the same value does nothing; a changed value scales the icon and swaps its
	 * image. The entity's isCollected is left unchanged here.
	 */
	public void updateCollect(boolean isCollected){
		if( this.isCollected != isCollected ){
			this.isCollected = isCollected;
			startScaleAnimation(collectImageView);
			collectImageView.setImageResource(isCollected?R.drawable.icon_picture_collect_pressed:R.drawable.icon_picture_collect_normal);
		}
	}
	
	private class CollectClickListener implements View.OnClickListener{
		private PictureListItemRenderEntity entity;
		
		public CollectClickListener(PictureListItemRenderEntity entity){
			this.entity = entity;
		}
		
		@Override
		public void onClick(View v) {
			
			// A null callback makes the tap do nothing. The callback gets this view, which gives
			// it access to updateCollect.
			if( null != entity.getCollectClickListener()){
				entity.getCollectClickListener().onClick(PictureListItemView.this,entity);
			}
		}
	}
	
	private class LikeClickListener implements View.OnClickListener{
		
		private PictureListItemRenderEntity entity;
		
		public LikeClickListener(PictureListItemRenderEntity entity){
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Both buttons are disabled first, so another tap on either cannot add a second vote;
			// they stay disabled until a render with STATUS_NORMAL.
			enableLikeAndDislike(false);
			
			startScaleAnimation(v);
			switch(v.getId()){
			case R.id.picture_list_like_imageview:
				
				if(null != entity.getLikeClickListener()){
					// The callback runs before the local count changes; its boolean tells it which
					// button was tapped, true for like.
					entity.getLikeClickListener().onClick(v,true);
				}
				// The count and status change on the entity itself, not only in the text. A post
				// at 6 likes that is rendered again later shows 7, a pressed like icon and both
				// buttons disabled.
				entity.setLike(entity.getLike()+1);
				entity.setLikeStauts(PictureListItemRenderEntity.STATUS_LIKE);
				
				likeTxt.setText(String.valueOf(entity.getLike()));
				likeImageView.setImageResource(R.drawable.icon_picture_like_pressed);
				startAddAnimation(likeAddTxt);
				
				
	            ReportPictureAction.report(v.getContext(), entity.getId(), ReportPictureAction.ACTION_LIKE);
				break;
			case R.id.picture_list_dislike_imageview:
				
				if( null != entity.getDislikeClickListener()){
					entity.getDislikeClickListener().onClick(v,false);
				}
				// Same steps as the like case, on the dislike count and icon, with false passed to
				// the callback.
				entity.setDislike(entity.getDislike()+1);
				entity.setLikeStauts(PictureListItemRenderEntity.STATUS_DISLIKE);
				
				dislikeTxt.setText(String.valueOf(entity.getDislike()));
				dislikeImageView.setImageResource(R.drawable.icon_picture_dislike_pressed);
				startAddAnimation(dislikeAddTxt);
				

	            ReportPictureAction.report(v.getContext(), entity.getId(), ReportPictureAction.ACTION_DISLIKE);
				break;
			}
			

		}
		
	}
	
	/**
	 * Receives this row view and its entity on a collect tap.
	 */
	public interface OnCollectClickListener{
		public void onClick(PictureListItemView itemView,PictureListItemRenderEntity itemRenderEntity);
	}
	
	public interface OnLikeClickListener{
		public void onClick(View view,boolean isLike);
	}

	@Override
	public View getView() {
		return view;
	}
	
	private void startScaleAnimation(View view){
		// Grows the view from 1x to 1.5x about its own centre over 250 ms; with fill-after not set
		// it returns to normal size when done.
		ScaleAnimation animation = new ScaleAnimation(1,1.5f,1,1.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
		animation.setDuration(250);
		view.startAnimation(animation);
	}
	
	private void startAddAnimation(final View addView){
		// Moves the view up by 100 pixels from its layout position over 1.5 s at constant speed,
		// showing it at the start and hiding it at the end.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(addView, "translationY",0,-100);
		objectAnimator.setDuration(1500);
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator anim) {
				addView.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animator anim) {}
			
			@Override
			public void onAnimationEnd(Animator anim) {
				SwitchLogger.i("Mtw","good text anim end");
				addView.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationCancel(Animator anim) {
				SwitchLogger.i("Mtw","good text anim cancel");
			}
		});
		objectAnimator.start();
	}
	
	/**
	 * Changes only whether the buttons take taps; their icons are set separately.
	 */
	private void enableLikeAndDislike(boolean enable){
		likeImageView.setEnabled(enable);
		dislikeImageView.setEnabled(enable);
	}

}
