/*
 * Generates the game's data with Java 2D and binary streams. Images are drawn in memory, encoded
 * as PNG and packed with string and integer tables into .tmr files through one shared
 * DataOutputStream over a byte buffer, which open starts and close writes out. main fills main.tmr
 * with the logo, buttons, kit colours, tactics, specs, empty sounds, menu pieces, the font, flags
 * and the pitch. It then writes the two language files, match.tmr, four tactic files, touch-bar
 * PNGs, the icon and six WAV tones. Entries carry no tags, so each is found only by its place in
 * the sequence.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import javax.imageio.ImageIO;

/**
 * Writes the game's placeholder data into src/main/assets and src/main/res, in the formats that
 * xEngine, LoadGame, loadMenu, loadFont and createFontTable read. Run from the project root:
 * java tools/MakeAssets.java
 */
public class MakeAssets {

	/**
	 * Relative to the working directory, so the tool must run from the project root.
	 */
	static final String ASSETS = "src/main/assets/", RES = "src/main/res/";
	/**
	 * Set in main before any drawing; word and font derive every size from it.
	 */
	static Font font;

	// ---------------------------------------------------------------- data

	static final String[] TEAMS = {"Ashford", "Brookvale", "Cedar Hill", "Dunmore", "Eastport", "Fairhaven",
		"Glenwood", "Highbridge", "Ironside", "Juniper", "Kingsbay", "Lakeside", "Millbrook", "Northgate",
		"Oakridge", "Pinecrest"};
	/** kit 1 shirt, kit 1 second, kit 2 shirt, kit 2 second, as rgb */
	static final int[][] KITS = {
		{0xd32f2f, 0xffffff, 0xffffff, 0xd32f2f}, {0x1565c0, 0xffffff, 0xffeb3b, 0x1565c0},
		{0x2e7d32, 0x000000, 0xffffff, 0x2e7d32}, {0xffeb3b, 0x000000, 0x212121, 0xffeb3b},
		{0xffffff, 0x000000, 0xd32f2f, 0xffffff}, {0x6a1b9a, 0xffffff, 0xffffff, 0x6a1b9a},
		{0xef6c00, 0x000000, 0x1565c0, 0xffffff}, {0x212121, 0xffffff, 0xffffff, 0x212121},
		{0x8b0000, 0xffd700, 0xffffff, 0x8b0000}, {0x00bcd4, 0x000000, 0x212121, 0x00bcd4},
		{0x0d47a1, 0xd32f2f, 0xffffff, 0x0d47a1}, {0x81d4fa, 0xffffff, 0x212121, 0x81d4fa},
		{0x795548, 0xffffff, 0xffeb3b, 0x795548}, {0x9e9e9e, 0x000000, 0xd32f2f, 0xffffff},
		{0xc2185b, 0xffffff, 0xffffff, 0xc2185b}, {0x558b2f, 0xffffff, 0xef6c00, 0x000000}};
	/** [0] kit group (shirt colour family), [1] shoot, [2] speed, [3] defence */
	static final int[][] SPECS = {
		{0, 4, 3, 3}, {1, 3, 4, 3}, {2, 3, 3, 4}, {3, 2, 4, 3}, {4, 4, 4, 2}, {5, 3, 2, 4}, {6, 5, 3, 2},
		{7, 3, 3, 3}, {0, 4, 2, 4}, {1, 2, 5, 3}, {1, 5, 3, 4}, {1, 3, 3, 2}, {6, 2, 3, 5}, {7, 3, 4, 4},
		{5, 4, 3, 3}, {2, 2, 2, 3}};
	/**
	 * One value from 0 to 3 per team, in the order of TEAMS.
	 */
	static final int[] TACTICS = {0, 1, 2, 3, 0, 1, 0, 3, 2, 0, 1, 3, 0, 2, 1, 0};

