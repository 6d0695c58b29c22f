/*
 * Declares a contract to set up a cipher, encrypt and decrypt strings, and a notifyThread hook.
 */
package com.like.nastyavideos.common.interfaces;

public interface CipherManager {

    void initialize();

    String encryptString(String originalString);

    String decryptString(String encryptedString);

    void notifyThread();

}
