/*
 * Pairs a raw string with the MessageType named by its leading text, fixed at construction.
 * Equality and hashing cover both fields, although the type is derived from the value.
 */
package com.mivilin.rescuesdk.internal;

/**
 * Message whose type is determined by its prefix
 */
public final class TypedMessage {

    private final String value;
    private final MessageType type;

    public TypedMessage(String value) {
        this.value = value;
        this.type = parseType(value);
    }

    private MessageType parseType(String value) {
        // Returns the first constant, in declaration order, whose name prefixes the value, so
        // "PONG 12" maps to PONG. A null value, or one matching no name, maps to UNKNOWN.
        if (value != null) {
            for (MessageType messageType : MessageType.values()) {
                if (value.startsWith(messageType.name())) {
                    return messageType;
                }
            }
        }
        return MessageType.UNKNOWN;
    }

    public final MessageType getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final int hashCode() {
        int prime = 31;
        int result = 1;
        // Null-safe because the constructor accepts a null value.
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof TypedMessage))
            return false;
        TypedMessage other = (TypedMessage) obj;
        if (value == null) {
            if (other.value != null)
                return false;
        } else if (!value.equals(other.value))
            return false;
        if (type != other.type)
            return false;
        return true;
    }
}
