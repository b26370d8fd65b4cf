/*
 * Encrypts and decrypts license data with RSA-OAEP using SHA-256, plus hex encoding, key loading
 * and Deflate compression. Encryption cuts plaintext into 190-byte chunks, encrypts each into a
 * 256-byte block and hex-encodes the joined blocks. Decryption reverses this with a private key
 * read from a classpath JSON resource.
 */
package kd.bos.license.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.encrypt.Encrypters;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.util.StringUtils;

public class EncryptUtil {
    /**
     * KEY_SIZE / 8 = 256 is the byte length of each RSA block and the stride of both block loops,
     * so it must match the loaded keys.
     */
    private static final int KEY_SIZE = 2048; // 密钥长度
    private static final int ENCRYPT_BLOCK_SIZE = 190; // 加密块大小（OAEP SHA-256填充下，2048位密钥最大可加密字节数为2048/8 - 2*32 - 2）
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();
    private static final String PRIVATE_KEY_PATH = "/LicenseConfigPrk.config";
    private static Log log = LogFactory.getLog(EncryptUtil.class);

    /**
     * A missing public key raises KDBizException with code not_found_pk rather than returning
     * null. Empty input returns "".
     */
    public static String encryBytes(byte[] encry) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
        PublicKey publicKey = loadPublicKey();
        if (null != publicKey) {
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] blocks = rsaEncryptBlocks(encry, cipher);
            return bytesToHex(blocks);
        }
        String message = ResManager.loadKDString("读取公钥失败，请检查MC配置。",
                "EncryptUtil_0", "bos-license-common");
        throw new KDBizException(new ErrorCode("not_found_pk", message), message);
    }

    /**
     * Same as encryBytes, but the string is first turned into bytes with getBytes().
     */
    public static String encryString(String encry) throws Exception {
        // 初始化Cipher对象
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
        PublicKey publicKey = loadPublicKey();
        if (null != publicKey) {
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] blocks = rsaEncryptBlocks(encry.getBytes(), cipher);
            return bytesToHex(blocks);
        }
        String message = ResManager.loadKDString("读取公钥失败，请检查MC配置。",
                "EncryptUtil_0", "bos-license-common");
        throw new KDBizException(new ErrorCode("not_found_pk", message), message);
    }

    /**
     * Hex-decodes the input, then decrypts it block by block with the private key. It returns
     * bytes, leaving the character decoding to the caller.
     */
    public static byte[] decryptString(String decrypt) throws Exception {
        // 初始化Cipher对象
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
        PrivateKey privateKey = loadPrivateKey();
        if (null != privateKey) {
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] blocks = rsaDecryptBlocks(EncryptUtil.hexStringToByteArray(decrypt), cipher);
            return blocks;
        }
        String message = String.format(ResManager.loadKDString("读取私钥失败，请检查%1$s文件。",
                "EncryptUtil_1", "bos-license-common"), PRIVATE_KEY_PATH);
        throw new KDBizException(new ErrorCode("not_found_prk", message), message);
    }

    /**
     * Returns null when the property is empty, which the encrypt methods turn into not_found_pk.
     * The value is run through Encrypters.decode if marked encrypted, then hex-decoded and parsed
     * as an X.509 public key.
     */
    private static PublicKey loadPublicKey() throws Exception {
        // 从MC中读取公钥字符串
        String publicKeyHex = System.getProperty("mc_license_public_k");
        if (StringUtils.isEmpty(publicKeyHex)) {
            return null;
        }
        if (Encrypters.isEncrypted(publicKeyHex)) {
            publicKeyHex = Encrypters.decode(publicKeyHex);
        }
        // 将字符串形式的公钥转换为PublicKey对象
        byte[] publicKeyBytes = hexStringToByteArray(publicKeyHex);
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }

    /**
     * Reads the LicenseConfigPrivateKey entry through getKey on every call, so the resource is
     * reread each time. The hex value is parsed as PKCS#8.
     */
    private static PrivateKey loadPrivateKey() throws Exception {
        String pvkStr = getKey("LicenseConfigPrivateKey");
        KeyFactory factory = KeyFactory.getInstance("RSA");
        byte[] bytes = hexStringToByteArray(pvkStr);
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec5 = new PKCS8EncodedKeySpec(bytes);
        return factory.generatePrivate(pkcs8EncodedKeySpec5);
    }

    /**
     * Lines are joined with no separator because readLine drops terminators. A missing resource
     * makes the reader construction fail, and the catch turns that into KDException
     * configNotFound.
     */
    private static String readResource(String fileName) {
        try (
                InputStream inputStream = EncryptUtil.class.getResourceAsStream(fileName);
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
            StringBuilder content = new StringBuilder();
            String line;

            // 循环读取每一行
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }

            // 返回读取的内容
            return content.toString();
        } catch (Exception ex) {
            log.error("读取许可私钥失败", ex);
            throw new KDException(BosErrorCode.configNotFound, fileName + " not found ");
        }
    }

    /**
     * 加密字节数据
     *
     * @param data   原文
     * @param cipher 加密实体
     * @return 加密后的数据
     * @throws Exception 异常
     */
    private static byte[] rsaEncryptBlocks(byte[] data, Cipher cipher) throws Exception {
        // Null or empty data gives an empty array, which bytesToHex turns into "".
        if (null == data || 0 == data.length || null == cipher) {
            return new byte[0];
        }
        // 计算需要加密的块数
        int blocks = (data.length - 1) / ENCRYPT_BLOCK_SIZE + 1;

        // 分配足够大小的字节数组用于存储加密后的结果
        // 注意：RSA加密的结果长度等于密钥长度（以字节计算）
        byte[] encrypted = new byte[blocks * (KEY_SIZE / 8)];

        // Ceiling division above: 400 bytes give 399 / 190 + 1 = 3 chunks of 190, 190 and 20
        // bytes. These are written at offsets 0, 256 and 512 of a 768-byte result.
        for (int i = 0; i < blocks; i++) {
            int start = i * ENCRYPT_BLOCK_SIZE;
            int end = Math.min(start + ENCRYPT_BLOCK_SIZE, data.length);
            byte[] block = new byte[end - start];
            System.arraycopy(data, start, block, 0, end - start);

            // 加密当前块
            byte[] encryptedBlock = cipher.doFinal(block);

            // 将加密后的块添加到结果数组中
            System.arraycopy(encryptedBlock, 0, encrypted, i * (KEY_SIZE / 8), encryptedBlock.length);
        }

        return encrypted;
    }

    /**
     * 解密字节数据
     *
     * @param encryptedData 加密数据
     * @param cipher        解密实体
     * @return 解密后的数据
     * @throws Exception 异常
     */
    private static byte[] rsaDecryptBlocks(byte[] encryptedData, Cipher cipher) throws Exception {
        if (null == encryptedData || 0 == encryptedData.length || null == cipher) {
            return new byte[0];
        }
        // Counts whole 256-byte blocks, so input should be a multiple of 256, as rsaEncryptBlocks
        // produces. 768 bytes give 3 plaintext chunks, joined in order.
        int totalBlockCount = encryptedData.length / (KEY_SIZE / 8);
        ByteArrayOutputStream decryptedOut = new ByteArrayOutputStream();

        for (int i = 0; i < totalBlockCount; i++) {
            int start = i * (KEY_SIZE / 8);
            int end = Math.min(start + (KEY_SIZE / 8), encryptedData.length);
            byte[] block = new byte[end - start];
            System.arraycopy(encryptedData, start, block, 0, end - start);

            // 解密当前块
            byte[] decryptedBlock = cipher.doFinal(block);
            decryptedOut.write(decryptedBlock, 0, decryptedBlock.length);
        }

        byte[] decryptedData = decryptedOut.toByteArray();
        decryptedOut.close();
        return decryptedData;
    }


    /**
     * 字节数据转成16进制表示
     *
     * @param bytes 字节数据
     * @return bytes hex
     */
    public static String bytesToHex(byte[] bytes) {
        if (null == bytes || 0 == bytes.length) {
            return "";
        }
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0..255 so the shift carries no sign bits; byte -1
            // prints as "FF".
            int v = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_CHARS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * 16进制转成字节数据
     *
     * @param hex hex表示数据
     * @return 字节数据
     */
    public static byte[] hexStringToByteArray(String hex) {
        // Each character pair makes one byte, so input must have even length and only hex digits;
        // "0F" gives 15. Either letter case is accepted.
        if (StringUtils.isEmpty(hex)) {
            return new byte[0];
        }
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Decodes the resource if marked encrypted, parses it as a JSON map and returns the entry
     * named type. That is null when the key is absent.
     */
    public static String getKey(String type) {
        String fstr = readResource(PRIVATE_KEY_PATH);
        if (StringUtils.isEmpty(fstr)) {
            return null;
        }
        if (Encrypters.isEncrypted(fstr)) {
            fstr = Encrypters.decode(fstr);
        }
        Map map = SerializationUtils.fromJsonString(fstr, Map.class);
        return (String) map.get(type);
    }

    /**
     * 压缩字符串为字节数组
     */
    public static byte[] zipString(String unzipString) {
        if (StringUtils.isEmpty(unzipString)) {
            return new byte[0];
        }
        // 压缩
        Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
        compresser.setInput(unzipString.getBytes(StandardCharsets.UTF_8));
        compresser.finish();
        // Output is drained in 512-byte pieces; finished() only turns true because finish() was
        // called above.
        byte[] output = new byte[512];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        while (!compresser.finished()) {
            int compressByte = compresser.deflate(output);
            bos.write(output, 0, compressByte);
        }
        compresser.end();
        return bos.toByteArray();
    }

    /**
     * 解压缩字节数组，数据格式错误时返回空数组
     */
    public static byte[] unzipString(byte[] decode) {
        // Empty input and invalid compressed data both give an empty array, so the result alone
        // cannot tell them apart.
        if (null == decode || 0 == decode.length) {
            return new byte[0];
        }
        Inflater decompresser = new Inflater();
        decompresser.setInput(decode);
        byte[] output = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        try {
            while (!decompresser.finished()) {
                int inflateByte = decompresser.inflate(output);
                bos.write(output, 0, inflateByte);
            }
        } catch (DataFormatException e) {
            return new byte[0];
        } finally {
            // The Inflater's native memory is released on both the normal and the error path.
            decompresser.end();
        }
        return bos.toByteArray();
    }
}
