/* Replacement for ffmpeg-kit (see AbstractSession): the global log callback and the command's parsing. */
package com.arthenica.ffmpegkit;

import java.util.ArrayList;
import java.util.List;

public final class FFmpegKitConfig {
    private static volatile LogCallback logCallback;

    private FFmpegKitConfig() {
    }

    /** Every session hands its lines to this callback too. */
    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    static void log(Log log) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(log);
        }
    }

    /** Splits a command at its spaces; a part in single or double quotes stays whole, without them. */
    public static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder argument = new StringBuilder();
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    argument.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == ' ') {
                if (argument.length() > 0) {
                    arguments.add(argument.toString());
                    argument.setLength(0);
                }
            } else {
                argument.append(c);
            }
        }
        if (argument.length() > 0) {
            arguments.add(argument.toString());
        }
        return arguments.toArray(new String[0]);
    }
}
