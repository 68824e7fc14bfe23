/*
 * Drives text-to-speech through the MSC native calls. initialize logs out and then logs in with
 * the login parameters. Each speak call runs one session: it begins the session, puts the text as
 * GB2312 bytes, polls for audio chunks that it hands to an AudioCallback, and ends the session.
 * The calls share mSessionId, the reused mQttsQisrOut holder, and the volatile mAbortTTS flag,
 * which stop and destory raise to end the polling early. setTTSParam must come before initialize
 * or speak, since both read mTTSParam.
 */
package com.iflytek.kuwan.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.kuwan.entity.data.TTSParam;
import com.iflytek.kuwan.diagnostics.AppLog;
import com.iflytek.kuwan.interfaces.AudioCallback;
import com.iflytek.kuwan.interfaces.TtsEngine;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;

import java.io.UnsupportedEncodingException;

public class MscTtsEngine implements TtsEngine {
    private static final String DEF_CHARACTER_SET = "GB2312";
    public MSC mMSC;
    public TTSParam mTTSParam;
    /**
     * Reused output holder for every MSC call here: error code and synthesis status are read back
     * from it after the calls, and getTrafficFlow gives it a buffer; its values carry over from
     * one call to the next.
     */
    private MSCSessionInfo mQttsQisrOut = new MSCSessionInfo();
    private boolean mIsLoginOk;
    private boolean mInitOk;
    private volatile boolean mAbortTTS = false;
    /**
     * Set by QTTSSessionBegin and cleared by qttsSessEnd; destory polls it to wait for a running
     * speak, hence volatile.
     */
    private volatile char[] mSessionId;
    /**
     * Byte length of the current text in GB2312, passed to every onAudioGet call.
     */
    private int mTextLen;
    /**
     * Pause in milliseconds between QTTSAudioGet polls.
     */
    private static final long AUDIO_GET_DELAY = 40;

    @Override
    public void setTTSParam(TTSParam tTSParam) {
        mTTSParam = tTSParam;
    }

