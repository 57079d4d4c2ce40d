/*
 * Builds and rewrites picture URLs for different sizes. getSizeUrl appends a '!'-style size code
 * to a full or relative URL, and getBigPictureSizeType chooses a size code from screen width. The
 * other methods remove a size marker again, either a dotted number inside the file name or
 * everything after '!'. The SIZE_TYPE constants are only selectors, which the two private switch
 * methods map to suffix strings.
 */
package com.obrabex.apps.beautyAssistant.picture.container;

import android.content.Context;

import com.obrabex.libs.common.util.DeviceInfo;
import com.obrabex.libs.common.util.SwitchLogger;

public class PictureUrlUtil {

    /**
     * SIZE_TYPE_DEFAULT, like any unlisted value, maps to an empty suffix in both suffix helpers,
     * so the URL keeps its original size.
     */
    public static final int SIZE_TYPE_DEFAULT = 0;
    public static final int SIZE_TYPE_150 = 1;
    public static final int SIZE_TYPE_300 = 2;
    public static final int SIZE_TYPE_480 = 3;
    public static final int SIZE_TYPE_640 = 4;
    public static final int SIZE_TYPE_960 = 5;
    
    private static final String LOG_TAG = PictureUrlUtil.class.getSimpleName();

    public static int getBigPictureSizeType(Context context){
    	// This initial value is always overwritten by the branches below.
    	int sizeType = SIZE_TYPE_640;
    	
    	//大图尺寸:小于480->480,480及以上->640,720及以上->960
    	int screenWidth = DeviceInfo.getScreenWidth(context);
		if(screenWidth >= 720){ 
			sizeType = SIZE_TYPE_960;
		}else if(screenWidth >= 480){
			sizeType = SIZE_TYPE_640;
		}else{
			sizeType = SIZE_TYPE_480;
		}
    	return sizeType;
    }


    public static String getSizeUrl(String originalUrl, int sizeType) {
        // Null and empty input come back unchanged.
        if (originalUrl == null || originalUrl.length() < 1) {
            return originalUrl;
        }
        
        // Default or unknown size types yield an empty suffix, so the URL is only normalized.
        String sizeSuffix = getQiniuSizeSuffix(sizeType);
        
        String sizeUrl;
        if (originalUrl.startsWith("http://") || originalUrl.startsWith("https://")) {//原url已经是正确的完整路径
            sizeUrl = originalUrl + sizeSuffix;
        } else {    //原url是相对路径
        	// Exactly one leading slash is stripped and one is added back, so 'a/b.jpg' and
        	// '/a/b.jpg' with SIZE_TYPE_300 both become '/a/b.jpg!300'.
        	if(originalUrl.startsWith("/")){
        		originalUrl = originalUrl.substring(1, originalUrl.length());
        	}
            sizeUrl = "/" + originalUrl + sizeSuffix;
        }
        return sizeUrl;
    }

    /**
     * 将fromSizeUrl从fromSizeType转换成toSizeType的图片url,如果fromSizeType=0(即为原图url),
     * 则其实跟getSizeUrl(fromSizeUrl,toSizeType)相同
     * 当fromSizeType不是原图时,文件名中须带有尺寸后缀,如aaa.bbb.300.ccc
     */
    private static String changeSizeUrl(String fromSizeUrl, int fromSizeType,int toSizeType) {
        String newSizeUrl;
        if (fromSizeType == SIZE_TYPE_DEFAULT) {
            newSizeUrl = getSizeUrl(fromSizeUrl, toSizeType);
        } else {
            // Only the last path segment is edited, e.g. '/p/aaa.bbb.300.ccc' from 300 to 960
            // becomes '/p/aaa.bbb.960.ccc'; this dotted form differs from the '!' codes that
            // getSizeUrl appends.
            String[] urlElements = fromSizeUrl.split("/");
            String oldSizefileName = urlElements[urlElements.length - 1]; //xxx.xxx.300.ccc

            String oldSizeSuffix = getSizeSuffix(fromSizeType);
            String newSizeSuffix = getSizeSuffix(toSizeType);

            String newSizeFileName = oldSizefileName.replace(oldSizeSuffix, newSizeSuffix);
            newSizeUrl = fromSizeUrl.replace(oldSizefileName, newSizeFileName);
            SwitchLogger.d(LOG_TAG, "change from " + oldSizeSuffix + " to "
                    + newSizeSuffix + ", oldSizeUrl=" + fromSizeUrl
                    + ",newSizeUrl=" + newSizeUrl);
        }
        return newSizeUrl;
    }
    
    /**
     * 将一个尺寸的url转换成原图,如果是原图,则不会转换
     */
    public static String getOriginalUrl(String url) {
        // Keeps only the first and last dot-separated parts of the file name, so 'x.y.600.v'
        // becomes 'x.v' and every middle part is dropped, not only the size. A null url throws.
        String[] urlElements = url.split("/");
        String fileName = urlElements[urlElements.length - 1]; //xxx.yyy.600.vvv
        
        String[] nameElements = fileName.split("\\.");
        if (nameElements.length <= 2) { // 长度不超过2的都证明其原始文件名中没有尺寸后缀,因此不必进行转换
            SwitchLogger.d(LOG_TAG, "file name len <= 2,is original url");
            return url;
        }

        String newFileName = nameElements[0] + "." + nameElements[nameElements.length - 1];
        String originalUrl = url.replace(fileName, newFileName);
        
        SwitchLogger.d(LOG_TAG, fileName + "," + newFileName);
        SwitchLogger.d(LOG_TAG, url + "," + originalUrl);
        
        return originalUrl;
    }

    /**
     * 获取七牛图片原始url，截掉"!"之后的尺寸后缀
     */
    public static String getQiNiuOriginalUrl(String qiniuUrl) {
        // Everything from the first '!' on is dropped; a URL without '!' comes back whole.
        String[] urlArr = qiniuUrl.split("!");
        return urlArr[0];
    }
    
    /**
     * Produces the dotted in-name markers used by changeSizeUrl; unmatched types give an empty
     * string.
     */
    private static String getSizeSuffix(int sizeType) {
        String suffix = "";

        switch (sizeType) {
        case SIZE_TYPE_150:
            suffix = ".150";
            break;
        case SIZE_TYPE_300:
            suffix = ".300";
            break;
        case SIZE_TYPE_480:
            suffix = ".480";
            break;
        case SIZE_TYPE_640:
            suffix = ".640";
            break;
        case SIZE_TYPE_960:
            suffix = ".960";
            break;
        }

        return suffix;
    }

    /**
     * Produces the '!' codes appended by getSizeUrl, with the same type-to-number mapping as
     * getSizeSuffix.
     */
    private static String getQiniuSizeSuffix(int sizeType) {
        String code = "";
        switch (sizeType) {
        case SIZE_TYPE_150:
            code = "!150";
            break;
        case SIZE_TYPE_300:
            code = "!300";
            break;
        case SIZE_TYPE_480:
            code = "!480";
            break;
        case SIZE_TYPE_640:
            code = "!640";
            break;
        case SIZE_TYPE_960:
            code = "!960";
            break;
        }
        return code;
    }

}
