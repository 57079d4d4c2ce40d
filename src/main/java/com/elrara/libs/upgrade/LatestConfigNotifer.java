/*
 * Process-wide observable that tells registered observers a fresh config response has arrived.
 * getInstance creates the single instance on first use, and notifyLatestConfig marks it changed so
 * that notifyObservers actually delivers.
 */
package com.elrara.libs.upgrade;

import java.util.Observable;

public class LatestConfigNotifer extends Observable{
	private static LatestConfigNotifer sLatestConfigNotifer;

	public static LatestConfigNotifer getInstance() {
		if(sLatestConfigNotifer == null) {
			synchronized(LatestConfigNotifer.class) {
				if(sLatestConfigNotifer == null) {
					sLatestConfigNotifer = new LatestConfigNotifer();
				}
			}
		}
		return sLatestConfigNotifer;
	}

	private LatestConfigNotifer() {

	}

	void notifyLatestConfig() {
		setChanged();
		notifyObservers();
	}
}
