/*
 * Keeps the user's subscribed label lists in one process-wide instance and refreshes them from the
 * server. The login list, the not-login list and the default list are each held in a
 * SolifyArrayList, but the not-login field points at the same object as the login list, so editing
 * one edits the other. syncServer chooses its path by login state. A logged-in user's local ids
 * and last edit time are posted, and the response replaces the login list. Otherwise the
 * default-category endpoint refills the default list. obtainDefaultList serves the cached default
 * list, or parses a bundled asset when that list is empty, and falls back to one hard-coded label.
 */
package com.obrabex.apps.beautyAssistant.main.home.label.model;

import android.content.Context;

import com.elrara.libs.http.DTHttpRequest;
import com.elrara.libs.http.HttpRequest;
import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.sharedpreference.SharedPrefInstanceUtil;
import com.obrabex.apps.beautyAssistant.common.container.SolifyArrayList;
import com.obrabex.apps.beautyAssistant.main.home.label.edit.model.LabelEditEntity;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  标签类型的本地维护和从网上获取
 *  
 */
public class LabelLocalizeModel {

    /**
     * Preferences key for the last local edit time in milliseconds. Both editLoginList and
     * editNotLoginList write it, and syncServer(Context) reads it.
     */
    public static final String EDIT_LABEL_EDIT_TIME = "EDIT_LABEL_EDIT_TIME";

	/**
	 * Created lazily in getInstance, which is synchronized, so concurrent first calls still
	 * produce a single instance.
	 */
	private static LabelLocalizeModel _instance;
    public static final String URL = "/v1/subscribe_sync.json";
    public static final String URL_DEFAULT_LABEL_LIST = "/v1/default_cates_get.json";
    /**
     * Application context, so the long-lived instance does not keep the first caller's Activity
     * alive.
     */
    private Context _context;

    private final SolifyArrayList<LabelEntity> _loginList;
    private final SolifyArrayList<LabelEntity> _defaultList;
    private final SolifyArrayList<LabelEntity> _notLoginList;

    /**
     * 获取{@link LabelLocalizeModel}的实例
     * @param context
     * @return
     */
    public synchronized static LabelLocalizeModel getInstance(Context context){
        // Only the first caller's context is used; later contexts are ignored once the instance
        // exists.
        if(_instance == null){
            _instance = new LabelLocalizeModel(context);
        }
        return _instance;
    }

    private LabelLocalizeModel(Context context){
        this._context = context.getApplicationContext();
        this._loginList = new SolifyArrayList<LabelEntity>(context, "LOGIN_LABEL_LIST ", 500);
        this._defaultList = new SolifyArrayList<LabelEntity>(context, "DEFAULT_LABEL_LIST ", 500);  
        
        // Aliasing: _notLoginList is the login list itself, so editNotLoginList replaces the login
        // list and hasUnLoginList always equals hasLoginList.
        _notLoginList = _loginList;
    }
 

    /**
     * 读取未登录标签
     * @param context
     * @return
     */
    public static List<LabelEntity> obtainDefaultList(Context context) {
        List<LabelEntity> defaultList = new ArrayList<LabelEntity>();
        // A default list already filled by getDefaultLabelList takes priority over the bundled
        // asset.
        if (getInstance(context).hasDefaultList()) {
            // Returns the live model list, not a copy, so a caller that modifies it also modifies
            // the model.
            defaultList = getInstance(context).getDefaultList();
        } else {
            // 从assets 目录中读取默认标签
           
            StringBuffer labelJsonStr = readAsset(context, "default_labels.json");
            SwitchLogger.d("LabelLocalizeModel", String.format("obtainDefaultList: labelJsonStr=%s", labelJsonStr));
            try {
                // The asset is expected to hold "data", which contains a "subscribe" id array and
                // a "cate" object passed to AllLabelsModel.
                JSONObject fullJo = new JSONObject(labelJsonStr.toString());
                JSONObject dataJo = fullJo.getJSONObject("data");
                List<Integer> idList = new ArrayList<Integer>(10);
                idList.addAll(parseIdArray(dataJo.getJSONArray("subscribe")));
                // Ids with no match in the full label list are dropped, and the remaining labels
                // keep the order of the "subscribe" array.
                defaultList.addAll(createLabelListFromIdArray(idList, 
                        AllLabelsModel.getAllLabelsList(context, dataJo.getJSONObject("cate"))));
                  
                SwitchLogger.d("LabelLocalizeModel", "obtainDefaultList: defaultList=" + defaultList.size());
                // If no id matched, the list would be empty, so the single fallback label is
                // added.
                addDefaultLabelWhenWorstThingHappens(defaultList);
               
                
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException also ends with the fallback, so callers still get at least one
                // label on this path.
                addDefaultLabelWhenWorstThingHappens(defaultList); 
            }
        }
        
        return defaultList;
    }
 
