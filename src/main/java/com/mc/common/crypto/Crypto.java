package com.mc.common.crypto;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts texts with AES (CBC, PKCS5 padding). The AES key and the initial vector
 * are derived from a key text with SHA-256, so the same text and key always give the same
 * cipher text: the Access server compares passwords in this form. Cipher texts are URL-safe
 * Base64 without padding, so they can be put into URLs as they are.
 */
public class Crypto
{
    /** Key text of the texts encrypted without an explicit key. */
    private static final String DEFAULT_KEY = "studio.access.crypto.key";

    /**
     * Encrypts a text with the default key (the password form of a first login attempt).
     *
     * @param plain the text
     * @return the cipher text
     * @throws CryptoException when the text cannot be encrypted
     */
    public static String encryptString( String plain ) throws CryptoException
    {
        return encrypt( plain, DEFAULT_KEY );
    }

    /**
     * Decrypts a text encrypted by {@link #encryptString(String)}.
     *
     * @param cipherText the cipher text
     * @return the text
     * @throws CryptoException when the text cannot be decrypted
     */
    public static String decryptString( String cipherText ) throws CryptoException
    {
        return decrypt( cipherText, DEFAULT_KEY );
    }

    /**
     * Encrypts a text with the given key text.
     *
     * @param plain the text
     * @param key the key text
     * @return the cipher text
     * @throws CryptoException when the text cannot be encrypted
     */
    public static String encryptString( String plain, String key ) throws CryptoException
    {
        return encrypt( plain, key );
    }

    /**
     * Encrypts a text in the form the data base stores it (the password form of later login
     * attempts).
     *
     * @param plain the text
     * @param salt the salt, e.g. the user's e-mail
     * @param useSalt whether the salt is part of the key
     * @return the cipher text
     * @throws CryptoException when the text cannot be encrypted
     */
    public static String encryptStringForDb( String plain, String salt, boolean useSalt ) throws CryptoException
    {
        return encrypt( plain, dbKey( salt, useSalt ) );
    }

    /**
     * Decrypts a text encrypted by {@link #encryptStringForDb(String, String, boolean)}.
     *
     * @param cipherText the cipher text
     * @param salt the salt it was encrypted with
     * @param useSalt whether the salt is part of the key
     * @return the text
     * @throws CryptoException when the text cannot be decrypted
     */
    public static String decryptStringForDb( String cipherText, String salt, boolean useSalt ) throws CryptoException
    {
        return decrypt( cipherText, dbKey( salt, useSalt ) );
    }

    /**
     * Decrypts a data base text encrypted without a salt (the form {@link #encryptString(String)} gives).
     *
     * @param cipherText the cipher text
     * @return the text
     * @throws CryptoException when the text cannot be decrypted
     */
    public static String decryptStringForDb( String cipherText ) throws CryptoException
    {
        return decrypt( cipherText, dbKey( null, false ) );
    }

    // The key text of a data base cipher text: the default key, with the salt appended when
    // salted, so an unsalted one equals the form encryptString(String) gives.
    private static String dbKey( String salt, boolean useSalt )
    {
        return useSalt && salt != null ? DEFAULT_KEY + ":" + salt : DEFAULT_KEY;
    }

    // Encrypts the UTF-8 bytes of the text.
    private static String encrypt( String plain, String key ) throws CryptoException
    {
        try
        {
            byte[] data = cipher( Cipher.ENCRYPT_MODE, key ).doFinal( plain.getBytes( StandardCharsets.UTF_8 ) );
            return Base64.getUrlEncoder().withoutPadding().encodeToString( data );
        }
        catch( GeneralSecurityException | RuntimeException e )
        {
            throw new CryptoException( "Unable to encrypt", e );
        }
    }

    // Decrypts a URL-safe Base64 cipher text to its UTF-8 text.
    private static String decrypt( String cipherText, String key ) throws CryptoException
    {
        try
        {
            byte[] data = Base64.getUrlDecoder().decode( cipherText.trim() );
            return new String( cipher( Cipher.DECRYPT_MODE, key ).doFinal( data ), StandardCharsets.UTF_8 );
        }
        catch( GeneralSecurityException | RuntimeException e )
        {
            throw new CryptoException( "Unable to decrypt", e );
        }
    }

    // An AES cipher whose key and initial vector are the two halves of SHA-256(key).
    private static Cipher cipher( int mode, String key ) throws GeneralSecurityException
    {
        byte[] hash = MessageDigest.getInstance( "SHA-256" ).digest( key.getBytes( StandardCharsets.UTF_8 ) );
        Cipher cipher = Cipher.getInstance( "AES/CBC/PKCS5Padding" );
        cipher.init( mode, new SecretKeySpec( Arrays.copyOfRange( hash, 0, 16 ), "AES" ),
            new IvParameterSpec( Arrays.copyOfRange( hash, 16, 32 ) ) );
        return cipher;
    }
}
