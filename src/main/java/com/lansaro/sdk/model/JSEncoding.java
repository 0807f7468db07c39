/*
 * Converts a string to and from a text form in which each UTF-8 byte becomes two characters of a
 * fixed 16-character table, high four bits first; decode maps each character pair back through its
 * table positions.
 */
package com.lansaro.sdk.model;

import java.io.ByteArrayOutputStream;

public final class JSEncoding {
	public static String encode(String str) {
		try {
			char[] table="0A1B2C3D4E5F6789".toCharArray();
			StringBuffer sb=new StringBuffer();
			byte[] temp=str.getBytes("utf-8");
			int leight=temp.length;
			for (int i = 0; i < leight; i++) {
				sb.append(table[(temp[i]&0xf0)>>4]);
				sb.append(table[temp[i]&0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On any exception the input comes back unchanged.
		return str;
	}
	
	
	public static String decode(String str) {
		try {
		  final String chars = "0A1B2C3D4E5F6789";
		  final ByteArrayOutputStream out = new ByteArrayOutputStream();
		  final int size = str.length();
		  for(int i=0; i<size; i+=2) {
		    final char cha = str.charAt(i);
		    final char chb = str.charAt(i + 1);
		    final int idxa = chars.indexOf(cha);
		    final int idxb = chars.indexOf(chb);
		    // A pair holding a character outside the table becomes a space byte; an odd-length
		    // input throws at the last charAt and the input is returned as is.
		    if (idxa != -1 && idxb != -1) {
		      byte temp = (byte) ((idxa << 4) | idxb);
		      out.write(new byte[]{temp});
		    } else {
		      out.write(new byte[]{' '});
		    }
		  }
		  return new String(out.toByteArray(), "utf-8");
		} catch (Exception e) {
		  e.printStackTrace();
		}
		return str;
	}
}
