/* Replacement for ffmpeg-kit (see AbstractSession): runs ffmpeg commands on threads of their own. */
package com.arthenica.ffmpegkit;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class FFmpegKit {
    private static final Set<FFmpegSession> running = ConcurrentHashMap.newKeySet();

    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback,
            LogCallback logCallback, StatisticsCallback statisticsCallback) {
        FFmpegSession session = new FFmpegSession(command);
        running.add(session);
        // One new thread per session, where the library queues sessions on a shared executor.
        new Thread(() -> {
            session.run(logCallback, statisticsCallback);
            running.remove(session);
            completeCallback.apply(session);
        }).start();
        return session;
    }

    /** Stops every session that is running. */
    public static void cancel() {
        for (FFmpegSession session : running) {
            session.cancel();
        }
    }
}
