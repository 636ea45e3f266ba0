/*
 * Shows the same consent dialog as the launch screen from any activity, taking the name from the
 * package label. The two highlighted keywords open PrivacyActivity with type 1 or 2. Unlike the
 * launch screen, accepting only dismisses the dialog and records nothing, and declining ends the
 * whole process via System.exit.
 */
package net.zaldeto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ks.helper.byzxy.R;

public class PrivacyAgainUtil {
	/**
	 * 获取应用名称
	 * 
	 * @param context
	 * @return
	 */

	private static String getAppName(Context context) {
		// Resolves the application's label resource; any failure, such as a label with no resource
		// id (labelRes 0), prints the trace and returns null.
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			int labelRes = packageInfo.applicationInfo.labelRes;
			return context.getResources().getString(labelRes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	public static void showPrivacy(final Activity context) {

		final PrivacyDialog dialog = new PrivacyDialog(context);
		TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
		TextView btnExit = dialog.findViewById(R.id.btn_exit);
		TextView btnEnter = dialog.findViewById(R.id.btn_enter);
		dialog.show();

		String appName = getAppName(context);
		String tips = context.getString(R.string.privacy_tips);
		String tip_string = String.format(tips, appName, appName, appName);
		// 关键字高亮，变颜色
		String keyText1 = context.getResources().getString(
				R.string.privacy_tips_key1);
		String keyText2 = context.getResources().getString(
				R.string.privacy_tips_key2);

		// The spans cover each keyword's first occurrence, from its index to index + length.
		int start1 = tip_string.indexOf(keyText1);
		int end1 = start1 + keyText1.length();
		int start2 = tip_string.indexOf(keyText2);
		int end2 = start2 + keyText2.length();

		SpannableString spannableString = new SpannableString(tip_string);
		spannableString
				.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(
								R.color.colorRed)), start1, end1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableString
				.setSpan(
						new ForegroundColorSpan(context.getResources().getColor(
								R.color.colorRed)), start2, end2,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		// 13 dip, because the second argument marks the size as device-independent.
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(13, true);
		spannableString.setSpan(sizeSpan, start1, end1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(13, true);
		spannableString.setSpan(sizeSpan2, start2, end2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// Starts from the passed activity, so the policy screen opens above it.
		ClickableSpan clickableSpan1 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, PrivacyActivity.class);
				intent.putExtra("type", 1);
				context.startActivity(intent);
			}

			// Overriding without super drops the default link colour and underline, keeping the
			// red span.
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		spannableString.setSpan(clickableSpan1, start1, end1,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		ClickableSpan clickableSpan2 = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, PrivacyActivity.class);
				intent.putExtra("type", 2);
				context.startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		spannableString.setSpan(clickableSpan2, start2, end2,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		// Taps reach the ClickableSpans only through LinkMovementMethod; the transparent highlight
		// hides the pressed background.
		tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
		tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
		tvPrivacyTips.setText(spannableString);

		Display display = context.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// 80% of the display width, e.g. 720 px gives 576 px.
		params.width = (int) (display.getWidth() * 0.80);
		dialog.getWindow().setAttributes(params);

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Ends the whole process rather than only this activity.
				System.exit(0);
			}
		});

		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses only; no preference is written here.
				dialog.dismiss();
			}
		});
	}

}
