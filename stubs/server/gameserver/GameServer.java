// A plain stand-in for the Ree Deal lobby's game server (a game's server, which can't be had here).
// It keeps all its state in memory and answers byte for byte as ServerAdapter's message classes
// lay the messages out: 4-byte big-endian size, type byte (1), sub type byte, then the fields.
// One request and one answer per connection; unknown sub types are closed without an answer.
package gameserver;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameServer
{
	static final long HOUR = 3600L * 1000L;

	static class Account
	{
		String username, password, deviceID;
		long realworldBankroll, dreamworldBankroll;
		long [] progress = new long[35];
		int achievementPoints, purchasedAchievementPoints;
		Set<Integer> ownedGames = new HashSet<Integer>();
	}

	static class Entry
	{
		String name;
		int score;
		boolean submitted; // false for the other players read from the data file
		Entry(String n, int s, boolean sub) { name = n; score = s; submitted = sub; }
	}

	static class Tournament
	{
		int id, gameType, durationHours;
		long start;
		List<Entry> fileEntries = new ArrayList<Entry>();
		Map<String, Integer> submitted = new LinkedHashMap<String, Integer>();
		long pot;
		Set<String> paidOut = new HashSet<String>();

		long end() { return start + durationHours * HOUR; }

		// File entries and submitted entries together, best first (ties keep file order first).
		List<Entry> ranking()
		{
			List<Entry> all = new ArrayList<Entry>(fileEntries);
			for (Map.Entry<String, Integer> e : submitted.entrySet())
				all.add(new Entry(e.getKey(), e.getValue(), true));
			all.sort((a, b) -> Integer.compare(b.score, a.score));
			return all;
		}

		int placeOf(String user)
		{
			if (!submitted.containsKey(user))
				return 0;
			List<Entry> all = ranking();
			for (int i = 0; i < all.size(); ++i)
				if (all.get(i).submitted && all.get(i).name.equals(user))
					return i + 1;
			return 0;
		}
	}

	private final ServerSocket serverSocket;
	private final long startTime = System.currentTimeMillis() / 1000 * 1000;
	private long clockOffset = 0;

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, long[]> slotAchievements = new HashMap<String, long[]>();
	private final Set<String> promoCodes = new HashSet<String>();
	private final Set<String> usedCodes = new HashSet<String>();
	private final List<Tournament> tournaments = new ArrayList<Tournament>();

	public GameServer(int port) throws IOException
	{
		for (String line : readLines("promo_codes.txt"))
			promoCodes.add(line);
		for (String line : readLines("tournaments.txt")) {
			String [] parts = line.split("\\s+");
			Tournament t = new Tournament();
			t.id = tournaments.size() + 1;
			t.gameType = Integer.parseInt(parts[0]);
			t.start = startTime + Long.parseLong(parts[1]) * HOUR;
			t.durationHours = Integer.parseInt(parts[2]);
			for (int i = 3; i < parts.length; ++i) {
				int colon = parts[i].lastIndexOf(':');
				t.fileEntries.add(new Entry(parts[i].substring(0, colon), Integer.parseInt(parts[i].substring(colon + 1)), false));
			}
			tournaments.add(t);
		}

		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));

		Thread acceptThread = new Thread(this::acceptLoop, "GameServer-" + port);
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public void close()
	{
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public synchronized void advanceHours(int hours)
	{
		clockOffset += hours * HOUR;
	}

	public static void main(String[] args) throws IOException, InterruptedException
	{
		new GameServer(14444);
		System.out.println("Game server stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":14444");
		Thread.currentThread().join();
	}

	private static List<String> readLines(String resource) throws IOException
	{
		InputStream in = GameServer.class.getResourceAsStream(resource);
		if (in == null)
			throw new IOException(resource + " is not on the class path beside GameServer");
		List<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#"))
					lines.add(line);
			}
		}
		return lines;
	}

	private void acceptLoop()
	{
		while (!serverSocket.isClosed()) {
			try (Socket socket = serverSocket.accept()) {
				socket.setSoTimeout(10000);
				handle(socket);
			} catch (IOException | RuntimeException e) {
				// a broken connection or a malformed request: drop it and go on
			}
		}
	}

	private void handle(Socket socket) throws IOException
	{
		DataInputStream in = new DataInputStream(socket.getInputStream());
		int size = in.readInt();
		if (size < 6 || size > 4096)
			return;
		byte [] rest = new byte[size - 4];
		in.readFully(rest);
		ByteBuffer req = ByteBuffer.wrap(rest);
		req.get(); // type
		byte subType = req.get();

		byte [] answer = answer(subType, req);
		if (answer == null)
			return;
		OutputStream out = socket.getOutputStream();
		out.write(answer);
		out.flush();
	}

	private synchronized byte [] answer(byte subType, ByteBuffer req)
	{
		switch (subType) {
		case 0: return tournamentList(req);
		case 2: return submitScore(req);
		case 4: return tournamentResults(req);
		case 9: return transferToLive(req);
		case 13: return slotAchievements(req);
		case 17: return createUser(req);
		case 21: return tournamentWinnings(req);
		case 27: return promoCode(req);
		case 34: return freeSlot(req);
		case 37: return globalSync(req);
		default: return null;
		}
	}

	/****************************************************************************************
	 * Handlers, one per request sub type
	 */

	private byte [] createUser(ByteBuffer req)
	{
		String deviceID = getString(req, 40);
		byte [] userBytes = new byte[32];
		req.get(userBytes);
		String username = strip(userBytes);
		String password = getString(req, 32);

		byte status = 2;
		if (!accounts.containsKey(username)) {
			Account a = new Account();
			a.username = username;
			a.password = password;
			a.deviceID = deviceID;
			accounts.put(username, a);
			status = 1;
		}
		ByteBuffer buff = header(39, 18);
		buff.put(userBytes);
		buff.put(status);
		return buff.array();
	}

	private byte [] globalSync(ByteBuffer req)
	{
		String deviceID = getString(req, 40);
		long realworld = req.getLong();
		long dreamworld = req.getLong();
		long [] progress = new long[35];
		for (int i = 0; i < 35; ++i)
			progress[i] = req.getLong();
		int points = req.getInt();
		int purchased = req.getInt();

		Account a = null;
		for (Account each : accounts.values())
			if (each.deviceID.equals(deviceID))
				a = each; // the latest account made on this device

		ByteBuffer buff = header(410, 38);
		if (a == null)
			return buff.array(); // all zero: no account for this device

		a.realworldBankroll = realworld;
		a.dreamworldBankroll = dreamworld;
		a.progress = progress;
		a.achievementPoints = points;
		a.purchasedAchievementPoints = purchased;

		buff.put(new byte[32]); // version
		putString(buff, a.username, 32);
		buff.put(new byte[31]); // password
		buff.put((byte) 1); // validAccount
		buff.putLong(a.realworldBankroll);
		buff.putLong(a.dreamworldBankroll);
		for (int i = 0; i < 35; ++i)
			buff.putLong(a.progress[i]);
		buff.putInt(a.achievementPoints);
		buff.putInt(a.purchasedAchievementPoints);
		buff.putInt(0); // freeSlots
		return buff.array();
	}

	private byte [] slotAchievements(ByteBuffer req)
	{
		int gameID = req.getInt();
		long [] progress = new long[25];
		for (int i = 0; i < 25; ++i)
			progress[i] = req.getLong();
		String username = getString(req, 32);
		// Progress only grows: the answer keeps the higher figure of this device's and any other's
		long [] stored = slotAchievements.get(username + "\n" + gameID);
		for (int i = 0; stored != null && i < 25; ++i)
			progress[i] = Math.max(progress[i], stored[i]);
		slotAchievements.put(username + "\n" + gameID, progress);

		Account a = accounts.get(username);
		ByteBuffer buff = header(215, 14);
		buff.putInt(gameID);
		buff.putInt(0); // version
		for (int i = 0; i < 25; ++i)
			buff.putLong(progress[i]);
		buff.put((byte) (a != null && a.ownedGames.contains(gameID) ? 1 : 0));
		return buff.array();
	}

	private byte [] freeSlot(ByteBuffer req)
	{
		Account a = accounts.get(getString(req, 32));
		int gameID = req.getInt();

		byte status;
		if (a == null) {
			status = 2;
		} else if (a.ownedGames.contains(gameID)) {
			status = 1;
		} else {
			a.ownedGames.add(gameID);
			status = 0;
		}
		return freeSlotResponse(gameID, status);
	}

	private byte [] promoCode(ByteBuffer req)
	{
		Account a = accounts.get(getString(req, 32));
		int gameID = req.getInt();
		String code = getString(req, 20);

		byte status;
		if (a == null || !promoCodes.contains(code)) {
			status = 4;
		} else if (usedCodes.contains(code)) {
			status = 5;
		} else if (a.ownedGames.contains(gameID)) {
			status = 1;
		} else {
			usedCodes.add(code);
			a.ownedGames.add(gameID);
			status = 3;
		}
		return freeSlotResponse(gameID, status);
	}

	private byte [] freeSlotResponse(int gameID, byte status)
	{
		ByteBuffer buff = header(15, 26);
		buff.putInt(gameID);
		buff.put(status);
		buff.putInt(0); // freeSlots
		return buff.array();
	}

	private byte [] transferToLive(ByteBuffer req)
	{
		req.getLong(); // vip
		req.getLong(); // exp
		String username = getString(req, 100);
		String password = getString(req, 16);

		Account a = accounts.get(username);
		byte status = 1;
		if (a != null) {
			byte [] stored = new byte[16];
			putString(ByteBuffer.wrap(stored), a.password, 16);
			if (strip(stored).equals(password))
				status = 0;
		}
		ByteBuffer buff = header(7, 10);
		buff.put(status);
		return buff.array();
	}

	private byte [] tournamentList(ByteBuffer req)
	{
		String username = getString(req, 32);
		long now = now();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");

		ByteBuffer buff = header(606, 1);
		for (int i = 0; i < 20; ++i) {
			if (i >= tournaments.size()) {
				buff.put(new byte[30]);
				continue;
			}
			Tournament t = tournaments.get(i);
			buff.putInt(t.id);
			buff.putInt(t.gameType);
			putString(buff, format.format(new Date(t.start)), 15);
			buff.put((byte) t.durationHours);
			buff.putInt(t.fileEntries.size() + t.submitted.size());
			buff.put((byte) (now >= t.end() ? 1 : 0));
			buff.put((byte) (t.submitted.containsKey(username) ? 1 : 0));
		}
		return buff.array();
	}

	private byte [] tournamentResults(ByteBuffer req)
	{
		Tournament t = tournament(req.getInt());
		String username = getString(req, 32);

		ByteBuffer buff = header(225, 5);
		if (t == null)
			return buff.array();

		long now = now();
		byte running = (byte) (now >= t.start && now < t.end() ? 1 : 0);
		buff.putInt(t.id);
		buff.put((byte) (now >= t.end() ? 1 : 0));
		buff.putInt(t.gameType);
		buff.putInt(t.submitted.containsKey(username) ? t.submitted.get(username) : 0);
		buff.putInt(t.placeOf(username));
		buff.put(running); // isEnterable
		buff.put(running); // isOKForPlayerToEnter

		List<Entry> ranking = t.ranking();
		for (int i = 0; i < 10; ++i) {
			if (i < ranking.size()) {
				putString(buff, ranking.get(i).name, 16);
				buff.putInt(ranking.get(i).score);
			} else {
				buff.put(new byte[20]);
			}
		}
		return buff.array();
	}

	private byte [] submitScore(ByteBuffer req)
	{
		Tournament t = tournament(req.getInt());
		String username = getString(req, 32);
		int score = req.getInt();
		long buyIn = req.getLong();

		long now = now();
		if (t != null && now >= t.start && now < t.end()) {
			Integer old = t.submitted.get(username);
			t.submitted.put(username, old == null ? score : Math.max(old, score));
			t.pot += buyIn;
		}
		return header(6, 3).array();
	}

	private byte [] tournamentWinnings(ByteBuffer req)
	{
		String username = getString(req, 32);
		long now = now();

		ByteBuffer buff = header(256, 22);
		int rows = 0;
		for (Tournament t : tournaments) {
			if (rows == 10)
				break;
			if (now < t.end() || !t.submitted.containsKey(username) || t.paidOut.contains(username))
				continue;
			int place = t.placeOf(username);
			buff.putInt(t.id);
			buff.putInt(t.gameType);
			buff.putInt(place);
			buff.putLong(place == 1 ? t.pot : 0);
			buff.putInt(0); // achievementPoints
			buff.put((byte) 0); // freeSlots
			t.paidOut.add(username);
			++rows;
		}
		return buff.array(); // unused rows stay zero
	}

	/****************************************************************************************
	 * Convenience functions
	 */

	private long now()
	{
		return System.currentTimeMillis() + clockOffset;
	}

	private Tournament tournament(int id)
	{
		return id >= 1 && id <= tournaments.size() ? tournaments.get(id - 1) : null;
	}

	// A zeroed answer of the given size with its header written.
	private static ByteBuffer header(int size, int subType)
	{
		ByteBuffer buff = ByteBuffer.allocate(size);
		buff.putInt(size);
		buff.put((byte) 1);
		buff.put((byte) subType);
		return buff;
	}

	private static String getString(ByteBuffer buff, int length)
	{
		byte [] bytes = new byte[length];
		buff.get(bytes);
		return strip(bytes);
	}

	// The string of a NUL-padded byte array, trailing NULs stripped.
	private static String strip(byte [] bytes)
	{
		int end = bytes.length;
		while (end > 0 && bytes[end - 1] == 0)
			--end;
		return new String(bytes, 0, end, StandardCharsets.UTF_8);
	}

	// Writes the string into exactly length bytes, cut or NUL-padded.
	private static void putString(ByteBuffer buff, String s, int length)
	{
		byte [] bytes = new byte[length];
		byte [] src = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(src, 0, bytes, 0, Math.min(src.length, length));
		buff.put(bytes);
	}
}
