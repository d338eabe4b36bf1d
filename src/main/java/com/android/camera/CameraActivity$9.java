package com.android.camera;

import android.content.DialogInterface;

/**
 * Cancel listener that holds its activity; cancelling a dialog does nothing here.
 */
class CameraActivity$9 implements DialogInterface.OnCancelListener {
  final CameraActivity activity;

  CameraActivity$9(final CameraActivity a) {
    activity = a;
  }
  
  @Override
  public void onCancel(final DialogInterface dialog) {
  }
}
