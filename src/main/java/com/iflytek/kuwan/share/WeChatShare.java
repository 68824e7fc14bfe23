/*
 * Static helpers that send text, web page, music and local image messages to WeChat through one
 * shared IWXAPI. register must run first: every share method returns false while the api is null,
 * and each one registers a fixed app id again before sending. Thumbnails come from a file path,
 * which is decoded, scaled by 200 over its width and PNG-compressed toward 32000 bytes, or, for
 * music, from an optional ImageCache. Each request's transaction id is its kind followed by the
 * current time in milliseconds.
 */
package com.iflytek.kuwan.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.interfaces.ImageCache;
import com.iflytek.kuwan.share3.BitmapUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/*
 * 类功能描述：微信分享类
 */
public class WeChatShare {

	/**
	 * Optional; when set, shareMusic takes its thumbnail from here instead of reading a file.
	 */
	private static ImageCache<Bitmap> imageCache = null;
	private static final String TAG = WeChatShare.class.getSimpleName();
	/**
	 * Created by the first register call and reused afterwards, even when a later call passes
	 * another context or app id.
	 */
	private static IWXAPI api;

	/**
	 * A null argument leaves the matching field of the new message unset, so callers pass null for
	 * any part they omit.
	 */
	private static WXMediaMessage buildMessage(WXMediaMessage.IMediaObject media, String title, String description, byte[] thumb) {
		WXMediaMessage msg = new WXMediaMessage();
		if (media != null) {
			msg.mediaObject = media;
		}
		if (title != null) {
			msg.title = title;
		}
		if (description != null) {
			msg.description = description;
		}
		if (thumb != null) {
			msg.thumbData = thumb;
		}
		return msg;
	}

	public static void setImageCache(ImageCache<Bitmap> imageCache) {
		WeChatShare.imageCache = imageCache;
	}

	public static boolean isAvailable() {
		// The checks short-circuit, so a null api gives false before any call is made on it; the
		// last check requires platform API level 7 or higher.
		return api != null && api.isWXAppInstalled() && api.isWXAppSupportAPI() && Integer.parseInt(Build.VERSION.SDK) >= 7;
	}

