/*
 * Keeps an ArrayList mirrored to a file in the app's private "solid_list" directory, using Java
 * object serialization. The constructor loads any saved list, and the overridden add and remove
 * methods rewrite the whole file whenever the first maxSize elements may have changed. Only that
 * prefix is ever saved, so elements past the cap live in memory only and are gone after a reload.
 * Read and write errors are logged, never thrown, so a failed save leaves the caller's list
 * unchanged.
 */
package com.obrabex.apps.beautyAssistant.common.container;

import android.content.Context;

import com.obrabex.libs.common.util.SwitchLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;

public class SolifyArrayList<E> extends ArrayList<E> {
    public final static int UNLIMITED_SIZE = -1;
    
    private static final String LIST_FILE_DIR = "solid_list";
	private static final long serialVersionUID = 1L;
	private static final String LOG_TAG = SolifyArrayList.class.getSimpleName();
	
	/**
	 * File name inside the private directory; two lists built with the same name read and write
	 * one file.
	 */
	private String _name;
	/**
	 * Cap on how many leading elements are written; UNLIMITED_SIZE (-1) saves the whole list.
	 */
	private int _maxSize;
	private String _path;
	
    public SolifyArrayList(Context context, String name, int maxSize){
        _name = name;
        _maxSize = maxSize;
        
        _path = context.getDir(LIST_FILE_DIR, Context.MODE_PRIVATE) + "/" + _name; 
        createList();
    }
    
    /**
     * A missing file, or a file that fails to read or cast, leaves the list empty; the cast is
     * unchecked, so a wrong element type shows up only when elements are used.
     */
    private void createList(){
		File listFile = new File(_path);
		ArrayList<E> linkedList = null;
		if ( !listFile.exists() ) {
			SwitchLogger.d(LOG_TAG, "list file not exist, file=" + _path + ", create an empty list");
		} else {
			try (FileInputStream fis = new FileInputStream(_path);
				ObjectInputStream ois = new ObjectInputStream(fis)) {
				linkedList = (ArrayList<E>)ois.readObject();
			} catch (Exception e) {
				SwitchLogger.e(e);
			}
			if ( null != linkedList ) {
				SwitchLogger.d(LOG_TAG, "get local list size : " + linkedList.size());
				super.addAll(linkedList);
			}
		}
	}
	
	

	/**
	 * Overwrites the file with a snapshot; with maxSize 3 and 5 elements, a copy of elements 0..2
	 * is written.
	 */
	private void solidify() {
		SwitchLogger.d(LOG_TAG, "solidify");
	    try (FileOutputStream fos = new FileOutputStream(_path);
            ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            ArrayList<E> list = this;
            // 只记录一定数量的记录
            if( _maxSize != UNLIMITED_SIZE && list.size() > _maxSize ) {
                list = new ArrayList<E>(this.subList(0, _maxSize));
            }
            oos.writeObject(list);
            SwitchLogger.d(LOG_TAG, "solidify with size : " + list.size() + ", maxSize:" + _maxSize + ",all size : " + this.size());
        } catch (Exception e) {
            SwitchLogger.e(e);
        } 
	}
	
	/**
	 * True once size has reached the cap; an add at that point cannot change the saved prefix.
	 */
	private boolean isReachMaxSize(){
	    if(UNLIMITED_SIZE == _maxSize ){
	        return false;
	    }
	    return this.size() >= _maxSize;
	}
	
	private boolean isOutOfMaxSize(){
	    if(UNLIMITED_SIZE == _maxSize ){
            return false;
        }
        return this.size() > _maxSize;
	}

    @Override
    public boolean add(E object) {
        // Checked before adding: with maxSize 3 and size 3, add(x) puts x at index 3, outside the
        // saved prefix, so no write.
        boolean needSolidify = !isReachMaxSize();
        boolean back = super.add(object);
        if(needSolidify){
            solidify();
        }
        return back;
    }

    @Override
    public void add(int index, E object) {
        // An insert among the first maxSize items changes what is saved, even at the limit.
        boolean needSolidify = !isReachMaxSize() || index < _maxSize;
        super.add(index, object);
        if(needSolidify){
            solidify();
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean needSolidify = !isReachMaxSize();
        boolean back = super.addAll(collection);
        if(needSolidify){
            solidify();
        }
        return back;
    }

    @Override
    public boolean remove(Object object) {
        // An absent object gives -1, which is below any non-negative cap, so that case still
        // writes.
        int index = indexOf(object);
        boolean back = super.remove(object);
        // Writes if size is within maxSize after removal, or if one of the saved first maxSize
        // items was removed.
        if(!isOutOfMaxSize() || index < _maxSize){
            solidify();
        }
        return back;
    }
    
    @Override
    public E remove(int index) {
        E object = super.remove(index);
        // With maxSize 3 and 5 elements, removing index 4 leaves size 4 > 3 and index 4 ≥ 3, so no
        // write; removing index 1 shifts the prefix and writes.
        if(!isOutOfMaxSize() || index < _maxSize){
            solidify();
        }
        return object;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        boolean back = super.removeAll(collection);
        // Writes on any actual removal, because removed elements may have been in the saved
        // prefix.
        if(!isOutOfMaxSize() || back){
            solidify();
        }
        return back;
    }

}
