package com.tallevik.lovingnewyork.download;

import com.tallevik.lovingnewyork.helper.AppController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Files stored for the offline mode, in the app's storage folder.
 */

public class FileContent {

	// Path of a stored file
	public String GetPath(String folder, String file) {
		return new File(new File(AppController.getInstance().getExternalFilesDir(null), folder), file).getPath();
	}

	// Text of a stored file, empty when it cannot be read
	public String Content(String folder, String file) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(GetPath(folder, file));
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
