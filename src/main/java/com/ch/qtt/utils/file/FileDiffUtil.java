/*
 * Compares two files by the lowercase hex MD5 of their whole contents. check hashes each file
 * through getMD5(File), which reads the full file into memory with getByte and hands the bytes to
 * getMD5(byte[]) to digest and hex-encode. Failures show up as null returns, not thrown
 * exceptions.
 */
package com.ch.qtt.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileDiffUtil {
	// 比较两个文件的 MD5 是否相同
	public static boolean check(File file1,File file2){
		// A missing or unreadable first file gives a null MD5, which matches nothing.
		String md5 = getMD5(file1);
		return md5 != null && md5.equals(getMD5(file2));
	}
	
//	读取文件的全部内容，文件不存在时返回 null
	public static byte[] getByte(File file){
		    // The buffer is sized from the file length before the file is opened.
		    byte[] pFileContents = new byte[(int) file.length()];
		    InputStream inf = null;
		    try {
		    	inf = new FileInputStream(file);
		    	inf.read(pFileContents);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			}catch (IOException e) {
	    		// After an IOException the buffer is still returned, not null.
	    		e.printStackTrace();
	    	}finally {
		    	if (inf != null) {
		    		try {
		    			inf.close();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    		}
		    	}
		    }
		  return pFileContents;
	}
	
	public static String getMD5(byte[] pFileContents){
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	    String result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
		    md5.update(pFileContents);
		    byte[] bytes = md5.digest();
		    int j = bytes.length;
		    // Each digest byte becomes two hex characters, so a 16-byte MD5 gives 32 characters.
		    char[] chars = new char[j * 2];
		    int k = 0;
		    for (int i = 0; i < bytes.length; i++) {
		        byte b = bytes[i];
		        // The mask undoes sign extension: byte 0xA7 (-89) becomes int 0xFFFFFFA7, and
		        // shifting and masking gives 0xA, so 'a', then 7, so '7'.
		        chars[k++] = hexDigits[b >>> 4 & 0xf];
		        chars[k++] = hexDigits[b & 0xf];
		    }
		    result = new String(chars);	
		}catch (Exception e) {
			e.printStackTrace();
		}
	    // Any exception above leaves result null.
	    return result;
	}
	
	public static String getMD5(File file){
		return getMD5(getByte(file));
	}
}