    /**
     * Runs qttsInit first if needed, then fails when the returned id is null or the holder reports
     * a non-zero error code. mTTSParam must be set, since getSessionParam is called on it.
     */
    private boolean qttsSessBegin() {
        boolean ret = false;
        if (!mInitOk) // 未初始化
            qttsInit();

        if (mInitOk) {
            String sessionParam = mTTSParam.getSessionParam();

            AppLog.trace("QTTSSessionBegin params=" + sessionParam);
            mSessionId = MSC.QTTSSessionBegin(sessionParam.getBytes(), mQttsQisrOut);

            if (null == mSessionId || mQttsQisrOut.getQttsErrCode() != 0) {
                AppLog.trace("QTTSSessionBegin Error =" + mQttsQisrOut.getQttsErrCode());
                ret = false;
            } else {
                AppLog.trace("QTTSSessionBegin end");
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Marks the engine initialized only when a TTSParam is set, logging its init parameters; with
     * none, mInitOk stays false and qttsSessBegin returns false.
     */
    private void qttsInit() {
        if (null == mTTSParam) {
            AppLog.logVerbose("QTTSInit config null");
        } else {
            String initParams = mTTSParam.getInitParam();

            AppLog.trace("QTTSInit params = " + initParams);
            AppLog.trace("QTTSInit end ");
            mInitOk = true;
        }
    }

    /**
     * Counts bytes, not characters: "你好" is 2 characters but 4 GB2312 bytes. Returns 0 if the
     * charset is unsupported.
     */
    private int getTextLength(String txt, String charSet) {
        int length = 0;
        try {
            length = txt.getBytes(charSet).length;
        } catch (UnsupportedEncodingException e) {
            AppLog.logException("", e);
        }

        return length;
    }

    /**
     * Empty or null text returns false without touching the error code, so speak may then return
     * 0. A non-zero native result is copied into mQttsQisrOut for speak to read.
     */
    private boolean qttsTextPut(String content) {
        boolean ret = false;
        if (!TextUtils.isEmpty(content)) {
            mTextLen = getTextLength(content, DEF_CHARACTER_SET);

            int err = 0;
            try {

                byte[] data = content.getBytes(DEF_CHARACTER_SET);

                err = MSC.QTTSTextPut(mSessionId, data);

                AppLog.trace("QTTSTextPut Error Code = " + err);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (err != 0) {
                mQttsQisrOut.setErrorCode(err);
            }

            if (err == 0) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * 解析当前合成音频在文本中的位置（取“=”之后的数字），解析失败时返回0
     */
    private int getAudioPos() {
        int poByte = 0;
        String str = "";
        try {
            char[] info = MSC.QTTSAudioInfo(mSessionId);

            str = new String(info);

            // Everything after the first '=' is parsed, so "x=120" gives 120; with no '=', indexOf
            // gives -1 and the whole string is parsed. Any failure, a null info array included,
            // leaves 0.
            String tem = str.substring(str.indexOf('=') + 1);
            if (null != tem) {
                poByte = Integer.parseInt(tem.trim());
            }
        } catch (Exception e) {
            AppLog.trace("getAudioPos Exception String:" + str);
        }
        return poByte;
    }

    private boolean qttsAudioGet(AudioCallback audioCallback) {
        byte[] audio = null;
        boolean ret = false;

        // Clears the status left by the previous session, which would otherwise end the loop at
        // once.
        mQttsQisrOut.setQttsSynthStatus(0);

        // 合成状态为2表示数据已全部取完
        while (mQttsQisrOut.getQttsSynthStatus() != 2 && !mAbortTTS && mQttsQisrOut.getQttsErrCode() == 0) {
            // 循环获取合成的音频数据
            audio = MSC.QTTSAudioGet(mSessionId, mQttsQisrOut);

            // A null chunk means nothing is ready yet, so the loop just sleeps and polls again; a
            // callback returning false stops fetching.
            if (null != audio && null != audioCallback && !mAbortTTS) {
                if (audioCallback.onAudioGet(audio, getAudioPos(), mTextLen)) {
                    audio = null;
                } else {
                    AppLog.trace("AudioGet onAudioGet false");
                    break;
                }
            }

            try {
                Thread.sleep(AUDIO_GET_DELAY);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Success needs the finished status with no abort and no error; an abort or a refused
        // chunk goes to onError, possibly with code 0.
        if (mQttsQisrOut.getQttsSynthStatus() == 2 && !mAbortTTS && mQttsQisrOut.getQttsErrCode() == 0) { // 合成已完成
            ret = true;
        } else {
            AppLog.trace("AudioGet Error=" + mQttsQisrOut.getQttsErrCode());

            if (null != audioCallback) {
                audioCallback.onError(mQttsQisrOut.getQttsErrCode());
            }
        }

        return ret;
    }

    private boolean qttsSessEnd() {
        boolean ret = true;
        int err = 0;
        // With no open session it returns true and does nothing, so speak can call it on every
        // path.
        if (null != mSessionId) {
            AppLog.trace("QTTSSessionEnd into");

            // mSessionId is cleared below whatever this returns, which lets the wait loop in
            // destory end.
            err = MSC.QTTSSessionEnd(mSessionId, null);
            if (err != 0) {
                AppLog.trace("QTTSSessionEnd Error Code = " + err);
            } else {
                AppLog.trace("QTTSSessionEnd end");
            }

            // 清空sessionId
            mSessionId = null;

            if (err != 0) {
                ret = false;
            }
        }
        return ret;
    }

    private boolean qttsFini() {
        boolean ret = true;
        AppLog.trace("QTTSFini begin");

        AppLog.trace("QTTSFini end");
        return ret;
    }

    public int getUpTrafficFlow() {
        // The explicit "\0" stays in the bytes from getBytes and ends the name for the native
        // call.
        return getTrafficFlow("upflow\0");
    }

    public int getDownTrafficFlow() {
        return getTrafficFlow("downflow\0");
    }

    private int getTrafficFlow(String type) {
        int flow = 0;

        // A fresh 256-byte buffer for QTTSGetParam to write the value into.
        mQttsQisrOut.buffer = new byte[256];
        int ret = MSC.QTTSGetParam(mSessionId, type.getBytes(), mQttsQisrOut);

        // The value is padded with NUL bytes up to the buffer's end; trim drops them.
        String str = new String(mQttsQisrOut.buffer).trim();
        // Parses only when QTTSGetParam returned 0; otherwise, or if the text is not an integer, 0
        // is returned.
        if (0 == ret) {
            try {
                flow = Integer.parseInt(str);
            } catch (Exception e) {
                AppLog.logException("", e);
                return flow;
            }
        }

        AppLog.trace(type + " getTrafficFlow ===" + str);

        return flow;
    }

    @Override
    public int initialize() {
        // With mInitOk already true, qttsSessBegin never runs qttsInit after initialize.
        mInitOk = true;
        return mspLogin();
    }

    /**
     * Each call logs out and then logs in again; mIsLoginOk is true only when QMSPLogin returns 0,
     * and that code is returned.
     */
    public int mspLogin() {
        // 先登出，再用合成参数重新登录
        MSC.QMSPLogOut();

        mIsLoginOk = false;
        int ret = MSC.QMSPLogin(null, null, mTTSParam.getLoginParam().getBytes());
        if (ret != 0) {
            mIsLoginOk = false;
        } else {
            mIsLoginOk = true;
        }

        return ret;
    }

    @Override
    public void destory() {
        AppLog.trace("destory into");
        // Raising the flag first ends any running audio loop, so its session can close.
        mAbortTTS = true;
        int count = 0;
        // 等待当前会话结束
        while (mSessionId != null) {
            count += 1;
            SystemClock.sleep(50);

            if (count > 100) {
                break;
            }
            AppLog.trace("destory wait ok.");
        }

        if (mInitOk) {
            mInitOk = false;
            qttsFini();
        }

    }

    /**
     * Returns 0 on success, else the error code held in mQttsQisrOut; every path ends the session.
     * Resetting mAbortTTS means a stop made before this call does not cancel it.
     */
    @Override
    public int speak(String content, AudioCallback audioCallback) {
        int err = 0;
        mAbortTTS = false;
        // 会话开始
        if (!qttsSessBegin() || mAbortTTS) {
            err = mQttsQisrOut.getQttsErrCode();
            qttsSessEnd();
        } else {
            // 文本内容写入
            if (qttsTextPut(content) && !mAbortTTS) {
                if (!qttsAudioGet(audioCallback)) {
                    err = mQttsQisrOut.getQttsErrCode();
                }
                qttsSessEnd();
            } else {
                err = mQttsQisrOut.getQttsErrCode();
                qttsSessEnd();
            }
        }

        return err;
    }

    @Override
    public void stop() {
        AppLog.trace("stop");
        // Only raises the flag; the audio loop notices it at its next check.
        mAbortTTS = true;
    }
}
