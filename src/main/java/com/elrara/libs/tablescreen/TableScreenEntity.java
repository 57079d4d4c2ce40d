/*
 * Immutable holder for one entry: an id for reports, a time and picture URL for the storage key, a
 * tap link, and a picture size that sets the dialog's aspect ratio.
 */
package com.elrara.libs.tablescreen;

class TableScreenEntity {
	final String mId;
	final long mCtime;
	final String mTitle;

	final String mUrl;
	final String mLink;
	final int mWidth;
	final int mHeight;

	TableScreenEntity(final String id,
			   final long ctime,
			   final String title,
			   final String url,
			   final String link,
			   final int width,
			   final int height) {
		mId = id;
		mCtime = ctime;
		mTitle = title;
		mUrl = url;
		mLink = link;
		mWidth = width;
		mHeight = height;
	}
}
