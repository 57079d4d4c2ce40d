/*
 * Supplies a wheel with its item count, item text and maximum length.
 */
package com.obrabex.libs.common.ui.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	
    public int getItemsCount();

    public String getItem(int index);
    public int getMaximumLength();
}
