/*
 * A chat row that inflates one text view, gets StreamsService injected and, on each bindModel,
 * picks one of three string resources. The checks run in order: the cached stream refuses
 * comments, then the event's isImTranslating flag, otherwise the viewer text.
 */
package com.vk.stream.fragments.chat.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.sevices.StreamsService;

import javax.inject.Inject;

/**
 * Placeholder chat row (event type 9) shown while a stream has no comments. The broadcaster is told
 * that comments will appear here; a viewer is invited to write the first one.
 */
public class EmptyChat extends FrameLayout {

    /**
     * Injected in initView; bindModel needs it to look up the stream by the event's stream id.
     */
    @Inject
    StreamsService mStreamsService;

    private TextView mText;

    private TranslationEventModel mModel;

    public EmptyChat(Context context) {
        super(context);
        initView(context);
    }

    public EmptyChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EmptyChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public EmptyChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates into this row itself, then injects, then sets full-width, content-tall RecyclerView
     * params.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.empty_chat, this, true);
        mText = (TextView) findViewById(R.id.emptyChatText);
        Live.getActivityComponent().inject(this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A stream whose comments are turned off (not cached streams count as on) gets its own text.
     */
    public void bindModel(TranslationEventModel translationEventModel) {
        mModel = translationEventModel;
        // Null when the stream is not cached, and then the comments-off branch cannot match.
        StreamModel streamModel = mStreamsService.getStream(mModel.getStreamId());
        // Checked first, so a stream with comments off shows that text even when isImTranslating
        // is true.
        if (streamModel != null && !streamModel.isCanComment()) {
            mText.setText(getContext().getString(R.string.chat_empty_comments_off));
        } else if (mModel.isImTranslating()) {
            mText.setText(getContext().getString(R.string.chat_empty_translating));
        } else {
            mText.setText(getContext().getString(R.string.chat_empty_see));
        }
    }
}
