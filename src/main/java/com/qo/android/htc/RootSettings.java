package com.qo.android.htc;

import android.os.Environment;

import com.htc.os.HtcEnvironment;

public class RootSettings {
	
	/**
	 * Supported storages 1 gives external storage and 2 gives phone storage. 3 gives both joined by
	 * ";", external first. Any other value gives "".
	 */
	public String getRoot() {
		String path = "";
		int storages = HtcEnvironment.getSupportedStorages();
		if (storages == 1) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else if (storages == 2) {
			path = HtcEnvironment.getPhoneStorageDirectory().getPath();
		} else if (storages == 3) {
			path = Environment.getExternalStorageDirectory().getPath() + ";" + 
					HtcEnvironment.getPhoneStorageDirectory().getPath();
		}
		return path;
		
		
	}

	public String getRootInt() {
		String path = "";
		int storages = HtcEnvironment.getSupportedStorages();
		// Tested as a bit: values 2 and 3 both return the phone storage path, otherwise "".
		if ((storages & 2) != 0) {

			path = HtcEnvironment.getPhoneStorageDirectory().getPath();
		}
		return path;
	}
	
}
