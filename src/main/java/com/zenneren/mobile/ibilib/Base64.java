/*
 * Converts between strings and Base64 text, treating each char as one byte. decode turns every
 * four alphabet characters into three chars. encode turns every three chars into four characters
 * and inserts CRLF line breaks every 76 output characters.
 */
package com.zenneren.mobile.ibilib;

public class Base64 {
	private static final String BASE_64_INDEX= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	
	public static String decode(String data) {
    String r = "";
	  // Anything outside the alphabet and '=', such as the CRLF breaks that encode inserts, is
	  // dropped first.
	  data = data.replaceAll("[^ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=]", "");
	  // Each trailing '=' becomes 'A' (index 0) so every group is complete, and the same number of
	  // chars is cut from the result afterwards. For example, "YWI=" becomes "YWIA", which decodes
	  // to 'a', 'b', 0, and the 0 is cut to leave "ab".
	  String e = data.charAt(data.length()-1) == '=' ? (data.charAt(data.length()-2) == '=' ? "AA" : "A") : "";
    String t = (data.substring(0, data.length() - e.length()) + e);
    
    for (int i=0; i<t.length(); i+=4) {
	    int buffer = (BASE_64_INDEX.indexOf(t.charAt(i)) << 18) + (BASE_64_INDEX.indexOf(t.charAt(i+1)) << 12) + (BASE_64_INDEX.indexOf(t.charAt(i+2)) << 6) + BASE_64_INDEX.indexOf(t.charAt(i+3));
      r = r + (char) ((buffer >>> 16) & 0xff) + (char) ((buffer >>> 8) & 0xff) + (char) (buffer & 0xff);
    }
    
    r = r.substring(0, r.length() - e.length());
    
    return r;
	}
	
	public static String encode(String str) {
		int remainder=str.length() % 3;
		String padding= "";
		if (remainder > 0) {
			// Pads with NUL chars to a multiple of three, adding one '=' per NUL; "ab" gets one of
			// each.
			for (;remainder < 3;remainder++) {
				padding+= "=";
				str+= (char) 0x00;
			}
		}
		String encoded = "";
		for (int i=0;i<str.length(); i+=3) {
			// (i/3)*4 is the output length so far, so a CRLF goes in after every 76 characters,
			// which is every 57 input chars.
			if ((i > 0) && (((i / 3) * 4) % 76 == 0)) 
				encoded += "\r\n";
			encoded = encoded + BASE_64_INDEX.charAt(((str.charAt(i) << 16) + (str.charAt(i+1) << 8) + str.charAt(i+2) >> 18) & 0x3f) +
			    			 BASE_64_INDEX.charAt(((str.charAt(i) << 16) + (str.charAt(i+1) << 8) + str.charAt(i+2) >> 12) & 0x3f) +
			    			 BASE_64_INDEX.charAt(((str.charAt(i) << 16) + (str.charAt(i+1) << 8) + str.charAt(i+2) >> 6) & 0x3f) + 
			    			 BASE_64_INDEX.charAt(((str.charAt(i) << 16) + (str.charAt(i+1) << 8) + str.charAt(i+2) >> 0) & 0x3f);
		}   
		// The final characters, produced from the NUL padding, are swapped for '='.
		encoded = encoded.substring(0,encoded.length() - padding.length()) + padding;
		return encoded;
	}
}
