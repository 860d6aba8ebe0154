/*
 * Parses chat text of the form "_!name arg1 arg2" into a command name and its argument list. Text
 * without the prefix makes parse return null. Handlers such as VideoQualityCommandHandler then
 * read the name and the arguments.
 */
package com.mivilin.rescuesdk.internal;

import com.annimon.stream.Collectors;

import java.util.Arrays;
import java.util.List;

public class ChatCommand {

    private static final String PREFIX = "_!";
    private static final String SEPARATOR = " ";

    private String name;
    private List<String> arguments;

    ChatCommand(String name, String... args) {
        this.name = name;
        // Arrays.asList gives a fixed-size list backed by the args array.
        this.arguments = Arrays.asList(args);
    }

    public String getName() {
        return name;
    }

    String getArgument(int index) {
        // Indexes at or past the end give null, but a negative index still reaches List.get.
        if (index < arguments.size()) {
            return arguments.get(index);
        }
        return null;
    }

    int getArgumentCount() {
        return arguments.size();
    }

    public static ChatCommand parse(String text) {
        String msg = text.trim();
        if (!msg.startsWith(PREFIX)) {
            return null;
        }

        // Splitting on a single space leaves empty pieces where spaces repeat, and the filter
        // drops them. Example: "  _!videoquality  high " trims to "_!videoquality  high", splits
        // into ["videoquality", "", "high"], and keeps ["videoquality", "high"].
        List<String> parts = (List<String>)
                com.annimon.stream.Stream.of(msg.substring(PREFIX.length()).split(SEPARATOR))
                .filter(EmptyStringFilter.getInstance())
                .map(TrimFunction.getInstance())
                .collect(Collectors.toList());
        // Text that is only the prefix leaves no parts, so the name is "" and there are no
        // arguments. Removing the first part leaves the remaining parts as the arguments.
        String cmd = parts.size() > 0 ? parts.remove(0) : "";
        return new ChatCommand(cmd,parts.toArray(new String[0]));
    }
}
