/*
 * Shows a dialog-sized grid of share targets and sends the chosen one a share intent. onCreate
 * reads share content and logging values from the launching intent and queries installed targets
 * through ShareHelper. It replaces queried WeChat entries with fixed friend and timeline entries,
 * puts preferred apps first and cuts a short list that may end with a "more" entry. onItemClick
 * either widens the grid to the full list or logs a stat event, sends the intent and finishes. The
 * activity also finishes whenever it stops.
 */
package com.iflytek.kuwan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.kuwan.analytics.BlcManager;
import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.entity.data.VoiceEntry;
import com.iflytek.kuwan.share.WeChatShare;
import com.iflytek.kuwan.share2.ShareResult;
import com.iflytek.kuwan.share3.ShareHelper;
import com.iflytek.kuwan.share3.ShareStatReporter;
import com.iflytek.kuwan.share3.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class FriendShareActivity.
 * 
 */
public class FriendShareActivity extends Activity implements AdapterView.OnItemClickListener {

	/** The grid view. */
	private GridView gridView;
	/** The adapter. */
	private FriendShareAdapter shareAdapter;
	/** The handler. */
	private FriendShareHandler handler;
	/** The bitmap. */
	private Bitmap bitmap;
	/**
	 * Full target list after onCreate, with preferred apps first and the rest after; the grid
	 * switches to it once "more" is tapped.
	 */
	private List<VoiceEntry> shareItems;
	/**
	 * Short list first shown in the grid, padded or trimmed by onCreate and possibly ending with
	 * the "more" entry.
	 */
	private List<VoiceEntry> preferredItems;
	/**
	 * Entries of the full list that the preferred filter did not keep; onCreate pads the short
	 * list from its head.
	 */
	private List<VoiceEntry> otherItems;

    /**
     * Values from the launching intent that onItemClick uses only to build the stat event.
     */
    private String ttsRole;
    private String ttsText;
    private long ttsStartTime;
    private long createdTime;
    private ShareStatReporter statsHelper = new ShareStatReporter();
    private boolean ttsOnline;

    /**
     * Share parameters copied from the launching intent and passed to ShareHelper.sendShareIntent,
     * with a fallback only for the WeChat content.
     */
    private String friendShareContent;
    private String friendShareUrl;
    private String wxFriendShareContent;
    private String wxFriendShareTitle;
    private Uri themeShareImageUri;
    public String[] shareIntentTypes;
    private String musicDataUrl;
	
