/*
 * Models each state of checking a line number, id and pin as a sealed hierarchy, so a `when` over
 * ValidationResult must cover every subclass. Every state carries the same three input strings, so
 * code can move between states by passing them along, and some states add a reason or message.
 */
package com.garnenex.verify.validate.ui.model

sealed class ValidationResult {

    abstract val lineNumber: String
    abstract val id: String
    abstract val pin: String

    data class Input(
        override val lineNumber: String,
        override val id: String,
        override val pin: String,
    ) : ValidationResult()

    data class InputError(
        override val lineNumber: String,
        override val id: String,
        override val pin: String,
    ) : ValidationResult()

    /**
     * The reason defaults to null, so this state can be built from the three inputs alone.
     */
    data class Requesting(
        override val lineNumber: String,
        override val id: String,
        override val pin: String,
        val validationFailureReason: ValidationFailure.Reason? = null,
    ) : ValidationResult()

    /**
     * Both extra fields are nullable but have no defaults, so every caller must pass them, even as
     * null.
     */
    data class RequestError(
        override val lineNumber: String,
        override val id: String,
        override val pin: String,
        val message: String?,
        val validationFailureReason: ValidationFailure.Reason?,
    ) : ValidationResult()

    data class Validating(
        override val lineNumber: String,
        override val id: String,
        override val pin: String,
    ) : ValidationResult()

    data class ValidationFailure(
        override val lineNumber: String,
        override val id: String,
        override val pin: String,
        val reason: Reason,
    ) : ValidationResult() {

        /**
         * The message defaults to null, so Reason() is valid, and as a data class two reasons with
         * equal messages compare equal.
         */
        data class Reason(
            val message: String? = null,
        )
    }

    data class ValidationSuccess(
        override val lineNumber: String,
        override val id: String,
        override val pin: String,
    ) : ValidationResult()
}
