/*
 * Names the keys for cached list data: articles, followed labels (logged in, logged out or set as
 * default), pictures and search history.
 */
package com.obrabex.apps.beautyAssistant.config;

public class SolifyListCfg {
    public static final String ARTICLE_LIST = "ARTICLE_LIST"; // 文章页的数据
    public static final String LOGIN_LABEL_LIST = "LOGIN_LABEL_LIST "; // 关注标签页的数据
    public static final String NOT_LOGIN_LABEL_LIST = "NOT_LOGIN_LABEL_LIST "; // 关注标签页(未登录状态)的数据
    public static final String DEFAULT_LABEL_LIST = "DEFAULT_LABEL_LIST "; // 设为默认标签页后的数据

    public static final String PICTURE_LIST = "PICTURE_LIST"; // 美图的数据
    public static final String SEARCH_HISTORY = "SEARCH_HISTORY"; // 搜索历史
}
