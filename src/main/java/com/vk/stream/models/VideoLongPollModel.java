/*
 * Holds a ts integer, a list of TranslationEventModel entries and a failed flag in one plain
 * mutable object, with no persistence or checks. The list starts empty, so its getter returns an
 * empty list rather than null unless the setter is given null.
 */
package com.vk.stream.models;

import java.util.ArrayList;
import java.util.List;

public class VideoLongPollModel {
    private int ts;
    private List<TranslationEventModel> translationEventModels = new ArrayList<>();
    private boolean failed;

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public List<TranslationEventModel> getTranslationEventModels() {
        return translationEventModels;
    }

    public void setTranslationEventModels(List<TranslationEventModel> translationEventModels) {
        this.translationEventModels = translationEventModels;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
