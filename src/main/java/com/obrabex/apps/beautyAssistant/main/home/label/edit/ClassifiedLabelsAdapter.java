/*
 * Builds one titled section view per label category inside a container, each backed by its own
 * LabelItemAddAdapter over that category's label list. Taps inside any section are forwarded to
 * one outer listener together with the live list the item came from, so the caller can remove the
 * tapped item from it. refreshAdapters then redraws every section. Sections are built from
 * whatever the shared category list holds when the constructor runs; if it is empty then, they are
 * built on the first refresh instead.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.view.LabelClassifyView;
import com.obrabex.apps.beautyAssistant.main.home.label.model.AllLabelsModel;

import java.util.ArrayList;
import java.util.List;

public class ClassifiedLabelsAdapter {

    public interface OnEditListener {
        void onEdit(List<LabelEditEntity> theClassLabelEntityList, LabelEditEntity labelEditEntity, int position);
    }

    private OnEditListener _editListener;

    private ViewGroup _containerView;
    private List<AllLabelsModel.ClassifiedLabelsEntity> _classifiedLabelsEntityList;

    /**
     * One adapter per section, in category order. Whether this list is empty is what
     * refreshAdapters uses to tell if sections were ever built.
     */
    private List<BaseAdapter> _adapterList = new ArrayList<>();

    public ClassifiedLabelsAdapter(ViewGroup containerView, List<AllLabelsModel.ClassifiedLabelsEntity> classifiedLabelsEntityList) {
        _containerView = containerView;
        _classifiedLabelsEntityList = classifiedLabelsEntityList;

        adaptGridView(containerView);
    }

    private void adaptGridView(ViewGroup containerView) {
        for (final AllLabelsModel.ClassifiedLabelsEntity classifiedLabelsEntity : _classifiedLabelsEntityList) {
            LabelClassifyView labelClassifyView = new LabelClassifyView(LayoutInflater.from(containerView.getContext()).inflate(R.layout.layout_classified_labels, containerView, false));
            final List<LabelEditEntity> labelEntityList = classifiedLabelsEntity.getLabelEntityList();
            LabelItemAddAdapter adapter = new LabelItemAddAdapter(labelEntityList);
            adapter.setOnEditListener(new LabelItemAddAdapter.OnEditListener() {
                @Override
                public void onEdit(int position) {
                    if (_editListener != null) {
                        // The outer listener is read at tap time, not when the section is built,
                        // so setEditListener may be called after construction. The position
                        // indexes the category's own list, e.g. the third item of a section gives
                        // position 2.
                        _editListener.onEdit(labelEntityList, labelEntityList.get(position), position);
                    }
                }
            });

            _adapterList.add(adapter);

            labelClassifyView.render(classifiedLabelsEntity.getTitle(), adapter);

            containerView.addView(labelClassifyView.getView());
        }
    }

    public void refreshAdapters() {
        // Sections are built once. If the category list was empty in the constructor, no section
        // was added, and the first refresh after data arrives builds them. Later refreshes only
        // redraw the existing adapters.
        if (_adapterList.isEmpty()) {
            adaptGridView(_containerView);
        }

        for(BaseAdapter adapter : _adapterList) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setEditListener(OnEditListener editListener) {
        _editListener = editListener;
    }
}
