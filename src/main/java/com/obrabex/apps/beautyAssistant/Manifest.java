package com.obrabex.apps.beautyAssistant;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE="com.obrabex.apps.beautyAssistant.permission.MIPUSH_RECEIVE";
    }
}
