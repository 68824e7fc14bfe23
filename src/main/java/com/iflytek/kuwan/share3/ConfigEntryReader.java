/*
 * Reads media settings from a UTF-8 stream of [section] headers and key=value lines, and builds
 * one MediaItem per named section. Lines are trimmed, a byte-order mark on the first line is
 * dropped, and lines starting with # are skipped. Each key line fills in the most recently opened
 * item.
 */
package com.iflytek.kuwan.share3;

import com.iflytek.kuwan.entity.data.MediaItem;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public final class ConfigEntryReader {
	
	/**
	 * Parses an INI-like stream. Each non-empty [section] starts a new MediaItem: NAME sets name,
	 * ROLE role, SPEED speed, VOLUME volume, PITCH pitch and TYPE type. Returns null on
	 * I/O errors. The stream is closed in every case.
	 */
	public static List<MediaItem> parseConfigEntries(InputStream in){
		List<MediaItem> result = null;
		
		InputStreamReader inReader = null;
		BufferedReader reader = null;
		
		try{
			inReader = new InputStreamReader(in, "utf-8");
			reader = new BufferedReader(inReader, BUFFER_SIZE);
			
			String line = null;
			
			result = new ArrayList<MediaItem>();
			
			boolean checkBOM = true;
			while((line = reader.readLine()) != null){
				line = line.trim();
				
				if(checkBOM){
					// Only the first line is checked. trim does not remove U+FEFF, so the mark has
					// to be cut here, or the first line would not start with [ or #.
					if(line.startsWith("\uFEFF")){
						line = line.substring(1);
					}
					checkBOM = false;
				}
				
				if(line.startsWith("#")){ // comment...
					continue;
				}
				
				// 每个非空的[section]创建一个新的配置实体
				if(line.startsWith("[") && line.endsWith("]")){
					String block = line.substring(1, line.length() - 1);
					// An empty header [] opens no item, so the keys after it keep filling the item
					// of the previous section.
					if(block.length() > 0){
						result.add(new MediaItem());
					}
					continue;
				}
				
				if(!line.contains("=")){
					continue;
				}
					
				// Splits at the first = only, so a value may itself contain =: NAME=a=b gives key
				// NAME and value a=b.
				int pos = line.indexOf("=");
				String key = line.substring(0, pos).trim();
				String value = line.substring(pos + 1).trim();
				
				if(key.length() <= 0){
					continue;
				}
				
				// Keys match without regard to case, and unknown keys are ignored. A key line
				// before any section header makes result.get(-1) throw IndexOutOfBoundsException,
				// which this method does not catch.
				if(key.equalsIgnoreCase("NAME")){
					result.get(result.size() - 1).setName(value);
				} else if(key.equalsIgnoreCase("ROLE")){
					result.get(result.size() - 1).setRole(value);
				} else if(key.equalsIgnoreCase("SPEED")){
					result.get(result.size() - 1).setSpeed(value);
				} else if(key.equalsIgnoreCase("VOLUME")) {
					result.get(result.size() - 1).setVolume(value);
				} else if(key.equalsIgnoreCase("PITCH")){
					result.get(result.size() - 1).setPitch(value);
				} else if(key.equalsIgnoreCase("TYPE")){
					// A non-numeric TYPE value throws NumberFormatException out of the method. The
					// finally block still closes the streams.
					result.get(result.size() - 1).setType(Integer.parseInt(value));
				}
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
