// Stand-in for the publishing library's connection settings: the rtmp:// target and what is sent.
package com.dorsara.libstream;

public class ConnectionConfig {
    public String uri;
    public Streamer.MODE mode = Streamer.MODE.AUDIO_VIDEO;
}