	/*
	 * 函数功能描述：向微信注册应用id
	 */
	public static boolean register(Context context, String appId) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context, appId, false);
		}
		// registerApp runs on every call, including when the api already existed.
		return api.registerApp(appId);
	}

	/*
	 * 函数功能描述：分享文本
	 */
	public static boolean shareText(String text, int scene) {
		if (api == null) {
			return false;
		}
		api.registerApp("YOUR_WX_APP_ID");
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;
		// The text also serves as the message description, with no title and no thumbnail.
		WXMediaMessage msg = buildMessage(textObj, null, text, null);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "text" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		AppLog.trace("textShare text = " + text + "scene = " + scene);
		return api.sendReq(req);
	}

	/*
	 * 函数功能描述：分享网页
	 */
	public static boolean shareWebpage(String webPageUrl, String title, String des, String shareImagePath, int scene) {
		if (api == null) {
			return false;
		}
		api.registerApp("YOUR_WX_APP_ID");
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = webPageUrl;
		// A missing, empty or undecodable image file gives null, and the page is then sent without
		// a thumbnail.
		byte[] thumb = loadThumbBytes(shareImagePath);
		WXMediaMessage msg = buildMessage(webPage, title, des, thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		AppLog.trace("webPageShare url = " + webPageUrl + "title = " + title + "des = " + des + "scene = " + scene);
		return api.sendReq(req);
	}

	/*
	 * 函数功能描述：分享音乐
	 */
	public static boolean shareMusic(String musicUrl, String musicDataUrl, String title, String des, String imageUrl, int scene) {
		if (api == null) {
			return false;
		}
		WXMediaMessage msg = null;
		api.registerApp("YOUR_WX_APP_ID");
		WXMusicObject musicObj = new WXMusicObject();
		musicObj.musicUrl = musicUrl;
		musicObj.musicDataUrl = musicDataUrl;
		if (imageCache == null) {
			byte[] thumb = loadThumbBytes(Uri.parse(imageUrl).getPath());
			msg = buildMessage(musicObj, title, des, thumb);
		} else if (imageCache.contains(imageUrl)) {
			Bitmap b = imageCache.get(imageUrl);
			if (b != null) {
				byte[] thumb = compressToLimit(b);
				msg = buildMessage(musicObj, title, des, thumb);
			}
		}
		// An image not in the cache, or not decoded, leaves the music without a thumbnail.
		if (msg == null) {
			msg = buildMessage(musicObj, title, des, null);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "music" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}

	/*
	 * 函数功能描述：将bitmap转换成byte[]
	 */
	private static byte[] toPngBytes(Bitmap bitmap) {
		byte[] result;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 does not shrink the output; the size
		// falls only when compressToLimit rescales.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		result = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 函数功能描述：得到分享图片
	 */
	private static byte[] loadThumbBytes(String iconPath) {
		byte[] thumbData = null;
		File shareImage = iconPath == null ? null : new File(iconPath);
		// No path, or a missing or empty file, yields null without decoding.
		if (shareImage == null || !shareImage.exists() || shareImage.length() == 0) {
			// image not exists!!!!
			AppLog.trace("the share image is not exist!!!");
		} else {
			final int DSTWIDTH = 200;
			// A file that exists but cannot be decoded also returns null.
			Bitmap bitmap = BitmapUtils.decodeBitmap(iconPath);
			if (bitmap == null) {
				// image not exists!!!!
				AppLog.trace("the share image is not exist!!!");
				return null;
			}
			// The ratio maps the width to 200: an 800-pixel-wide image gives 0.25, and a
			// 100-pixel-wide one gives 2.0.
			float ratio = DSTWIDTH / (float) bitmap.getWidth();
			Bitmap temp = BitmapUtils.scaleBitmap(bitmap, ratio);
			// The original is recycled only when scaleBitmap returned a different object, so a
			// same-object result stays usable.
			if (bitmap != null && bitmap != temp && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}
			bitmap = temp;
			thumbData = compressToLimit(bitmap);
		}
		return thumbData;
	}

	/**
	 * 注销微信应用
	 */
	public static void unregister() {
		// Does nothing before register; afterwards api stays set, so isAvailable still tests it.
		if (api != null) {
			api.unregisterApp();
		}
	}

	/*
	 * 函数功能描述：分享本地图片
	 */
	public static boolean shareImage(String shareImagePath, int scene) {
		if (api == null) {
			return false;
		}

		api.registerApp("YOUR_WX_APP_ID");

		// A null, empty or nonexistent path fails here, after registerApp has already run.
		if (shareImagePath == null || shareImagePath.length() == 0 || !new File(shareImagePath).exists()) {
			return false;
		}

		WXImageObject imageObj = new WXImageObject();
		imageObj.setImagePath(shareImagePath);
		// The full image is sent by path with a scaled thumbnail added; if the thumbnail fails,
		// the image is still sent without one.
		byte[] thumb = loadThumbBytes(shareImagePath);
		WXMediaMessage msg = buildMessage(imageObj, null, null, thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		AppLog.trace("localImageShare shareImagePath = " + shareImagePath + "dstWidth = 200dstHeight = 200scene = " + scene);
		return api.sendReq(req);
	}

	/*
	 * 函数功能描述： 将bitmap压缩成byte数组,最多缩放9次直到不超过32000字节
	 */
	private static byte[] compressToLimit(Bitmap thumb) {
		// The passed bitmap is recycled, as is each bitmap that a rescale replaces, so callers must
		// not reuse it.
		byte[] thumbData = toPngBytes(thumb);
		int thumbSize = thumbData.length;
		int count = 1;
		Bitmap scaled = null;
		// At most nine rescales happen, since count starts at 1 and the loop stops at 10, so the
		// result can still exceed 32000 bytes.
		while (thumbData.length > 32000 && count != 10) {
			// For example, 64000 bytes gives 0.5, while 33000 bytes gives 0.97, which is capped to
			// 0.9.
			float ratio = 32000 / (float) thumbSize;
			if (ratio > 0.9f) {
				ratio = 0.9f;
			}
			scaled = BitmapUtils.scaleBitmap(thumb, ratio);
			// The previous bitmap is recycled only when scaling produced a different object.
			if (scaled != null && scaled != thumb) {
				thumb.recycle();
			}

			thumbData = toPngBytes(scaled);
			count++;
			thumbSize = thumbData.length;
			thumb = scaled;
		}
		// When any rescale ran, thumb and scaled are the same bitmap here, so the second check
		// finds it already recycled and skips it.
		if (thumb != null && !thumb.isRecycled()) {
			thumb.recycle();
			thumb = null;
		}

		if (scaled != null && !scaled.isRecycled()) {
			scaled.recycle();
			scaled = null;
		}
		return thumbData;
	}

	/*
	 * 函数功能描述：判断微信是否支持分享到朋友圈
	 */
	public static boolean isTimelineSupported() {
		// Compares the installed app's reported API level with a fixed minimum; a null api counts
		// as unsupported.
		return api != null && api.getWXAppSupportAPI() >= 0x21020001;
	}

}
