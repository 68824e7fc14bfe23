/*
 * Stand-in for the cloud speech engine (com.iflytek.msc.MSC, not served by any registry). The
 * sign-in is a plain stand-in that accepts a login carrying an appid. Synthesis is real: the text
 * is spoken by Debian's espeak-ng (Mandarin voice), with speed, volume and pitch mapped from the
 * session's 0-100 values, and its WAV output is resampled to the 16-bit mono PCM rate that the
 * session's "auf" asks for. The audio is then handed out in chunks, as the cloud engine does.
 */
package com.iflytek.msc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MSC {
	public static final int ERROR_NOT_LOGIN = 10110;
	public static final int ERROR_INVALID_PARA = 10106;
	public static final int ERROR_INVALID_HANDLE = 10108;
	public static final int ERROR_ENGINE = 10200;
	/** Synth status: more audio follows / this was the last chunk. */
	public static final int STATUS_CONTINUE = 1;
	public static final int STATUS_DONE = 2;
	/** Audio handed out per QTTSAudioGet, in seconds. */
	private static final double CHUNK_SECONDS = 0.2;

	private static volatile boolean loggedIn;
	private static final AtomicInteger nextSession = new AtomicInteger();
	private static final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	private static final class Session {
		final Map<String, String> params;
		byte[] pcm = new byte[0];
		int handedOut;
		int textBytes;
		int sent;

		Session(Map<String, String> params) {
			this.params = params;
		}
	}

	public static void DebugLog(boolean enable) {
	}

	/** Comma-separated key=value pairs; a value may hold further '=' and ';'. */
	static Map<String, String> parse(byte[] params) {
		Map<String, String> map = new HashMap<String, String>();
		if (params == null) {
			return map;
		}
		for (String pair : new String(params, StandardCharsets.UTF_8).split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
			}
		}
		return map;
	}

	public static int QMSPLogin(byte[] user, byte[] password, byte[] params) {
		String appId = parse(params).get("appid");
		loggedIn = appId != null && appId.length() > 0;
		return loggedIn ? 0 : ERROR_INVALID_PARA;
	}

	public static int QMSPLogOut() {
		loggedIn = false;
		return 0;
	}

	public static char[] QTTSSessionBegin(byte[] params, MSCSessionInfo info) {
		if (!loggedIn) {
			info.setErrorCode(ERROR_NOT_LOGIN);
			return null;
		}
		String id = "tts-" + nextSession.incrementAndGet();
		sessions.put(id, new Session(parse(params)));
		info.setErrorCode(0);
		return id.toCharArray();
	}

	private static Session find(char[] id) {
		return id == null ? null : sessions.get(new String(id));
	}

	/** Maps a 0-100 value, 50 when absent or not a number, onto [low, high]. */
	static int scale(Map<String, String> params, String key, int low, int high) {
		int value = 50;
		try {
			value = Math.max(0, Math.min(100, Integer.parseInt(params.get(key))));
		} catch (RuntimeException e) {
			// keep the middle
		}
		return low + (high - low) * value / 100;
	}

	static int outputRate(Map<String, String> params) {
		String auf = params.get("auf");
		int at = auf == null ? -1 : auf.indexOf("rate=");
		if (at >= 0) {
			try {
				return Integer.parseInt(auf.substring(at + 5).replaceAll("[^0-9].*$", ""));
			} catch (NumberFormatException e) {
				// fall through to the default
			}
		}
		return 16000;
	}

	public static int QTTSTextPut(char[] sessionId, byte[] text) {
		Session session = find(sessionId);
		if (session == null) {
			return ERROR_INVALID_HANDLE;
		}
		if (text == null || text.length == 0) {
			return ERROR_INVALID_PARA;
		}
		session.textBytes = text.length;
		session.sent += text.length;
		String words = new String(text, Charset.forName("GB2312"));
		try {
			byte[] wav = speak(words, session.params);
			session.pcm = toPcm(wav, outputRate(session.params));
		} catch (Exception e) {
			return ERROR_ENGINE;
		}
		return session.pcm.length > 0 ? 0 : ERROR_ENGINE;
	}

	private static byte[] speak(String words, Map<String, String> params) throws Exception {
		ProcessBuilder builder = new ProcessBuilder("espeak-ng", "-v", "cmn", "-b", "1",
				"-s", String.valueOf(scale(params, "spd", 80, 450)),
				"-a", String.valueOf(scale(params, "vol", 0, 200)),
				"-p", String.valueOf(scale(params, "pit", 0, 99)), "--stdout");
		Process process = builder.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		OutputStream in = process.getOutputStream();
		in.write(words.getBytes(StandardCharsets.UTF_8));
		in.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream stdout = process.getInputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = stdout.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		if (process.waitFor() != 0) {
			throw new IllegalStateException("espeak-ng exited with " + process.exitValue());
		}
		return out.toByteArray();
	}

	private static int le16(byte[] b, int at) {
		return (b[at] & 0xff) | ((b[at + 1] & 0xff) << 8);
	}

	private static int le32(byte[] b, int at) {
		return le16(b, at) | (le16(b, at + 2) << 16);
	}

	/**
	 * Reads a 16-bit mono WAV and resamples its samples linearly to rate. The data chunk is taken
	 * to the end of the file, since a WAV written to a pipe may not know its own length.
	 */
	static byte[] toPcm(byte[] wav, int rate) {
		int srcRate = 0;
		int at = 12;
		while (at + 8 <= wav.length) {
			String id = new String(wav, at, 4, StandardCharsets.US_ASCII);
			int size = le32(wav, at + 4);
			if (id.equals("fmt ")) {
				srcRate = le32(wav, at + 12);
			} else if (id.equals("data")) {
				at += 8;
				break;
			}
			at += 8 + size;
		}
		int count = Math.max(0, (wav.length - at) / 2);
		if (srcRate <= 0 || count == 0) {
			return new byte[0];
		}
		int outCount = (int) ((long) count * rate / srcRate);
		byte[] out = new byte[outCount * 2];
		for (int i = 0; i < outCount; i++) {
			double pos = (double) i * srcRate / rate;
			int j = (int) pos;
			double frac = pos - j;
			int a = (short) le16(wav, at + 2 * j);
			int b = j + 1 < count ? (short) le16(wav, at + 2 * (j + 1)) : a;
			int s = (int) Math.round(a + (b - a) * frac);
			out[2 * i] = (byte) s;
			out[2 * i + 1] = (byte) (s >> 8);
		}
		return out;
	}

	public static byte[] QTTSAudioGet(char[] sessionId, MSCSessionInfo info) {
		Session session = find(sessionId);
		if (session == null) {
			info.setErrorCode(ERROR_INVALID_HANDLE);
			return null;
		}
		info.setErrorCode(0);
		int chunk = 2 * (int) (outputRate(session.params) * CHUNK_SECONDS);
		int end = Math.min(session.pcm.length, session.handedOut + chunk);
		byte[] audio = new byte[end - session.handedOut];
		System.arraycopy(session.pcm, session.handedOut, audio, 0, audio.length);
		session.handedOut = end;
		info.setQttsSynthStatus(end >= session.pcm.length ? STATUS_DONE : STATUS_CONTINUE);
		return audio;
	}

	/** "ced=N": the text bytes that the audio handed out so far covers. */
	public static char[] QTTSAudioInfo(char[] sessionId) {
		Session session = find(sessionId);
		long ced = 0;
		if (session != null && session.pcm.length > 0) {
			ced = (long) session.textBytes * session.handedOut / session.pcm.length;
		}
		return ("ced=" + ced).toCharArray();
	}

	public static int QTTSSessionEnd(char[] sessionId, byte[] hints) {
		return sessionId != null && sessions.remove(new String(sessionId)) != null ? 0 : ERROR_INVALID_HANDLE;
	}

	/** "upflow" gives the text bytes sent in the session, "downflow" the audio bytes received. */
	public static int QTTSGetParam(char[] sessionId, byte[] name, MSCSessionInfo info) {
		Session session = find(sessionId);
		if (session == null) {
			return ERROR_INVALID_HANDLE;
		}
		String key = new String(name, StandardCharsets.US_ASCII).replace("\0", "");
		long value;
		if (key.equals("upflow")) {
			value = session.sent;
		} else if (key.equals("downflow")) {
			value = session.handedOut;
		} else {
			return ERROR_INVALID_PARA;
		}
		info.buffer = String.valueOf(value).getBytes(StandardCharsets.US_ASCII);
		return 0;
	}
}
