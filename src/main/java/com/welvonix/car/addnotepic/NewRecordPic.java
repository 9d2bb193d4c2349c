/*
 * Holds the local path of a picture attached to a note and can delete that file, silently ignoring
 * any failure, including the exception a null path causes.
 */
package com.welvonix.car.addnotepic;

import java.io.File;
import java.io.Serializable;

import org.apache.commons.io.FileUtils;

public class NewRecordPic implements Serializable{
	private static final long serialVersionUID = -1692864771202890902L;
	private String localFile;
	public NewRecordPic(String localFile){
		this.localFile = localFile;
	}

	
	public String getLocalFile() {
		return localFile;
	}
	
	public void removeLocalFile(){
		String file = localFile;
		try {
			FileUtils.forceDelete(new File(file));
		} catch (Exception e) {
		}
	}
	
}
