/*
 * Main screen that hosts the home tab fragment and runs startup work once in onCreate. That work
 * is a market-rating prompt or else the table screen, device reporting, an upgrade check, config
 * center setup and account verification. Push jumps and table-screen links are both routed through
 * LinkFactory. Upgrade business state is saved on pause and restored on resume. The back key must
 * be pressed twice within two seconds to finish the activity.
 */
package com.obrabex.apps.beautyAssistant;

import android.os.Bundle;
import android.view.KeyEvent;

import com.elrara.libs.login.AccountSystem;
import com.elrara.libs.marketrating.MarketRating;
import com.elrara.libs.push.PushJumpHandleActivity;
import com.elrara.libs.report.ReportClient;
import com.elrara.libs.tablescreen.TableScreenClient;
import com.elrara.libs.upgrade.UpgradeLogic;
import com.obrabex.apps.beautyAssistant.common.dialog.AlertDialog;
import com.obrabex.apps.beautyAssistant.config.ServerCfg;
import com.obrabex.apps.beautyAssistant.configCenter.CC_Manager;
import com.obrabex.apps.beautyAssistant.main.home.HomeTabFragment;
import com.obrabex.apps.beautyAssistant.personal.LoginActivity;
import com.obrabex.libs.common.ui.Tip;

public class MainActivity extends PushJumpHandleActivity {
	
	/**
	 * Window in milliseconds within which a second back press exits.
	 */
	private static final long BACK_CLICK_DURATION = 2000;
	/**
	 * Time of the last back press that showed the tip; starting at 0 makes the first press always
	 * show the tip.
	 */
	private long _beforeTime						= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UpgradeLogic.activeUpgradeBusinessWhenResumed();
		ReportClient.postDeviceIdOpenApp(this.getApplicationContext());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		UpgradeLogic.saveUpgradeBussinessWhenPaused();
	}
	
	@Override
	protected void handleJump(String jump) {
		LinkFactory.execute(MainActivity.this, jump);
	}
	
	private void init() {
		initView();
		// The table screen is shown only when the rating dialog was not, so the two never appear
		// together.
		boolean isShowMarketRatingDialog = MarketRating.showMarketRatingDialog(this, 3, this.getResources().getString(R.string.market_rating_tips));
		if (!isShowMarketRatingDialog) {
			new TableScreenClient(this).show(new TableScreenClient.TableScreenCallback() {
				@Override
				public void onLink(String link) {
					LinkFactory.execute(MainActivity.this, link);
				}
			});
		}
		ReportClient.reportDeviceInfo(this);
		UpgradeLogic.checkUpgrade(this);
		CC_Manager.setup(ServerCfg.HOST + "/CCServer.php", 10000, this);
		verifyAccount();
	}
	
	private void initView() {
		HomeTabFragment homeTabFragment = HomeTabFragment.newInstance();
		getSupportFragmentManager().beginTransaction().replace(R.id.main_layout, homeTabFragment).commit();
	}

	private void verifyAccount() {
		AccountSystem.getInstance(getApplicationContext()).verifyAuth(new AccountSystem.Callback() {
			@Override
			public void onSucc() {
			}
			@Override
			public void onFail(int code, String errorMsg) {
				// onOk only returns true and does nothing else; only onCancel opens the login
				// screen.
				AlertDialog dialog = new AlertDialog(MainActivity.this, getString(R.string.login_alert_tips), getString(R.string.cancel), 
						getString(R.string.retry_login), new AlertDialog.Callback() {
					@Override
					public boolean onOk() {
						return true;
					}
					@Override
					public void onCancel() {
						LoginActivity.start(MainActivity.this);
					}
					
				});
				dialog.setOkBtnTxtColor(0xFF717070);
				dialog.setCancelBtnTxtColor(0xFF4A4949);
				dialog.show();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currTime = System.currentTimeMillis();
			// Example: a press at time 10000 with _beforeTime 0 records 10000, shows the tip and
			// consumes the key. A press at 11500 is within 2000, so finish is called.
			if(currTime - _beforeTime > BACK_CLICK_DURATION) {
				_beforeTime = currTime;
				Tip.show(this, "再按一次退出应用");
				return true;
			}else {
				// After finish the key still falls through to super.onKeyDown.
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
