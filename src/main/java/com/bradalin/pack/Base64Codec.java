/*
 * Converts between byte arrays and standard Base64 text. The alphabet is A–Z, a–z, 0–9, '+' and
 * '/', with '=' padding, and the static initializer builds both lookup tables before any call.
 * encode walks the input three bytes at a time, turns each 24-bit group into four characters and
 * pads a one- or two-byte tail. decode removes spaces, tabs, CR and LF in place, then decodes
 * every quartet except the last. It handles the last quartet separately so it can accept one or
 * two '=' and trim the result. Both methods return null for null input, and decode also returns
 * null for malformed text.
 */
package com.bradalin.pack;

public final class Base64Codec {
    private static final int BYTE_BITS = 8;
    private static final int BLOCK_BITS = 24;// BYTE_BITS * 3
    private static final int QUARTET_SIZE = 4;// 3 bytes becomes 4
    /**
     * Tests bit 7 of a byte widened to int, because a negative byte sign-extends when shifted and
     * the encoder must correct the extra one bits.
     */
    private static final int SIGN_BIT_MASK = -128;// mask for sign bit
    private static final int TWO_BYTE_SHIFT = 2 * BYTE_BITS;// two bytes shift count
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int ASCII_LIMIT = 0x80;// ascii character limit
    /**
     * Maps an ASCII code to its 6-bit value. Entries left at -1 mark characters outside the
     * alphabet, and '=' is one of them, which is why padding is tested with isPadding instead.
     */
    private static byte[] DECODE_TABLE = new byte[ASCII_LIMIT];
    private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];
    private static char PAD_CHAR = '=';

    static {
        // Initialize the table with default values
        for (int i = 0; i < ASCII_LIMIT; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        for (int i = 26, j = 0; i <= 51; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }

        for (int i = 52, j = 0; i <= 61; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * The range check runs first so that a char at or above 0x80 never indexes past the 128-entry
     * table; any such char counts as invalid.
     */
    private static boolean isValidBase64Char(char ch) {
        return ch < ASCII_LIMIT && DECODE_TABLE[ch] != -1;
    }

    private static boolean isPadding(char ch) {
        return ch == PAD_CHAR;
    }

    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }

        // Output is four characters per started three-byte group. For example, 4 input bytes give
        // 32 bits, so bitWaste is 8 and blockCount is 1, which makes 8 characters ending in two
        // '='.
        final int totalBits = input.length * BYTE_BITS;
        if (totalBits == 0) {
            return "";
        }
        final int bitWaste = totalBits % BLOCK_BITS;
        final int blockCount = totalBits / BLOCK_BITS;
        final int finalLength = (bitWaste != 0) ?
                (blockCount + 1) * QUARTET_SIZE : blockCount * QUARTET_SIZE;
        final char[] out = new char[finalLength];

        int curIdx = 0;
        int inputIdx = 0;

        for (int i = 0; i < blockCount; i++) {
            byte byte1 = input[inputIdx++];
            byte byte2 = input[inputIdx++];
            byte byte3 = input[inputIdx++];

            final byte byteOut2 = (byte) (byte2 & 0x0F);
            final byte byteOut1 = (byte) (byte1 & 0x03);

            // For a negative byte the arithmetic shift fills the top bits with ones; XOR with 0xC0
            // clears the two that land in the low byte, and the byte cast drops the rest. For
            // example, -128 >> 2 is 0xFFFFFFE0, XOR 0xC0 gives 0xFFFFFF20, and the cast leaves
            // index 32.
            final byte firstIdx = (byte) ((byte1 & SIGN_BIT_MASK) == 0 ?
                    byte1 >> 2 : (byte1) >> 2 ^ 0xC0);
            final byte secondIdx = (byte) ((byte2 & SIGN_BIT_MASK) == 0 ?
                    byte2 >> 4 : (byte2) >> 4 ^ 0xF0);
            final byte thirdIdx = (byte) ((byte3 & SIGN_BIT_MASK) == 0 ?
                    byte3 >> 6 : (byte3) >> 6 ^ 0xFC);

            // Traced with "Man" (0x4D, 0x61, 0x6E): firstIdx 19 gives 'T'; 6 | (1 << 4) is 22,
            // giving 'W'; 1 | (1 << 2) is 5, giving 'F'; and 0x6E & 0x3F is 46, giving 'u'. The
            // result is "TWFu".
            out[curIdx++] = ENCODE_TABLE[firstIdx];
            out[curIdx++] = ENCODE_TABLE[secondIdx | (byteOut1 << 4)];
            out[curIdx++] = ENCODE_TABLE[thirdIdx | (byteOut2 << 2)];
            out[curIdx++] = ENCODE_TABLE[byte3 & 0x3F];
        }

        // handle overrun
        if (bitWaste == 8) {
            // A single leftover byte fills one character plus the top of a second character with
            // zero low bits, so two '=' complete the quartet.
            byte byte1 = input[inputIdx];

            final byte byteOut1 = (byte) (byte1 & 0x03);

            final byte firstIdx = (byte) ((byte1 & SIGN_BIT_MASK) == 0 ?
                    byte1 >> 2 : (byte1) >> 2 ^ 0xC0);

            out[curIdx++] = ENCODE_TABLE[firstIdx];
            out[curIdx++] = ENCODE_TABLE[byteOut1 << 4];
            out[curIdx++] = PAD_CHAR;
            out[curIdx++] = PAD_CHAR;
        } else if (bitWaste == 16) {
            // Two leftover bytes fill two characters plus a third character whose low 2 bits are
            // zero, so one '=' ends the output.
            byte byte1 = input[inputIdx++];
            byte byte2 = input[inputIdx];

            final byte byteOut2 = (byte) (byte2 & 0x0F);
            final byte byteOut1 = (byte) (byte1 & 0x03);

            final byte firstIdx = (byte) ((byte1 & SIGN_BIT_MASK) == 0 ?
                    byte1 >> 2 : (byte1) >> 2 ^ 0xC0);
            final byte secondIdx = (byte) ((byte2 & SIGN_BIT_MASK) == 0 ?
                    byte2 >> 4 : (byte2) >> 4 ^ 0xF0);

            out[curIdx++] = ENCODE_TABLE[firstIdx];
            out[curIdx++] = ENCODE_TABLE[secondIdx | (byteOut1 << 4)];
            out[curIdx++] = ENCODE_TABLE[byteOut2 << 2];
            out[curIdx]   = PAD_CHAR;
        }
        return new String(out);
    }

    public static byte[] decode(String encoded) {
        if (encoded == null) {
            return null;
        }

        char[] base64Data = encoded.toCharArray();
        int len = removeWhitespace(base64Data);

        // After whitespace removal the text must split evenly into quartets. So a 3-character
        // input returns null, while empty or all-whitespace text yields an empty array.
        if (len % QUARTET_SIZE != 0) {
            return null;
        }

        int numberQuadruple = (len / QUARTET_SIZE);

        if (numberQuadruple == 0) {
            return new byte[0];
        }

        byte decodedData[] = new byte[numberQuadruple * 3];
        byte byte1 = 0, byte2 = 0, byte3 = 0, byte4 = 0;
        char ch0, ch1, ch2, ch3;

        int index = 0;
        int dataIndex = 0;
        int decodedIndex = 0;
        // The last quartet is left out here because only it may hold padding. An '=' in any
        // earlier quartet fails isValidBase64Char, and decode returns null.
        for (index = 0; index < numberQuadruple-1; index++) {
            ch0 = base64Data[dataIndex++];
            ch1 = base64Data[dataIndex++];
            ch2 = base64Data[dataIndex++];
            ch3 = base64Data[dataIndex++];
            if (!isValidBase64Char(ch0) || !isValidBase64Char(ch1)
                    || !isValidBase64Char(ch2) || !isValidBase64Char(ch3)) {
                return null;
            }

            byte1 = DECODE_TABLE[ch0];
            byte2 = DECODE_TABLE[ch1];
            byte3 = DECODE_TABLE[ch2];
            byte4 = DECODE_TABLE[ch3];

            // Each table value is 0..63, so the shifts work on non-negative ints and the byte cast
            // keeps the low 8 bits. For example, "TWFu" gives 19, 22, 5 and 46, which decode to
            // 0x4D, 0x61 and 0x6E.
            decodedData[decodedIndex++] = (byte) ((byte1 << 2) | (byte2 >> 4));
            decodedData[decodedIndex++] =
                (byte) (((byte2 & 0x0F) << 4) | ((byte3 >> 2) & 0x0F));
            decodedData[decodedIndex++] = (byte) ((byte3 << 6) | byte4);
        }

        // At this point index equals numberQuadruple - 1 and decodedIndex equals index * 3, and
        // the trimmed copies below depend on both.
        ch0 = base64Data[dataIndex++];
        ch1 = base64Data[dataIndex++];
        if (!isValidBase64Char(ch0) || !isValidBase64Char(ch1)) {
            return null;
        }

        byte1 = DECODE_TABLE[ch0];
        byte2 = DECODE_TABLE[ch1];

        ch2 = base64Data[dataIndex++];
        ch3 = base64Data[dataIndex++];
        if (isValidBase64Char(ch2) && isValidBase64Char(ch3)) {
            byte3 = DECODE_TABLE[ch2];
            byte4 = DECODE_TABLE[ch3];

            decodedData[decodedIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
            decodedData[decodedIndex++] =
                (byte) (((byte2 & 0x0F) << 4) | ((byte3 >> 2) & 0x0F));
            decodedData[decodedIndex++] = (byte) (byte4 | (byte3 << 6));
            return decodedData;
        } else if (isPadding(ch2) && isPadding(ch3)) {
            // With two '=' only the top 2 bits of the second value carry data, so nonzero low 4
            // bits are rejected. For example, "QQ==" passes because Q is 16, and it yields the
            // single byte 0x41.
            if ((byte2 & 0xF) != 0) {
                return null;
            }

            byte[] tmp = new byte[index*3 + 1];
            System.arraycopy(decodedData, 0, tmp, 0, index*3);
            tmp[decodedIndex] = (byte) (byte1 << 2 | byte2 >> 4);

            return tmp;
        } else if (!isPadding(ch2) && isPadding(ch3)) {
            byte3 = DECODE_TABLE[ch2];
            if ((byte3 & 0x3) != 0) {
                return null;
            }

            byte[] tmp = new byte[index*3 + 2];
            System.arraycopy(decodedData, 0, tmp, 0, index*3);
            tmp[decodedIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
            tmp[decodedIndex] =
                (byte) (((byte2 & 0x0F) << 4) | ((byte3 >> 2) & 0x0F));
            return tmp;
        } else {
            return null;
        }
    }

    /**
     * Compacts the array in place while keeping the order of the non-whitespace characters;
     * anything past the returned count is left unchanged.
     */
    private static int removeWhitespace(char[] data) {
        if (data == null) {
            return 0;
        }

        int newSize = 0;
        int len = data.length;
        for (int i = 0; i < len; i++) {
            if (!isWhitespace(data[i])) {
                data[newSize++] = data[i];
            }
        }
        return newSize;
    }

    private static boolean isWhitespace(char ch) {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }
}
