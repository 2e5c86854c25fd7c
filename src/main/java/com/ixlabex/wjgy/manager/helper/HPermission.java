/*
 * Coordinates Android runtime permission requests for the app's activities, using a static
 * SparseArray that holds a pending callback under each request code. The check methods either
 * report the permission as already granted, calling onGranted at once, or fire the system request
 * and store the callback. The activity must forward its onRequestPermissionsResult and
 * onActivityResult calls here, and both route by request code, take the stored callback out and
 * call onGranted or onDenied. The startup code 3000 runs a loop: initPermission asks for phone
 * state, fine location and storage, and a denial either asks again or opens the settings screen,
 * whose return calls initPermission again until all are granted.
 */
package com.ixlabex.wjgy.manager.helper;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.base.controller.BaseActivity;
import com.android.base.helper.Toast;
import com.android.base.permission.OnRequestPermission;
import com.android.base.utils.Str;
import com.ixlabex.wjgy.manager.helper.hit.HHit;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;

/**
 * 统一管理 Activity 里的权限申请
 */
public class HPermission {

	/**
	 * Each code is used both as the key in maps and as the startActivityForResult code for the
	 * settings screen, so a feature's result comes back under the same code whether it arrives
	 * from the dialog or from settings.
	 */
	public static final int PERMISSION_REQUEST_INIT = 3000;
	public static final int PERMISSION_REQUEST_CODE_CONTACTS = 3001;
	public static final int PERMISSION_REQUEST_CODE_CALENDER = 3002;
	public static final int PERMISSION_REQUEST_CODE_CAMERA = 3003;
	
	private static long lastInvokeTime;
	
	/**
	 * Holds at most one pending callback per request code; a later put for the same code replaces
	 * the earlier one, and getOnRequestPermissionByMap removes the entry as it reads it.
	 */
	private static SparseArray<OnRequestPermission> maps = new SparseArray<>();

	public static void release() {
		if (null != maps) {
			maps.clear();
		}
	}

