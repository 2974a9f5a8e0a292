/* Replacement for ffmpeg-kit (see AbstractSession): one ffprobe command. */
package com.arthenica.ffmpegkit;

public class FFprobeSession extends AbstractSession {
    FFprobeSession(String arguments) {
        super("ffprobe", arguments);
    }
}
