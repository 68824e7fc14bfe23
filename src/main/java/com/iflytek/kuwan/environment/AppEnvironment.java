/*
 * Singleton that, on its first loadVersionInfo call, loads base version info from NetworkConfig,
 * fills an AppInfo with service addresses and ids, and registers itself as that AppInfo's
 * listener. It then measures the default display to decide whether the screen counts as small.
 * getInstance creates the instance lazily, and getOperation returns null until loadVersionInfo has
 * run. The storage paths under external storage are fixed when the class loads.
 */
package com.iflytek.kuwan.environment;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.business.operation.entity.AppInfo;
import com.iflytek.kuwan.network.NetworkConfig;

import java.io.File;

/*
 * Global environment: storage paths, operation info and screen metrics
 */
public final class AppEnvironment extends NetworkConfig {

	private static AppEnvironment instance;
	private Context context;
	private float cachedWidth = -1f;
	private float cachedHeight = -1f;

	public static final String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "iFlyIME" + File.separator;
	public static final String imageCacheDir = appDir + "imagecache" + File.separator;

	private AppInfo operation;
	private double scaledDiagonal;
	private double diagonalInches;
	/**
	 * 屏幕分辨率参数
	 */
	private int[] screenSize;
	/**
	 * 屏幕是否为小屏
	 */
	private boolean smallScreen;

	/**
	 * 初始化标识
	 */
	private boolean initialized;

	private AppEnvironment() {
		// 默认分辨率设定为0
		this.screenSize = new int[] { 0, 0 };
		// 默认不是小屏
		smallScreen = false;
		//默认为未初时化
		this.initialized = false;
	}

	public static AppEnvironment getInstance() {
		if (instance == null) {
			instance = new AppEnvironment();
		}
		return instance;
	}

	@Override
	public final void loadVersionInfo(Context context) {
		// The null-context check makes this body run once; later calls, even with another context,
		// do nothing.
		if (this.context == null) {
			super.loadVersionInfo(context);
			this.context = context;

			operation = new AppInfo(context);
			operation.setAppId("http://ops.example/ossp/do.aspx");
			operation.setCustomId("http://log.example/do.aspx");
			operation.setExtraTag("http://log.example/uplog.aspx");
			operation.setSourceId("http://notice.example/do.aspx");
			operation.setChannel("YOUR_SERVICE_ID");
			operation.setUid("YOUR_SERVICE_KEY");
			// Appends the superclass's two limits joined by an asterisk; for example, 480 and 800
			// give 480*800.
			operation.appendExtra(getPrimaryLimit() + "*" + getSecondaryLimit());
			operation.setListener(this);
			operation.resetDefaults();
			operation.setUserId("3001XXXX");

			// 读取分辨率
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);

			// Physical diagonal from pixels over dpi: 1080x1920 at 480 dpi gives 2.25 and 4
			// inches, so sqrt(21.06) ≈ 4.59.
			double x = Math.pow(dm.widthPixels / dm.xdpi, 2), y = Math.pow(dm.heightPixels / dm.ydpi, 2);
			double screenInches = Math.sqrt(x + y); // Calculate the screen size in inches

			x = Math.pow(dm.widthPixels, 2);
			y = Math.pow(dm.heightPixels, 2);
			// Diagonal at 160 pixels per inch per density unit: the same screen at density 3 gives
			// 2202.9 / 480 ≈ 4.59.
			double scaledSceenInches = Math.sqrt(x + y) / (dm.density * 160); // Calculate the scaled size.

			// The smaller of the two estimates decides; 4.59 is not above 6, so that screen counts
			// as small.
			scaledDiagonal = Math.min(screenInches, scaledSceenInches);
			diagonalInches = screenInches;

			// 大屏  时，不是小屏
			if (scaledDiagonal > 6) {
				smallScreen = false;
			} else {
				// 非大屏即可认为是小屏
				smallScreen = true;
			}
		}
	}

	public final AppInfo getOperation() {
		return operation;
	}
}
