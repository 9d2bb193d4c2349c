/*
 * Shows a layout and, as soon as it is created, asks for fine location permission through
 * AndPermission, handing the outcome to the granted and denied callbacks. It finishes itself when
 * any activity started with request code 100 returns, whatever the result.
 */
package com.welvonix.view;

import com.welvonix.car.R;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yanzhenjie.permission.AndPermission;

public class PermissionActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        AndPermission.with(this).permission(Manifest.permission.ACCESS_FINE_LOCATION).onGranted(new PermissionGrantedCallback(this)).onDenied(new PermissionDeniedCallback(this)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if(requestCode == 100)
            finish();
    }
}
