package com.elrara.libs.splashscreen;

/**
 * One splash image from the server: button text and link, image url and end time in seconds.
 */
public class SplashScreenEntity {

    private String btnDesc;
    private String btnLink;
    private String imgUrl;
    private long expirationTime;

    public SplashScreenEntity(String btnDesc, String btnLink, String imgUrl, long expirationTime) {
        this.btnDesc = btnDesc;
        this.btnLink = btnLink;
        this.imgUrl = imgUrl;
        this.expirationTime = expirationTime;
    }

    public String getBtnDesc() {
        return btnDesc;
    }

    public String getBtnLink() {
        return btnLink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getExpirationTime() {
        return expirationTime;
    }
}
