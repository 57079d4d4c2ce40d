/*
 * Chooses the label list for the home tabs by login state and hands it to a callback. Logged-in
 * users get their stored login list, or a network load if none is stored. A failed load falls back
 * to the stored non-login list or the default list and reports it through onFail. Logged-out users
 * get the stored non-login list or the default list through onGetLabels.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import android.content.Context;
import android.support.annotation.NonNull;

import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelLocalizeModel;

import java.util.List;

public class TabLabelModel {

    /**
     * The callback runs synchronously for the stored and default lists, and from the load callback
     * on the network path.
     */
    public static void obtainTabLabels(final Context context, @NonNull final GetLabelsCallback callback) {
        final LabelLocalizeModel labelLocalizeModel = LabelLocalizeModel.getInstance(context);

        boolean isLogin = AccountSystem.getInstance(context).isLogon();
        if (isLogin) {
            obtainLoginList(context, labelLocalizeModel, callback);
        } else {
            obtainNotLoginList(context, labelLocalizeModel, callback);
        }
    }

    /**
     * 登陆的情况下 获取标签列表
     * @param context
     * @param labelLocalizeModel
     * @param callback
     */
    private static void obtainLoginList(final Context context, final LabelLocalizeModel labelLocalizeModel, final GetLabelsCallback callback) {
        // A stored login list wins over the network, so a fresh load happens only when none is
        // stored.
        if(labelLocalizeModel.hasLoginList()){
            // 有历史遗留的标签列表信息，直接显示给用户
            callback.onGetLabels(labelLocalizeModel.getLoginList());
        } else {
            // 没有痕迹说明是全新登陆 从网络获取Label列表
            loadLoginList(context, labelLocalizeModel, callback);
        }
    }

    /**
     * A failed load falls back to the non-login lists instead of leaving the caller with nothing.
     */
    private static void loadLoginList(final Context context, final LabelLocalizeModel labelLocalizeModel, final GetLabelsCallback callback) {
        LabelLocalizeModel.loadLoginList(context, new LabelLocalizeModel.LoadLoginListCallback() {
            @Override
            public void onSucc(List<LabelEntity> labelEntityList) {
                callback.onGetLabels(labelEntityList);
            }

            @Override
            public void onFail() {
                obtainNotLoginListWhenNetworkFail(context, labelLocalizeModel, callback);
            }
        });
    }

    /**
     * 没有登录的情况下 获取标签列表
     *      自动获取本地列表
     * @param context
     * @param labelLocalizeModel
     * @param callback
     */
    private static void obtainNotLoginList(final Context context, final LabelLocalizeModel labelLocalizeModel, final GetLabelsCallback callback) {
        // A stored non-login list is preferred; only without it is the default list built.
        if(labelLocalizeModel.hasUnLoginList()){
            callback.onGetLabels(labelLocalizeModel.getNotLoginList());
        } else {
            List<LabelEntity> entities = LabelLocalizeModel.obtainDefaultList(context);
            callback.onGetLabels(entities);
        }
    }

    /**
     * Makes the same choice as obtainNotLoginList but reports through onFail, so the caller can
     * tell the list is a fallback.
     */
    private static void obtainNotLoginListWhenNetworkFail(Context context, LabelLocalizeModel labelLocalizeModel, GetLabelsCallback callback) {
        if(labelLocalizeModel.hasUnLoginList()){
            callback.onFail(labelLocalizeModel.getNotLoginList());
        } else {
            List<LabelEntity> entities = LabelLocalizeModel.obtainDefaultList(context);
            callback.onFail(entities);
        }
    }

    /**
     * Both methods carry a list to show; onFail marks it as a fallback used after the login list
     * could not be loaded.
     */
    public interface GetLabelsCallback {
        void onGetLabels(List<LabelEntity> labelEntityList);
        void onFail(List<LabelEntity> labelEntityList);
    }

}
