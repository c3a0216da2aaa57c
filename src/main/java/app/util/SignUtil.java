/*
 * Produces request signatures as an uppercase MD5 hex of the partner key and id from
 * RalbetecAccountApi joined with a timestamp.
 */
package app.util;

import java.security.MessageDigest;

import pelvanex.RalbetecAccountApi;

public class SignUtil {
    /**
     * Returns 32 uppercase hex characters from the MD5 of the string's default-charset bytes, or
     * null if hashing throws.
     */
    public static final String md5Hex(String str) {  
        String md5Str = null;  
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',  
                'A', 'B', 'C', 'D', 'E', 'F' };  
        try {  
            byte[] btInput = str.getBytes();  
            MessageDigest mdInst = MessageDigest.getInstance("MD5");  
            mdInst.update(btInput);  
            byte[] md = mdInst.digest();  
            int j = md.length;  
            char str1[] = new char[j * 2];  
            int k = 0;  
            for (int i = 0; i < j; i++) {  
                byte byte0 = md[i];  
                // The byte widens with its sign, but the shift and mask still isolate the high
                // nibble: 0xAB becomes 0xA, giving 'A'.
                str1[k++] = hexDigits[byte0 >>> 4 & 0xf];  
                str1[k++] = hexDigits[byte0 & 0xf];  
            }  
            md5Str = new String(str1);  
        } catch (Exception e) {  
            e.printStackTrace(); 
            md5Str = null;
        }  
        return md5Str;  
    }  
    
    public static String getSign(String timestamp){
    	// Fixed labels separate the fields, so for a given key, id and timestamp the signed string
    	// is always the same.
    	String key = RalbetecAccountApi.partnerKey + "partnerId" + RalbetecAccountApi.partnerId +"timestamp"+timestamp;
        return SignUtil.md5Hex(key).toUpperCase();
    }
}
