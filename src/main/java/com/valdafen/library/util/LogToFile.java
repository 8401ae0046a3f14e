package com.valdafen.library.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Appends lines to a log file named after the given name in external storage.
 */
public class LogToFile {
	private final PrintWriter writer;

	public LogToFile(String name) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name + ".txt");
		writer = new PrintWriter(new FileWriter(file, true));
	}

	public void println(String line) {
		writer.println(line);
	}

	public void close() throws IOException {
		writer.close();
		if (writer.checkError()) {
			throw new IOException("log write failed");
		}
	}
}
