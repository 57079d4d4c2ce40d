/*
 * Holds the shared, serializable data of every list item: identity, text, images, read count,
 * source, collected flag, active state and a timestamp. The text and photo subclasses add no
 * fields, and the concrete class decides which row view is used. Most fields are set only through
 * the full constructor; id, title and the collected flag also have setters.
 */
package com.obrabex.apps.beautyAssistant.commonitem.entity;

import java.io.Serializable;
import java.util.List;

public class BaseItemEntity implements Serializable {
	/**
	 * Item状态
	 */
	public static final int ACTIVE_DELETED = 0;
	public static final int ACTIVE_NORMAL = 1;
	private static final long serialVersionUID = 1l;
	
	private boolean isCollected;
	private long readCnt;
	private String id;
	private String title;
	private String desc;
	private String source;
	private List<String> imgs;
	private String detailUrl;
	/**
	 * Items built with the no-argument constructor keep this ACTIVE_NORMAL default.
	 */
	private int active = ACTIVE_NORMAL;

	/**
	 * CommonItemParser fills this with the parse time, not a server value.
	 */
	private long timestamp;

	public BaseItemEntity(){

	}
	public BaseItemEntity(
			String id, 
			String title ,
			String desc, 
			String detailUrl,
			List<String> imgs,
			long readCnt,
			String source,
			boolean isCollected,
			int    active,
			long   timestamp
			) {
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.imgs = imgs;
		this.readCnt = readCnt;
		this.source = source;
		this.detailUrl = detailUrl;
		this.isCollected = isCollected;
		this.active=active;
		this.timestamp = timestamp;
	}
	public String getId() {
		return id;
	}
	public String getTitle() {
		return title;
	}
	public String getDesc() {
		return desc;
	}
	public List<String> getImgs() {
		return imgs;
	}
	public long getReadCnt() {
		return readCnt;
	}
	public String getSource() {
		return source;
	}
	public String getDetailUrl() {
		return detailUrl;
	}
	public boolean isCollected() {
		return isCollected;
	}
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}
	public int getActive() {
		return active;
	}
	public long getTimestamp(){
		return this.timestamp;
	}
	
	public void setId(String id){
		this.id = id;
	}
	public void setTitle(String title){
		this.title = title;
	}
}
