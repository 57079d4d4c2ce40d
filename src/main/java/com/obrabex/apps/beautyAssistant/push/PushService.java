/*
 * Background service that polls the push server once a minute, posts a notification for each
 * returned message, and brings the app forward when one is tapped. onStartCommand dispatches on
 * the int extra "flag". Flag 0, also used when the system restarts the service with a null intent,
 * starts the timer; flag 1 comes from a tapped notification. The timer thread calls
 * requestPushMsg, which loads messages through PushMsgLoader and sends each through
 * showNotification to NotificationUtil. Each notification's intent carries flag 1 and the message
 * type back to this service. The task and timer fields persist across start commands, so polling
 * is scheduled once per service instance.
 */
package com.obrabex.apps.beautyAssistant.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.elrara.libs.push.PushMsg;
import com.obrabex.apps.beautyAssistant.MainActivity;
import com.obrabex.apps.beautyAssistant.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PushService extends Service {

	private static final String TAG = "beautyAssistantPush";

	private SharedPreferences preferences = null;
	private PushMsgLoader pushMsgLoader = null;
	private NotificationUtil notificationUtil = null;

	/**
	 * Holds the last loaded batch and is overwritten on each poll.
	 */
	private List<PushMsg> pushMsgs = null;

	private Intent intent = null;
	private TimerTask task;
	private Timer timer;
	private long pushInterval = 0;

	public PushService() {

	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}


	@Override
	public void onCreate() {
		Log.e(TAG, "PushService.onCreate()");
		super.onCreate();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(TAG, "PushService.onStartCommand()");
		if (intent != null){
			Log.i(TAG, "flag=" + intent.getIntExtra("flag", 0));
			Log.i(TAG, "type=" + intent.getIntExtra("type", 0));
			// Missing extras default to 0, so a bare start intent also starts polling.
			switch (intent.getIntExtra("flag", 0)){
			case 0:
				startRequestTimer();
				break;
			case 1:
				openActivity(intent.getIntExtra("type", 0));
				break;
			default:
				break;
			}
		} else {
			Log.i(TAG, "PushService.onStartCommand():intent is null!");
			startRequestTimer();
		}
		// START_STICKY asks the system to recreate the service after it is killed, delivering a
		// null intent that the else branch above handles.
		return START_STICKY;
	}


	@Override
	public void onDestroy() {
		Log.e(TAG, "PushService.onDestroy()");
		// Cancelling both stops further polls; the timer thread is a daemon, so it would not keep
		// the process alive anyway.
		if(task != null){
			task.cancel();
		}
		
		if(timer != null){
			timer.cancel();
		}
		super.onDestroy();
	}



	public class LocalBinder extends Binder{
		public PushService getService(){
			return PushService.this;
		}
	}


	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i(TAG, "PushService.onStart");
	}
	
	private void startRequestTimer(){
		// A later start command while the task exists does nothing, which keeps the poll from
		// being scheduled twice.
		if(task == null){
			Log.e(TAG, "task is null");
			if(timer == null){
			Log.e(TAG, "timer is null");
			timer = new Timer(true);
		}
		task = new TimerTask() {
			public void run() {
				requestPushMsg();
			}
		};
		
		// 60,000 ms: the first poll runs one minute after start, then one runs every minute.
		pushInterval = 1000 * 60;
		try {
			// Timer.schedule runs the task on the timer's own thread, so the network request in
			// requestPushMsg stays off the main thread.
			timer.schedule(task, pushInterval, pushInterval);
		} catch (Exception e1) {
			e1.printStackTrace();
			Log.w(TAG, "startRequestTimer(): " + e1);
		}
		
		} else {
		Log.e(TAG, "task is not null");
	}
	}


	private void requestPushMsg(){
		
		if (pushMsgLoader == null){
			pushMsgLoader = new PushMsgLoader(this);
		}

		pushMsgs = pushMsgLoader.load();

		// A null list (missing token or bad data) and an empty list are treated alike: nothing is
		// shown.
		if (pushMsgs == null || pushMsgs.size() <= 0){
			
			Log.e(TAG, "PushService.requestPushMsg():PushMsgs is empty!");	

		} else {

			// For type 3 the id is 2130837504 + 3. Two messages of the same type share an id, so
			// the later notification replaces the earlier one.
			for (PushMsg p : pushMsgs) {
				// 通知id由固定基数加上推送类型得到
                int id = 2130837504 + p.getType();
				showNotification(R.drawable.icon,p.getTitle(),p.getText(),id,p.getType());
			}
		}
	}

	private void showNotification(int resid, String title, String cnt, int notifId, int type){

		Log.i(TAG, "type = " + type + ", get toggle boolean = " + getToggle(type));
		if (getToggle(type) == false) {

			Log.d(TAG, "push closed! type=" + type);
			return ;

		}

		// The tap intent carries flag 1 and the type back to onStartCommand. DEFAULT_LIGHTS leaves
		// out the default sound and vibration.
		Intent intent = new Intent("android.intent.action.RUN");
		intent.setClass(this, PushService.class);
		intent.putExtra("flag", 1);
		intent.putExtra("type", type);
		int defaults = Notification.DEFAULT_LIGHTS;
		if (notificationUtil == null) {
			notificationUtil = new NotificationUtil(this);
		}
		notificationUtil.showNotification(resid,title,cnt,intent, notifId,defaults);
	}
	
	private boolean getToggle (int type){
		return true;
	}
	
	/**
	 * There are three outcomes: if the app is not running, the package's launch intent starts it;
	 * if it runs in the background, MainActivity is brought forward; if it is already in front,
	 * nothing happens.
	 */
	private void openActivity (int type){ 
		Intent intent;
		
		if (isAppRuning(this) == false){

			// getLaunchIntentForPackage already sets FLAG_ACTIVITY_NEW_TASK, which starting an
			// activity from a service requires.
			intent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			startActivity(intent);

		} else if (isRunningForeground(this) == false ){

			intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP finishes any activities above an existing MainActivity in its task instead
			// of stacking another copy on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); 

		} 
	}
	private boolean isRunningForeground(Context context) {

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is inspected: the app counts as foreground when that task's top
		// activity belongs to this package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
			return true;
		}

		return false;

	}

	/**
	 * Scans up to 100 running tasks, and the app counts as running if any task's top or base
	 * activity belongs to this package.
	 */
	private boolean isAppRuning(Context context) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		if (list.size() > 0) {
			String packageName = context.getPackageName();
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(packageName) || info.baseActivity.getPackageName().equals(packageName)) {
					isAppRunning = true;
					break;
				}
			}
			return isAppRunning;
		}
		return false;
	}
  
}
