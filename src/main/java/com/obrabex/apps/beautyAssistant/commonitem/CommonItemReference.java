/*
 * Maps entity classes to row view creators and gives each registered class a view-type number
 * equal to its position in an ordered list. The Builder collects class and creator pairs. It
 * inserts a subclass ahead of its registered supertypes, so the first isInstance match found by
 * getViewType is the more specific entry. getViewType caches class-to-index results in a map, and
 * createView uses that index to pick the creator.
 */
package com.obrabex.apps.beautyAssistant.commonitem;

import android.app.Activity;
import android.view.ViewGroup;

import com.obrabex.apps.beautyAssistant.commonitem.entity.BaseItemEntity;
import com.obrabex.apps.beautyAssistant.commonitem.view.BaseItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章列表关系--用于显示不同的Item
 */
public class CommonItemReference {
    /**
     * Cache from concrete entity class to view type, filled lazily by getViewType and only for
     * classes that matched an entry.
     */
    private Map<Class<?>, Integer> _refrence = new HashMap<>();
    private List<ReferenceItem<? extends BaseItemEntity>> _referenceList = new ArrayList<>();

    /**
     * @param referenceList 每个item列表相关
     */
    private CommonItemReference(List<ReferenceItem<? extends BaseItemEntity>> referenceList){
        this._referenceList = referenceList;
    }

    /**
     * 每个item类型数目
     */
    public int getViewTypeCount(){
        return this._referenceList.size();
    }

    /**
     * 获取item类型编号
     *
     * @param itemEntity 每个元素类型，例如{@code TextItemEntity, AdvertItemEntity} 等
     * @return 在 _referenceList 中的类型。例如 {@code PhotoItemEntity}为1。{@code AdvertItemEntity}为2
     */
    public int getViewType(BaseItemEntity itemEntity){
        // Exact-class lookup first; on a miss the list is scanned in order with isInstance, so
        // subclasses of a registered class match too.
        Integer type = _refrence.get(itemEntity.getClass());
        int i = 0;
        if(type == null){
            for(i = 0; i < this._referenceList.size(); ++i){
                if(this._referenceList.get(i).key.isInstance(itemEntity)){
                    _refrence.put(itemEntity.getClass(), i);
                    type = i;
                    break;
                }
            }

            // True only when the scan ended without a match. Such entities fall back to type 0 and
            // are not cached, so they are rescanned on every call. With the defaults, a
            // BannerEntity matches none of the four and gets type 0, the text entry.
            if(i == this._referenceList.size()){
                type = 0;
            }
        }

        return type;
    }


    @SuppressWarnings("unchecked")
    public BaseItemView<? extends BaseItemEntity> createView(Activity activity, String from,ViewGroup parant,BaseItemEntity itemEntity){
        int type = this.getViewType(itemEntity);
        // Each call builds a fresh view from the creator at that index. The unchecked warning is
        // suppressed because the entity type is only known through the runtime class match.
        return this._referenceList.get(type).value.create(activity,from,parant);
    }

    private static class ReferenceItem<T extends BaseItemEntity>{
        private Class<T> key;
        private ViewCreater<T> value;

        private ReferenceItem(Class<T> key, ViewCreater<T> value){
            this.key = key;
            this.value = value;
        }
    }

    /**
     * 链式生成关系
     */
    public static class Builder{
        private List<ReferenceItem<? extends BaseItemEntity>> _referenceList = new ArrayList<ReferenceItem<? extends BaseItemEntity>>();

        /**
         * 添加关系。子类应插在所有父类的最前面
         */
        public <T extends BaseItemEntity> Builder add(Class<T> itemClass, ViewCreater<T> viewCreater){
            // A null class or creator is ignored, and the builder is returned unchanged.
            if(itemClass != null && viewCreater != null){
                int index = this._referenceList.size();

                // Walks down from the end and keeps overwriting index, so it ends at the lowest
                // position whose class equals the new class or is a supertype of it. Example: with
                // [BaseItemEntity] registered, adding TextItemEntity gives index 0 and the list
                // [TextItemEntity, BaseItemEntity]. An unrelated class stays at the end. Adding
                // the same class twice puts the new pair before the old one, and both count as
                // view types.
                for(int i = index - 1; i >= 0; --i){
                    if(this._referenceList.get(i).key.isAssignableFrom(itemClass)){
                        index = i;
                    }
                }

                this._referenceList.add(index, new ReferenceItem<T>(itemClass, viewCreater));
            }

            return this;
        }

        public CommonItemReference create(){
            // The built reference shares this list, so later add calls on the same builder also
            // change it.
            return new  CommonItemReference(this._referenceList);
        }
    }

    public interface  ViewCreater<T extends BaseItemEntity>{
        BaseItemView<T> create(Activity activity,String from,ViewGroup parant);
    }
}
