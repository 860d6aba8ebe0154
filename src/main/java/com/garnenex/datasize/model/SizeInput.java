package com.garnenex.datasize.model;

import com.garnenex.common.util.DataUnits;

/**
 * A data size as the user typed it, with the unit chosen beside it.
 */
public final class SizeInput {

    /**
     * Why a typed size was refused: nothing was typed, or it is not a size the parse accepts.
     */
    public enum ParseStatus {
        EMPTY,
        INVALID
    }

    public final String text;
    public final DataUnits units;

    public SizeInput(String text, DataUnits units) {
        this.text = text;
        this.units = units;
    }
}
