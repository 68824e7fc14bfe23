/*
 * Screen for editing text to be spoken. It loads any text passed in tts_text, limits input through
 * TextLengthFilter, keeps a length/150 counter and the clear and paste buttons in step with the
 * text, and returns the result to its caller. Back and complete both go through finishWithText,
 * which blocks text containing a sensitive word, cancels on empty text, and otherwise returns the
 * replaced text with an is_play flag.
 */
package com.iflytek.kuwan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.kuwan.interfaces.ImageCache;
import com.iflytek.kuwan.share3.ClipboardHelper;
import com.iflytek.kuwan.share3.RegexReplacer;
import com.iflytek.kuwan.share3.SharePackageList;
import com.iflytek.kuwan.share3.TextLengthFilter;
import com.iflytek.kuwan.share3.ToastUtils;

public class TTSTextEditActivity extends Activity {
    
    /**
     * Created in onCreate, and used by refreshButtonStates and PasteClickListener, so neither may
     * run before onCreate.
     */
    ClipboardHelper clipboardHelper;
    /**
     * Its word list is filled in onCreate from SharePackageList.sensitiveWords.
     */
    private ImageCache<String> sensitiveWordMatcher = new TextSuggestionProvider(this);
    
    /**
     * Clear is enabled only when the field holds text, and paste only when the clipboard has text.
     * Called on create, on resume and after each edit.
     */
    final void refreshButtonStates() {
        if (TextUtils.isEmpty(((EditText) findViewById(R.id.ttsET)).getText().toString())) {
            findViewById(R.id.delBtn).setEnabled(false);
        } else {
            findViewById(R.id.delBtn).setEnabled(true);
        }
        if (clipboardHelper.hasText()) {
            findViewById(R.id.pasteBtn).setEnabled(true);
        } else {
            findViewById(R.id.pasteBtn).setEnabled(false);
        }
    }

    final void finishWithText(String text, boolean play) {
        // An empty string means no match, so this check runs even before the empty-text case. A
        // match keeps the screen open and shows a toast that includes the word.
        String sensitiveWord = this.sensitiveWordMatcher.get(text);
        if (!TextUtils.isEmpty(sensitiveWord)) {
            ToastUtils.show(this.getBaseContext(), String.format("请删除敏感词：%s", sensitiveWord));
            return;
        }
        if (TextUtils.isEmpty(text)) {
            // Empty text returns RESULT_CANCELED with the launch intent unchanged.
            this.setResult(Activity.RESULT_CANCELED, this.getIntent());
            finish();
        } else {
            // If the replacement leaves nothing, a toast is shown and the user stays on the screen
            // to edit.
            String speakable = new RegexReplacer().applyReplacement(text);
            if (TextUtils.isEmpty(speakable)) {
                ToastUtils.show(this, "很遗憾。\n你输入的内容主播无法表述，\n还是修改修改吧~");
            } else {
                Intent intent = this.getIntent();
                // The caller receives the replaced text, not the raw input, plus is_play: true
                // from the complete button and false from back.
                intent.putExtra("is_play", play);
                intent.putExtra("tts_text", speakable);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
    
    static void updateCharCount(final TextView cntTextView, final int length) {
        // Shows the length against a fixed 150; for example, 37 characters yields 37/150.
        cntTextView.setText(Html.fromHtml(String.format("%d/%d", length, 150)));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tts_text_edit);
        
        this.clipboardHelper = new ClipboardHelper(this);
        // The matcher starts with an empty list, so no text is blocked until this store call has
        // run.
        this.sensitiveWordMatcher.store(SharePackageList.sensitiveWords);
        
        String defaultText = this.getIntent().getStringExtra("tts_text");
        // A null or empty extra leaves the field empty and the counter untouched. Otherwise the
        // text is set and counted, and the cursor is placed after its last character.
        if (!TextUtils.isEmpty(defaultText)) {
            ((TextView) findViewById(R.id.ttsET)).setText(defaultText);
            updateCharCount((TextView) findViewById(R.id.cntTv), (defaultText == null ? 0 : defaultText.length()));
            ((EditText) findViewById(R.id.ttsET)).setSelection(defaultText.length());
        }
        ((TextView) findViewById(R.id.titleTv)).setText(this.getString(R.string.kuwan_tts_edit_title));
        ((TextView) findViewById(R.id.ttsET)).setFilters(new InputFilter[] { new TextLengthFilter(this) });
        ((TextView) findViewById(R.id.ttsET)).addTextChangedListener(new ContentTextWatcher(this));
        ((Button) findViewById(R.id.pasteBtn)).setOnClickListener(new PasteClickListener(this));
        findViewById(R.id.completeBtn).setOnClickListener(new CompleteClickListener(this));
        findViewById(R.id.backIv).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.delBtn).setOnClickListener(new ClearClickListener(this));
        findViewById(R.id.download_btn).setOnClickListener(new DownloadClickListener(this));
        // The default text was set before the watcher was attached, so the watcher didn't run for
        // it; this call sets the initial button states.
        refreshButtonStates();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key release goes through finishWithText like the back icon, so the same checks
        // apply and no playback is requested.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithText(((EditText) findViewById(R.id.ttsET)).getText().toString(), false);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks on resume because the clipboard may have changed while the screen was in the
        // background.
        refreshButtonStates();
    }
    
    @Override 
    protected void onStop() {
        super.onStop();
        // Cancels any showing toast once the screen is no longer visible.
        ToastUtils.cancel();
    }
}
