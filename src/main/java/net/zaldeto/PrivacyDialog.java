package net.zaldeto;

import android.app.Dialog;
import android.content.Context;

import com.ks.helper.byzxy.R;

/**
 * The privacy dialog of CsjSplash and PrivacyAgainUtil. Back and a tap outside cannot cancel it, so
 * its exit and enter buttons are the only ways out.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.dialogNoBg);
        setContentView(R.layout.privacy_dialog);
        setCancelable(false);
    }
}
