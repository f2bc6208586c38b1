/*
 * Encrypts and decrypts byte arrays and files with one in-memory AES key, and also makes plain
 * file copies and random names. Every crypto call goes through writeIv or readIv. These
 * re-initialise the single shared Cipher and overwrite the shared iv buffer before any data moves,
 * and then copy pumps the bytes. Each encrypt writes a 16-byte IV followed by PKCS5-padded CBC
 * ciphertext, and each decrypt expects exactly that layout.
 */
package com.altanor.xpcommon.util;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton that holds one AES/CBC key, made when the class loads. Every encrypt call below draws a
 * fresh IV and writes it ahead of the ciphertext, where the decrypt calls read it back.
 */
public class StorageFactory {


    /**
     * Cipher must be assigned before createKey, because createKey sizes the iv buffer from
     * cipher.getBlockSize().
     */
    private StorageFactory() {
        try {
            cipher = Cipher.getInstance(ENC_TYPE);
            createKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }
    }

    public static StorageFactory getInstance() {
        return instance;
    }


    // The key is generated per process, so encrypted data is only readable by this instance.
    @SuppressLint("TrulyRandom")
    private void createKey() throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // With AES_Key_Size at 256 bits, getEncoded yields a 32-byte raw key.
        kgen.init(AES_Key_Size);
        secretKey = kgen.generateKey().getEncoded();
        // One cipher block, which is 16 bytes for AES; writeIv fills it for each encryption.
        iv = new byte[cipher.getBlockSize()];
        aeskeySpec = new SecretKeySpec(secretKey, "AES");
    }

    /**
     * The returned stream decrypts with the shared cipher that readIv has just set up. The caller
     * should read and close it before any other call here re-initialises that cipher; closing it
     * also closes the file.
     */
    public synchronized CipherInputStream getInputStream(File f) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        return new CipherInputStream(readIv(new FileInputStream(f)), cipher);
    }

    /**
     * Decrypts the whole file into memory; the ByteArrayOutputStream needs no real close, and
     * toByteArray still works after it.
     */
    public synchronized byte[] getBytes(File f) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        CipherInputStream ciphertInStream = new CipherInputStream(readIv(new FileInputStream(f)), cipher);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            copy(ciphertInStream, os);
            os.flush();
        } finally {
            ciphertInStream.close();
        }
        os.close();
        return os.toByteArray();
    }

    /**
     * Output is 16 IV bytes plus ciphertext padded to whole 16-byte blocks, so 20 plain bytes give
     * 16 + 32 = 48 bytes and an empty array gives 16 + 16 = 32.
     */
    public synchronized void encrypt(byte[] byteArrayToEncrypt, File encryptedFile) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        ByteArrayInputStream is = new ByteArrayInputStream(byteArrayToEncrypt);
        CipherOutputStream os = new CipherOutputStream(writeIv(new FileOutputStream(encryptedFile)), cipher);
        try {
            copy(is, os);
            os.flush();
            is.close();
        } finally {
            // flush does not emit the last padded block; only close runs the cipher's final step,
            // so this close is what completes the file.
            os.close();
        }
    }

    /**
     * The output file is opened only after the source opens, so a missing source creates no output
     * file.
     */
    public synchronized void encrypt(File file, File encryptedFile) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        FileInputStream is = new FileInputStream(file);
        try {
            CipherOutputStream os = new CipherOutputStream(writeIv(new FileOutputStream(encryptedFile)), cipher);
            try {
                copy(is, os);
                os.flush();
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    /**
     * readIv runs before the output file is opened, so an array shorter than 16 bytes ends in an
     * EOFException with no file created.
     */
    public synchronized void decrypt(byte[] byteArrayToDecrypt, File decryptedFile) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        CipherInputStream is = new CipherInputStream(readIv(new ByteArrayInputStream(byteArrayToDecrypt)), cipher);
        FileOutputStream os = new FileOutputStream(decryptedFile);
        try {
            copy(is, os);
            os.flush();
            is.close();
        } finally {
            os.close();
        }
    }

    public synchronized void decrypt(File file, File decryptedFile) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        CipherInputStream is = new CipherInputStream(readIv(new FileInputStream(file)), cipher);
        try {
            FileOutputStream os = new FileOutputStream(decryptedFile);
            try {
                copy(is, os);
                os.flush();
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
    }

    // Draws a fresh IV for this encryption and writes it ahead of the ciphertext.
    private OutputStream writeIv(OutputStream os) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        new SecureRandom().nextBytes(iv);
        ivSpec = new IvParameterSpec(iv);
        // The cipher is initialised before CipherOutputStream wraps the stream, and the IV goes to
        // the raw stream, so it stays in clear for readIv.
        cipher.init(Cipher.ENCRYPT_MODE, aeskeySpec, ivSpec);
        os.write(iv);
        return os;
    }

    // Reads the IV that writeIv put ahead of the ciphertext.
    private InputStream readIv(InputStream is) throws IOException, InvalidKeyException, InvalidAlgorithmParameterException {
        // readFully throws EOFException if fewer than 16 bytes exist; the wrapper is left
        // unclosed, so the original stream returns positioned at the ciphertext.
        new DataInputStream(is).readFully(iv);
        ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, aeskeySpec, ivSpec);
        return is;
    }

    /**
     * Callers own and close both streams; each pass writes only the i bytes read, up to 1024.
     */
    private void copy(InputStream is, OutputStream os) throws IOException {
        int i;
        byte[] b = new byte[1024];
        while ((i = is.read(b)) != -1) {
            os.write(b, 0, i);
        }
    }

    /**
     * Picks 20 characters from a 36-symbol alphabet, so there are 36^20 possible strings.
     */
    public String getRandomString() {
        char[] chars = "1234567890abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 20; i++) {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    // Copies the file next to itself with a "_" prefix, unless that copy already exists.
    public String makeCopy(String path) {
        try {
            File file = new File(path);
            File newFileTemp = new File(file.getParent() + "/_" + file.getName());
            if (!newFileTemp.exists()) {
                FileInputStream is = new FileInputStream(file);
                try {
                    FileOutputStream os = new FileOutputStream(newFileTemp);
                    try {
                        copy(is, os);
                        os.flush();
                    } finally {
                        os.close();
                    }
                } finally {
                    is.close();
                }
            }
            // An existing copy is returned without comparing it to the source; I/O failures print
            // and return null.
            return newFileTemp.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    byte[] secretKey;
    /**
     * Overwritten by every writeIv and readIv, so it holds only the latest IV.
     */
    private byte[] iv;
    Cipher cipher;
    SecretKeySpec aeskeySpec;
    IvParameterSpec ivSpec;


    public final static int AES_Key_Size = 256;
    private static String ENC_TYPE = "AES/CBC/PKCS5Padding";

    /**
     * Must stay below ENC_TYPE: static fields initialise in text order, and the constructor reads
     * ENC_TYPE, which would still be null if this ran first.
     */
    private static StorageFactory instance = new StorageFactory();
}
