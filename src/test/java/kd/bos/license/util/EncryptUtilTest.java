/*
 * These tests check EncryptUtil: RSA block encryption with the public key set under
 * mc_license_public_k, the error codes raised when no key is configured, hex conversion, and the
 * compression round trip.
 */
package kd.bos.license.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.jupiter.api.Test;

import kd.bos.encrypt.Encrypters;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.license.LicenseTestBase;

class EncryptUtilTest extends LicenseTestBase {

    @Test
    void encryptsInBlocksWithTheConfiguredPublicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key makes every ciphertext block 256 bytes long.
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        // The key is stored the way EncryptUtil reads it: hex of the encoded public key, then
        // passed through Encrypters.encode.
        System.setProperty("mc_license_public_k", Encrypters.encode(EncryptUtil.bytesToHex(keys.getPublic().getEncoded())));

        char[] text = new char[400];
        Arrays.fill(text, 'a');
        String cipherHex = EncryptUtil.encryString(new String(text));
        // The 400 ASCII bytes are encrypted as three blocks of 256 bytes each, and every byte
        // becomes two hex characters: 3 * 256 * 2 = 1536.
        assertEquals(3 * 256 * 2, cipherHex.length());

        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // A six-byte input fits in a single block, so one doFinal with the matching OAEP SHA-256
        // padding recovers it.
        byte[] blocks = EncryptUtil.hexStringToByteArray(EncryptUtil.encryBytes("secret".getBytes(StandardCharsets.UTF_8)));
        assertEquals("secret", new String(cipher.doFinal(blocks), StandardCharsets.UTF_8));
        // Empty input yields an empty string; no block is produced.
        assertEquals("", EncryptUtil.encryBytes(new byte[0]));
    }

    @Test
    void withoutKeysEncryptionAndDecryptionFail() {
        // With no public key, encryption fails with code not_found_pk. With no private key,
        // decryption and getKey fail with bos.configNotFound.
        KDBizException noPublicKey = assertThrows(KDBizException.class, () -> EncryptUtil.encryString("x"));
        assertEquals("not_found_pk", noPublicKey.getErrorCode().getCode());
        KDException noPrivateKey = assertThrows(KDException.class, () -> EncryptUtil.decryptString("00"));
        assertEquals("bos.configNotFound", noPrivateKey.getErrorCode().getCode());
        assertThrows(KDException.class, () -> EncryptUtil.getKey("LicenseConfigPrivateKey"));
    }

    @Test
    void hexAndCompressionRoundTrip() {
        // 0, 15, -1, 127 and -128 become 00, 0F, FF, 7F and 80. Output is upper case, while
        // parsing also accepts lower case.
        byte[] bytes = {0, 15, -1, 127, -128};
        assertEquals("000FFF7F80", EncryptUtil.bytesToHex(bytes));
        assertArrayEquals(bytes, EncryptUtil.hexStringToByteArray("000fff7f80"));
        assertEquals("", EncryptUtil.bytesToHex(null));

        // The text is 2000 repeated x characters after a mixed Chinese and ASCII prefix, so the
        // round trip also checks UTF-8 decoding.
        String text = "许可 licence ".concat(new String(new char[2000]).replace('\0', 'x'));
        byte[] zipped = EncryptUtil.zipString(text);
        assertEquals(text, new String(EncryptUtil.unzipString(zipped), StandardCharsets.UTF_8));
        // Bytes that are not compressed data come back as an empty array instead of an exception,
        // and an empty string zips to an empty array.
        assertEquals(0, EncryptUtil.unzipString(new byte[]{1, 2, 3}).length);
        assertEquals(0, EncryptUtil.zipString("").length);
    }
}
