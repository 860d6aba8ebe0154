/*
 * Runs shell commands by starting an "su" or "sh" process, writing each command to its standard
 * input and then "exit", reading standard output and error to their end, and waiting for the exit
 * status. Both public entry points go through execCommands. Every exception it catches leaves
 * exitCode at -1 and both texts null, and it still returns a CommandResult.
 */
package com.gardania.mediaextractor.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ShellExecutor {

    public static boolean isRoot() {
        // This is true only when "su" starts and the echo exits with 0; if "su" cannot be started,
        // exec throws and exitCode stays -1, so the result is false.
        return execCommand("echo root", true, false).exitCode == 0;
    }

    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCommands(new String[]{command}, isRoot, isNeedResultMsg);
    }

    public static final class CommandResult {
        public int exitCode;
        public String output;
        public String errorOutput;

        public CommandResult(int exitCode, String output, String errorOutput) {
            this.exitCode = exitCode;
            this.output = output;
            this.errorOutput = errorOutput;
        }
    }

    private static CommandResult execCommands(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // This is the sentinel returned when anything throws before waitFor completes.
        int exitCode = -1;

        Process process = null;
        BufferedReader reader = null;
        BufferedReader errReader = null;
        StringBuilder mOutReply = null;
        StringBuilder mErrReply = null;
        DataOutputStream dos = null;

        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            dos = new DataOutputStream(process.getOutputStream());

            // Null entries are skipped, and each command ends with a newline so the shell runs it
            // as its own line.
            for (int i = 0, len = commands.length; i < len; ++i) {
                String command = commands[i];
                if (command == null)
                    continue;

                dos.write(command.getBytes());
                dos.writeBytes("\n");
                dos.flush();
            }
            // Once the last command has run, "exit" ends the shell, so stdout reaches end of
            // stream and the read loop below stops.
            dos.writeBytes("exit\n");
            dos.flush();
            // Both pipes are read to their end before waitFor(), stderr on a thread of its own, so a
            // command printing more than a pipe buffer holds cannot stall the shell.
            final StringBuilder outText = new StringBuilder();
            final StringBuilder errText = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            final BufferedReader errLines = errReader;
            Thread errDrain = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String line;
                        while ((line = errLines.readLine()) != null) {
                            // readLine drops line terminators and nothing is put back, so the
                            // lines "a" and "b" are stored as "ab".
                            errText.append(line);
                        }
                    } catch (IOException e) {
                    }
                }
            });
            errDrain.start();

            String line;
            while ((line = reader.readLine()) != null) {
                outText.append(line);
            }
            // Joining here means errText holds all of stderr before it is handed on.
            errDrain.join();
            exitCode = process.waitFor();

            // When this is false, output and errorOutput stay null even when the command succeeds.
            if (isNeedResultMsg) {
                mOutReply = outText;
                mErrReply = errText;
            }
        } catch (IOException e) {
        }
        catch (Exception e) {
        } finally {
            try {
                if (dos != null)
                    dos.close();
                if (reader != null)
                    reader.close();
                if (errReader != null)
                    errReader.close();
            } catch (IOException e) {
            }

            if (process != null)
                process.destroy();
        }

        return new CommandResult(exitCode, mOutReply == null ? null : mOutReply.toString(), mErrReply == null ? null : mErrReply.toString());
    }

}
