package com.android.camera;

import android.view.View;

/**
 * Click listener that holds its activity and does nothing when clicked.
 */
class CameraActivity$8 implements View.OnClickListener {
  final CameraActivity activity;

  CameraActivity$8(final CameraActivity a) {
    activity = a;
  }
  
  @Override
  public void onClick(final View view) {
  }
}
