/*
 * Holds one TranslationEventModel so it can be passed along as a single object, with build
 * creating an instance around a given model.
 */
package com.vk.stream.models.events;

import com.vk.stream.models.TranslationEventModel;

public class EmitEvent {

    private TranslationEventModel translationEventModel;

    /**
     * Stores the given model as it is, so a null model is accepted and later returned by the
     * getter.
     */
    public static EmitEvent build(TranslationEventModel translationEventModel){
        EmitEvent emitEvent = new EmitEvent();
        emitEvent.setTranslationEventModel(translationEventModel);
        return emitEvent;
    }

    public TranslationEventModel getTranslationEventModel() {
        return translationEventModel;
    }

    public void setTranslationEventModel(TranslationEventModel translationEventModel) {
        this.translationEventModel = translationEventModel;
    }

}
