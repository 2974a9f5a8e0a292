/* Replacement for ffmpeg-kit (see AbstractSession): runs an ffprobe command and waits for it. */
package com.arthenica.ffmpegkit;

public final class FFprobeKit {
    private FFprobeKit() {
    }

    public static FFprobeSession execute(String command) {
        FFprobeSession session = new FFprobeSession(command);
        session.run(null, null);
        return session;
    }
}