	/**
	 * Returns true only when every non-empty permission is already granted, including when the
	 * array is null. At the first missing one it requests the whole array under requestCode and
	 * returns false, so the real answer arrives later through onRequestPermissionsResult. A null
	 * activity returns false without any request.
	 */
	public static boolean checkAndRequestPermission(BaseActivity activity, int requestCode, String... permissions) {
		if (null == activity) {
			return false;
		}
		if (null != permissions) {
			for (String permission : permissions) {
				if (!Str.notEmpty(permission)) {
					continue;
				}
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(activity, permissions, requestCode);
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * false -> 没权限，true -> 有权限 <br/>
	 */
	public static boolean checkPermission(AppActivity activity, String... permissions) {
		if (null == activity) {
			return false;
		}
		if (null != permissions) {
			for (String permission : permissions) {
				if (!Str.notEmpty(permission)) {
					continue;
				}
				if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * 自动处理未获得权限的请求
	 */
	public static void onRequestPermissionsResult(AppActivity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		switch (requestCode) {
		case PERMISSION_REQUEST_INIT:
			// An empty grantResults array, as for a cancelled request, leaves granted false, so
			// neither the success path nor any retry runs.
			boolean granted = grantResults.length > 0;
			for (int i = 0; i < grantResults.length; i++) {
				// Stops at the first denied entry; permissions[i] is the permission that matches
				// grantResults[i].
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					granted = false;

					// When a rationale may be shown, the three permissions are requested again;
					// otherwise the settings screen opens under code 3000 and its return re-enters
					// initPermission through onActivityResult.
					if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
						initPermission(activity);
					} else {
						startSettings(activity, requestCode);
						Toast.showLong("点击权限并打开\"电话\"、\"存储\"、\"位置\"权限");
					}

					break;
				}
			}

			if (granted) {
				activity.afterPermissionGranted();
				
				HHit.appClick("授权", "成功");
			}
			break;
		case PERMISSION_REQUEST_CODE_CONTACTS:
			// The rationale check covers only this one permission, and its result reaches the
			// callback as the first argument of onDenied.
			handlePermissionResult(requestCode, grantResults, 
					ActivityCompat.shouldShowRequestPermissionRationale(
					activity, Manifest.permission.READ_CONTACTS));
			break;
			
		case PERMISSION_REQUEST_CODE_CALENDER:
			handlePermissionResult(requestCode, grantResults, 
					ActivityCompat.shouldShowRequestPermissionRationale(
					activity, Manifest.permission.WRITE_CALENDAR));
			break;
			
		case PERMISSION_REQUEST_CODE_CAMERA:
			handlePermissionResult(requestCode, grantResults, 
					ActivityCompat.shouldShowRequestPermissionRationale(
					activity, Manifest.permission.CAMERA));
			break;
		default:
			break;
		}
	}
	
	/**
	 * The callback is removed before the outcome is known, so it fires at most once. Only
	 * grantResults[0] decides: for the calendar code, which requests WRITE_CALENDAR and
	 * READ_CALENDAR, results {GRANTED, DENIED} call onGranted.
	 */
	private static void handlePermissionResult(int requestCode, int[] grantResults, boolean hasDenied) {
		OnRequestPermission permission = getOnRequestPermissionByMap(requestCode);
		if (grantResults.length > 0 && PackageManager.PERMISSION_GRANTED == grantResults[0]) {
			if (null != permission) {
				permission.onGranted();
			}
		} else {
			if (null != permission) {
				// Passes false as the second argument here, while handleActivityResult passes true
				// after a return from settings.
				permission.onDenied(hasDenied, false);
			}
		}
	}
	
	/**
	 * 处理从应用设置界面返回后的权限结果
	 */
	public static void onActivityResult(AppActivity activity, int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		/* 首次启动权限申请时 */
		case PERMISSION_REQUEST_INIT:
			// Rechecks the three startup permissions and either asks again or calls
			// afterPermissionGranted.
			initPermission(activity);
			break;
			
		case PERMISSION_REQUEST_CODE_CONTACTS:
			handleActivityResult(activity,
					requestCode, Manifest.permission.READ_CONTACTS);
			break;
			
		case PERMISSION_REQUEST_CODE_CALENDER:
			handleActivityResult(activity,
					requestCode, Manifest.permission.WRITE_CALENDAR);
			break;
			
		case PERMISSION_REQUEST_CODE_CAMERA:
			handleActivityResult(activity,
					requestCode, Manifest.permission.CAMERA);
			break;

		default:
			break;
		}
	}

	/**
	 * The settings screen sends back no grant result, so the single permission is checked again
	 * directly; resultCode and data are ignored. Without a stored callback nothing is checked.
	 */
	private static void handleActivityResult(AppActivity activity, int requestCode, String permission) {
		OnRequestPermission onRequestPermission = getOnRequestPermissionByMap(requestCode);
		if (null != onRequestPermission) {
			if (checkPermission(activity, permission)) {
				onRequestPermission.onGranted();
			} else {
				onRequestPermission.onDenied(
						ActivityCompat.shouldShowRequestPermissionRationale(
								activity, permission), true);
			}
		}
	}
	
	/**
	 * app 启动权限初始化
	 */
	public static void initPermission(AppActivity activity) {
		// Below API 23 permissions are granted at install time, so startup continues at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionList = new ArrayList<>();
			for (String permission : new String[] {
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
					}) {
				// Only the missing permissions are collected, so the dialog asks for just those.
				if (!checkPermission(activity, permission)) {
					permissionList.add(permission);
				}
			}

			if (!permissionList.isEmpty()) {
				HHit.appPageView("启动页");
				ActivityCompat.requestPermissions(activity,
						permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUEST_INIT);
			} else {
				activity.afterPermissionGranted();
			}
		} else {
			activity.afterPermissionGranted();
			HHit.appClick("授权", "成功");
		}
	}
	
	/**
	 * 联系人
	 */
	public static boolean checkContacts(BaseActivity activity, OnRequestPermission onRequestPermission) {
		// When the permission is already granted and a callback exists, onGranted runs at once and
		// nothing is stored; otherwise the callback is stored for the asynchronous result. The
		// return value says whether the permission was already granted.
		boolean hasPermission = checkAndRequestPermission(activity, PERMISSION_REQUEST_CODE_CONTACTS,
				Manifest.permission.READ_CONTACTS);
		if (hasPermission && null != onRequestPermission) {
			onRequestPermission.onGranted();
			return hasPermission;
		}
		if (null != onRequestPermission) {
			maps.put(PERMISSION_REQUEST_CODE_CONTACTS, onRequestPermission);
		}
		return hasPermission;
	}
	
	/**
	 * 日历
	 */
	public static boolean checkCalender(BaseActivity activity, OnRequestPermission onRequestPermission) {
		// Both calendar permissions are requested under one code, but the result handling looks
		// only at the first.
		boolean hasPermission = checkAndRequestPermission(activity, PERMISSION_REQUEST_CODE_CALENDER,
				Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
		if (hasPermission && null != onRequestPermission) {
			onRequestPermission.onGranted();
			return hasPermission;
		}
		if (null != onRequestPermission) {
			maps.put(PERMISSION_REQUEST_CODE_CALENDER, onRequestPermission);
		}
		return hasPermission;
	}
	
	/**
	 * 相机
	 */
	public static boolean checkCamera(BaseActivity activity, OnRequestPermission onRequestPermission) {
		boolean hasPermission = checkAndRequestPermission(activity, PERMISSION_REQUEST_CODE_CAMERA,
				Manifest.permission.CAMERA);
		if (hasPermission && null != onRequestPermission) {
			onRequestPermission.onGranted();
			return hasPermission;
		}
		if (null != onRequestPermission) {
			maps.put(PERMISSION_REQUEST_CODE_CAMERA, onRequestPermission);
		}
		return hasPermission;
	}

	/**
	 * 进入应用设置界面
	 */
	public static void startSettings(AppActivity activity, int requestCode) {
		startSettings(activity, requestCode, null);
	}
	
	/**
	 * The callback is stored before the launch so that onActivityResult can find it; a null
	 * callback leaves any existing entry for that code in place. A null activity stores nothing
	 * and launches nothing.
	 */
	public static void startSettings(AppActivity activity, int requestCode, OnRequestPermission onRequestPermission) {
		if (null == activity) {
			return;
		}
		if (null != onRequestPermission) {
			maps.put(requestCode, onRequestPermission);
		}
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// The package-scheme URI opens the details page of this app itself.
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(intent, requestCode);
	}
	
	private static OnRequestPermission getOnRequestPermissionByMap(int requestCode) {
		OnRequestPermission onRequestPermission = maps.get(requestCode);
		maps.delete(requestCode);
		return onRequestPermission;
	}
	
}// class end
