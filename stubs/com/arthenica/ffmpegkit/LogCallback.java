/* Replacement for ffmpeg-kit (see AbstractSession). */
package com.arthenica.ffmpegkit;

@FunctionalInterface
public interface LogCallback {
    void apply(Log log);
}
