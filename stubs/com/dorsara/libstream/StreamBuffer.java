// Stand-in for the publishing library's buffer of encoded frames: a bounded ring that the capture
// threads fill and every connection reads at its own pace. A connection that falls behind loses
// the overwritten frames and counts them.
package com.dorsara.libstream;

public class StreamBuffer {

    /**
     * One encoded frame. videoBefore and audioBefore count the frames of each kind put before
     * this one, so a reader can tell how many of each it missed.
     */
    static class Frame {
        final long seq;
        final boolean video;
        final byte[] data;
        final long timestamp;
        final long videoBefore;
        final long audioBefore;

        Frame(long seq, boolean video, byte[] data, long timestamp, long videoBefore, long audioBefore) {
            this.seq = seq;
            this.video = video;
            this.data = data;
            this.timestamp = timestamp;
            this.videoBefore = videoBefore;
            this.audioBefore = audioBefore;
        }
    }

    private final Frame[] mItems;
    private long mNextSeq;
    private long mVideoCount;
    private long mAudioCount;

    public StreamBuffer(int maxItems) {
        mItems = new Frame[Math.max(1, maxItems)];
    }

    synchronized void put(boolean video, byte[] data, long timestamp) {
        Frame frame = new Frame(mNextSeq, video, data, timestamp, mVideoCount, mAudioCount);
        mItems[(int) (mNextSeq % mItems.length)] = frame;
        mNextSeq++;
        if (video) {
            mVideoCount++;
        } else {
            mAudioCount++;
        }
        notifyAll();
    }

    /**
     * Number the next frame put will get; a new reader starts here.
     */
    synchronized long getNextSeq() {
        return mNextSeq;
    }

    /**
     * Returns the frame numbered seq, or the oldest one still held if it was overwritten, waiting
     * up to timeoutMs for it to arrive; null when none came in time.
     */
    synchronized Frame get(long seq, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (seq >= mNextSeq) {
            long left = deadline - System.currentTimeMillis();
            if (left <= 0) {
                return null;
            }
            wait(left);
        }
        long oldest = Math.max(0, mNextSeq - mItems.length);
        if (seq < oldest) {
            seq = oldest;
        }
        return mItems[(int) (seq % mItems.length)];
    }
}
