/*
 * Holds one banner's image reference and link, with id and title inherited from BaseItemEntity.
 * BannerModel fills it from each element of the response's "data" array.
 */
package com.obrabex.apps.beautyAssistant.commonitem.entity;

//单条banner数据
public class BannerEntity extends BaseItemEntity {
    private static final long serialVersionUID = 2l;

    private String pinFigure;
    private String link;

    public BannerEntity() {

    }

    public BannerEntity(String pinFigure, String link) {
        this.pinFigure = pinFigure;
        this.link = link;
    }

    public String getPinFigure() {
        return pinFigure;
    }

    public void setPinFigure(String pinFigure) {
        this.pinFigure = pinFigure;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
