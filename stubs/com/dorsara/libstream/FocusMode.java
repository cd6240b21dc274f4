// Stand-in for the publishing library's camera focus settings (Camera2 ints, Camera1 strings).
// The generated camera has no optics, so they are only kept.
package com.dorsara.libstream;

public class FocusMode {
    public int focusMode;
    public int awbMode;
    public int antibandingMode;
    public int exposureCompensation;
    public String focusMode16;
    public String awbMode16;
    public String antibandingMode16;
}
