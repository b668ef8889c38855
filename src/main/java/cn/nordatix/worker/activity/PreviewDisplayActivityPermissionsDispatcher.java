/*
 * Checks and requests the location, camera and storage permissions for PreviewDisplayActivity, and
 * calls its needPermisssion once they are held. needPermisssionWithCheck either calls it directly
 * or starts the system request with code 0; onRequestPermissionsResult routes the answer for that
 * code back.
 */
package cn.nordatix.worker.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PreviewDisplayActivityPermissionsDispatcher {
  private static final int REQUEST_NEEDPERMISSSION = 0;

  private static final String[] PERMISSION_NEEDPERMISSSION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE"};

  private PreviewDisplayActivityPermissionsDispatcher() {
  }

  static void needPermisssionWithCheck(PreviewDisplayActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSSION)) {
      target.needPermisssion();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDPERMISSSION, REQUEST_NEEDPERMISSSION);
    }
  }

  static void onRequestPermissionsResult(PreviewDisplayActivity target, int requestCode,
                                         int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDPERMISSSION:
        // Continues only if every permission was granted and, for apps targeting below API 23, all
        // of them are actually held; otherwise nothing happens and the camera is not opened.
        if (!(PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDPERMISSSION))
            && PermissionUtils.verifyPermissions(grantResults)) {
          target.needPermisssion();
        }
        break;
      default:
        break;
    }
  }
}