	/**
	 * Builds the 60-entry bank for one language: each non-null pair in t fills its slot, the rest
	 * stay empty, and slots 58 and 59 hold yes and no.
	 */
	static String[] strings(boolean italian) {
		String[] s = new String[60];
		// Blank rather than null, because writeUTF throws on null.
		Arrays.fill(s, "");
		String[][] t = {
			{"OK", "OK"}, {"Back", "Indietro"}, null, {"Football", "Calcio"}, {"Friendly", "Amichevole"},
			{"How to play", "Come si gioca"}, {"Options", "Opzioni"}, {"Credits", "Crediti"}, {"Exit", "Esci"},
			{"Choose your team", "Scegli la squadra"}, {"Choose opponent", "Scegli l'avversario"},
			{"Extra time", "Supplementari"}, {"Sound: ", "Suono: "}, {"Time: ", "Durata: "},
			{"Penalties", "Rigori"}, {"Resume", "Riprendi"}, null, {"Foul", "Fallo"}, {"Penalty", "Rigore"},
			{"Goal kick", "Rimessa dal fondo"}, {"Corner", "Calcio d'angolo"}, {"Goal!", "Gol!"},
			{"Half time", "Intervallo"}, {"Throw-in", "Rimessa laterale"}, null, null, {"On", "Attivo"},
			{"Off", "Spento"}, {"Short", "Breve"}, {"Long", "Lunga"}, {"New cup", "Nuova coppa"},
			{"Continue cup", "Continua coppa"}, {"Your group", "Il tuo girone"}, {"Redraw", "Nuovo sorteggio"},
			{" pts ", " pt "}, {"Next match", "Prossima partita"}, {"versus", "contro"}, {"Sorry,", "Peccato,"},
			{"is out of", "è fuori dalla"}, {"the cup", "coppa"}, {"Well done!", "Complimenti!"},
			{"has won", "ha vinto"}, {"the cup", "la coppa"}, {"Tactic: ", "Tattica: "}, {"4-4-2", "4-4-2"},
			{"4-3-3", "4-3-3"}, {"3-4-3", "3-4-3"}, {"4-5-1", "4-5-1"}, {"Shooting", "Tiro"},
			{"Speed", "Velocità"}, {"Defence", "Difesa"}, {"Overall", "Totale"}, {"English", "English"},
			{"Italiano", "Italiano"}};
		// t holds 54 entries, 0 to 53, so slots 54 to 57 stay empty.
		for (int i = 0; i < t.length; i++)
			if (t[i] != null) s[i] = t[i][italian ? 1 : 0];
		s[58] = italian ? "Sì" : "Yes";
		s[59] = "No";
		return s;
	}

	static final String[] HOWTO_EN = {"Keys 2 4 6 8: move", "Keys 1 3 7 9: diagonals",
		"Key 5: pass, shoot, tackle", "Key #: cross", "Left soft key: run,", "or skip the kick-off",
		"Right soft key: pause", "Touch: stick to move,", "Pass and Cross buttons,", "tap the pitch to steer",
		"Set pieces: aim, then pass"};
	static final String[] HOWTO_IT = {"Tasti 2 4 6 8: movimento", "Tasti 1 3 7 9: diagonali",
		"Tasto 5: passa, tira, contrasta", "Tasto #: cross", "Tasto sinistro: corsa,", "o salta il calcio d'inizio",
		"Tasto destro: pausa", "Touch: la leva muove,", "pulsanti Pass e Cross,", "tocca il campo per dirigere",
		"Calci piazzati: mira e passa"};
	static final String[] CREDITS_EN = {"Football", "", "Game code:", "the original authors", "",
		"Placeholder art and data:", "tools/MakeAssets.java", "", "Font: DejaVu Sans"};
	static final String[] CREDITS_IT = {"Calcio", "", "Codice del gioco:", "gli autori originali", "",
		"Grafica e dati provvisori:", "tools/MakeAssets.java", "", "Carattere: DejaVu Sans"};

	// ---------------------------------------------------------------- writing

	static ByteArrayOutputStream bytes;
	/**
	 * One shared stream: open replaces it, each writer appends, close saves it, so only one file
	 * can be built at a time.
	 */
	static DataOutputStream out;

	static void open() {
		bytes = new ByteArrayOutputStream();
		out = new DataOutputStream(bytes);
	}

	/**
	 * Flushes the data stream into the byte buffer before copying it out; the buffer is not
	 * cleared here, so open must come before the next file.
	 */
	static void close(String name) throws IOException {
		out.flush();
		try (FileOutputStream f = new FileOutputStream(name)) {
			bytes.writeTo(f);
		}
	}

	/**
	 * A length-prefixed blob: a big-endian int count, then the bytes.
	 */
	static void binary(byte[] b) throws IOException {
		out.writeInt(b.length);
		out.write(b);
	}

	static void binary(BufferedImage img) throws IOException {
		binary(png(img));
	}

