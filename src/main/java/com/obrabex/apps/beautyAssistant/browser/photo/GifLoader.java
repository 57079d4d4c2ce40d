/*
 * Maps a GIF URL to a file in a cache folder and hands that file's path to a callback. It
 * downloads the file first when no usable copy exists. The file name comes from the URL's
 * hashCode, so the same URL always maps to the same file. Downloads go through one lazily created
 * DownLoadUtil, whose listener forwards start, progress, error and completion to the callback.
 */
package com.obrabex.apps.beautyAssistant.browser.photo;

import android.content.Context;
import android.text.TextUtils;

import com.obrabex.libs.common.util.FileUtil;
import com.obrabex.libs.common.util.SwitchLogger;

import java.io.File;

class GifLoader {

    private Context context;
    private String dirPath;
    private DownLoadUtil downLoadUtil;
    GifLoader(Context context){
        this.context = context;
        dirPath = getDirPath();
    }
    
    /**
     * For example, a URL whose hashCode is -42 becomes dirPath + "/-42.gif". An empty or null URL
     * gives null.
     */
    private String getPath(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }else{
            return dirPath + "/" + url.hashCode() + ".gif";
        }
    }
    
    /**
     * Prefers the external cache when the SD card is ready and that directory exists, otherwise
     * uses the internal cache. Either way it makes a "gif" subfolder. Returns null when context is
     * null.
     */
    private String getDirPath(){
        if(null == context){
            return null;
        }
        String path = null;
        if(FileUtil.isSDCardReady() && context.getExternalCacheDir() != null){
            path = context.getExternalCacheDir().getAbsolutePath();
            SwitchLogger.d("ulex", "path in sd=" + path);
        }
        if(TextUtils.isEmpty(path)){
            path = context.getCacheDir().getAbsolutePath();
        }
        File fileDir = new File(path + "/gif");
        if(!fileDir.exists()){
            fileDir.mkdirs();
        }
        return fileDir.getAbsolutePath();
    }
    
    public void load(String url, final Callback callback){
        String gifPath = getPath(url);
        File gifFile = new File(gifPath);
        // A cached file is used only if it exists, is non-empty and is readable. Otherwise it is
        // fetched again into the same path.
        if(gifFile.exists() && gifFile.length() > 0 && gifFile.canRead()){
            SwitchLogger.d("ulex", "gif load from file");
            callback.onSucc(gifPath);
        }else{
            loadFormNet(url, gifPath, callback);
        }
    }
    
    private void loadFormNet(String url, final String path, final Callback callback){
        SwitchLogger.d("ulex", "gif load from net ");
        // The downloader is built once per GifLoader, and its listener keeps the callback and path
        // from this first call.
        if(null == downLoadUtil){
            downLoadUtil = new DownLoadUtil(new DownLoadUtil.OnDownloadListener() {

                    @Override
                    public void onDownloadUpdate(int progress) {
                        callback.onProgress(progress);
                    }

                    @Override
                    public void onDownloadError(Exception e) {
                        callback.onFail();
                    }

                    @Override
                    public void onDownloadConnect(int fileSize) {
                        callback.onStart(fileSize);
                    }

                    @Override
                    public void onDownloadComplete(Object result) {
                        // The result object is ignored; success reports the path the download was
                        // written to.
                        callback.onSucc(path);
                    }
                });
        }
        downLoadUtil.download(url, path);
    }
    
    interface Callback{
        void onStart(int fileSize);
        void onProgress(int progress);
        void onSucc(String path);
        void onFail();
    }
    
}
