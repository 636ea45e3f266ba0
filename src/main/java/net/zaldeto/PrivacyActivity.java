/*
 * Shows an agreement text read from the app assets, choosing the file from the "type" extra and
 * rendering it as HTML.
 */
package net.zaldeto;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ks.helper.byzxy.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class PrivacyActivity extends AppCompatActivity {

    String stringValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_activity_new);

        initView();

    }

    private void initView() {

        TextView tv_value = findViewById(R.id.text_value);
        int type = getIntent().getIntExtra("type", 0);
        // Only type 1 selects the user agreement. Type 2, any other value and a missing extra
        // (default 0) all show the privacy policy.
        if (type == 1) {
            // 用户协议
            stringValue = getFromAssets("user_agreement.txt");
        } else {
            // 隐私协议
            stringValue = getFromAssets("privacy_policy.txt");
        }

        tv_value.setText(Html.fromHtml(stringValue));
    }

    public String getFromAssets(String fileName) {
        try (InputStreamReader inputReader = new InputStreamReader(
                    getResources().getAssets().open(fileName));
             BufferedReader br = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";
            // readLine drops line terminators, so the lines are joined with no separator; any line
            // breaks in the output must come from HTML tags.
            while ((line = br.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
        }
        // Any failure to open or read the asset returns an empty string, so the view shows no
        // text.
        return "";
    }

}
