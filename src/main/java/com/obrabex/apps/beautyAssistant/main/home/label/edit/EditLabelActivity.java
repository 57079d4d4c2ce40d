/*
 * Screen for customizing the user's labels. It hosts an EditLabelController over its own window,
 * and when the user leaves by the title-bar back button or the hardware back key, it asks the
 * controller to submit the edit. If anything changed, it returns one label to the caller with
 * RESULT_OK, and the caller reads it with getResultLabel. Otherwise it finishes without setting a
 * result.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.edit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.elrara.libs.common.BaseActivity;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.apps.beautyAssistant.main.home.label.model.LabelEntity;

import java.util.List;

public class EditLabelActivity extends BaseActivity {

    private static final String INTENT_KEY_LABEL_ENTITY = "INTENT_KEY_LABEL_ENTITY";

    private EditLabelController _editLabelController;

    /**
     * Started from a fragment so the result goes back to that fragment's onActivityResult under
     * requestCode.
     */
    public static void start(Fragment fragment, int requestCode) {
        Intent starter = new Intent(fragment.getActivity(), EditLabelActivity.class);
        fragment.startActivityForResult(starter, requestCode);
    }

    /**
     * Reads the extra written by setResultLabelEntity. It gives null if the result carries no such
     * extra.
     */
    public static LabelEntity getResultLabel(Intent data){
        return (LabelEntity) data.getSerializableExtra(INTENT_KEY_LABEL_ENTITY);
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        setContentView(R.layout.activity_edit_label);
        initViewModel();
    }

    private void initViewModel() {
        // Uses the decor view as root so the controller can find the views of activity_edit_label;
        // this must run after setContentView.
        _editLabelController = new EditLabelController(getWindow().getDecorView());
        _editLabelController.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;
        // The back key is consumed so the edit is submitted and the result set before finishing,
        // instead of the default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            end();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void end() {
        _editLabelController.submit(getApplicationContext(), new EditLabelController.SubmitListener() {
            @Override
            public void onSubmit(boolean hasEdited, List<LabelEditEntity> addedItems, List<LabelEditEntity> myEditEntityList) {
                if (hasEdited) {
                    // Returns the most recently added label, e.g. with added items [A, B] it
                    // returns B. If nothing was added but the list changed (for example
                    // reordered), it returns the first label in the user's list.
                    setResultLabelEntity(addedItems.isEmpty() ? myEditEntityList.get(0) : addedItems.get(addedItems.size()-1));
                    EditLabelActivity.this.finish();
                } else {
                    EditLabelActivity.this.finish();
                }
            }
        });
    }

    private void setResultLabelEntity(LabelEditEntity labelEditEntity) {
        Intent data = new Intent();
        data.putExtra(INTENT_KEY_LABEL_ENTITY, labelEditEntity);
        setResult(RESULT_OK, data);
    }
}
