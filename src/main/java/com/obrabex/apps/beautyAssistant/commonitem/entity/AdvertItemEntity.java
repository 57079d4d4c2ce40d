/*
 * Marker entity with no data of its own; its class alone selects the advert creator in the default
 * mapping.
 */
package com.obrabex.apps.beautyAssistant.commonitem.entity;

/**
 * 广告
 */
public class AdvertItemEntity extends BaseItemEntity {
    public AdvertItemEntity(){

    }
}
