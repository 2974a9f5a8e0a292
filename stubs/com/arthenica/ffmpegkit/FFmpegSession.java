/* Replacement for ffmpeg-kit (see AbstractSession): one ffmpeg command. */
package com.arthenica.ffmpegkit;

public class FFmpegSession extends AbstractSession {
    FFmpegSession(String arguments) {
        super("ffmpeg", arguments);
    }
}
