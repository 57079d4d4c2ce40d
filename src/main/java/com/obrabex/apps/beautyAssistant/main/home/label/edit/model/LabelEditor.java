/*
 * Keeps the user's editable label list. Items are stored in a drag adapter, and the editor tracks
 * whether anything changed and which items were added in this session. create fills the adapter
 * from loaded labels, and add and remove change it and mark it edited. The static save persists a
 * list locally, and also syncs it to the server when the user is logged in.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit.model;

import android.content.Context;

import com.elrara.libs.login.AccountSystem;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.LabelItemDragAdapter;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelLocalizeModel;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.ArrayList;
import java.util.List;

public class LabelEditor {

    private LabelItemDragAdapter _labelItemDragAdapter;

    /**
     * Set only by add and remove; create leaves it unchanged, and setHasEdit can reset it.
     */
    private boolean hasEdit = false;

    /**
     * Holds the same instances that add puts into the adapter, so remove can find them by
     * identity.
     */
    private List<LabelEditEntity> _addedItems = new ArrayList<>();

    public LabelEditor(LabelItemDragAdapter labelItemDragAdapter) {
        _labelItemDragAdapter = labelItemDragAdapter;
    }

    public void create(List<LabelEditEntity> labelEditEntityList) {
        SwitchLogger.d("LabelEditor", "create: labelEditEntityList.size="
                + labelEditEntityList.size());
        // Clearing first makes create replace the current items rather than append to them.
        _labelItemDragAdapter.clear();
        for (LabelEditEntity labelEditEntity : labelEditEntityList) {
            _labelItemDragAdapter.add(labelEditEntity);
        }
    }

    public void add(LabelEntity labelEntity) {
        hasEdit = true;
        LabelEditEntity labelEditEntity = new LabelEditEntity(labelEntity);
        _labelItemDragAdapter.add(labelEditEntity);
        _addedItems.add(labelEditEntity);
    }

    public LabelEditEntity remove(int position) {
        hasEdit = true;
        LabelEditEntity labelEditEntity = _labelItemDragAdapter.removeAndReturn(position);
        // Has no effect for items that came from create, since only add puts items into this list.
        _addedItems.remove(labelEditEntity);
        return labelEditEntity;
    }

    public LabelEditEntity get(int position) {
        return _labelItemDragAdapter.get(position);
    }

    public int size() {
        return _labelItemDragAdapter.size();
    }

    public List<LabelEditEntity> getLabelEditEntityList() {
        return _labelItemDragAdapter.getList();
    }

    public List<LabelEditEntity> getAddedItems() {
        return _addedItems;
    }

    public void setHasEdit(boolean hasEdit) {
        this.hasEdit = hasEdit;
    }

    public boolean hasEdited() {
        return hasEdit;
    }

    public static void save(Context context, List<LabelEditEntity> labelEditEntityList) {
        List<LabelEntity> ls = new ArrayList<>();
        for (LabelEditEntity labelEditEntity : labelEditEntityList) {
            // Copies into plain LabelEntity objects before persisting.
            ls.add(new LabelEntity(labelEditEntity));
        }
        boolean isLogin = AccountSystem.getInstance(context).isLogon();
        if (isLogin) {
            // The edit time returned by the local store is passed with the list to the server
            // sync.
            long editTime = LabelLocalizeModel.getInstance(context).editLoginList(ls);
            LabelLocalizeModel.syncServer(context, ls, editTime);
        } else {
            LabelLocalizeModel.getInstance(context).editNotLoginList(ls);
        }
    }
}
