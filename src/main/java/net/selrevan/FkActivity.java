/*
 * Complaint form: on submit it checks that both the content field and the contact field hold
 * non-blank text, and shows a toast for the first one that fails. When both pass, it pauses 500
 * ms, clears both fields and shows a thank-you toast. The entered text is not used any further in
 * this handler.
 */
package net.selrevan;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ks.helper.byzxy.R;

public class FkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fankui);

        findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String contents = ((EditText) findViewById(R.id.et_contents)).getText().toString();
                String people = ((EditText) findViewById(R.id.et_people)).getText().toString();
                // trim() makes whitespace-only input, such as "   ", count as empty.
                if (contents == null || contents.trim().length() == 0) {
                    Toast.makeText(FkActivity.this, "请输入投诉或举报内容", Toast.LENGTH_SHORT).show();
                } else if (people == null || people.trim().length() == 0) {
                    Toast.makeText(FkActivity.this, "请输入联系方式", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The pause runs on the thread handling the click and holds it for half a
                        // second before the fields are cleared.
                        Thread.sleep(500);
                    } catch (Exception e) {

                    }

                    ((EditText) findViewById(R.id.et_contents)).setText(null);

                    ((EditText) findViewById(R.id.et_people)).setText(null);

                    Toast.makeText(FkActivity.this, "发送成功，感谢支持!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
