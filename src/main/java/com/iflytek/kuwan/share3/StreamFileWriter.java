/*
 * Writes byte arrays to a file and creates any missing parent directories first. Every I/O error
 * is only printed. If opening fails, no stream is held, and a failed write closes the stream.
 * After either failure, later write and close calls do nothing, and callers cannot tell whether
 * their data reached the file.
 */
package com.iflytek.kuwan.share3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class StreamFileWriter {
	
	public StreamFileWriter(File f){
		try {
			File dir = f.getParentFile();
			if (dir != null && !dir.exists()){
				dir.mkdirs();
			}
			
			mStream = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			if (mStream != null){
				try {
					mStream.close();
					mStream = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			e.printStackTrace();
		}
	}
	
	public final void close(){
		if (mStream != null){
			try {
				mStream.close();
				mStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void write(byte[] data){
		if (mStream != null){
			try {
				mStream.write(data);
			} catch (IOException e) {
				if (mStream != null){
					try {
						mStream.close();
						mStream = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				
				e.printStackTrace();
			}
		}
	}
	
	private FileOutputStream	mStream;
}
