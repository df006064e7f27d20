package com.norradex.crazybelts.gamestate;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Integrity check of the saved game state: the MD5 hex digest of the saved JSON.
 */
public class GameStateEncryptor {
    
    public String encrypt(String data){
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * False for a missing ("") or stale hash, which makes the caller reset the save.
     */
    public boolean checkEncryption(String hash, String data){
        return encrypt(data).equals(hash);
    }
}
