/*
 * Loads the data for the label editing page by starting two loads at once: the user's own labels
 * and the server's classified label categories, each filling its own list. Both loads report to a
 * Handler through bit flags. Only when both have reported does filterSameLabels strip
 * already-owned labels from the categories, after which onSucc receives both lists. A failure of
 * the category load goes straight to onFail, while the own-labels load reports success whichever
 * list it is given.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.obrabex.apps.beautyAssistant.main.home.TabLabelModel;
import com.obrabex.apps.beautyAssistant.main.home.label.model.AllLabelsModel;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditLabelsPageModel {

    /**
     * Distinct bits, so the handler can OR them together; both set gives 1 | 2 = 3.
     */
    private static final int GET_MY_LABELS_SUCC = 1;
    private static final int GET_ALL_LABELS_SUCC = 1 << 1;

    public static void load(Context context, final LoadEditLabelsPageDataCallback callback) {
        final List<LabelEditEntity> labelEditEntityList = new ArrayList<>();
        final List<AllLabelsModel.ClassifiedLabelsEntity> resultClassifiedList = new ArrayList<>();
        // Both loads report here; the callback fires once both bits are set
        final Handler handler = new Handler() {
            // Bit set of the loads that have reported; it lives in the handler, so each call to
            // load starts again from 0.
            int succ;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // OR makes arrival order irrelevant: 1 then 2, or 2 then 1, both end at 3.
                succ |= msg.what;
                if (succ == (GET_MY_LABELS_SUCC | GET_ALL_LABELS_SUCC)) {
                    // Filtering changes both lists in place before they are handed to the
                    // callback.
                    filterSameLabels(resultClassifiedList, labelEditEntityList);
                    SwitchLogger.d("EditLabelsPageModel", "handleMessage: resultClassifiedList.size="
                            + resultClassifiedList.size());
                    callback.onSucc(labelEditEntityList, resultClassifiedList);
                }
            }
        };
        obtainMyLabels(context, callback, labelEditEntityList, handler);
        obtainAllLabels(context, callback, resultClassifiedList, handler);
    }

    private static void obtainMyLabels(Context context,
                                       final LoadEditLabelsPageDataCallback callback,
                                       final List<LabelEditEntity> labelEditEntityList,
                                       final Handler handler) {
        TabLabelModel.obtainTabLabels(context, new TabLabelModel.GetLabelsCallback() {
            @Override
            public void onGetLabels(List<LabelEntity> labelEntityList) {
                onGetList(labelEntityList);
            }

            @Override
            public void onFail(List<LabelEntity> localLabelEntityList) {
                // On failure the local list is used instead, so this branch still sends the
                // success bit.
                onGetList(localLabelEntityList);
            }

            private void onGetList(List<LabelEntity> labelEntityList) {
                for (LabelEntity labelEntity : labelEntityList) {
                    LabelEditEntity labelEditEntity = new LabelEditEntity(labelEntity);
                    labelEditEntityList.add(labelEditEntity);
                }
                // Sent only after the list is filled, so the handler sees the complete list when
                // it fires.
                handler.sendEmptyMessage(GET_MY_LABELS_SUCC);
            }
        });
    }

    private static void obtainAllLabels(Context context, final LoadEditLabelsPageDataCallback callback,
                                        final List<AllLabelsModel.ClassifiedLabelsEntity> resultClassifiedList,
                                        final Handler handler) {
        AllLabelsModel.load(context, new AllLabelsModel.ObtainCallback() {
            @Override
            public void onSucc(List<AllLabelsModel.ClassifiedLabelsEntity> classifiedLabelsEntityList) {
                resultClassifiedList.addAll(classifiedLabelsEntityList);
                handler.sendEmptyMessage(GET_ALL_LABELS_SUCC);
            }

            @Override
            public void onFail() {
                // The second bit is never sent on this path, so onSucc is not reached through the
                // handler.
                callback.onFail();
            }
        });
    }

    /**
     * For every category label whose id matches one of the user's labels, removes it from the
     * category and copies the category's type onto the user's label. For example, with user labels
     * {5} and a category "Hair" holding ids 5 and 7, the category keeps only 7 and label 5 gets
     * type "Hair".
     */
    private static void filterSameLabels(final List<AllLabelsModel.ClassifiedLabelsEntity> allLabelListToBeFilter
            , List<LabelEditEntity> labelEditEntityList) {
        for (AllLabelsModel.ClassifiedLabelsEntity classifiedLabelsEntity : allLabelListToBeFilter) {
            Iterator<LabelEditEntity> iterator = classifiedLabelsEntity.getLabelEntityList().iterator();
            while (iterator.hasNext()) {
                LabelEditEntity classifiedLabelEditEntity = iterator.next();
                for (LabelEditEntity myLabelEditEntity : labelEditEntityList) {
                    if (myLabelEditEntity.is(classifiedLabelEditEntity)) {
                        // Iterator.remove avoids a ConcurrentModificationException during the
                        // loop; this changes the category's own live list.
                        iterator.remove();
                        myLabelEditEntity.setType(classifiedLabelEditEntity.getType());
                        // Stops at the first match, so only the first user label with that id
                        // receives the type.
                        break;
                    }
                }
            }
        }
    }

    public interface LoadEditLabelsPageDataCallback {
        void onSucc(List<LabelEditEntity> labelEditEntityList
                , List<AllLabelsModel.ClassifiedLabelsEntity> classifiedLabelsEntityList);

        void onFail();
    }

}
