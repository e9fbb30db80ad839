/*
 * Base64 variant with '-' and '_' as the alphabet's last two characters and '!' as padding; the
 * decode table is rebuilt after the change.
 */
package cn.ixrelin.common.util;

/**
 * URL安全的Base64
 */
public class UrlSafeBase64Codec extends Base64Coder {
    public UrlSafeBase64Codec() {
        super();
        ALPHABET[ALPHABET.length - 2] = '-';
        ALPHABET[ALPHABET.length - 1] = '_';

        PAD = '!';
        initDecodeTable();
    }
}
