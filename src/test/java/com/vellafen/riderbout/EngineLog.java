package com.vellafen.riderbout;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/** Reads the lines the engine stand-in wrote to the file JNIPROXY_LOG names. */
final class EngineLog {
	static File file() {
		return new File(System.getenv("JNIPROXY_LOG"));
	}

	static void clear() {
		file().delete();
	}

	static List<String> read() throws IOException {
		return file().exists() ? Files.readAllLines(file().toPath()) : Collections.<String>emptyList();
	}
}
