/*
 * Exposes native actions to page JavaScript in a WebView: each bridge method takes a JSON string
 * argument and a callback id. Most of them post their work through a new Handler and show toasts,
 * dialogs or a date picker, start downloads, or send messages to the host's Handler. Replies go
 * back through callJsFunction, which calls NativeBridge.returnFromNative with the callback id and
 * JSON text that simpleMapToJsonStr builds from the shared _map. Every reply path clears and
 * refills that same _map, so each reply carries exactly one key.
 */
package com.elrara.libs.h5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;

import com.elrara.libs.download.FileLoader;
import com.obrabex.libs.common.ui.Tip;
import com.obrabex.libs.common.util.SwitchLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllJavaScriptInterface {

    private static final String TAG = AllJavaScriptInterface.class.getSimpleName();
    private Activity _activity;
    private WebView _webView;
    /**
     * Created on the first ToggleLoading call and reused afterwards.
     */
    private ProgressDialog _progressDialog;
    /**
     * Host Handler that receives the back and refresh messages; when null, those bridge calls send
     * nothing.
     */
    private Handler _handler;

    /**
     * Scratch map for callback payloads, cleared before each reply.
     */
    private Map<String, String> _map;

    public AllJavaScriptInterface(Activity activity, WebView webView, Handler handler) {
        _activity = activity;
        _webView = webView;
        _handler = handler;
        _map = new HashMap<String, String>();
    }

    /**
     * Shows arg's msg field through Tip.show; callbackId is unused, and JSON without msg only
     * prints a stack trace.
     */
    @JavascriptInterface
    public void MakeToast(final String arg, final int callbackId) {
        SwitchLogger.d(TAG, "called tipShow,data:" + arg);

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(arg);
                    SwitchLogger.d(TAG, "show tip");
                    Tip.show(_activity, data.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens a date picker preset to today and replies with the chosen date, in a time field, as
     * seconds since the epoch at local midnight.
     */
    @JavascriptInterface
    public void ShowDatePickerDialog(String arg, final int callbackId) {
        SwitchLogger.d(TAG,"called showTimePickerDialog ");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Calendar cd = Calendar.getInstance();
                new DatePickerDialog(_activity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        // Picker months start at 0, so month index 0 is written as 1; the parts
                        // are not zero-padded, which the numeric yyyy-MM-dd parse still accepts.
                        String time = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-"
                                + String.valueOf(dayOfMonth);
                        try {
                            Date date = simpleDateFormat.parse(time);
                            _map.clear();
                            // getTime is in milliseconds; dividing by 1000 gives whole seconds,
                            // sent as a string value.
                            _map.put("time", String.valueOf(date.getTime() / 1000));
                            callJsFunction(_webView,callbackId, simpleMapToJsonStr(_map));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SwitchLogger.d(TAG, "year:" + year + ",month:" + monthOfYear + ",day:" + dayOfMonth);
                    }
                }, cd.get(Calendar.YEAR), cd.get(Calendar.MONTH), cd.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * arg must carry an id, or only a stack trace is printed; the id acs_testNum is checked
     * against isReport, so later calls with it on the same day return early.
     */
    @JavascriptInterface
    public void MtaReport(String arg, int callbackId) {
        SwitchLogger.d(TAG,"h5 h5 h5 h5 h5 h5 h5 h5 mtaReport :" + arg);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(arg);
                    if (json.getString("id").equals("acs_testNum")) {
                        if (!isReport()) {
                            SwitchLogger.d(TAG, "h5 h5 h5 h5 h5 h5 h5 h5  no mtareport");
                            return;
                        }
                    }
                    if (json.has("url")) {
                        String url = json.getString("url");
                        Properties prop = new Properties();
                        prop.put("url", url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows a dialog with arg's content and replies affirm true for the positive button or false
     * for the negative one, e.g. {"affirm":"false"}; JSON without content shows no dialog.
     */
    @JavascriptInterface
    public void HintDialog(final String arg, final int callbackId) {
        SwitchLogger.d(TAG,"call hintDialog");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
                try {
                    JSONObject data = new JSONObject(arg);
                    builder.setMessage(data.getString("content"));
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    _map.clear();
                                    _map.put("affirm", "true");
                                    callJsFunction(_webView, callbackId, simpleMapToJsonStr(_map));
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    _map.clear();
                                    _map.put("affirm", "false");
                                    callJsFunction(_webView, callbackId, simpleMapToJsonStr(_map));
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finishes the host activity; arg and callbackId are ignored.
     */
    @JavascriptInterface
    public void GoBack(String arg, final int callbackId) {
        SwitchLogger.d(TAG,"call finishActivity");
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                _activity.finish();
            }
        });
    }

    //单选
    @JavascriptInterface
    public void ShowActionSheet(final String arg, final int callbackId) {
        SwitchLogger.d(TAG,"call showChoiceBox");
        // A null arg does nothing; otherwise title and options are both required, and a missing
        // key or bad JSON shows no dialog.
        if (arg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
            try {
                JSONObject data = new JSONObject(arg);
                builder.setTitle(data.getString("title"));
                JSONArray options = data.getJSONArray("options");
                String[] items = new String[options.length()];
                for (int i = 0; i < options.length(); i++) {
                    // Each option is shown through toString, so numbers or nested objects appear
                    // as their text.
                    items[i] = options.get(i).toString();
                }
                builder.setItems(items,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                _map.clear();
                                // which is the tapped item's zero-based position, sent as a
                                // string, e.g. the third option replies {"index":"2"}.
                                _map.put("index", String.valueOf(which));
                                callJsFunction(_webView, callbackId,
                                        simpleMapToJsonStr(_map));
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the page's isControle flag to the host Handler: true sends TAKEOVER_BACK_FALSE and
     * false sends TAKEOVER_BACK_TRUE; with no Handler nothing is sent, and a missing flag only
     * prints a stack trace.
     */
    @JavascriptInterface
    public void ControleBack(final String arg, int callbackId) {
        SwitchLogger.d(TAG,"call ControleBack:" + arg);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(arg);
                    if (_handler != null) {
                        boolean b = json.getBoolean("isControle");
                        if (b) {
                            _handler.sendEmptyMessage(H5Activity.TAKEOVER_BACK_FALSE);
                        }else{
                            _handler.sendEmptyMessage(H5Activity.TAKEOVER_BACK_TRUE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 切换加载框的显示状态
     */
    @JavascriptInterface
    public void ToggleLoading(final String arg, final int callbackId) {
        SwitchLogger.d(TAG,"call ToggleLoading" + _activity);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // The first call creates a non-cancelable dialog and shows it; each later call
                // flips it, cancelling a shown dialog or reshowing a hidden one. arg is ignored.
                if (_progressDialog != null) {
                    SwitchLogger.d(TAG," ToggleLoading is show:" + _progressDialog.isShowing());
                    if (_progressDialog.isShowing()) {
                        _progressDialog.cancel();
                    } else {
                        _progressDialog.setMessage("正在加载...");
                        _progressDialog.show();
                    }

                } else {
                    SwitchLogger.d(TAG," ToggleLoading is null");
                    _progressDialog = new ProgressDialog(_activity);
                    _progressDialog.setCancelable(false);
                    _progressDialog.setMessage("正在加载...");
                    _progressDialog.show();
                }
            }
        });
    }

    /**
     * Sends HIDE_REFRESH to the host Handler when one was given; arg and callbackId are ignored.
     */
    @JavascriptInterface
    public void HideRefresh(final String arg, final int callbackId) {
        SwitchLogger.d(TAG,"call HideRefresh:" + arg);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (_handler != null) {
                    _handler.sendEmptyMessage(H5Activity.HIDE_REFRESH);
                }
            }
        });
    }

    /**
     * 回调h5方法，返回数据
     *
     * @param webView WebView的引用
     */
    private void callJsFunction(final WebView webView, final int callbackId, final String param) {
        // WebView must be driven from its UI thread, so the load is posted there, and the log line
        // below may run before it.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // param goes in unquoted, so it must be a JavaScript expression; e.g. callback 7
                // with {"index":"2"} runs NativeBridge.returnFromNative(7,{"index":"2"}).
                webView.loadUrl("javascript:NativeBridge.returnFromNative(" + callbackId
                        + "," + param + ")");
            }
        });
        SwitchLogger.d(TAG, "callJsFunction==>javascript:NativeBridge.returnFromNative(" + callbackId
                + "," + param + ")");
    }

    /**
     * Builds a flat JSON object by hand, quoting every value as a string and adding a comma after
     * each entry, then cutting the last comma; {affirm=true} becomes {"affirm":"true"}, and a null
     * or empty map gives the literal null.
     */
    private String simpleMapToJsonStr(Map<String, String> map) {
        String jsonStr;
        if (map != null && !map.isEmpty()) {
            jsonStr = "{";
            Set<?> keySet = map.keySet();
            for (Object key : keySet) {
                jsonStr += "\"" + key + "\":" + "\""
                        + map.get(key) + "\",";
            }
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
            jsonStr += "}";
        } else {
            jsonStr = "null";
        }
        return jsonStr;
    }


    /**
     * 将两组信息拼接为json字符串
     *
     * @return
     */
    @JavascriptInterface
    public static String loginInfoToJsonStr(String object1,
                                            Map<String, String> map1, String object2,
                                            Map<String, String> map2) {
        // Builds {"object1":{...},"object2":{...}} from two maps, quoting values with
        // JSONObject.quote while keys and object names go in as given; e.g. a, {k=v}, b and an
        // empty map give {"a":{"k":"v"},"b":{}}. A null map throws.
        String jsonStr;
        Log.e("tag", map2.toString());
        jsonStr = "{\"" + object1 + "\":{";
        Set<?> keySet1 = map1.keySet();
        for (Object key : keySet1) {
            jsonStr += "\"" + key + "\":"
                    + JSONObject.quote(String.valueOf(map1.get(key))) + ",";
        }
        // The size check keeps the opening brace when a map is empty, since there is then no
        // trailing comma to cut.
        if (keySet1.size() > 0) {
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        }
        jsonStr += "},\"" + object2 + "\":{";
        Set<?> keySet2 = map2.keySet();
        for (Object key : keySet2) {
            jsonStr += "\"" + key + "\":"
                    + JSONObject.quote(String.valueOf(map2.get(key))) + ",";
        }
        if (keySet2.size() > 0) {
            jsonStr = jsonStr.substring(0, jsonStr.length() - 1);
        }
        jsonStr += "}}";
        return jsonStr;
    }

    /**
     * 判断今天是否需要上报，需要时记录今天的日期
     */
    private boolean isReport() {
        // Keeps the last report month and day in a per-package preferences file; returns false
        // only when both match today, otherwise records today and returns true. On first use both
        // stored values default to 0, which never equals a real month, so it reports.
        boolean isReport = true;
        Calendar c = Calendar.getInstance();
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        String path = _activity.getPackageName() + "_jsMTAReport";
        SharedPreferences sp = _activity.getSharedPreferences(path, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int lastMonth = sp.getInt("last_report_month", 0);
        int lastDay = sp.getInt("last_report_day", 0);
        // 同一个月内，日期变化才上报
        if (mMonth == lastMonth) {
            if (mDay != lastDay) {
                editor.putInt("last_report_month", mMonth);
                editor.putInt("last_report_day", mDay);
                editor.putBoolean("new_life", true);
                editor.commit();
            } else {
                isReport = false;
            }
        } else {
            // 月份变化，记录并上报
            editor.putInt("last_report_month", mMonth);
            editor.putInt("last_report_day", mDay);
            editor.putBoolean("new_life", true);
            editor.commit();
        }
        return isReport;

    }

    /**
     * url, title and desc are all required, so a missing one means no download. API level 9 and
     * up, where DownloadManager exists, use FileLoader.load; older levels go straight to the
     * browser.
     */
    @JavascriptInterface
    public void Download(String arg, final int callbackId) {
        SwitchLogger.d(TAG,"call Download:" + arg);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject(arg);
                    String url = data.getString("url");
                    String title = data.getString("title");
                    String desc = data.getString("desc");
                    if (Build.VERSION.SDK_INT >= 9) {
                        FileLoader.load(_activity, url, title, desc);
                    } else {
                        FileLoader.openUrl(_activity, url);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
