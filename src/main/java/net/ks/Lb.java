package net.ks;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen that CsjSplash opens. This source does not hold it, so it only opens and shows
 * the app's label in its action bar.
 */
public class Lb extends AppCompatActivity {
}
