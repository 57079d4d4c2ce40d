/*
 * Holds the data and callbacks for one post row in a picture list: author, text, time, like and
 * dislike counts, like status, collect flag and a list of picture entities. createView builds a
 * PictureListItemView, whose render reads these getters. The like, dislike and status setters let
 * that view record a vote on this same object, so a later render shows the updated counts and
 * icons.
 */
package com.obrabex.apps.beautyAssistant.picture;

import android.view.View;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.common.adapter.CommonItemView;
import com.obrabex.apps.beautyAssistant.common.adapter.RenderEntity;
import com.obrabex.apps.beautyAssistant.picture.PictureListItemView.OnCollectClickListener;
import com.obrabex.apps.beautyAssistant.picture.PictureListItemView.OnLikeClickListener;
import com.obrabex.apps.beautyAssistant.picture.container.PictureItemRenderEntity;

import java.io.Serializable;
import java.util.List;

public class PictureListItemRenderEntity implements RenderEntity,Serializable{
	
	//serialVersionUID:为了反序列化，能够找到类所对应的版本。
	private static final long serialVersionUID = 1L;
	
	/**
	 * Values for likeStauts: only NORMAL makes the row view enable both vote buttons, while LIKE
	 * and DISLIKE pick which icon is drawn pressed.
	 */
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_LIKE = 1;
	public static final int STATUS_DISLIKE = 2;
	
	private String id;
	private String avatarLink;
	private String nickname;
	private String content;
	private long timestamp;
	
	
	private long like;
	private long dislike;
	/**
	 * Neither the constructor nor the setter checks the range; any value other than the three
	 * STATUS_ constants leaves both buttons disabled and neither icon pressed.
	 */
	private int likeStauts;
	
	private boolean isCollected;
	
	/**
	 * The row view puts the avatar, name and share listeners straight on its widgets. It calls the
	 * like, dislike and collect ones from its own handlers, and only after a null check.
	 */
	private View.OnClickListener avatarClickListener;
	private View.OnClickListener nameClickListener;
	private View.OnClickListener shareClickListener;
	private OnLikeClickListener likeClickListener;
	private OnLikeClickListener dislikeClickListener;
	private OnCollectClickListener collectClickListener;
	
	/**
	 * May be null or empty, in which case the row view hides its picture container.
	 */
	private List<PictureItemRenderEntity> pictrueList;
	
	/**
	 * Stores each argument as given, with no checks. Argument order differs from field order, so
	 * callers must follow the parameter list: likeStauts is the seventh argument and avatarLink
	 * the ninth.
	 */
	public PictureListItemRenderEntity(String id, String nickname,String content, long timestamp,
			long like,long dislike,int likeStauts,boolean isCollected,String avatarLink,
			List<PictureItemRenderEntity> pictrueList,View.OnClickListener avatarClickListener,
			View.OnClickListener nameClickListener,OnLikeClickListener likeClickListener,
			OnLikeClickListener dislikeClickListener,
			OnCollectClickListener collectClickListener,
			View.OnClickListener shareClickListener
			) {
		
		this.nickname = nickname;
		this.id = id;
		this.content = content;
		this.timestamp = timestamp;
		this.like = like;
		this.dislike = dislike;
		this.likeStauts = likeStauts;
		this.isCollected = isCollected;
		this.avatarLink = avatarLink;
		this.pictrueList = pictrueList;
		this.avatarClickListener = avatarClickListener;
		this.nameClickListener = nameClickListener;
		this.likeClickListener = likeClickListener;
		this.dislikeClickListener = dislikeClickListener;
		this.collectClickListener = collectClickListener;
		this.shareClickListener = shareClickListener;
	}

	public String getId() {
		return id;
	}

	public String getAvatarLink() {
		return avatarLink;
	}

	public String getContent() {
		return content;
	}
	

	public long getDislike() {
		return dislike;
	}

	public long getLike() {
		return like;
	}
	
	/**
	 * The row view's click handler uses this and setDislike to add one to a count after a vote.
	 */
	public void setLike(long like){
		this.like = like;
	}
	
	public void setLikeStauts(int likeStauts){
		this.likeStauts = likeStauts;
	}
	
	public void setDislike(long dislike){
		this.dislike = dislike;
	}

	public String getNickname() {
		return nickname;
	}

	public boolean isCollected() {
		return isCollected;
	}

	/**
	 * The row view does not call this; render only reads the flag to pick the collect icon.
	 */
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public int getLikeStauts() {
		return likeStauts;
	}

	public View.OnClickListener getAvatarClickListener() {
		return avatarClickListener;
	}

	public View.OnClickListener getNameClickListener() {
		return nameClickListener;
	}

	public OnLikeClickListener getLikeClickListener() {
		return likeClickListener;
	}

	public OnLikeClickListener getDislikeClickListener() {
		return dislikeClickListener;
	}

	public List<PictureItemRenderEntity> getPictrueList() {
		return pictrueList;
	}
	
	public long getTimestamp(){
		return timestamp;
	}
	
	public OnCollectClickListener getCollectClickListener(){
		return collectClickListener;
	}

	public View.OnClickListener getShareClickListener() {
		return shareClickListener;
	}

	/**
	 * Each call inflates a new row view for parent.
	 */
	@Override
	public CommonItemView createView(ViewGroup parent) {
		return new PictureListItemView(parent);
	}

}
