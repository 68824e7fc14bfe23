/*
 * Click handler that opens the address in the iflytek_ime_download_url string resource by starting
 * an ACTION_VIEW intent, so the system picks the app that handles the link.
 */
package com.iflytek.kuwan;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    
    final TTSTextEditActivity activity;
    
    DownloadClickListener(TTSTextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = Uri.parse(activity.getString(R.string.iflytek_ime_download_url));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }
}
