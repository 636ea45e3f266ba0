package com.ks.helper.byzxy.login;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen that SplashActivity opens. This source does not hold it, so it only opens and
 * shows the app's label in its action bar.
 */
public class LoginActivity extends AppCompatActivity {
}
