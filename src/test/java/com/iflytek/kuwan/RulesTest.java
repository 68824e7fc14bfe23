/*
 * Pins the rules the app's jobs depend on. Each test feeds small inputs to the parsers, the text
 * filter, the caches and the helpers, then checks exact results under Robolectric, which supplies
 * the application, its resources and the toast shadow. The helpers stream, target and sized build
 * inputs inside each test. The share-target query test first installs fake apps through JobsTest.
 * Expected values are traced from the inputs, so a change in parsing, ordering or limits shows up
 * as a specific failed assertion.
 */
package com.iflytek.kuwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.text.SpannableStringBuilder;

import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.kuwan.cache.LruCache;
import com.iflytek.kuwan.disccache.DiskCache;
import com.iflytek.kuwan.entity.data.MediaItem;
import com.iflytek.kuwan.entity.data.TTSParam;
import com.iflytek.kuwan.entity.data.VoiceEntry;
import com.iflytek.kuwan.filename.CacheWriter;
import com.iflytek.kuwan.network.TimeUtil;
import com.iflytek.kuwan.share2.ShareResult;
import com.iflytek.kuwan.share3.ConfigEntryReader;
import com.iflytek.kuwan.share3.LineReader;
import com.iflytek.kuwan.share3.ShareHelper;
import com.iflytek.kuwan.share3.ShareText;
import com.iflytek.kuwan.share3.ShareTextProvider;
import com.iflytek.kuwan.share3.TextLengthFilter;
import com.iflytek.kuwan.sizing.Sizeable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the jobs rest on: parsing the role list and word list, the editor's length limit, the
 * share targets, the caches, the engine parameters, the stats codes and the notice extras.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Encodes as UTF-8 so the byte-order mark and the Chinese names written here reach the readers
	 * as real multi-byte input.
	 */
	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void roleListParsing() {
		List<MediaItem> items = ConfigEntryReader.parseConfigEntries(stream(
				"\uFEFF# roles\n[a]\n NAME = 甲 \nROLE=x=y\nSPEED=10\nVOLUME=20\nPITCH=30\nTYPE=2\n[]\nNAME=乙\n  # c\nnoise\n[b]\nname=丙\n"));
		// Two items, not three: the empty header [] adds no item, so NAME=乙 overwrites 甲 in item
		// [a], which keeps its ROLE, SPEED and other fields; the indented comment and the stray
		// line noise are skipped.
		assertEquals(2, items.size());
		assertEquals("乙", items.get(0).getName());
		// Only the first '=' splits key from value, so ROLE=x=y keeps x=y.
		assertEquals("x=y", items.get(0).getRole());
		assertEquals("10", items.get(0).getSpeed());
		assertEquals("20", items.get(0).getVolume());
		assertEquals("30", items.get(0).getPitch());
		// TYPE is parsed to an int, while speed, volume and pitch stay strings.
		assertEquals(2, items.get(0).getType());
		// The lower-case key name under [b] still sets the name, so keys match regardless of case.
		assertEquals("丙", items.get(1).getName());
		// A key before any section header has no item to go into and throws
		// IndexOutOfBoundsException rather than being skipped.
		try {
			ConfigEntryReader.parseConfigEntries(stream("NAME=orphan\n"));
			fail();
		} catch (IndexOutOfBoundsException expected) {
		}
		try {
			ConfigEntryReader.parseConfigEntries(stream("[a]\nTYPE=one\n"));
			fail();
		} catch (NumberFormatException expected) {
		}

		// Checks the bundled role list: its last entry has role unpublished and type 3, and every
		// earlier entry has type 1 or 2.
		List<MediaItem> roles = ConfigEntryReader.parseConfigEntries(
				RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.roles));
		MediaItem last = roles.get(roles.size() - 1);
		assertEquals("unpublished", last.getRole());
		assertEquals(3, last.getType());
		for (MediaItem role : roles.subList(0, roles.size() - 1)) {
			assertTrue(role.getType() == 1 || role.getType() == 2);
		}
	}

	@Test
	public void wordListParsing() {
		// The byte-order mark is dropped and lines are trimmed; blank lines stay as empty strings,
		// lines whose first non-space character is # are dropped, and a final line without a
		// newline is kept.
		assertEquals(Arrays.asList("词一", "", "词二"), LineReader.readLines(stream("\uFEFF词一 \n\n# comment\n  #indented\n词二")));
	}

	@Test
	public void editorLengthLimit() {
		TextLengthFilter filter = new TextLengthFilter(RuntimeEnvironment.getApplication());
		// 140 characters already in the field.
		String hundredForty = new String(new char[140]).replace('\0', 'a');
		// The limit is 150 characters: with 140 present only the first 10 of 20 fit, and the limit
		// toast is shown.
		assertEquals("0123456789", filter.filter("0123456789ABCDEFGHIJ", 0, 20, new SpannableStringBuilder(hundredForty), 140, 140).toString());
		assertEquals("输入字数达到上限", ShadowToast.getTextOfLatestToast());
		// Null, the InputFilter signal to accept the input unchanged, when all 10 characters fit
		// exactly.
		assertNull(filter.filter("0123456789", 0, 10, new SpannableStringBuilder(hundredForty), 140, 140));
		// At 150 nothing more fits, so an empty string blocks the insert.
		assertEquals("", filter.filter("x", 0, 1, new SpannableStringBuilder(hundredForty + "0123456789"), 150, 150).toString());
		// Replacing five characters leaves room for five more.
		assertEquals("abcde", filter.filter("abcdefg", 0, 7, new SpannableStringBuilder(hundredForty + "0123456789"), 0, 5).toString());
		// A cut that would split a surrogate pair drops its high half.
		String emoji = "\uD83D\uDE00";
		// Room is 10 characters, and the tenth would be the high surrogate of the emoji, so only 9
		// are kept.
		assertEquals("123456789", filter.filter("123456789" + emoji, 0, 11, new SpannableStringBuilder(hundredForty), 140, 140).toString());
	}

	/**
	 * Builds a share target carrying only package and class names, all the filters below look at.
	 */
	private static VoiceEntry target(String pkg, String cls) {
		VoiceEntry entry = new VoiceEntry();
		entry.setPackageName(pkg);
		entry.setClassName(cls);
		return entry;
	}

	@Test
	public void preferredTargetsFollowThePreferenceOrder() {
		Application app = RuntimeEnvironment.getApplication();
		VoiceEntry qqFriend = target("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
		// The QQ-to-PC class comes from resources; this target is dropped although its package is
		// preferred.
		VoiceEntry qqPc = target("com.tencent.mobileqq", app.getString(R.string.setting_qq_to_pc_classname));
		VoiceEntry weiboPro = target("com.sina.weibopro", "a");
		VoiceEntry weiboUpper = target("COM.SINA.WEIBO", "b");
		VoiceEntry other = target("org.example", "c");
		// Kept targets come out grouped in preference order, weibo before QQ, keeping input order
		// within a group; both com.sina.weibopro and COM.SINA.WEIBO count as weibo, and
		// org.example, not preferred, is dropped.
		List<VoiceEntry> kept = ShareHelper.filterShareTargets(app, Arrays.asList(other, weiboPro, weiboUpper, qqPc, qqFriend),
				new String[] { "com.sina.weibo", "com.tencent.mobileqq" });
		assertEquals(Arrays.asList(weiboPro, weiboUpper, qqFriend), kept);
	}

	@Test
	public void shareTargetsFromThePackageManager() {
		Application app = RuntimeEnvironment.getApplication();
		// Installs four apps that accept shared text; the sogou input method is expected to be
		// absent from both queries.
		JobsTest.installShareApp(app, "org.example.notes", "org.example.notes.Share", 1);
		JobsTest.installShareApp(app, "com.sina.weibo", "com.sina.weibo.EditActivity", 1);
		JobsTest.installShareApp(app, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", 1);
		JobsTest.installShareApp(app, "com.sohu.inputmethod.sogou", "com.sohu.Share", 1);
		String[] text = { "text/plain" };

		List<VoiceEntry> all = ShareHelper.queryShareTargets(app, text, null, true);
		assertEquals(3, all.size());
		assertEquals("com.tencent.mobileqq", all.get(0).getPackageName());
		assertEquals(app.getString(R.string.share_to_qq_friend), all.get(0).getLabel());
		assertEquals("com.sina.weibo", all.get(1).getPackageName());
		assertEquals("image/*", all.get(1).getMimeType());
		assertEquals("org.example.notes", all.get(2).getPackageName());
		assertEquals("text/plain", all.get(2).getMimeType());

		// With a preference list and false, only packages matching org.example come back.
		List<VoiceEntry> chosen = ShareHelper.queryShareTargets(app, text, new String[] { "org.example" }, false);
		assertEquals(1, chosen.size());
		assertEquals("org.example.notes", chosen.get(0).getPackageName());
	}

	@Test
	public void dateWindow() {
		long start = TimeUtil.parseDateTime("2014-10-24 00:00:00");
		long end = TimeUtil.parseDateTime("2014-11-3 00:00:00");
		// The single-digit day 3 also parses, and the two dates must be ten days apart within one
		// hour.
		assertEquals(10 * TimeUtil.MILLIS_PER_DAY, end - start, 3600000L);
		// Unparseable or null input yields 0 rather than throwing.
		assertEquals(0, TimeUtil.parseDateTime("yesterday"));
		assertEquals(0, TimeUtil.parseDateTime(null));
		// The range is half-open: start counts as inside, end does not, and an inverted range
		// contains nothing.
		assertTrue(TimeUtil.isInRange(start, start, end));
		assertFalse(TimeUtil.isInRange(end, start, end));
		assertFalse(TimeUtil.isInRange(start, end, start));

		Application app = RuntimeEnvironment.getApplication();
		ShareText celebrate = ShareTextProvider.getCelebrateText(app);
		assertEquals(-1, celebrate.getId());
		assertEquals(app.getString(R.string.default_tts_text), celebrate.getText());
		// Three share texts; the second one's text is the title-array entry indexed by the first
		// one's id.
		List<ShareText> texts = ShareTextProvider.getShareTexts(app);
		assertEquals(3, texts.size());
		assertEquals(app.getResources().getStringArray(R.array.wx_share_format_title_string_array)[texts.get(0).getId()],
				texts.get(1).getText());
	}

	/**
	 * A fixed-size entry whose value is its size as text, so a test can tell which put survived.
	 */
	private static Sizeable<String> sized(final int size) {
		return new Sizeable<String>() {
			@Override
			public int getSize() {
				return size;
			}

			@Override
			public String getValue() {
				return String.valueOf(size);
			}
		};
	}

	@Test
	public void memoryCacheEvictsTheLeastRecentlyUsed() {
		LruCache cache = new LruCache();
		int mb = 1024 * 1024;
		// Reading a before c arrives makes b the least recent, so c's 3 MB pushes b out: two 3 MB
		// entries fit and three do not.
		Sizeable<String> a = sized(3 * mb);
		cache.put("a", a);
		cache.put("b", sized(3 * mb));
		assertSame(a, cache.get("a"));
		cache.put("c", sized(3 * mb));
		assertSame(a, cache.get("a"));
		assertNull(cache.get("b"));
		// Putting a 1 MB entry under the existing key a replaces the old value, and a survives the
		// 4 MB d.
		cache.put("a", sized(mb));
		cache.put("d", sized(4 * mb));
		assertEquals("1048576", cache.get("a").getValue());
		// Null keys are rejected with NullPointerException.
		try {
			cache.get(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void diskCacheKeepsFiveFiles() throws Exception {
		File dir = Files.createTempDirectory("kuwan").toFile();
		// A stale file dated long ago sits in the directory before the cache opens.
		File old = new File(dir, "old");
		Files.write(old.toPath(), new byte[] { 1 });
		old.setLastModified(1000);
		DiskCache cache = new DiskCache(dir, new CacheWriter());
		Thread.sleep(200);
		// One key always maps to the same file, named by 32 lowercase hex digits.
		File same = cache.getFile("text=a&vcn=x");
		assertEquals(same, cache.getFile("text=a&vcn=x"));
		assertTrue(same.getName().matches("[0-9a-f]{32}"));
		List<File> files = new ArrayList<File>();
		// After five tracked writes the old file is gone and all five new files remain.
		for (int i = 0; i < 5; i++) {
			File file = cache.getFile("key" + i);
			Files.write(file.toPath(), new byte[] { 2 });
			cache.trackFile(file);
			files.add(file);
			// Keeps the modification times of successive files apart.
			Thread.sleep(5);
		}
		assertFalse(old.exists());
		for (File file : files) {
			assertTrue(file.exists());
		}
	}

	@Test
	public void engineParameters() {
		TTSParam param = new TTSParam(RuntimeEnvironment.getApplication());
		// Defaults give voice vixy and 16 kHz 16-bit linear audio.
		assertEquals("vcn=vixy,auf=audio/L16;rate=16000", param.getSessionParam());
		// The space is stripped so 6 0 becomes spd=60, while the volume 7,0, the empty pitch and
		// the null role leave no key, not even the default vcn.
		param.setCloudSpeed("6 0");
		param.setCloudVolume("7,0");
		param.setCloudPitch("");
		param.setCloudTTSRole(null);
		assertEquals("spd=60,auf=audio/L16;rate=16000", param.getSessionParam());
		String init = param.getInitParam();
		// The init string starts with fixed proxy, endpointing and auth settings before the user,
		// carries the app id after a '|' and ends with the timeout.
		assertTrue(init.startsWith("wap_proxy=none,vad_enable=false,auth=1,usr="));
		assertTrue(init.contains("|,appid=" + TTSParam.MSC_APP_ID));
		assertTrue(init.endsWith("timeout=10000,search_best_url=false"));
	}

	@Test
	public void statsCodes() {
		Map<ShareResult, String> codes = new HashMap<ShareResult, String>();
		for (ShareResult result : ShareResult.values()) {
			codes.put(result, com.iflytek.kuwan.share2.ShareHelper.toResultCode(result));
		}
		// Try and share results get the same codes: online success 1, online failure 0, offline
		// success 2, offline failure the literal unknow.
		assertEquals("1", codes.get(ShareResult.ONLINETRYSUCCEED));
		assertEquals("0", codes.get(ShareResult.ONLINETRYFAIL));
		assertEquals("2", codes.get(ShareResult.OFFLINETRYSUCCEED));
		assertEquals("unknow", codes.get(ShareResult.OFFLINETRYFAIL));
		assertEquals("1", codes.get(ShareResult.ONLINESHARESUCCEED));
		assertEquals("0", codes.get(ShareResult.ONLINESHAREFAIL));
		assertEquals("2", codes.get(ShareResult.OFFLINESHARESUCCEED));
		assertEquals("unknow", codes.get(ShareResult.OFFLINESHAREFAIL));

		// The pairs pin the edges: 30 is still A and 31 already B, 150 is the longest accepted
		// length, and 151 throws IllegalStateException.
		String[] levels = { "A", "A", "B", "C", "D", "E" };
		int[] lengths = { 0, 30, 31, 90, 120, 150 };
		for (int i = 0; i < lengths.length; i++) {
			assertEquals(levels[i], com.iflytek.kuwan.share2.ShareHelper.getTextLengthLevel(new String(new char[lengths[i]])));
		}
		try {
			com.iflytek.kuwan.share2.ShareHelper.getTextLengthLevel(new String(new char[151]));
			fail();
		} catch (IllegalStateException expected) {
		}
		// With an empty package only the class decides: the com.tencent.mm image-share class gives
		// mm, the timeline class friend, anything else others.
		assertEquals("mm", com.iflytek.kuwan.share2.ShareHelper.getShareTarget(target("", "com.tencent.mm.ui.tools.ShareImgUI")));
		assertEquals("friend", com.iflytek.kuwan.share2.ShareHelper.getShareTarget(target("", "com.tencent.mm.ui.tools.ShareToTimeLineUI")));
		assertEquals("others", com.iflytek.kuwan.share2.ShareHelper.getShareTarget(target("", "org.example.Share")));
	}

	@Test
	public void noticeExtras() {
		Map<String, String> extras = new HashMap<String, String>();
		extras.put("dcount", "4");
		extras.put("flag", " TRUE ");
		extras.put("big", "5000000000");
		NoticeItem item = new NoticeItem(new Notice("m1", "t", "a", "title", "body", "2014-10-24 08:00:00", "", extras));
		// dcount sets the display count, and the start time goes through the same parser as
		// TimeUtil.
		assertEquals(4, item.getDisplayCount());
		assertEquals(TimeUtil.parseDateTime("2014-10-24 08:00:00"), item.getStartTime());
		// An empty end time reads as 0.
		assertEquals(0, item.getEndTime());
		// Boolean values are trimmed and case is ignored, so TRUE with spaces reads true.
		assertTrue(item.getBooleanProperty("flag", false));
		assertEquals(5000000000L, item.getLongProperty("big", 0));
		// 5000000000 is beyond int range, so the int getter returns its default while the long
		// getter reads it.
		assertEquals(-1, item.getIntProperty("big", -1));
		assertEquals(7, item.getIntProperty("missing", 7));
		// A missing string property reads as empty, not null.
		assertEquals("", item.getStringProperty("missing"));

		NoticeItem plain = new NoticeItem(new Notice("m2", "t", "a", "title", "body", "", "", new HashMap<String, String>()));
		// Without dcount the display count is 1.
		assertEquals(1, plain.getDisplayCount());
		plain.setExtraInfo("k", 3);
		// An empty key is ignored.
		plain.setExtraInfo("", "ignored");
		plain.setExtraInfo("n", true);
		assertEquals(3, plain.getIntProperty("k", 0));
		// A JSON string replaces the extras: k becomes 9 and n, absent from the JSON, falls back
		// to false.
		plain.setExtraInfo("{\"k\":\"9\"}");
		assertEquals(9, plain.getIntProperty("k", 0));
		assertFalse(plain.getBooleanProperty("n", false));
	}
}
