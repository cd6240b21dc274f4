/*
 * A chat row that inflates its layout, gets StreamsService injected in every constructor and is
 * filled again on each bindModel call. The title comes from the event's comment text, or from the
 * cached stream's title when that text is empty. The description comes only from the cached stream
 * and hides its view when there is none.
 */
package com.vk.stream.fragments.chat.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vk.stream.Live;
import com.vk.stream.R;
import com.vk.stream.models.StreamModel;
import com.vk.stream.models.TranslationEventModel;
import com.vk.stream.sevices.StreamsService;

import javax.inject.Inject;

/**
 * Chat row (event type 8) announcing the stream itself: its title and, when there is one, its
 * description. A text carried by the event takes the place of the title.
 */
public class AnnounceChat extends FrameLayout {

    /**
     * Set by the activity component at the end of inflation in initView; bindModel reads the
     * stream through it, so it must not be called on a view built without that injection.
     */
    @Inject
    StreamsService mStreamsService;

    private TextView mTitle;
    private TextView mDescription;

    private TranslationEventModel mModel;

    public AnnounceChat(Context context) {
        super(context);
        initView(context);
    }

    public AnnounceChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnnounceChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public AnnounceChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so both text views are children of this row and
     * findViewById finds them. The RecyclerView layout params make the row full width and as tall
     * as its content.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.announce_chat, this, true);
        mTitle = (TextView) findViewById(R.id.announceChatTitle);
        mDescription = (TextView) findViewById(R.id.announceChatDescription);
        Live.getActivityComponent().inject(this);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The stream is read from the StreamsService cache. When it is not cached and the event has no
     * text, the title stays empty.
     */
    public void bindModel(TranslationEventModel translationEventModel) {
        mModel = translationEventModel;
        // Null when the stream is not in the cache; each read of streamModel below checks for
        // that.
        StreamModel streamModel = mStreamsService.getStream(mModel.getStreamId());

        String title = mModel.getCommentText();
        // Example: comment text "" and a cached stream titled "Concert" give the title "Concert";
        // comment text null and no cached stream leave title null.
        if ((title == null || title.isEmpty()) && streamModel != null) {
            title = streamModel.getTitle();
        }
        // A null title becomes "", so the row shows no title rather than failing.
        mTitle.setText(title == null ? "" : title);

        String description = streamModel != null ? streamModel.getDescription() : null;
        if (description != null && !description.isEmpty()) {
            mDescription.setText(description);
            mDescription.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row shrinks to the title alone. Setting
            // visibility in both branches means a second bindModel on the same row never keeps the
            // previous event's description state.
            mDescription.setVisibility(View.GONE);
        }
    }
}
