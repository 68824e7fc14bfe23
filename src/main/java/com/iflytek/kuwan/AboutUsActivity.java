package com.iflytek.kuwan;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Activity for the about us page.
 * 
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.aboutus);
		findViewById(R.id.aboutusLayout).setVisibility(View.GONE);
		((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.about_us_title_text));
		
		try {
			final String packageName = this.getPackageName();
			// Looks up this app's own package with no flags; if the lookup fails, the stack trace
			// is printed and the version text keeps its layout value.
			final PackageInfo info = getPackageManager().getPackageInfo(packageName, 0);
			final String version = info.versionName;
			((TextView) findViewById(R.id.version_tv)).setText(version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		final String year = sdf.format(new Date());
		final String aboutString = String.format(
				getString(R.string.about_us_copyright_text), year);
		((TextView) findViewById(R.id.copyright_tv)).setText(aboutString);
		
		findViewById(R.id.backIv).setOnClickListener(
				new AboutUsBackListener(this)
		);
	}
}
