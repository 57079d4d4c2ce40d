/*
 * Hosts the mine tab: it inflates the layout, builds a MineController, and observes LoginNotifier.
 * A Boolean notification then refreshes the header through setView. The observer is added in
 * onResume and removed only in onDestroy.
 */
package com.obrabex.apps.beautyAssistant.main.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrara.libs.login.LoginNotifier;
import com.obrabex.apps.beautyAssistant.R;
import com.obrabex.libs.common.util.SwitchLogger;

import java.util.Observable;
import java.util.Observer;

public class MineTabFragment extends Fragment implements Observer{

	private MineController mineController;
	
	public static MineTabFragment newInstance(){
		MineTabFragment fragment = new MineTabFragment();
		return fragment;
	}
	
	public MineTabFragment(){
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine_tab, container, false);
		mineController = new MineController(view);
		return view;
	}

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume; java.util.Observable ignores an observer that is already
        // registered, so no duplicates accumulate.
        LoginNotifier.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because removal happens only here, the fragment keeps receiving notifications while
        // paused.
        LoginNotifier.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if(data instanceof Boolean){
        	boolean isLogin = (Boolean)data;
        	SwitchLogger.d("ulex", "isLogin="+isLogin);
        	// mineController stays null until onCreateView has run.
        	if(mineController != null){
        		mineController.setView();
        	}
        }
    }

}
