/*
 * Wraps a whole banner list as one list item, so a single row can carry several banners;
 * BannerModel builds it only from a non-empty list.
 */
package com.obrabex.apps.beautyAssistant.commonitem.entity;

import java.util.List;

//banner data
public class BannerItemEntity extends BaseItemEntity {
    private static final long serialVersionUID = 1L;
    private List<BannerEntity> bannerEntityList;

    public BannerItemEntity(List<BannerEntity> bannerEntityList) {
        this.bannerEntityList = bannerEntityList;
    }

    public List<BannerEntity> getBannerEntityList() {
        return bannerEntityList;
    }

    public void setBannerEntityList(List<BannerEntity> bannerEntityList) {
        this.bannerEntityList = bannerEntityList;
    }
}
