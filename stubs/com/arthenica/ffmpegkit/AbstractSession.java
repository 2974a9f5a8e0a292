/*
 * Replacement for ffmpeg-kit, which is not served here: a session runs its command through
 * Debian's ffmpeg or ffprobe and keeps their real return code and output. Holds only what the app
 * calls.
 */
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractSession {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final List<String> command = new ArrayList<>();
    private final StringBuilder output = new StringBuilder();
    private ReturnCode returnCode;
    private Process process;
    private boolean cancelled;

    AbstractSession(String executable, String arguments) {
        command.add(executable);
        command.addAll(Arrays.asList(FFmpegKitConfig.parseArguments(arguments)));
    }

    /** Runs the command to its end, handing each line it prints to the callbacks. */
    void run(LogCallback logCallback, StatisticsCallback statisticsCallback) {
        try {
            synchronized (this) {
                if (cancelled) {
                    returnCode = new ReturnCode(ReturnCode.CANCEL);
                    return;
                }
                // ffmpeg-kit runs ffmpeg inside the app's process; here the first word of the
                // command names a child process whose error output joins its standard output.
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
            }
            process.getOutputStream().close();
            Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8);
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                line.append((char) c);
                // ffmpeg ends its progress lines with a carriage return.
                if (c == '\n' || c == '\r') {
                    onLine(line.toString(), logCallback, statisticsCallback);
                    line.setLength(0);
                }
            }
            onLine(line.toString(), logCallback, statisticsCallback);
            int code = process.waitFor();
            synchronized (this) {
                returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : code);
            }
        } catch (IOException | InterruptedException e) {
            synchronized (output) {
                output.append(e).append('\n');
            }
            returnCode = new ReturnCode(1);
        }
    }

    private void onLine(String text, LogCallback logCallback, StatisticsCallback statisticsCallback) {
        if (text.isEmpty()) {
            return;
        }
        synchronized (output) {
            output.append(text);
        }
        Log log = new Log(text);
        if (logCallback != null) {
            logCallback.apply(log);
        }
        FFmpegKitConfig.log(log);
        Matcher time = TIME.matcher(text);
        if (statisticsCallback != null && time.find()) {
            // Statistics come only from lines with time=. For example, time=00:01:02.50 gives 62.5
            // s, passed on as 62500 ms; the library reports them from within ffmpeg.
            double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                    + Double.parseDouble(time.group(3));
            statisticsCallback.apply(new Statistics(seconds * 1000));
        }
    }

    /** Stops the command; its return code becomes the cancel code. */
    synchronized void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /** All that the command printed. */
    public String getOutput() {
        synchronized (output) {
            return output.toString();
        }
    }

    public String getAllLogsAsString() {
        return getOutput();
    }
}