    /**
     * Adds label id 20000 only when the list is empty; a non-empty list is left as it is.
     */
    private static void addDefaultLabelWhenWorstThingHappens(
            List<LabelEntity> defaultList) {
        if( defaultList.isEmpty() ) {
            defaultList.add(new LabelEntity(20000, "热门"));
        }
    }

    /**
     * Runs a linear scan of allLabelsList for each id, and the first match wins. A duplicate id in
     * idList yields a duplicate entry, e.g. ids [5,5] give two copies of label 5.
     */
    private static List<LabelEntity> createLabelListFromIdArray(
            List<Integer> idList, List<LabelEditEntity> allLabelsList) {
        List<LabelEntity> resultLs = new ArrayList<LabelEntity>();
        for (Integer id : idList) {
            // 通过传入的id去总标签列表中取出来组装成LabelEdit对象
            for (LabelEditEntity labelEditEntity : allLabelsList) {
                if(id == labelEditEntity.getId()){
                    resultLs.add(labelEditEntity);
                    break;
                }
            }
        }
        return resultLs;
    }

    /**
     * A null array gives an empty list. A non-numeric entry makes getInt throw JSONException,
     * which reaches the caller.
     */
    private static List<Integer> parseIdArray(JSONArray idArrSrc)
            throws JSONException {
        List<Integer> idList = new ArrayList<Integer>(10);
        if (idArrSrc != null) {
            for (int i = 0; i < idArrSrc.length(); i++) {
                idList.add(idArrSrc.getInt(i));
            }
        }
        return idList;
    }

    /**
     * 获取未登录状态下的标签列表
     * @return List<LabelEntity>
     */
    public List<LabelEntity> getNotLoginList() {
        return _notLoginList;
    }
 
    public boolean hasUnLoginList() {
        return !_notLoginList.isEmpty();
    }

    /**
     * 获取默认标签列表
     * @return List<LabelEntity>
     */
    public List<LabelEntity> getDefaultList() {
        return _defaultList;
    }
 
    public boolean hasDefaultList() {
        return !_defaultList.isEmpty();
    }
    
    /**
     * 编辑未登录状态下的标签，标签存在app持久化中
     * @param list 更新的标签列表
     */
    public void editNotLoginList(List<LabelEntity> list){
        _notLoginList.clear();
        _notLoginList.addAll(list);
        
        // The saved time is sent later as subscribeTime by syncServer.
        long editTime = System.currentTimeMillis();
        saveEditTime(_context, editTime);
    }

    // 获取本地留存的标签
    public List<LabelEntity> getLoginList() {
        return _loginList;
    }
    
    /**
     * 编辑登录后的标签列表
     * @param list 标签列表
     * @return editTime 本地修改列表的时间
     */
    public long editLoginList(List<LabelEntity> list){
        _loginList.clear();
        _loginList.addAll(list);
        
        long editTime = System.currentTimeMillis();
        saveEditTime(_context, editTime);
        return editTime;
    }
    
    /**
     * 编辑默认未登录状态下推荐频道列表
     * @param list 标签列表
     */
    public void editDefaultList(List<LabelEntity> list){
        // Unlike the other two edit methods, this one does not update the saved edit time.
        _defaultList.clear();
        _defaultList.addAll(list);
    }

    public boolean hasLoginList() {
        return !_loginList.isEmpty();
    }
    
    public interface LoadLoginListCallback{
        public void onSucc(List<LabelEntity> list);
        public void onFail();
    }

    /**
     * Works synchronously on local data only. onFail here just means the login list is empty; no
     * network request is made.
     */
    public static void loadLoginList(Context context, LoadLoginListCallback callback) {
        if (getInstance(context).hasLoginList()) {
            SwitchLogger.d("LabelLocalizeModel", "loadLoginList: hasLoginList");
            callback.onSucc(getInstance(context).getLoginList());
        } else {
            SwitchLogger.d("LabelLocalizeModel", "loadLoginList: fail");
            callback.onFail();
        }
    }
    
    public static class LoginObserver implements Observer{
        private Context context;
        public LoginObserver(Context context){
            this.context = context.getApplicationContext();
        }
        @Override
        public void update(Observable observable, Object data) {
            // Only a Boolean true notification starts a sync; false and other payloads are
            // ignored.
            if(data instanceof Boolean
                    && (Boolean)data){
                syncServer(context);
            }
        }
        
    }
    

    /**
     *  查询服务器端列表，修改本地的列表数据
     * @param context 
     */
    public static void syncServer(Context context){
        if(AccountSystem.getInstance(context).isLogon()){
            syncServer(context, getInstance(context).getLoginList(), getEditTime(context));
        }else{
            getDefaultLabelList(context);
        }
    }

