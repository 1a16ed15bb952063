// Stand-in for the ZXing scanner app's CaptureActivity (not served; the camera scanner can't be
// had): returns RESULT_OK with the code under "DECODED_CONTENT_KEY". The code is taken from that
// extra of the starting intent if given, else typed by the user into a field built in code.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
	private static final String DECODED_CONTENT_KEY = "DECODED_CONTENT_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String given = getIntent().getStringExtra(DECODED_CONTENT_KEY);
		if (given != null) {
			finishWith(given);
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText code = new EditText(this);
		code.setHint("请输入二维码内容");
		code.setSingleLine(true);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = code.getText().toString().trim();
				if (text.length() > 0) {
					finishWith(text);
				}
			}
		});
		layout.addView(code, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);
	}

	private void finishWith(String content) {
		setResult(RESULT_OK, new Intent().putExtra(DECODED_CONTENT_KEY, content));
		finish();
	}
}
