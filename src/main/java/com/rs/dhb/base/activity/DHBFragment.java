package com.rs.dhb.base.activity;

import android.support.v4.app.Fragment;

import com.rs.dhb.permissions.Permission;

/**
 * Base for the app's fragments; permission requests go through the hosting DHBActivity.
 */
public class DHBFragment extends Fragment {

	/**
	 * 相机所需要的权限
	 */
	public void requestCameraPermission(Permission.PermissionCallback callback) {
		((DHBActivity) getActivity()).requestCameraPermission(callback);
	}
}