	/**
	 * A 16-bit count, then each string in modified UTF-8 with its own 2-byte length.
	 */
	static void strings(String[] s) throws IOException {
		out.writeShort(s.length);
		for (String x : s) out.writeUTF(x);
	}

	/** ints, shorts and bytes are all stored as a count and one int each */
	static void ints(int[] v) throws IOException {
		// The count is written as a short, so arrays must stay under 65536 entries; the longest
		// here is 880.
		out.writeShort(v.length);
		for (int x : v) out.writeInt(x);
	}

	static byte[] png(BufferedImage img) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		ImageIO.write(img, "png", b);
		return b.toByteArray();
	}

	static void png(BufferedImage img, String name) throws IOException {
		ImageIO.write(img, "png", new File(name));
	}

	// ---------------------------------------------------------------- drawing

	static BufferedImage image(int w, int h) {
		// ARGB starts fully transparent, so anything not painted stays see-through.
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * smooth switches both shape and text antialiasing; the pitch draws without it so that equal
	 * tiles come out with equal pixels.
	 */
	static Graphics2D g(BufferedImage img, boolean smooth) {
		Graphics2D g = img.createGraphics();
		Object aa = smooth ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, smooth ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		return g;
	}

	/** a rounded rectangle with an optional centred word */
	static BufferedImage button(int w, int h, int rgb, String word, float size, int textRgb) {
		BufferedImage img = image(w, h);
		Graphics2D g = g(img, true);
		g.setColor(new Color(rgb));
		// The corner arc is half the shorter side, so 240 by 24 gives 12.
		g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 2, Math.min(w, h) / 2);
		if (word != null) word(g, word, w / 2, h / 2, size, textRgb);
		return img;
	}

	static void word(Graphics2D g, String word, int cx, int cy, float size, int rgb) {
		g.setFont(font.deriveFont(size));
		FontMetrics m = g.getFontMetrics();
		g.setColor(new Color(rgb));
		// Centres the word: x backs off half its width, and the baseline drops by half of ascent
		// minus descent so the glyph box sits on cy; with ascent 11 and descent 3 the baseline is
		// cy + 4.
		g.drawString(word, cx - m.stringWidth(word) / 2, cy + (m.getAscent() - m.getDescent()) / 2);
	}

	// ---------------------------------------------------------------- font

	/** Cells drawn in place of the accent marks that getSecondaryChar names. */
	static final Map<Character, String> ACCENTS = Map.of('&', "\u00a8", '%', "\u02da", '~', "\u02dc");

	/**
	 * Builds the bitmap font. It gathers every character the texts need and packs glyph cells into
	 * rows under 250 pixels. It draws each glyph with a black outline and a white face, then
	 * writes the sheet, the row strings and the edge table.
	 */
	static void font(String[][] texts) throws IOException {
		TreeSet<Character> chars = new TreeSet<>();
		// Digits and separators are always present, including the accent cells &, % and ~;
		// accented letters in the texts are added as their base letter.
		for (char c : "0123456789:- '^&%~,/".toCharArray()) chars.add(c);
		for (String[] t : texts)
			for (String s : t)
				for (char c : s.toCharArray()) chars.add(primary(c));
		Font f = font.deriveFont(12f);
		BufferedImage probe = image(1, 1);
		FontMetrics m = probe.createGraphics().getFontMetrics(f);
		// Two spare pixels beyond ascent plus descent leave room for the outline.
		int rowHeight = m.getAscent() + m.getDescent() + 2;
		List<String> rows = new ArrayList<>();
		List<Integer> edges = new ArrayList<>();
		StringBuilder row = new StringBuilder();
		// x is the right edge of the last cell; starting at -1 makes the first edge cw - 1, so a
		// cell of width 8 covers columns 0 to 7.
		int x = -1, width = 0;
		for (char c : chars) {
			// A space takes its advance width; any other character takes its ink width plus 3, one
			// column of outline on each side and one spare.
			int cw = c == ' ' ? m.charWidth(' ') : bounds(f, c).width + 3;
			// A cell that would reach column 250 starts a new row.
			if (x + cw >= 250) {
				rows.add(row.toString());
				row.setLength(0);
				x = -1;
			}
			row.append(c);
			x += cw;
			edges.add(x);
			width = Math.max(width, x + 1);
		}
		rows.add(row.toString());
		// Each row is rowHeight plus one pixel tall.
		BufferedImage img = image(width, rows.size() * (rowHeight + 1));
		Graphics2D g = g(img, true);
		g.setFont(f);
		int e = 0;
		for (int r = 0; r < rows.size(); r++) {
			int left = 0;
			for (char c : rows.get(r).toCharArray()) {
				// The accent characters draw their mark in place of themselves.
				String s = ACCENTS.getOrDefault(c, "" + c);
				// Shifting by the ink's left offset puts its first pixel one column into the cell,
				// leaving room for the outline.
				int x0 = left + 1 - bounds(f, c).x;
				int y = r * (rowHeight + 1) + 1 + m.getAscent();
				g.setColor(Color.BLACK);
				// Eight shifted copies plus the centred one make a one-pixel black outline under
				// the white face.
				for (int dx = -1; dx <= 1; dx++)
					for (int dy = -1; dy <= 1; dy++)
						g.drawString(s, x0 + dx, y + dy);
				g.setColor(Color.WHITE);
				g.drawString(s, x0, y);
				// edges is one list for all rows, consumed in the order it was filled, so e runs
				// on across row breaks; the next cell starts just past this edge.
				left = edges.get(e++) + 1;
			}
		}
		binary(img);
		strings(rows.toArray(new String[0]));
		// Table layout: character count, row count, a 0, row height, then one right edge per
		// character.
		int[] bank = new int[4 + edges.size()];
		bank[0] = edges.size();
		bank[1] = rows.size();
		bank[2] = 0;
		bank[3] = rowHeight;
		for (int i = 0; i < edges.size(); i++) bank[4 + i] = edges.get(i);
		ints(bank);
	}

	/** the pixels that a character's glyph covers, from its origin */
	static java.awt.Rectangle bounds(Font f, char c) {
		Graphics2D g = image(1, 1).createGraphics();
		// Ink bounds of the glyph drawn at the origin; x can be negative or positive and is used
		// to align the ink in its cell.
		return f.createGlyphVector(g.getFontRenderContext(), ACCENTS.getOrDefault(c, "" + c)).getPixelBounds(null, 0, 0);
	}

	/** the base letter that myGameCanvas.getPrimaryChar draws for an accented one */
	static char primary(char c) {
		// Each of these 15 accented vowels maps to the letter at the same index of the plain
		// string, so the fourth maps to an e; any other character comes back unchanged.
		String from = "\u00e0\u00e1\u00e2\u00e8\u00e9\u00ea\u00ec\u00ed\u00ee\u00f2\u00f3\u00f4\u00f9\u00fa\u00fb";
		int i = from.indexOf(c);
		return i < 0 ? c : "aaaeeeiiiooouuu".charAt(i);
	}

	// ---------------------------------------------------------------- pitch

	static void pitch() throws IOException {
		// The whole pitch is drawn once, then cut into 16-pixel tiles: 624 / 16 = 39 columns and
		// 720 / 16 = 45 rows.
		BufferedImage p = image(624, 720);
		Graphics2D g = g(p, false);
		// Stripes 48 pixels deep, three tiles each, alternating two greens.
		for (int y = 0; y < 720; y += 48) {
			g.setColor(new Color((y / 48) % 2 == 0 ? 0x2e7d32 : 0x388e3c));
			g.fillRect(0, y, 624, 48);
		}
		g.setColor(Color.WHITE);
		g.setStroke(new BasicStroke(2));
		g.drawRect(40, 40, 544, 640);        // touchlines and goal lines
		g.drawLine(40, 360, 584, 360);       // halfway
		g.drawRect(170, 40, 284, 95);        // penalty areas
		g.drawRect(170, 585, 284, 95);
		g.drawRect(266, 18, 92, 22);         // the top goal; the bottom one is a sprite
		List<int[]> tiles = new ArrayList<>();
		byte[] map = new byte[39 * 45];
		for (int ty = 0; ty < 45; ty++)
			for (int tx = 0; tx < 39; tx++) {
				// Reads one 16 by 16 tile as 256 ARGB ints.
				int[] px = p.getRGB(tx * 16, ty * 16, 16, 16, null, 0, 16);
				int n = 0;
				while (n < tiles.size() && !Arrays.equals(tiles.get(n), px)) n++;
				if (n == tiles.size()) tiles.add(px);
				map[ty * 39 + tx] = (byte) n;
			}
		// Sixteen tiles per sheet row, with the height rounded up to whole rows: 20 tiles give 2
		// rows, 32 pixels.
		BufferedImage sheet = image(256, ((tiles.size() + 15) / 16) * 16);
		for (int i = 0; i < tiles.size(); i++)
			sheet.setRGB(i % 16 * 16, i / 16 * 16, 16, 16, tiles.get(i), 0, 16);
		binary(sheet);
		// After the sheet come an int 0, the map width and height as single bytes, then one byte
		// per tile, row by row.
		out.writeInt(0);
		out.writeByte(39);
		out.writeByte(45);
		out.write(map);
	}

	// ---------------------------------------------------------------- sprites

	static final int[][] DIRS = {{0, 1}, {-1, 1}, {-1, 0}, {-1, -1}, {0, -1}, {1, -1}, {1, 0}, {1, 1}};

	/** a solid blue player: a body with a point toward the facing direction */
	static BufferedImage player(int dir, int kind) {
		// A 24-pixel square per frame; kind selects the pose.
		BufferedImage img = image(24, 24);
		Graphics2D g = g(img, false);
		g.setColor(new Color(0x0000ff));
		int dx = DIRS[dir][0], dy = DIRS[dir][1];
		// Body centre row by kind: 10 for 0 and for sliding, 9 for 1, 12 for 2, and 11 for 3 after
		// the next line.
		int cx = 12, cy = kind == 2 ? 12 : 10 - (kind == 1 ? 1 : 0);
		if (kind == 3) cy = 11;
		// Two 10-pixel discs, 3 pixels either side of centre along the facing.
		if (kind >= 4) {
			// sliding: the body lies along the facing direction
			g.fillOval(cx - 5 + dx * 3, cy - 5 + dy * 3, 10, 10);
			g.fillOval(cx - 5 - dx * 3, cy - 5 - dy * 3, 10, 10);
		} else g.fillOval(cx - 5, cy - 7, 10, 14);
		// A triangle with its tip 10 pixels along the facing and its base 4 pixels to either side
		// across it; facing direction 0 the tip is at (12, cy + 10) and the base at (8, cy) and
		// (16, cy).
		Polygon nose = new Polygon();
		nose.addPoint(cx + dx * 10, cy + dy * 10);
		nose.addPoint(cx - dy * 4, cy + dx * 4);
		nose.addPoint(cx + dy * 4, cy - dx * 4);
		g.fillPolygon(nose);
		return img;
	}

	/**
	 * The colour keeps its alpha byte, so 0x80000000 gives a half-transparent black.
	 */
	static BufferedImage disc(int w, int h, int argb) {
		BufferedImage img = image(w, h);
		Graphics2D g = g(img, true);
		g.setColor(new Color(argb, true));
		g.fillOval(0, 0, w, h);
		return img;
	}

	/**
	 * match.tmr holds 36 images in a fixed order: 8 standing, 16 walking as two poses per
	 * direction, 8 sliding, two balls, one shadow and the goal.
	 */
	static void match() throws IOException {
		open();
		for (int d = 0; d < 8; d++) binary(player(d, 0));                 // standing
		for (int d = 0; d < 8; d++) { binary(player(d, 1)); binary(player(d, 3)); } // walking
		for (int d = 0; d < 8; d++) binary(player(d, 4));                 // sliding
		binary(disc(8, 8, 0xffffffff));                                  // ball
		binary(disc(8, 8, 0xffd0d0d0));
		binary(disc(10, 5, 0x80000000));                                 // shadow and target
		// Two posts and a bar, each 4 pixels thick, in the lower half of a 128 by 56 image.
		BufferedImage goal = image(128, 56);
		Graphics2D g = g(goal, false);
		g.setColor(Color.WHITE);
		g.fillRect(15, 28, 4, 21);
		g.fillRect(109, 28, 4, 21);
		g.fillRect(15, 45, 98, 4);
		binary(goal);
		close(ASSETS + "match.tmr");
	}

	// ---------------------------------------------------------------- tactics

	/** outfield players 1..10 of each formation, defending the bottom goal */
	static final int[][][] FORMATIONS = {
		{{120, 580}, {250, 590}, {374, 590}, {504, 580}, {110, 450}, {240, 460}, {384, 460}, {514, 450}, {250, 330}, {374, 330}},
		{{120, 580}, {250, 590}, {374, 590}, {504, 580}, {170, 460}, {312, 470}, {454, 460}, {150, 320}, {312, 300}, {474, 320}},
		{{170, 590}, {312, 600}, {454, 590}, {110, 460}, {240, 470}, {384, 470}, {514, 460}, {150, 320}, {312, 300}, {474, 320}},
		{{120, 580}, {250, 590}, {374, 590}, {504, 580}, {90, 450}, {200, 460}, {312, 470}, {424, 460}, {534, 450}, {312, 310}}};

	/**
	 * Limits v to lo..hi inclusive.
	 */
	static int clamp(int v, int lo, int hi) {
		return Math.max(lo, Math.min(hi, v));
	}

	/**
	 * Writes the 880 start positions of one formation: three blocks of 240 for the ball states in
	 * lean, each 12 sectors by 10 players by x and y, then eight set-piece groups of 20 from
	 * offset 720.
	 */
	static void tactic(int t, String name) throws IOException {
		int[][] f = FORMATIONS[t];
		short[] pos = new short[880];
		int[] lean = {0, 40, -70};   // loose ball, other side's ball, own ball
		for (int block = 0; block < 3; block++)
			for (int s = 0; s < 12; s++) {
				// Centre of sector s on a 3 by 4 grid of 208 by 180 cells: s = 4 gives 312, 270.
				int bx = s % 3 * 208 + 104, by = s / 3 * 180 + 90;
				for (int p = 0; p < 10; p++) {
					// Each player moves 2/5 of the distance between the sector centre and the
					// middle, 312, 360, then is clamped to the pitch. For s = 0 and {120, 580} in
					// block 0, x is 120 - 83 = 37, raised to 50, and y is 580 - 108 = 472.
					pos[block * 240 + s * 20 + p * 2] = (short) clamp(f[p][0] + (bx - 312) * 2 / 5, 50, 574);
					pos[block * 240 + s * 20 + p * 2 + 1] = (short) clamp(f[p][1] + (by - 360) * 2 / 5 + lean[block], 60, 660);
				}
			}
		// Fills the set-piece groups from the base formation; the lines after the loop then
		// override single players.
		for (int p = 0; p < 10; p++) {
			int x = f[p][0], y = f[p][1];
			set(pos, 720, p, x, Math.max(380, y));                        // kick-off, attacking
			set(pos, 740, p, x, Math.max(430, y + 40));                   // kick-off, defending
			set(pos, 760, p, 180 + p * 29, y > 520 ? 400 : 70 + p * 6);     // corner left, attacking
			set(pos, 780, p, 200 + p * 25, 600 + (p % 3) * 25);           // corner left, defending
			set(pos, 800, p, 180 + p * 29, y > 520 ? 400 : 70 + p * 6);     // corner right, attacking
			set(pos, 820, p, 200 + p * 25, 600 + (p % 3) * 25);           // corner right, defending
			set(pos, 840, p, x, clamp(y - 300, 160, 360));                // goal kick, defending
			set(pos, 860, p, x, clamp(y - 30, 300, 560));                 // goal kick, attacking
		}
		set(pos, 720, 8, 300, 366);                                       // the two nearest the ball
		set(pos, 720, 9, 330, 372);
		set(pos, 760, 0, 42, 42);                                         // the corner takers
		set(pos, 800, t == 2 ? 2 : 3, 582, 42);
		// Saved through ints, so each short takes a full int in the file.
		open();
		ints(toInts(pos));
		close(ASSETS + name + ".tmr");
	}

	/**
	 * Stores one player's x and y in the group that starts at offset.
	 */
	static void set(short[] pos, int offset, int player, int x, int y) {
		pos[offset + player * 2] = (short) x;
		pos[offset + player * 2 + 1] = (short) y;
	}

	/**
	 * Widens to int[] because ints accepts only that type.
	 */
	static int[] toInts(short[] s) {
		int[] v = new int[s.length];
		for (int i = 0; i < s.length; i++) v[i] = s[i];
		return v;
	}

	// ---------------------------------------------------------------- main

	public static void main(String[] args) throws Exception {
		// Loads DejaVu Sans from that fixed system path; createFont throws if the file is absent.
		font = Font.createFont(Font.TRUETYPE_FONT, new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		new File(ASSETS).mkdirs();

		// big logo and title
		BufferedImage logo = image(320, 470);
		Graphics2D g = g(logo, true);
		g.setColor(new Color(0x2e7d32));
		g.fillOval(20, 95, 280, 280);
		word(g, "Football", 160, 235, 40f, 0xffffff);
		// Saved as a PNG file here and embedded in main.tmr next.
		png(logo, ASSETS + "title.png");

		open();
		binary(logo);
		binary(button(240, 48, 0x14532d, "Football", 28f, 0xffffff));
		binary(button(200, 60, 0x1e40af, "Football", 30f, 0xffffff));
		ints(new int[] {2});
		// 16 teams by 4 kit colours by red, green and blue: the shift 16 - 8c picks each byte, so
		// 0xd32f2f gives 211, 47, 47.
		int[] colours = new int[16 * 12];
		for (int t = 0; t < 16; t++)
			for (int k = 0; k < 4; k++)
				for (int c = 0; c < 3; c++)
					colours[t * 12 + k * 3 + c] = KITS[t][k] >> (16 - 8 * c) & 0xff;
		ints(colours);
		ints(TACTICS);
		// SPECS flattened to 64 ints, four per team: entry i is SPECS[i / 4][i % 4].
		int[] specs = new int[64];
		for (int i = 0; i < 64; i++) specs[i] = SPECS[i / 4][i % 4];
		ints(specs);
		for (int i = 0; i < 3; i++) binary(new byte[0]);                // sounds, not played
		// menu items: normal, selected, with arrows normal and selected
		binary(button(240, 24, 0x1f3b73, null, 0, 0));
		// The selected-item colour, the one StartTest counts on screen.
		binary(button(240, 24, 0xd97706, null, 0, 0));
		binary(arrows(0x1f3b73));
		binary(arrows(0xd97706));
		// menu frame: top corner, side, bottom corner, top and bottom edge, fill
		BufferedImage corner = image(8, 8), corner2 = image(8, 8);
		Graphics2D gc = g(corner, true);
		gc.setColor(new Color(0x9db4c0));
		// A 16-pixel circle clipped to an 8-pixel square leaves its top-left quarter; corner2,
		// drawn 8 higher, keeps the bottom-left quarter.
		gc.fillOval(0, 0, 16, 16);
		gc = g(corner2, true);
		gc.setColor(new Color(0x9db4c0));
		gc.fillOval(0, -8, 16, 16);
		binary(corner);
		binary(solid(8, 8, 0x9db4c0));
		binary(corner2);
		binary(solid(8, 8, 0x9db4c0));
		binary(solid(8, 8, 0x0b2545));
		// spec bar squares: red, green, blue, yellow
		for (int c : new int[] {0xff1414, 0x14ff14, 0x1414ff, 0xffff09}) {
			BufferedImage q = image(10, 10);
			Graphics2D gq = g(q, false);
			gq.setColor(new Color(c));
			gq.fillRect(0, 0, 9, 9);
			binary(q);
		}
		binary(button(280, 24, 0x7f1d1d, null, 0, 0));                // menu title
		binary(button(72, 26, 0x166534, null, 0, 0));                 // soft keys
		binary(button(72, 26, 0x991b1b, null, 0, 0));
		BufferedImage cmnd = image(88, 80);                           // 2 x 4 cells of 44 x 20
		Graphics2D gm = g(cmnd, true);
		// Skip goes in column 0, row 1 and Menu in column 1, row 3; the other cells stay empty.
		gm.drawImage(button(44, 20, 0x0369a1, "Skip", 11f, 0xffffff), 0, 20, null);
		gm.drawImage(button(44, 20, 0x991b1b, "Menu", 11f, 0xffffff), 44, 60, null);
		binary(cmnd);
		binary(button(84, 24, 0x111827, null, 0, 0));                 // score panel
		// Every text of both languages goes through font, so the sheet holds every character
		// either one uses.
		String[][] texts = {strings(false), strings(true), HOWTO_EN, HOWTO_IT, CREDITS_EN, CREDITS_IT, TEAMS};
		font(texts);
		// One flag per team, filled with its first kit shirt colour.
		for (int t = 0; t < 16; t++) binary(solid(20, 14, KITS[t][0]));
		// The pitch tiles and map are the last part of main.tmr.
		pitch();
		close(ASSETS + "main.tmr");

		// Lang0 is English and Lang1 Italian, each holding strings, how to play, credits and team
		// names in that order.
		for (int l = 0; l < 2; l++) {
			open();
			strings(strings(l == 1));
			strings(l == 0 ? HOWTO_EN : HOWTO_IT);
			strings(l == 0 ? CREDITS_EN : CREDITS_IT);
			strings(TEAMS);
			close(ASSETS + "Lang" + l + ".tmr");
		}
		match();
		String[] names = {"442", "433", "343", "451"};
		for (int t = 0; t < 4; t++) tactic(t, names[t]);

		// the touch bar and its pressed twin, the stick knob, the run icon
		png(touchBar(new int[] {0x374151, 0x166534, 0x991b1b, 0x1d4ed8, 0xb45309}), ASSETS + "Touch_Provv.png");
		png(touchBar(new int[] {0x6b7280, 0x22c55e, 0xef4444, 0x60a5fa, 0xf59e0b}), ASSETS + "Touch_Provv_Press.png");
		png(disc(40, 40, 0xffd1d5db), ASSETS + "Touch_Ball.png");
		png(runIcon(0xea580c), ASSETS + "run_icon.png");
		png(runIcon(0xfdba74), ASSETS + "run_icon_pressed.png");

		// Android resources
		new File(RES + "drawable").mkdirs();
		png(disc(48, 48, 0xff2e7d32), RES + "drawable/icon.png");
		new File(RES + "raw").mkdirs();
		// Six tones in hertz, one per sound file name.
		String[] sounds = {"logo", "goal", "end", "half", "shor", "takle"};
		int[] tones = {523, 784, 262, 392, 1047, 196};
		for (int i = 0; i < 6; i++) wav(RES + "raw/" + sounds[i] + ".wav", tones[i]);
	}

	static BufferedImage solid(int w, int h, int rgb) {
		BufferedImage img = image(w, h);
		Graphics2D g = g(img, false);
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, w, h);
		return img;
	}

	/** a menu item with pointed ends, the arrows of a choice */
	static BufferedImage arrows(int rgb) {
		// A 300 by 24 hexagon whose ends come to points 20 pixels deep.
		BufferedImage img = image(300, 24);
		Graphics2D g = g(img, true);
		g.setColor(new Color(rgb));
		g.fillPolygon(new int[] {0, 20, 280, 300, 280, 20}, new int[] {12, 0, 0, 12, 24, 24}, 6);
		return img;
	}

	/**
	 * A 320 by 134 bar: the stick disc on the left, OK over Back in the middle, Cross over Pass on
	 * the right.
	 */
	static BufferedImage touchBar(int[] c) {
		BufferedImage img = image(320, 134);
		Graphics2D g = g(img, true);
		g.setColor(new Color(0x1f2937));
		g.fillRect(0, 0, 320, 134);
		g.setColor(new Color(c[0]));
		g.fillOval(6, 5, 124, 124);
		g.drawImage(button(49, 49, c[1], "OK", 13f, 0xffffff), 148, 9, null);
		g.drawImage(button(49, 49, c[2], "Back", 12f, 0xffffff), 148, 75, null);
		g.drawImage(button(99, 58, c[3], "Cross", 16f, 0xffffff), 214, 4, null);
		g.drawImage(button(99, 58, c[4], "Pass", 16f, 0xffffff), 214, 71, null);
		return img;
	}

	static BufferedImage runIcon(int rgb) {
		// The alpha byte is forced to ff, so the disc is opaque, with Run written across it.
		BufferedImage img = disc(49, 49, 0xff000000 | rgb);
		word(g(img, true), "Run", 24, 24, 14f, 0x000000);
		return img;
	}

	/** a short plain tone, 8-bit mono 8 kHz */
	static void wav(String name, int hz) throws IOException {
		// 2400 samples at 8000 per second last 0.3 seconds.
		int n = 2400;
		open();
		out.writeBytes("RIFF");
		// WAV fields are little-endian and DataOutputStream writes big-endian, so each number is
		// byte-reversed first; the RIFF size is 36 header bytes plus the data.
		out.writeInt(Integer.reverseBytes(36 + n));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		// PCM format 1, one channel, 8000 Hz, 8000 bytes per second, 1-byte blocks, 8 bits per
		// sample.
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 8));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(n));
		// Unsigned 8-bit samples centred on 128 with amplitude 60, so they stay within 68 to 188.
		for (int i = 0; i < n; i++) out.writeByte((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / 8000)));
		close(name);
	}
}
