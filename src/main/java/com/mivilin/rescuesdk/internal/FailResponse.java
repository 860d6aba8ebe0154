package com.mivilin.rescuesdk.internal;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * A FAIL reply: a header line, then a code line. For example, code 4 is written as "FAIL\n4\n".
 */
public class FailResponse implements ResponseWritable {

    public static final String FAIL_HEADER = "FAIL\n";
    private static final String CODE_4 = "4";
    private static final String CODE_8 = "8";

    private String code;

    private FailResponse(String code) {
        this.code = code;
    }

    public static FailResponse code4Failure() {
        return new FailResponse(CODE_4);
    }

    public static FailResponse code8Failure() {
        return new FailResponse(CODE_8);
    }

    @Override
    public void writeTo(OutputStreamWriter writer) throws IOException {
        writer.write(FAIL_HEADER);
        writer.write(this.code);
        writer.write("\n");
    }

    /**
     * Equality depends only on the code, and matches hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FailResponse that = (FailResponse) o;
        // The code is never null through the factory methods, but the null branch keeps equals
        // total.
        if (this.code != null) {
            return this.code.equals(that.code);
        } else {
            return that.code == null;
        }
    }

    @Override
    public int hashCode() {
        return this.code != null ? this.code.hashCode() : 0;
    }
}
