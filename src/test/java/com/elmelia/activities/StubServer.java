/*
 * Copies the tree named by carparts.stubs into a fresh temporary directory, launches python3
 * http.server on the host and port of carparts.server, and polls until a socket connects. The
 * process handle is static and shared, so start and stop are synchronized, and start returns early
 * while a process is still alive.
 */
package com.elmelia.activities;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Runs the stand-in web server for the tests: Python's static file server on the address that
 * the carparts.server property names, serving a copy of stubs/server that a test may change.
 * As a rule it runs around each test.
 */
public class StubServer extends ExternalResource {
	private static Process process;
	public static Path root;

	public static synchronized void start() throws Exception {
		// A live process is reused, so a second start in the same JVM does not try to bind the
		// same port again.
		if (process != null && process.isAlive()) {
			return;
		}
		root = Files.createTempDirectory("stub-server");
		Path stubs = Paths.get(System.getProperty("carparts.stubs"));
		try (Stream<Path> files = Files.walk(stubs)) {
			// Files.walk yields each directory before its contents, so createDirectories runs
			// before any copy into that directory.
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = root.resolve(stubs.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		URL server = new URL(System.getProperty("carparts.server"));
		// The server's output is discarded so the child never stalls on an unread pipe.
		process = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(server.getPort()),
				"--bind", server.getHost(), "--directory", root.toString())
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls every 100 ms for up to 10 seconds. A refused connection means the server is not
		// listening yet, and a dead process ends the wait at once with an error.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try (Socket socket = new Socket(server.getHost(), server.getPort())) {
				return;
			} catch (IOException e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					throw new IllegalStateException("stand-in server did not start on " + server, e);
				}
				Thread.sleep(100);
			}
		}
	}

	public static synchronized void stop() throws InterruptedException {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	@Override
	protected void before() throws Exception {
		start();
	}

	@Override
	protected void after() {
		try {
			stop();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
