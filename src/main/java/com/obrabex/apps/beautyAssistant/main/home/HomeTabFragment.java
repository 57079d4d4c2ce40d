/*
 * Inflates the home tab's layout and hands it, with the child fragment manager, to a new
 * HomeController, whose edit-label button opens the label editor for a result. When the editor
 * returns RESULT_OK, a fresh controller is built on the same view with the returned label as its
 * starting tab; any other result changes nothing.
 */
package com.obrabex.apps.beautyAssistant.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.EditLabelActivity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;

/**
 * The home tab: title bar, label strip and pages, built by HomeController. After the label editor
 * returns a label, the controller is built again so the tabs follow the new order and show it.
 */
public class HomeTabFragment extends Fragment {
    /**
     * Matched in onActivityResult to tell the editor's result apart.
     */
    private static final int REQUEST_CODE_EDIT_LABEL = 1001;

    public static HomeTabFragment newInstance() {
        return new HomeTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_tab, container, false);
        // No starting label is passed on first creation.
        initController(view, null);
        return view;
    }

    private void initController(View view, LabelEntity initTab) {
        // The child manager, since the pages are nested inside this fragment.
        HomeController homeController = new HomeController(view, getChildFragmentManager(), initTab);
        homeController.setOnStartEditLabelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditLabelActivity.start(HomeTabFragment.this, REQUEST_CODE_EDIT_LABEL);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_EDIT_LABEL && resultCode == Activity.RESULT_OK) {
            // getView is the view made in onCreateView, so the new controller binds to the same
            // widgets.
            initController(getView(), EditLabelActivity.getResultLabel(data));
        }
    }
}
