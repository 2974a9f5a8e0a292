/* Replacement for ffmpeg-kit (see AbstractSession): one line that a command printed. */
package com.arthenica.ffmpegkit;

public class Log {
    /**
     * Only the text; the library's Log also carries a session id and a level.
     */
    private final String message;

    public Log(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
