/*
 * Base for list item views. The constructor stores the activity, source and parent, then calls
 * onCreate to build the views. Each later setupView call stores an entity and calls setData to
 * fill those views, so setupView must come after construction.
 */
package com.obrabex.apps.beautyAssistant.commonitem.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;

public abstract class BaseItemView<T extends BaseItemEntity> implements View.OnClickListener {
    protected Activity activity;
    protected T itemEntity;
    protected View contentView;

    private ViewGroup parent;
    protected String from;


    public BaseItemView(Activity activity,String from, ViewGroup parent) {
        this.activity = activity;
        this.from = from;
        this.parent = parent;

        // This runs before the subclass constructor body and field initializers, so subclasses
        // must assign their view fields inside onCreate.
        onCreate();
    }

    public void setupView(T entity) {
        this.itemEntity = entity;

        setData();
    }

    public View getView() {
        return contentView;
    }

    protected void setContentView(int resId) {
        contentView = LayoutInflater.from(activity).inflate(resId, parent, false);
    }

    protected abstract void onCreate();

    protected abstract void setData();
}