	/**
	 * Holds the label, the package and the target class, which onItemClick reads back.
	 */
	private static VoiceEntry createShareItem(String appName, String packageName, String className, Drawable icon) {
		final VoiceEntry item = new VoiceEntry();
		item.setLabel(appName);
		item.setPackageName(packageName);
		item.setClassName(className);
		item.setIcon(icon);
		return item;
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature( Window.FEATURE_NO_TITLE);

		setContentView(R.layout.setting_friend_share_layout);
		handler = new FriendShareHandler(this);
		
		Intent intent = getIntent();
		
		// May be null when the extra is absent; it is passed straight to queryShareTargets.
		final String[] destinations = intent.getStringArrayExtra("share_destination");
		
		// The qr code image id, 0 if none.
		final int qrCodeImageId = intent.getIntExtra("qr_code_image_id", 0);
		final String sharedImagePath = intent.getStringExtra("share_image_path");

        // for log

        this.ttsRole = intent.getStringExtra("tts_role");
        this.ttsText = intent.getStringExtra("tts_text");
        // Falls back to the current time, so a missing extra gives an i_sharetime close to zero,
        // because createdTime is read just after.
        this.ttsStartTime = intent.getLongExtra("tts_start_time", System.currentTimeMillis());
        // A missing extra counts as online, which selects the online success result in
        // onItemClick.
        this.ttsOnline = intent.getBooleanExtra("tts_is_online", true);
        this.createdTime = System.currentTimeMillis();

		// create share param
        friendShareContent = intent.getStringExtra("friend_share_content");
        friendShareUrl = intent.getStringExtra("friend_share_url");
        wxFriendShareContent = intent.getStringExtra("wx_friend_share_content");
        wxFriendShareTitle = intent.getStringExtra("wx_friend_share_title");
        themeShareImageUri = (Uri) intent.getParcelableExtra("theme_share_image_path_uri");
        shareIntentTypes = intent.getStringArrayExtra("share_intent_types");
        musicDataUrl = intent.getStringExtra("music_data_url");

		// The last argument is true only when a theme image URI was supplied.
		this.shareItems = ShareHelper.queryShareTargets(this, this.shareIntentTypes, destinations, this.themeShareImageUri != null);

		// Queried entries with the WeChat package are dropped and replaced by fixed entries that
		// point at WeChat's own share activities.
		if (WeChatShare.isAvailable()) {
			List<VoiceEntry> weChatAppTargets = new ArrayList<VoiceEntry>();
			for (VoiceEntry item : this.shareItems) {
				// The package name is compared ignoring case.
				if (item.getPackageName().equalsIgnoreCase("com.tencent.mm")) {
					weChatAppTargets.add(item);
				}
			}
			this.shareItems.removeAll(weChatAppTargets);

			VoiceEntry shareFriendItem = createShareItem(
					getString(R.string.wx_share_to_friend),
					"com.tencent.mm",
					"com.tencent.mm.ui.tools.ShareImgUI",
					getResources().getDrawable(R.drawable.share_to_friend)
			);
			// Inserted at the front; the timeline entry below also goes to index 0, so the order
			// becomes timeline, friend, then the other targets.
			this.shareItems.add(0, shareFriendItem);

			if (WeChatShare.isTimelineSupported()) {
				VoiceEntry shareTimelineItem = createShareItem(
						getString(R.string.wx_share_to_timeline),
						"com.tencent.mm",
						"com.tencent.mm.ui.tools.ShareToTimeLineUI",
						getResources().getDrawable(R.drawable.share_to_time_line_icon)
				);
				this.shareItems.add(0, shareTimelineItem);
			}
		}

		//获取全部数据
		if(null!=this.shareItems&&this.shareItems.size()>0){
		    // filter prefer Apps
            String[] preferApps = this.getResources().getStringArray(R.array.preferential_share_apps_packages);
            this.preferredItems = ShareHelper.filterShareTargets(this, this.shareItems, preferApps);
            this.otherItems = new ArrayList<VoiceEntry>(this.shareItems);
            // The copy of the full list loses every entry equal to one the filter kept, so each
            // target lands in only one of the two lists.
            this.otherItems.removeAll(this.preferredItems);
            List<VoiceEntry> allItems = new ArrayList<VoiceEntry>(this.preferredItems);
            allItems.addAll(allItems.size(), this.otherItems); // keep the prefer order.
            this.shareItems = allItems;

            // Short list sizing: 0 or 1 preferred are padded towards 2, 3 or 4 are padded towards
            // 5, more than 5 are cut to the first 5, and exactly 2 or 5 stay as they are. Padding
            // takes the leading otherItems and stops when they run out. Example: 3 preferred and
            // 10 others give limit 2 and a list of 5; 1 preferred and no others give limit 0 and
            // keep a list of 1.
            if(this.preferredItems.size() < 2) {
                int limit = 2 - this.preferredItems.size();
                limit = limit < this.otherItems.size() ? limit :this.otherItems.size();
                // The padding entries are copied in; otherItems itself is not changed.
                this.preferredItems.addAll(this.otherItems.subList(0, limit));
            } else if (this.preferredItems.size() > 2 && this.preferredItems.size() < 5){
                int limit = 5 - this.preferredItems.size();
                limit = limit < this.otherItems.size() ? limit :this.otherItems.size();
                this.preferredItems.addAll(this.otherItems.subList(0, limit));
            } else if (this.preferredItems.size() > 5){
                int limit = this.preferredItems.size();
                limit = 5 < limit?5 : limit;
                // Keeps the first five as a subList view of the filtered list.
                this.preferredItems = this.preferredItems.subList(0, limit);
            }

            // The "more" entry appears only when the short list hides some targets. onItemClick
            // recognises it by its label.
            if (this.shareItems.size() > this.preferredItems.size()) {
                VoiceEntry moreButton = createShareItem(
                        getString(R.string.share_more_button_text),
                        "more_share_button",
                        "more_share_button",
                        getResources().getDrawable(R.drawable.ic_share_add)
                );
                // Appended last, so it always sits at the end of the short grid.
                this.preferredItems.add(this.preferredItems.size(), moreButton);
            }

            //分享列表数据初始化
            final TextView textView = (TextView) findViewById(R.id.share_text_view);
            gridView = (GridView) findViewById(R.id.friend_share_grid_view);

            int height = this.getWindowManager().getDefaultDisplay().getHeight();
            int width = this.getWindowManager().getDefaultDisplay().getWidth();
            int window_height;
            int window_width;
            // A QR code image or a shared image path gives a taller window of 75% of the screen
            // height. Both branches use 92% of the screen width, rounded to nearest by adding 0.5
            // before the int cast, e.g. a 1920 px height gives 1440 and a 1080 px width gives 994.
            if (qrCodeImageId != 0 || sharedImagePath != null) {
                window_height = (int) (height * 0.75 + 0.5);
                window_width = (int) (width * 0.92 + 0.5);

                textView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);

                shareAdapter = new FriendShareAdapter(this);
                if (this.preferredItems.size() > 0) {
                    this.shareAdapter.setItems(this.preferredItems);
                } else {
                    this.shareAdapter.setItems(this.shareItems);
                }
                gridView.setAdapter(this.shareAdapter);
                gridView.setOnItemClickListener(this);
            } else {
                // A fixed 300 dp turned into pixels with the display density, e.g. density 3.0
                // gives 900 px.
                window_height = (int) (getBaseContext().getResources().getDisplayMetrics().density * 300.0F + 0.5F);
                window_width = (int) (width * 0.92 + 0.5);

                textView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);

                this.shareAdapter = new FriendShareAdapter(this);
                if (this.preferredItems.size() > 0) {
                    this.shareAdapter.setItems(this.preferredItems);
                } else {
                    this.shareAdapter.setItems(this.shareItems);
                }
                gridView.setAdapter(this.shareAdapter);
                gridView.setOnItemClickListener(this);
            }

