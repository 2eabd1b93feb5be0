/*
 * The start of the native player stand-in (stubs/player): does the player's part and no more.
 * Reads the disc folder, then BDJCFacade.initNativeLib(the library), setJavaRootPath, initBDJ and
 * SET_CUR_NATIVE_CONTEXT; then one executeCommand for each line of standard input ("TYPE ARG...",
 * BDJCFacade's numbers; an argument with spaces in double quotes), printing each result.
 * Usage: bdjplayer.Start DISC_FOLDER LIBRARY
 */
package bdjplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class Start {
	static final int SET_CUR_NATIVE_CONTEXT = 14;

	private Start() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.err.println("usage: bdjplayer.Start DISC_FOLDER LIBRARY");
			System.exit(2);
		}
		start(new File(args[0]), new File(args[1]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = split(line);
			if (words.length == 0) {
				continue;
			}
			try {
				Object[] commandArgs = new Object[words.length - 1];
				System.arraycopy(words, 1, commandArgs, 0, commandArgs.length);
				Player.OUT.println("result: " + Player.command(Integer.parseInt(words[0]), commandArgs));
			} catch (Exception e) {
				e.printStackTrace(Player.OUT);
			}
		}
		System.exit(0);
	}

	/** The player's start-up: the disc, the library, then the engine. */
	public static void start(File disc, File library) throws Exception {
		Player.load(disc, library);
		Player.facade("initNativeLib", new String[] { library.getAbsolutePath() });
		Player.facade("setJavaRootPath", new String[] { System.getProperty("java.home") });
		Player.facade("initBDJ", new String[0]);
		Player.command(SET_CUR_NATIVE_CONTEXT, new Object[] { String.valueOf(Player.CONTEXT) });
	}

	/** Words separated by blanks; double quotes keep blanks in a word ("MOUSE MOVE"). */
	static String[] split(String line) {
		List<String> words = new ArrayList<String>();
		StringBuilder word = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				if (word == null) {
					word = new StringBuilder();
				}
			} else if (Character.isWhitespace(c) && !quoted) {
				if (word != null) {
					words.add(word.toString());
					word = null;
				}
			} else {
				if (word == null) {
					word = new StringBuilder();
				}
				word.append(c);
			}
		}
		if (word != null) {
			words.add(word.toString());
		}
		return words.toArray(new String[words.size()]);
	}
}
