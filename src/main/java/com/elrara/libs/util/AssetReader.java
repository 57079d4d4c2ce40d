/*
 * Reads a bundled asset file through the app's AssetManager and returns its whole text as one
 * string, or an empty string when opening or reading throws an IOException.
 */
package com.elrara.libs.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
	
	public static String getStringFromAssetsFile(Context context, String file) {
	    AssetManager am = context.getResources().getAssets();

	    InputStream is = null;
	    try {
	        is = am.open(file);

	        InputStreamReader isr = new InputStreamReader(is);
	        BufferedReader br = new BufferedReader(isr);
	        StringBuilder sb = new StringBuilder();
	        String line;
	        // readLine strips line terminators and nothing is appended in their place, so lines
	        // "a" and "b" come back as "ab".
	        while ((line = br.readLine()) != null) {
	            sb.append(line);
	        }
	        return sb.toString();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	        try {
	            // The stream is still null here when am.open threw, so the check is needed before
	            // closing.
	            if (is != null) {
	                is.close();
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	    return "";
	}
}
