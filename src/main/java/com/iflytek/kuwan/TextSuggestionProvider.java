/*
 * Sensitive-word matcher built on the ImageCache interface. store replaces the word list when its
 * first argument is a List. get returns the first listed word found inside a String argument, or
 * an empty string. contains returns false for any input.
 */
package com.iflytek.kuwan;

import com.iflytek.kuwan.interfaces.ImageCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class TextSuggestionProvider implements ImageCache<String> {
    
    final TTSTextEditActivity activity;
    
    List<String> sensitiveWords = null;
    
    TextSuggestionProvider(final TTSTextEditActivity activity) {
        this.activity = activity;
        this.sensitiveWords = new ArrayList<String>();
    }

    @Override
    public final void store(Object... values) {
        // A non-List first value is ignored, and the previous list stays in place.
        if (values[0] instanceof List) {
            this.sensitiveWords = (List<String>) values[0];
        }
    }

    @Override
    public final boolean contains(Object... values) {
        return false;
    }

    // Returns the first stored word contained in the given text, or "" if none matches.
    @Override
    public final String get(Object[] values) {
        if (values[0] instanceof String) {
            String text = (String) values[0];
            Iterator<String> iterator = this.sensitiveWords.iterator();
            while (iterator.hasNext()) {
                String word = iterator.next();
                // Matching is a case-sensitive substring test in list order, so with the words
                // [ab, b] and the text cab, the result is ab.
                if (text.contains(word)) {
                    return word;
                }
            }
        }
        return "";
    }

}
