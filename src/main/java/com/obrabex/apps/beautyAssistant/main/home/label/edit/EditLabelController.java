/*
 * Drives the label-editing screen. A draggable grid holds the user's chosen labels through a
 * LabelEditor, and category sections below list labels not yet chosen. The constructor sets up
 * views, then adapters, then starts the asynchronous load, which fills the editor and the shared
 * category list and refreshes both views. Tapping a category label moves it into the grid. Tapping
 * a grid label moves it back to the category whose title equals its type, as long as more than two
 * remain. submit reports the editor's state to the caller, then saves the list if it changed.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.elrara.libs.common.view.TitleBarView;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.common.PageDataTipsViewBusiness;
import com.obrabex.apps.beautyAssistant.common.view.ControlInterceptScrollView;
import com.obrabex.apps.beautyAssistant.common.view.ScrollInsideDynamicGridView;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.EditLabelsPageModel;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditor;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.view.ItemLabelDragView;
import com.obrabex.apps.beautyAssistant.main.home.label.model.AllLabelsModel;
import com.obrabex.libs.common.ui.Tip;

import java.util.ArrayList;
import java.util.List;

import org.askerov.dynamicgrid.DynamicGridView;

public class EditLabelController {
    public interface SubmitListener {
        void onSubmit(boolean hasEdited, List<LabelEditEntity> addedItems, List<LabelEditEntity> myEditEntityList);
    }

    private TitleBarView _titleBarView;
    private ControlInterceptScrollView _controlInterceptScrollView;
    private ScrollInsideDynamicGridView _editLabelDragGrid;
    private LabelItemDragAdapter _labelItemDragAdapter;
    private LabelEditor _myLabelEditor;
    private LinearLayout _editLabelClassifiedContainer;
    private ClassifiedLabelsAdapter _classifiedLabelsAdapter;
    /**
     * Shared by reference with ClassifiedLabelsAdapter. The load callback adds into this same
     * list, so the adapter sees the data without being rebuilt.
     */
    private List<AllLabelsModel.ClassifiedLabelsEntity> _classifiedLabelsEntityList = new ArrayList<>();

    private PageDataTipsViewBusiness _pageDataTipsViewBusiness;

    public EditLabelController(View rootView) {
        // Order matters: initView must find the grid and container before initAdapter attaches
        // adapters, and initLoad uses the tips view and the editor made in the two steps before
        // it.
        initView(rootView);
        initAdapter(rootView.getContext());

        initLoad(rootView.getContext().getApplicationContext());
    }

    private void initView(final View rootView) {
        initTitleBar(rootView);

        initDynamicGrid(rootView);

        _editLabelClassifiedContainer = (LinearLayout) rootView.findViewById(R.id.edit_label_classified_container);

        initLoadingView(rootView);
    }

    private void initDynamicGrid(View rootView) {
        _controlInterceptScrollView = (ControlInterceptScrollView) rootView.findViewById(R.id.edit_label_scroll_view);

        _editLabelDragGrid = (ScrollInsideDynamicGridView) rootView.findViewById(R.id.edit_label_drag_grid);
        _editLabelDragGrid.setWobbleInEditMode(false);
        // Enters edit mode at once with no starting item (-1), with wobble off, so items can be
        // dragged at any time without animating.
        _editLabelDragGrid.startEditMode(-1);
        _editLabelDragGrid.setOnDragListener(new DynamicGridView.OnDragListener() {

            @Override
            public void onDragStarted(int position) {
                // While dragging, the surrounding scroll view stops intercepting touches so the
                // gesture reaches the grid; interception is turned back on at drop.
                _controlInterceptScrollView.setDoInterceptTouchEvent(false);
            }

            @Override
            public void onDragPositionsChanged(int originalPosition, int newPosition) {
                // Any position change marks the editor as edited, so a reorder alone makes submit
                // save.
                _myLabelEditor.setHasEdit(true);
            }
        });

        _editLabelDragGrid.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onActionDrop() {
                _controlInterceptScrollView.setDoInterceptTouchEvent(true);
            }
        });
    }

    private void initLoadingView(final View rootView) {
        // Errors while setting up the loading and error view are printed and not rethrown.
        try {
            _pageDataTipsViewBusiness = new PageDataTipsViewBusiness(rootView.findViewById(R.id.edit_label_loading));
            _pageDataTipsViewBusiness.setErrorTips("网络不好，请重新加载");
            _pageDataTipsViewBusiness.setErrorActionTips("重新加载");
            _pageDataTipsViewBusiness.setErrorActionCallBack(new PageDataTipsViewBusiness.CallBack() {
                @Override
                public void onAction() {
                    // Retry after a failed load reruns initLoad with the application context.
                    initLoad(rootView.getContext().getApplicationContext());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar(View rootView){
        _titleBarView = new TitleBarView(rootView);
        _titleBarView.getHeadTitleBtnLeftTxt().setText("返回");
        _titleBarView.getHeadTitleTxt().setText("定制分类");
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        _titleBarView.setLeftBtnClickListener(listener);
    }

    private void initAdapter(Context context) {
        // The adapter gets the still-empty shared list, so it builds no sections here; they appear
        // on the first refresh after loading.
        _classifiedLabelsAdapter = new ClassifiedLabelsAdapter(_editLabelClassifiedContainer, _classifiedLabelsEntityList);
        _classifiedLabelsAdapter.setEditListener(new ClassifiedLabelsAdapter.OnEditListener() {
            @Override
            public void onEdit(List<LabelEditEntity> theClassLabelEntityList, LabelEditEntity labelEditEntity, int position) {
                // Moves the tapped label from its category into the user's grid, then redraws
                // both, since both lists changed.
                _myLabelEditor.add(labelEditEntity);
                theClassLabelEntityList.remove(labelEditEntity);
                _labelItemDragAdapter.notifyDataSetChanged();
                _classifiedLabelsAdapter.refreshAdapters();
            }
        });

        _labelItemDragAdapter = new LabelItemDragAdapter(context, new ArrayList<LabelEditEntity>(), 3);
        _labelItemDragAdapter.setOnEditListener(new LabelItemDragAdapter.OnEditListener() {
            @Override
            public void onEdit(ItemLabelDragView itemView, int position) {
                // At least two labels must remain. With 3 labels a removal is allowed and leaves
                // 2; with 2 a tip is shown and nothing is removed.
                if (_myLabelEditor.size() <= 2) {
                    Tip.show(itemView.getView().getContext(), "为了给亲优质的内容，最少定制2个分类哦");
                } else {
                    LabelEditEntity labelToRemove = _myLabelEditor.remove(position);
                    for (AllLabelsModel.ClassifiedLabelsEntity classifiedLabelsEntity : _classifiedLabelsEntityList) {
                        // The removed label is added back to every category whose title equals its
                        // type. If no title matches, it ends up in neither list.
                        if (classifiedLabelsEntity.getTitle().equals(labelToRemove.getType())) {
                            classifiedLabelsEntity.getLabelEntityList().add(labelToRemove);
                        }
                    }
                    _labelItemDragAdapter.notifyDataSetChanged();
                    _classifiedLabelsAdapter.refreshAdapters();
                }
            }
        });

        // The editor receives the drag adapter. It must exist before initLoad runs, since both
        // callbacks above and the load callback use it.
        _myLabelEditor = new LabelEditor(_labelItemDragAdapter);

        _editLabelDragGrid.setAdapter(_labelItemDragAdapter);
    }

    private void initLoad(final Context context) {
        // Loading stays shown until the callback hides it on success or switches to the error view
        // on failure.
        _pageDataTipsViewBusiness.showLoading();
        EditLabelsPageModel.load(context, new EditLabelsPageModel.LoadEditLabelsPageDataCallback() {
            @Override
            public void onSucc(List<LabelEditEntity> myLabelEditEntityList, List<AllLabelsModel.ClassifiedLabelsEntity> classifiedLabelsEntityList) {
                _pageDataTipsViewBusiness.hide();
                // create fills the editor with the user's saved labels, and addAll fills the
                // shared category list. The two notifies then redraw the grid and the sections.
                _myLabelEditor.create(myLabelEditEntityList);
                _classifiedLabelsEntityList.addAll(classifiedLabelsEntityList);
                _labelItemDragAdapter.notifyDataSetChanged();
                _classifiedLabelsAdapter.refreshAdapters();
            }

            @Override
            public void onFail() {
                _pageDataTipsViewBusiness.showError();
            }
        });
    }

    public void submit(final Context context, @NonNull SubmitListener submitListener) {
        // Edit mode is stopped before the editor's state is read.
        _editLabelDragGrid.stopEditMode();
        submitListener.onSubmit(_myLabelEditor.hasEdited(), _myLabelEditor.getAddedItems(), _myLabelEditor.getLabelEditEntityList());
        // The listener runs before saving, so the caller gets the state first. The list is saved
        // only when hasEdited is true, so an unchanged list is not written.
        if (_myLabelEditor.hasEdited()) {
            LabelEditor.save(context, _myLabelEditor.getLabelEditEntityList());
        }
    }

}
