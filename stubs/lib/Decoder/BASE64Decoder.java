/*
 * Stand-in for the BASE64Decoder class of the Decoder library, which no reachable registry serves:
 * only decodeBuffer, handed on to the platform's Base64.
 */
package Decoder;

import android.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
