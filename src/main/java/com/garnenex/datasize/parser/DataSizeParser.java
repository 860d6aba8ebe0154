package com.garnenex.datasize.parser;

import com.garnenex.base.util.Either;
import com.garnenex.datasize.model.SizeInput;

/**
 * Reads a decimal number (with a point or a comma) in the input's unit, MB or GB, and gives the
 * whole number of bytes nearest to it.
 */
public final class DataSizeParser implements SizeParser {

    @Override
    public Either<SizeInput.ParseStatus, Long> parseNonNegative(SizeInput input) {
        return parse(input, false);
    }

    @Override
    public Either<SizeInput.ParseStatus, Long> parsePositive(SizeInput input) {
        return parse(input, true);
    }

    private static Either<SizeInput.ParseStatus, Long> parse(SizeInput input, boolean positiveOnly) {
        if (input.text == null || input.text.trim().isEmpty()) {
            return Either.left(SizeInput.ParseStatus.EMPTY);
        }
        if (input.units == null || input.units.getValue() <= 0) {
            return Either.left(SizeInput.ParseStatus.INVALID);
        }
        double value;
        try {
            value = Double.parseDouble(input.text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return Either.left(SizeInput.ParseStatus.INVALID);
        }
        double bytes = value * input.units.getValue();
        if (Double.isNaN(bytes) || Double.isInfinite(bytes) || bytes < 0 || bytes >= Long.MAX_VALUE
                || (positiveOnly && Math.round(bytes) == 0)) {
            return Either.left(SizeInput.ParseStatus.INVALID);
        }
        return Either.right(Math.round(bytes));
    }
}
