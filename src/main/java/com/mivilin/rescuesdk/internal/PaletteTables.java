/*
 * Builds palettes of 4 bytes per entry with a zero fourth byte: a 16-entry gray ramp from LEVELS,
 * a 256-entry identity gray ramp and a 256-entry color table indexed by packed bits.
 */
package com.mivilin.rescuesdk.internal;

public class PaletteTables {

    private PaletteTables() {
    }

    public static byte[] grayPalette() {
        // 16 entries of 4 bytes give 64 bytes. Indices 11 to 15 all map to 255, which is stored as
        // the byte 0xFF.
        final byte pal[] = new byte[0x40];
        int j = 0;
        for (int i = 0; i < 0x10; i++) {
            pal[j++] = (byte) LEVELS[i];
            pal[j++] = (byte) LEVELS[i];
            pal[j++] = (byte) LEVELS[i];
            pal[j++] = 0;
        }

        return pal;
    }

    public static byte[] indexPalette() {
        byte pal[] = new byte[0x400];
        int j = 0;
        for (int i = 0; i < 256; i++) {
            pal[j++] = (byte) i;
            pal[j++] = (byte) i;
            pal[j++] = (byte) i;
            pal[j++] = 0;
        }

        return pal;
    }

    public static byte[] colorPalette() {
        byte pal[] = new byte[0x400];
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Index bits 6-7 are scaled by 85 (0 to 255), and bits 3-5 and 0-2 by 36 plus 3 (3 to
            // 255). Index 0xFF gives 255, 255, 255, and index 0 gives 0, 3, 3.
            pal[j++] = (byte) (85 * ((i & 0xc0) >>> 6));
            pal[j++] = (byte) (36 * ((i & 0x38) >>> 3) + 3);
            pal[j++] = (byte) (36 * (i & 7) + 3);
            pal[j++] = 0;
        }
        return pal;
    }

    static int LEVELS[] = {
            0, 28, 55, 75, 94, 115, 136, 158, 181, 203,
            225, 255, 255, 255, 255, 255
    };
}
