/*
 * Reads a UTF-8 stream into a list of trimmed lines. It drops a byte-order mark from the first
 * line and skips every line that starts with #. It returns null on an I/O error and closes the
 * stream whether reading succeeds or not.
 */
package com.iflytek.kuwan.share3;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class LineReader {
	
	public static List<String> readLines(InputStream in){
		List<String> result = null;
		
		InputStreamReader inReader = null;
		BufferedReader reader = null;
		
		try{
			inReader = new InputStreamReader(in, "utf-8");
			reader = new BufferedReader(inReader, BUFFER_SIZE);
			
			String line = null;
			
			result = new ArrayList<String>();
			
			boolean checkBOM = true;
			while((line = reader.readLine()) != null){
				line = line.trim();
				
				if(checkBOM){
					if(line.startsWith("\uFEFF")){
						line = line.substring(1);
					}
					checkBOM = false;
				}
				
				if(line.startsWith("#")){ // comment, ignore
					continue;
				}
				
				// Blank lines stay in the list as empty strings, so callers see every non-comment
				// line in its original order. An empty stream gives an empty list.
				result.add(line);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			
			if(inReader != null){
				try {
					inReader.close();
				} catch (IOException e) {
				}
			}
			
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		
		return result;
	}
	
	private final static int BUFFER_SIZE = 8192;
}
