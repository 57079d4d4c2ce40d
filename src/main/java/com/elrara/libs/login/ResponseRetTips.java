/*
 * Turns a numeric login or captcha return code into a message for the user.
 */
package com.elrara.libs.login;

import android.content.Context;

import com.elrara.libs.R;

class ResponseRetTips {
    static String tips(Context context, int ret) {
        String tips;
        // Any code not listed below, for example 102, keeps this network-exception text.
        tips = context.getResources().getString(R.string.dt_network_exception);
        switch (ret) {
            case 100: {
                tips = "你的验证码已过期，请重新获取";
                break;
            }
            case 101: {
                tips = "你的验证码不正确，请重试";
                break;
            }
            case 103: {
                tips = "你的操作太频繁了，请稍后重试";
                break;
            }
            case 1: {
                tips = "你的手机号或验证码不正确，请重试";
                break;
            }
            default:
                break;
        }

        return tips;
    }
}
