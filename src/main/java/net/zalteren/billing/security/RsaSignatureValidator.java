/*
 * Decodes a Base64, X.509-encoded RSA public key once, at construction, and keeps it for the
 * validator.
 */
package net.zalteren.billing.security;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * {@link SignatureValidator} holding an RSA public key decoded from Base64.
 */
public final class RsaSignatureValidator implements SignatureValidator {

    private final PublicKey publicKey;

    public RsaSignatureValidator(String base64PublicKey) {
        publicKey = decodePublicKey(base64PublicKey);
    }

    private static PublicKey decodePublicKey(String base64PublicKey) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed Base64, which propagates
            // out of the constructor unchanged.
            byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (final NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Log.e("IAB/DefaultSignatureValidator", "Invalid key specification.");
            throw new IllegalArgumentException(e);
        }
    }
}
