package com.garnenex.datasize.parser;

import com.garnenex.base.util.Either;
import com.garnenex.datasize.model.SizeInput;

/**
 * Turns a typed size into bytes, or into the reason it was refused.
 */
public interface SizeParser {

    /**
     * Accepts 0 and more.
     */
    Either<SizeInput.ParseStatus, Long> parseNonNegative(SizeInput input);

    /**
     * Accepts more than 0 only.
     */
    Either<SizeInput.ParseStatus, Long> parsePositive(SizeInput input);
}
