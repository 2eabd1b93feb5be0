/*
 * Part of the native player stand-in (stubs/player): the disc, read from the description file
 * disc.txt of the disc folder given to the start (format: README, "Native player stand-in").
 * Plain data; Player answers the natives from it.
 */
package bdjplayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Disc {
	static final String DESCRIPTION = "disc.txt";

	/** Title types, numbered as BDJTitleInfoHelper.getServiceTypeFromC answers them. */
	static final String[] TITLE_TYPES = { "hdmv-movie", "hdmv-interactive", "bdj-movie", "bdj-interactive" };

	/**
	 * Application bindings, numbered as AppsDatabaseHelper.getAppBinding answers them: bit 0
	 * title-unbound, bit 1 disc-unbound (a disc-unbound application is title-unbound too).
	 */
	static final String[] BINDINGS = { "bound", "title-unbound", null, "disc-unbound" };

	/** Still modes of a play item, numbered as BDJInsideDef.BDROM_SM_* (0 to 2). */
	static final String[] STILL_MODES = { "none", "finite", "infinite" };

	/** Stream kinds, in the order PlayItemImp counts them. */
	static final String[] STREAM_KINDS = { "V1", "A1", "PG", "IG", "V2", "A2", "PIP" };

	/** Coding types, numbered as BDJServiceComponent reads them (1 to 12). */
	static final String[] CODINGS = { "DOLBY_AC3_AUDIO", "DOLBY_DIGITAL_PLUS_AUDIO", "DOLBY_LOSSLESS_AUDIO",
			"DTS_AUDIO", "DTS_HD_AUDIO", "INTERACTIVE_GRAPHICS", "LPCM_AUDIO", "MPEG2_VIDEO", "MPEG4_AVC_VIDEO",
			"PRESENTATION_GRAPHICS", "SMPTE_VC1_VIDEO", "TEXT_SUBTITLE" };

	static final class Title {
		int number;
		int type;
		String name;
		List<String> playlists = new ArrayList<String>();
		String auto;
		int width = 1920;
		int height = 1080;
		List<App> apps = new ArrayList<App>();

		boolean isBDJ() {
			return type == 3 || type == 4;
		}
	}

	static final class App {
		int oid;
		int aid;
		int control;
		String mainClass;
		String baseDirectory;
		String classpath = "";
		String[] params = new String[0];
		int binding;
	}

	static final class PlayList {
		String name;
		int id;
		List<PlayItem> items = new ArrayList<PlayItem>();
		List<Mark> marks = new ArrayList<Mark>();

		long durationMillis() {
			long total = 0;
			for (int i = 0; i < items.size(); i++) {
				total += items.get(i).outMillis - items.get(i).inMillis;
			}
			return total;
		}
	}

	static final class PlayItem {
		long inMillis;
		long outMillis;
		int angles = 1;
		int still;
		boolean[] uoMask = new boolean[64];
		List<Stream> streams = new ArrayList<Stream>();

		/** The number-th (from 1) stream of a kind, or null. */
		Stream stream(int kind, int number) {
			int n = 0;
			for (int i = 0; i < streams.size(); i++) {
				Stream s = streams.get(i);
				if (s.kind == kind && ++n == number) {
					return s;
				}
			}
			return null;
		}

		int count(int kind) {
			int n = 0;
			for (int i = 0; i < streams.size(); i++) {
				if (streams.get(i).kind == kind) {
					n++;
				}
			}
			return n;
		}
	}

	static final class Stream {
		int kind;
		int coding;
		String language;
		int subPath = -1;
		int frameRate;
		int width = 1920;
		int height = 1080;
		int styles;
		boolean async;
	}

	static final class Mark {
		boolean entry;
		long millis;
	}

	final File folder;
	final File file;
	String id = "";
	/**
	 * The disc's time stamp for the online checks, 0 the reserved one; when not given, none: not
	 * reserved, and later than every revocation date.
	 */
	int timestamp = Integer.MAX_VALUE;
	final List<Title> titles = new ArrayList<Title>();
	final List<PlayList> playlists = new ArrayList<PlayList>();
	/** Duration (ms) of each sound of the disc's sound data, by sound id. */
	final Map<Integer, Long> sounds = new HashMap<Integer, Long>();
	/** Lines that could not be read, as "line N: text"; empty when the description is correct. */
	final List<String> problems = new ArrayList<String>();

	private Title m_title;
	private PlayList m_playlist;
	private PlayItem m_item;

	Disc(File folder) throws IOException {
		this.folder = folder.getCanonicalFile();
		this.file = new File(this.folder, DESCRIPTION);
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			int number = 0;
			while ((line = in.readLine()) != null) {
				number++;
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				try {
					read(line.split("\\s+"));
				} catch (RuntimeException e) {
					problems.add("line " + number + ": " + line + " (" + e.getMessage() + ")");
				}
			}
		} finally {
			in.close();
		}
	}

	private void read(String[] w) {
		String key = w[0];
		if (key.equals("disc")) {
			id = w[1];
			timestamp = Integer.parseInt(option(w, "timestamp", String.valueOf(timestamp)));
		} else if (key.equals("title")) {
			m_title = new Title();
			m_title.number = Integer.parseInt(w[1]);
			m_title.type = indexOf(TITLE_TYPES, w[2]) + 1;
			m_title.name = option(w, "name", null);
			String list = option(w, "playlists", "");
			if (list.length() > 0) {
				String[] names = list.split(",");
				for (int i = 0; i < names.length; i++) {
					m_title.playlists.add(names[i]);
				}
			}
			m_title.auto = option(w, "auto", null);
			String[] size = option(w, "resolution", "1920x1080").split("x");
			m_title.width = Integer.parseInt(size[0]);
			m_title.height = Integer.parseInt(size[1]);
			titles.add(m_title);
		} else if (key.equals("app")) {
			App app = new App();
			app.oid = (int) Long.decode(w[1]).longValue();
			app.aid = Integer.decode(w[2]).intValue();
			app.control = w[3].equals("autostart") ? 1 : w[3].equals("present") ? 2 : Integer.parseInt(w[3]);
			app.mainClass = w[4];
			app.baseDirectory = required(w, "jar");
			app.classpath = option(w, "classpath", "");
			String params = option(w, "params", "");
			app.params = params.length() == 0 ? new String[0] : params.split(",");
			app.binding = indexOf(BINDINGS, option(w, "binding", "bound"));
			above(m_title, "title").apps.add(app);
		} else if (key.equals("playlist")) {
			m_playlist = new PlayList();
			m_playlist.name = w[1];
			m_playlist.id = Integer.parseInt(w[1]);
			playlists.add(m_playlist);
			m_item = null;
		} else if (key.equals("item")) {
			m_item = new PlayItem();
			m_item.inMillis = Long.parseLong(required(w, "in"));
			m_item.outMillis = Long.parseLong(required(w, "out"));
			m_item.angles = Integer.parseInt(option(w, "angles", "1"));
			m_item.still = indexOf(STILL_MODES, option(w, "still", "none"));
			String masked = option(w, "uomask", "");
			if (masked.length() > 0) {
				String[] numbers = masked.split(",");
				for (int i = 0; i < numbers.length; i++) {
					m_item.uoMask[Integer.parseInt(numbers[i])] = true;
				}
			}
			above(m_playlist, "playlist").items.add(m_item);
		} else if (key.equals("stream")) {
			Stream s = new Stream();
			s.kind = indexOf(STREAM_KINDS, w[1]) + 1;
			s.coding = indexOf(CODINGS, w[2]) + 1;
			s.language = w[3];
			s.subPath = Integer.parseInt(option(w, "subpath", "-1"));
			s.frameRate = Integer.parseInt(option(w, "rate", "0"));
			s.styles = Integer.parseInt(option(w, "styles", "0"));
			s.async = option(w, "async", "no").equals("yes");
			String[] size = option(w, "size", "1920x1080").split("x");
			s.width = Integer.parseInt(size[0]);
			s.height = Integer.parseInt(size[1]);
			above(m_item, "item").streams.add(s);
		} else if (key.equals("sound")) {
			sounds.put(Integer.decode(w[1]), Long.valueOf(Long.parseLong(w[2])));
		} else if (key.equals("mark")) {
			Mark mark = new Mark();
			mark.entry = w[1].equals("entry");
			if (!mark.entry && !w[1].equals("link")) {
				throw new IllegalArgumentException("mark type " + w[1]);
			}
			mark.millis = Long.parseLong(w[2]);
			above(m_playlist, "playlist").marks.add(mark);
		} else {
			throw new IllegalArgumentException("unknown line");
		}
	}

	private static <T> T above(T item, String what) {
		if (item == null) {
			throw new IllegalArgumentException("no " + what + " above");
		}
		return item;
	}

	private static int indexOf(String[] names, String name) {
		for (int i = 0; i < names.length; i++) {
			if (name.equals(names[i])) {
				return i;
			}
		}
		throw new IllegalArgumentException("unknown " + name);
	}

	private static String option(String[] w, String name, String value) {
		for (int i = 1; i < w.length; i++) {
			if (w[i].startsWith(name + "=")) {
				return w[i].substring(name.length() + 1);
			}
		}
		return value;
	}

	private static String required(String[] w, String name) {
		String value = option(w, name, null);
		if (value == null) {
			throw new IllegalArgumentException("no " + name + "=");
		}
		return value;
	}

	Title title(int number) {
		for (int i = 0; i < titles.size(); i++) {
			if (titles.get(i).number == number) {
				return titles.get(i);
			}
		}
		return null;
	}

	/** The playlist named by the text of its number ("00001", "1"), or null. */
	PlayList playlist(String name) {
		try {
			return playlist(Integer.parseInt(name.trim()));
		} catch (RuntimeException e) {
			return null;
		}
	}

	PlayList playlist(int id) {
		for (int i = 0; i < playlists.size(); i++) {
			if (playlists.get(i).id == id) {
				return playlists.get(i);
			}
		}
		return null;
	}

	/** Titles 1 to 65533: the numbered titles, without top menu (0) and first play (65535). */
	int titleCount() {
		int count = 0;
		for (int i = 0; i < titles.size(); i++) {
			int n = titles.get(i).number;
			if (n >= 1 && n <= 65533) {
				count++;
			}
		}
		return count;
	}
}
