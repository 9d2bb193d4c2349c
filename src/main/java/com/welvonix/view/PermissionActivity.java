package com.welvonix.view;

import com.welvonix.car.R;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yanzhenjie.permission.b_2;

/**
 * Requests fine location access. The callbacks handle grant and denial.
 */
public class PermissionActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        b_2.b(this).a(Manifest.permission.ACCESS_FINE_LOCATION).a(new PermissionGrantedCallback(this)).b(new PermissionDeniedCallback(this)).a();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Returning from request 100 closes this screen.
        if(requestCode == 100)
            finish();
    }
}
