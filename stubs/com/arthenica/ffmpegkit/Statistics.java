/* Replacement for ffmpeg-kit (see AbstractSession): how far ffmpeg got, in milliseconds of output. */
package com.arthenica.ffmpegkit;

public class Statistics {
    private final double time;

    public Statistics(double time) {
        this.time = time;
    }

    public double getTime() {
        return time;
    }
}
