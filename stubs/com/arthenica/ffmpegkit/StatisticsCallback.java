/* Replacement for ffmpeg-kit (see AbstractSession). */
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
