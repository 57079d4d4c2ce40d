/*
 * Fetches a picture entry from the server and shows it in a dialog unless that entry's key is
 * already in local storage. show requests the entry, then showDialogIfNeed builds the key from the
 * entry's time and picture URL, and it only creates a dialog when nothing is stored under that
 * key. The dialog's show callback reports the view and records the key. Its link callback reports
 * a click and passes the link to the caller.
 */
package com.elrara.libs.tablescreen;

import android.app.Activity;

public class TableScreenClient {

	private final Activity mActivity;
	private final TableScreenStorage mStorage;

	public interface TableScreenCallback {
		public void onLink(String link);
	}

	public TableScreenClient(Activity activity) {
		mActivity = activity;
		mStorage = new TableScreenStorage(activity);
	}

	public void show(final TableScreenCallback callback) {
		TableScreenModel.requestData(mActivity, new TableScreenModel.Callback() {

			@Override
			public void onSucc(TableScreenEntity entity) {
				showDialogIfNeed(entity, callback);
			}

		});
	}

	private void showDialogIfNeed(final TableScreenEntity entity, final TableScreenCallback callback) {
		// The long time and the URL are joined as text, so 1500 and "a.png" give the key
		// "1500a.png".
		final String key = entity.mCtime + entity.mUrl;
		String value = mStorage.get(key);
        if (null != value) {
			return;
		}

        new TableScreenDialog(mActivity,
			entity,
			new TableScreenDialog.Callback() {
				@Override
				public void onLink(String link) {
					TableScreenReport.reportClick(mActivity, entity.mId);
					if (null != callback) {
						callback.onLink(link);
					}
				}

				@Override
				public void onShow() {
					TableScreenReport.reportShow(mActivity, entity.mId);
					// The key is stored only once the dialog has actually appeared, so an entry
					// whose picture never loads is tried again on a later show call.
					mStorage.set(key);
				}
		});
	}
}
