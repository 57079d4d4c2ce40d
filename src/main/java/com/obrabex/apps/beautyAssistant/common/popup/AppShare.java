/*
 * Shares the app: fills a ShareController with a fixed title, promo text, icon and download link,
 * then opens its share board. The controller is created once per instance, so share and
 * dismissShareBoard act on the same board.
 */
package com.obrabex.apps.beautyAssistant.common.popup;

import android.app.Activity;

import com.elrara.libs.share.ShareController;
import com.elrara.libs.share.util.ShareUtil;
import com.elrara.libs.upgrade.UpgradeModel;
import com.obrabex.apps.beautyAssistant.config.H5Config;
import com.obrabex.libs.common.util.SwitchLogger;

public class AppShare {

    private final ShareController _shareController;
    
    private Activity  _activity;
    
    public AppShare(Activity activity){
        _activity = activity;
        _shareController = new ShareController(_activity, "");
    }
    
    public void share(){           
        String title = "美容助手-你的随身美容专家";
        String content = "最全的美容宝典，每天发现最IN潮流资讯，3千万姐妹的共同选择，快来加入吧";
        String imgUrl = UpgradeModel.getAppIcon(_activity, "http://static.example/s1/b6033bc5601347f0bb2d65b6678330c6.png");
        // The link points to the app download page set in H5Config.
        String targetUrl = H5Config.H5_DOWNLOAD_APP;
        
        SwitchLogger.i("Mtw", "share: " + title + ", " + content + ", " + imgUrl + ", " + targetUrl);
        
        ShareUtil.prepareToShare(_shareController, title, content, imgUrl, targetUrl);
        
        _shareController.showShareBoard();
    }

    /**
     * Returns true only when a board was open and has now been closed; otherwise does nothing.
     */
    public boolean dismissShareBoard(){
        if(_shareController.isShareBoardShow()){
            _shareController.dismissShareBoard();
            return true;
        }
        
        return false;
    }

}
