/*
 * Forwards messages to android.util.Log only while a process-wide static switch is on; the switch
 * starts off and setPrintLog changes it. Each tag gets the "DT_" prefix, and the plain methods log
 * a null message as "null". The stack variants prepend the caller's file name and line number,
 * which getStackMsg finds by building a Throwable.
 */
package com.obrabex.libs.common.util;

import android.support.annotation.NonNull;
import android.util.Log;

/*
 *	带开关的log
 */
public class SwitchLogger {
    
    /**
     * Shared by all callers with default false, so nothing is logged until setPrintLog(true).
     */
    private static boolean _printLog = false;
    private static final String TAG_PREFIX = "DT_";

    public static void d(String tag, String msg) {
        if(isPrintLog()) {
            if(msg == null) {
                Log.d(TAG_PREFIX + tag, "null");
            }else {
                Log.d(TAG_PREFIX + tag, msg);
            }
        }
    }
    
    public static void i(String tag, String msg) {
        if(isPrintLog()) {
            if(msg == null) {
                Log.i(TAG_PREFIX + tag, "null");
            }else {
                Log.i(TAG_PREFIX + tag, msg);
            }
        }
    }
    
    public static void w(String tag, String msg) {
        if(isPrintLog()) {
            if(msg == null) {
                Log.w(TAG_PREFIX + tag, "null");
            }else {
                Log.w(TAG_PREFIX + tag, msg);
            }
        }
    }
    
    public static void e(String tag, String msg) {
        if(isPrintLog()) {
            if(msg == null) {
                Log.e(TAG_PREFIX + tag, "null");
            }else {
                Log.e(TAG_PREFIX + tag, msg);
            }
        }
    }

    /**
     * Logs e.toString() under the tag DT_Exception and prints the full stack trace to standard
     * error; a null exception is ignored.
     */
    public static void e(Exception e){
        if(isPrintLog()&&e!=null){
            Log.e(TAG_PREFIX+"Exception", e.toString());
            e.printStackTrace();
        }
    }
    
    public static void stackD(String tag, String msg){
        if(isPrintLog()){
            StringBuffer strBuffer = getStackMsg(msg);
            Log.d(TAG_PREFIX + tag, strBuffer.toString());
        }
    }
    
    public static void stackI(String tag, String msg){
        if(isPrintLog()){
            StringBuffer strBuffer = getStackMsg(msg);
            Log.i(TAG_PREFIX + tag, strBuffer.toString());
        }
    }
    
    public static void stackW(String tag, String msg){
        if(isPrintLog()){
            StringBuffer strBuffer = getStackMsg(msg);
            Log.w(TAG_PREFIX + tag, strBuffer.toString());
        }
    }

    public static void stackE(String tag, String msg){
        if(isPrintLog()){
            StringBuffer strBuffer = getStackMsg(msg);
            Log.e(TAG_PREFIX + tag, strBuffer.toString());
        }
    }

    @NonNull
    private static StringBuffer getStackMsg(String msg) {
        StringBuffer strBuffer = new StringBuffer();
        // Element 0 is getStackMsg, 1 is the stackX method, 2 is the code that called it. So
        // getStackMsg must be called straight from a stackX method, or the wrong location is
        // reported.
        StackTraceElement[] traceElements = new Throwable().getStackTrace();
        // Unlike the plain methods, a null message becomes empty text here.
        strBuffer.append("; fileName:" + traceElements[2].getFileName())
                .append(";line number:" + traceElements[2].getLineNumber())
                .append("\n")
                .append(msg== null ? "" : msg);
        return strBuffer;
    }

    public static void setPrintLog(boolean isSet) {
        _printLog = isSet;
    }
    
    public static boolean isPrintLog() {
        return _printLog;
    }
}
