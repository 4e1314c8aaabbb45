/*
 * Stand-in for the game's server (login, game and resource server), for running the client on this
 * machine: not the real server. It answers the client's requests in the formats that the handlers
 * in com.evrabex.net.handler parse, from the request and a little state in memory, with no game
 * rules of its own.
 */
package stubserver;

import com.evrabex.net.Packet;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One ServerSocket on 127.0.0.1 (18801 by default) that reads com.evrabex.net.Packet's and hands
 * each to the Module registered for its module number (type >> 8). The same server is the login
 * server and, through the server list it sends, the game server.
 */
public class GameServer {

	public static final int PORT = 18801;
	public static final String HOST = "127.0.0.1";

	private static final Module[] MODULES = new Module[32];

	static {
		// One line per module: register(module number, new XxxModule()); module numbers are the
		// case labels of com.evrabex.net.ConnPool.parsePacket.
		register(0, new LoginModule());
		register(1, new RoleModule());
		register(15, new ResModule());
		register(3, new RoomModule());
		register(5, new BattleModule());
		register(6, new PveModule());
		register(11, new SociatyModule());
		register(13, new PayModule());
		register(2, new TaskModule());
		register(10, new AttachModule());
		register(16, new FameHallModule());
		register(18, new PodiumModule());
		register(19, new InviteModule());
		register(21, new WeddingModule());
		register(8, new ItemModule());
		register(9, new AuctionModule());
		register(22, new PetModule());
	}

	/** An account of the login server. */
	public static class Account {
		public int userId;
		public String name;
		public String password;
		public String token;
		public ArrayList<Role> roles = new ArrayList<Role>();
	}

	/** A role of an account. */
	public static class Role {
		public int id;
		public String name;
		public byte gender;
		public short level = 1;
		public int gold = 1000;
		public int ticket = 100;
		public int honor = 0;
	}

	/** Accounts by name. */
	static final HashMap<String, Account> accounts = new HashMap<String, Account>();
	private static int nextUserId = 10001;
	private static int nextRoleId = 20001;

	/**
	 * When set, the version check answers that this newer version can be downloaded from here
	 * (also from the system property stubserver.updateLink).
	 */
	public static String updateLink = System.getProperty("stubserver.updateLink");
	public static int updateSize = 1024;

	private static ServerSocket serverSocket;

	public static synchronized void register(int module, Module m) {
		MODULES[module] = m;
	}

	static Module module(int module) {
		return module >= 0 && module < MODULES.length ? MODULES[module] : null;
	}

	/** Every registered module, for roleEntered. */
	static Module[] modules() {
		return MODULES.clone();
	}

	static void log(String s) {
		System.out.println("[stubserver] " + s);
	}

	/** Creates an account; returns null when the name is taken. */
	public static synchronized Account addAccount(String name, String password) {
		if (accounts.containsKey(name)) {
			return null;
		}
		Account a = new Account();
		a.userId = nextUserId++;
		a.name = name;
		a.password = password;
		a.token = "token" + a.userId;
		accounts.put(name, a);
		return a;
	}

	static synchronized Account accountByToken(String token) {
		for (Account a : accounts.values()) {
			if (a.token.equals(token)) {
				return a;
			}
		}
		return null;
	}

	static synchronized Account accountById(int userId) {
		for (Account a : accounts.values()) {
			if (a.userId == userId) {
				return a;
			}
		}
		return null;
	}

	/** Creates a role; returns null when the name is taken. */
	public static synchronized Role addRole(Account a, String name, byte gender) {
		for (Account other : accounts.values()) {
			for (Role r : other.roles) {
				if (r.name.equals(name)) {
					return null;
				}
			}
		}
		Role r = new Role();
		r.id = nextRoleId++;
		r.name = name;
		r.gender = gender;
		a.roles.add(r);
		return r;
	}

	/** The port this server listens on, which the server list it sends names. */
	public static int port() {
		return serverSocket.getLocalPort();
	}

	/**
	 * Listens on 127.0.0.1:port with daemon threads; returns once the socket is bound. A second
	 * call while listening does nothing.
	 */
	public static synchronized void start(int port) throws IOException {
		if (serverSocket != null && !serverSocket.isClosed()) {
			return;
		}
		final ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName(HOST), port));
		serverSocket = ss;
		Thread t = new Thread("stubserver-accept") {
			public void run() {
				while (!ss.isClosed()) {
					try {
						Socket s = ss.accept();
						s.setTcpNoDelay(true);
						Thread st = new Thread(new Session(s), "stubserver-session");
						st.setDaemon(true);
						st.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		log("listening on " + HOST + ":" + port);
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		HttpStub.start();
		Object forever = new Object();
		synchronized (forever) {
			forever.wait();
		}
	}
}
