/*
 * Photo list item with no fields of its own; CommonItemParser creates it for type 2, and its class
 * picks the photo row view.
 */
package com.obrabex.apps.beautyAssistant.commonitem.entity;

import java.util.List;

public class PhotoItemEntity extends BaseItemEntity {
	public PhotoItemEntity(
			String id,
			String title,
			String desc,
			String detailUrl,
			List<String> imgs,
			long readCnt,
			String source,
			boolean isCollected,
			int active,
			long timestamp) {
		super(id, title, desc, detailUrl, imgs, readCnt, source, isCollected, active, timestamp);
	}
}