            // Applies the computed size to the window's layout attributes, which sets the
            // on-screen size of the share panel.
            final WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.height = window_height;
            attr.width = window_width;
            getWindow().setAttributes(attr);
        } else {
		    ToastUtils.show(getBaseContext(), getString(R.string.setting_recommend_error_toast));
		    this.finish();
        }
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any toast still showing and drops pending handler messages with what code 1, so
		// none arrive after destruction.
		ToastUtils.cancel();
		if(bitmap != null) {
			bitmap.recycle();
		}
		if (handler != null){
			handler.removeMessages(1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		
		final VoiceEntry dataDTO = (VoiceEntry) parent.getItemAtPosition(position);


		// The "more" entry is recognised by its label: the grid is rebound to the full list and
		// the activity stays open, while any other tap shares and finishes.
		if (dataDTO.getLabel().equals(getString(R.string.share_more_button_text))) {
            this.shareAdapter.setItems(this.shareItems);
            gridView.setAdapter(this.shareAdapter);
        } else {
            // The result depends only on ttsOnline: online gives ONLINESHARESUCCEED and offline
            // gives OFFLINESHARESUCCEED, and both put d_target as well as d_result into the map.
            ShareResult shareResult = ShareResult.ONLINESHARESUCCEED;
            if(this.ttsOnline){
                shareResult = ShareResult.ONLINESHARESUCCEED;
            } else {
                shareResult = ShareResult.OFFLINESHARESUCCEED;
            }

            Map<String, String> map = new HashMap<String, String>();
            map.put("d_role", com.iflytek.kuwan.share2.ShareHelper.echo(this.ttsRole));

            if (shareResult == ShareResult.OFFLINESHAREFAIL) {
                map.put("d_result", com.iflytek.kuwan.share2.ShareHelper.toResultCode(shareResult));
            } else if (shareResult == ShareResult.OFFLINESHARESUCCEED) {
                map.put("d_target", com.iflytek.kuwan.share2.ShareHelper.getShareTarget(dataDTO));
                map.put("d_result", com.iflytek.kuwan.share2.ShareHelper.toResultCode(shareResult));
            } else if (shareResult == ShareResult.ONLINESHAREFAIL) {
                map.put("d_result", com.iflytek.kuwan.share2.ShareHelper.toResultCode(shareResult));
            } else if (shareResult == ShareResult.ONLINESHARESUCCEED) {
                map.put("d_target", com.iflytek.kuwan.share2.ShareHelper.getShareTarget(dataDTO));
                map.put("d_result", com.iflytek.kuwan.share2.ShareHelper.toResultCode(shareResult));
            }
            map.put("d_textlength", com.iflytek.kuwan.share2.ShareHelper.getTextLengthLevel(this.ttsText));
            // Delay between the TTS start and this activity's creation, e.g. a start 4500 ms
            // before creation gives "4500".
            map.put("i_sharetime", Long.toString(this.createdTime - this.ttsStartTime));
            Context context = this.getApplicationContext();

            // log
            AppLog.logInfo("kuwanBLC", "opcode=" + "FT02001" + "|" + map.toString());
            // getInstance runs before the static addOpEvent call; its return value is not kept.
            BlcManager.getInstance(context);
            BlcManager.addOpEvent ("FT02001", "opereation result from " + "FT02001", "CoolPlay", map );

			// WeChat targets get the WeChat text, falling back to friendShareContent when it is
			// null; other targets get friendShareContent. Both receive the WeChat title and the
			// image URI as a string, or null when no URI was given.
			if (dataDTO.getPackageName().equalsIgnoreCase(getString(R.string.setting_tencent_mm_package))) {
                this.wxFriendShareContent = this.wxFriendShareContent == null ? this.friendShareContent : this.wxFriendShareContent;
                ShareHelper.sendShareIntent(this, dataDTO.getPackageName(), dataDTO.getClassName(), dataDTO.getMimeType(), this.wxFriendShareTitle, this.wxFriendShareContent, this.friendShareUrl, this.themeShareImageUri == null ? null : this.themeShareImageUri.toString(), this.musicDataUrl);
            } else {
                ShareHelper.sendShareIntent(this, dataDTO.getPackageName(), dataDTO.getClassName(), dataDTO.getMimeType(), this.wxFriendShareTitle, this.friendShareContent, this.friendShareUrl, this.themeShareImageUri == null ? null : this.themeShareImageUri.toString(), this.musicDataUrl);
            }
			this.finish();
		}

	}

    /**
     * Finishing on stop closes the picker whenever it leaves the screen, for example when the user
     * switches away, so it is never resumed.
     */
    @Override
	protected void onStop() {
        super.onStop();
        finish();
    }
}
