package com.elrara.libs.upgrade;

/**
 * Upgrade info from the latest config. The type follows from the versions: below the lowest
 * version the upgrade is forced, below the latest it is forced or optional by isForce, else none.
 */
public class UpgradeParam {

    public static final int TYPE_FORCE = 0;
    public static final int TYPE_OPTIONAL = 1;
    public static final int TYPE_NONE = 2;

    private int _upgradeType;
    private String _upgradeTitle;
    private String _upgradeApkUrl;
    private String _upgradeDesc;
    private String _attachApkUrl;
    private String _attachTip;

    public UpgradeParam(String currentVersion, String lowVersion, String latestVersion, boolean isForce,
                        String title, String apkUrl, String desc, String attachApkUrl, String attachTip) {
        if (compareVersion(currentVersion, lowVersion) < 0) {
            _upgradeType = TYPE_FORCE;
        } else if (compareVersion(currentVersion, latestVersion) < 0) {
            _upgradeType = isForce ? TYPE_FORCE : TYPE_OPTIONAL;
        } else {
            _upgradeType = TYPE_NONE;
        }
        _upgradeTitle = title;
        _upgradeApkUrl = apkUrl;
        _upgradeDesc = desc;
        _attachApkUrl = attachApkUrl;
        _attachTip = attachTip;
    }

    /**
     * Compares dotted versions part by part as numbers: "3.10.0" is above "3.9.1", a missing part
     * counts as 0 and so does a blank version, so an empty low or latest version asks for nothing.
     */
    private static int compareVersion(String v1, String v2) {
        String[] parts1 = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] parts2 = v2 == null ? new String[0] : v2.trim().split("\\.");
        int len = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < len; i++) {
            long n1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            long n2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        long number = 0;
        for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
            number = number * 10 + (part.charAt(i) - '0');
        }
        return number;
    }

    /**
     * 0 forced, 1 optional, 2 no upgrade.
     */
    public int getUpgradeType() {
        return _upgradeType;
    }

    public String getUpgradeTitle() {
        return _upgradeTitle;
    }

    public String getUpgradeApkUrl() {
        return _upgradeApkUrl;
    }

    public String getUpgradeDesc() {
        return _upgradeDesc;
    }

    public String getAttachApkUrl() {
        return _attachApkUrl;
    }

    public String getAttachTip() {
        return _attachTip;
    }
}
