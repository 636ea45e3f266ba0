/*
 * Feedback form screen. On submit it requires non-blank text in both the content field and the
 * contact field, shows a toast naming the first missing one, and stops. When both are filled, it
 * pauses for half a second, empties both fields and shows a success toast.
 */
package com.ks.helper.byzxy.adutils;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ks.helper.byzxy.R;

public class FankuiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);
        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contents = ((EditText)findViewById(R.id.et_contents)).getText().toString();
                String people = ((EditText)findViewById(R.id.et_people)).getText().toString();
                // The fields are checked in order, so a blank content field is reported first even
                // when the contact field is also blank; trim makes whitespace-only input count as
                // blank.
                if (contents==null||contents.trim().length()==0){
                    Toast.makeText(FankuiActivity.this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
                    return;
                }else if (people==null||people.trim().length()==0){
                    Toast.makeText(FankuiActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This sleep runs on the UI thread inside the click handler, so the screen does
                // not respond for these 500 ms.
                try {
                    Thread.sleep(500);
                }catch (Exception e){

                }
                ((EditText)findViewById(R.id.et_contents)).setText(null);
                ((EditText)findViewById(R.id.et_people)).setText(null);
                Toast.makeText(FankuiActivity.this,"反馈发送成功，感谢支持!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