    public static void getDefaultLabelList(final Context context) {
        // The success and failure callbacks do nothing; all the work happens in doParse, which
        // updates the default list and returns null.
        DTHttpRequest http = DTHttpRequest.create(context, URL_DEFAULT_LABEL_LIST, new HttpRequest.Callback<String>() {

            @Override
            public void onSucc(String t) {

            }

            @Override
            public void onFail(int errno, String errmsg) {

            }

            @Override
            public String doParse(JSONObject json) throws JSONException {
                // 解析数据
                JSONObject dataJo = json.getJSONObject("data");
                JSONArray idArrSrc = dataJo.getJSONArray("cates");
                // An empty "cates" array leaves the cached default list unchanged.
                if (idArrSrc != null && idArrSrc.length() != 0) {
                    List<Integer> idList = new ArrayList<Integer>(10);
                    List<LabelEditEntity> allLabelsList = AllLabelsModel.getAllLabelsList(context);
                    idList.addAll(parseIdArray(idArrSrc));
                    List<LabelEntity> labelList = createLabelListFromIdArray(idList, allLabelsList);
                    LabelLocalizeModel.getInstance(context).editDefaultList(labelList);
                    
                }
                return null;
            }

        
        });
        http.sendPost();
       
    }

    public static void syncServer(final Context context, List<LabelEntity> labelEditEntityList,
            long editTime) {
        String paramSubscribeTime = "";
        // A missing time (-1) or 0 is sent as an empty string. Otherwise milliseconds become whole
        // seconds, e.g. 1234567 becomes "1234".
        if(editTime > 0){
            paramSubscribeTime = String.valueOf(editTime/1000);           
        }
        StringBuffer subscribe = new StringBuffer();
        // Ids are joined with "|" and no trailing separator, e.g. ids 3, 7, 9 give "3|7|9". An
        // empty list sends "".
        for (int i = 0; i < labelEditEntityList.size(); i++) {            
            LabelEntity labelEntity = labelEditEntityList.get(i);
            subscribe.append(labelEntity.getId());
            subscribe.append((i == labelEditEntityList.size() - 1 )?"":"|");
        }
        DTHttpRequest http = DTHttpRequest.create(context, URL, new HttpRequest.Callback<String>() {
            @Override
            public void onSucc(String t) {
                
            }

            @Override
            public void onFail(int errno, String errmsg) {
                
            }

            @Override
            public String doParse(JSONObject json) throws JSONException {
                // 解析数据
                JSONObject dataJo = json.getJSONObject("data");
                JSONArray idArrSrc = dataJo.getJSONArray("subscribe");
                if(idArrSrc != null && idArrSrc.length() != 0){
                    List<Integer> idList = new ArrayList<Integer>(10);
                    List<LabelEditEntity> allLabelsList = AllLabelsModel.getAllLabelsList(context);
                    idList.addAll(parseIdArray(idArrSrc));
                    List<LabelEntity> labelList = createLabelListFromIdArray(idList, allLabelsList);
                    // The server's ids replace the local login list, and editLoginList stamps a
                    // fresh edit time for the next sync.
                    LabelLocalizeModel.getInstance(context).editLoginList(labelList);
                    
                   
                }
                
               
                return null;
            }
        });
        // The auth value comes from the current account. syncServer(Context) only reaches this
        // overload when logged on, but callers of this public overload must ensure that
        // themselves.
        http.addRequestParam("subscribeTime", paramSubscribeTime).addRequestParam("subscribe", subscribe.toString())
            .addRequestParam("auth",  AccountSystem.getInstance(context).getAccount().getAuth());
        http.sendPost();
    }

    private static StringBuffer readAsset(Context context, String fileName){
        StringBuffer buffer = new StringBuffer();
        // Try-with-resources closes the reader. Text is appended in chunks of up to 1024 chars,
        // decoded with the platform default charset.
        try (BufferedReader bfReader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open(fileName)))) {
            char[] tempchars = new char[1024];
            int readCount;
            while((readCount = bfReader.read(tempchars)) != -1){
                buffer.append(tempchars, 0, readCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null rather than partial content, so callers must handle a null
            // buffer.
            buffer = null;
        } 
        
        return buffer;
    }
    
    public static long getEditTime(Context context){
        // Returns -1 when no edit has ever been saved, which syncServer sends as an empty
        // subscribeTime.
        return SharedPrefInstanceUtil.getInstance(context).getLong(EDIT_LABEL_EDIT_TIME, -1L);
    }
    
    public static void saveEditTime(Context context, long editTime){
        SharedPrefInstanceUtil.getInstance(context).put(EDIT_LABEL_EDIT_TIME, editTime);
    }

 
	
}
