package com.bea;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Runs a class's main in a child JVM on the test class path, in a given folder, the way a user
 * starts it; the mains end in System.exit, and some write into the working folder.
 */
public final class ChildJvm
{
	/** Standard output and error, together. */
	public final String m_out;
	/**
	 * This is the exit status the child passed to System.exit.
	 */
	public final int m_rc;

	private ChildJvm(String out, int rc)
	{
		m_out = out;
		m_rc = rc;
	}

	public static ChildJvm run(Path dir, String mainClass, String... args) throws Exception
	{
		return run(dir, null, mainClass, args);
	}

	/** As run, with standard input read from the file in, where it is given. */
	public static ChildJvm run(Path dir, Path in, String mainClass, String... args) throws Exception
	{
		String[] cmd = new String[args.length + 4];
		// The child uses the same Java runtime and class path as the running tests, so it sees the
		// test classes too.
		cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		cmd[1] = "-cp";
		cmd[2] = System.getProperty("java.class.path");
		cmd[3] = mainClass;
		System.arraycopy(args, 0, cmd, 4, args.length);
		// Error output is merged, so m_out holds both streams in the order they were written.
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		// A null dir leaves the child in the test's working folder.
		if (dir != null)
			pb.directory(dir.toFile());
		if (in != null)
			pb.redirectInput(in.toFile());
		Process p = pb.start();
		// All output is read before waitFor, so a child that fills the pipe cannot stall while the
		// parent waits.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return new ChildJvm(out, p.waitFor());
	}
}
