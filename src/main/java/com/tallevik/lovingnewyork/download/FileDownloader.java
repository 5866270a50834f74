/*
 * Copies the bytes at a url into a file under FileContent's storage folder on AsyncTask's
 * background thread. It hands true or false to onPostExecute, which callers override to act on the
 * main thread.
 */
package com.tallevik.lovingnewyork.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/*
 * Downloads a url into a stored file in the background: execute(url, folder, file).
 */

public class FileDownloader extends AsyncTask<String, Void, Boolean> {

	@Override
	protected Boolean doInBackground(String... params) {
		File file = new File(new FileContent().GetPath(params[1], params[2]));
		// Creates the target folder first; a folder that already exists is fine.
		file.getParentFile().mkdirs();
		try {
			InputStream in = new URL(params[0]).openStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
