/*
 * Serializable label value with an id, name, type and edit flag, compared by id only; new labels
 * start as NO_TYPE and editable, and the copy constructor carries all four fields across.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String NO_TYPE = "No_type";

    private int _id;
    private String _name;
    protected String _type = NO_TYPE;
    private boolean canEdit = true;

    public LabelEntity(int id, String name) {
        _name = name;
        _id = id;
    }

    public LabelEntity(LabelEntity src) {
        _id = src._id;
        _name = src._name;
        _type = src._type;
        canEdit = src.canEdit;
    }

    public int getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public void setType(String type) {
        _type = type;
    }

    public String getType() {
        return _type;
    }

    /**
     * Ignores name and type, so two labels with equal ids match even if their names differ.
     */
    public boolean is(LabelEntity labelEntity) {
        return _id == labelEntity.getId();
    }

    public static LabelEntity parse(JSONObject jsonObject) throws JSONException {
        int id = jsonObject.getInt("id");
        String name = jsonObject.getString("name");
        // Only id and name come from JSON; type and the edit flag keep their defaults.
        return new LabelEntity(id, name);
    }

    public boolean canEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
