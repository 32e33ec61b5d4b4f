package com.mc.common.crypto;

/**
 * Thrown when a text cannot be encrypted or decrypted.
 */
public class CryptoException extends Exception
{
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception.
     *
     * @param message what failed
     * @param cause the underlying failure
     */
    public CryptoException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
