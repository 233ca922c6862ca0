/*
 * Runs the plug-in on the stub Server and checks only what it prints. Each test can write a
 * config.yml into a temporary plugins folder before enabling, with System.out redirected into a
 * byte buffer. Tests then feed kill, respawn and wait lines and compare the captured text. The
 * noobprotector.updateUrl property points at a version.txt file in the same temporary folder.
 * enable must come before run, because run uses the server that enable creates.
 */
package net.elsanor.NoobProtector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The plug-in as the stand-in server loads it: plugin.yml, onEnable, then input lines. */
public class NoobProtectorTest {
	/**
	 * The prefix before every message the plug-in sends; in the stub ChatColor, 6 is GOLD and f is
	 * WHITE.
	 */
	static final String ADV = "[\u00a76Anti-PvP Griefer\u00a7f] ";
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	/**
	 * Kept so restore can put the real stream back after each test.
	 */
	private final PrintStream stdout = System.out;
	/**
	 * Every print goes here while a test runs, and callers reset it before each capture.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;
	private JavaPlugin plugin;

	/** Enables the plug-in on a new server, with this config if one is given, and returns what it printed. */
	private String enable(String config) throws Exception {
		if (config != null)
			Files.write(Files.createDirectories(plugins.getRoot().toPath().resolve("NoobProtector")).resolve("config.yml"), config.getBytes());
		System.setProperty("noobprotector.updateUrl", new File(plugins.getRoot(), "version.txt").toURI().toString());
		server = new Server();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// Clears output left by an earlier enable in the same test, as when the update loop
		// enables three times.
		out.reset();
		plugin = server.enable(plugins.getRoot());
		return out.toString("UTF-8");
	}

	/** Runs input lines and returns what they printed. */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines)
			server.run(line);
		return out.toString("UTF-8");
	}

	/** With Deaths 1 and these keys, Steve is killed once and respawns; returns what the next 20 ticks printed. */
	private String protect(String keys) throws Exception {
		enable("Anti-PvP-Griefer: {Deaths: 1, " + keys + "}");
		// One death by a player reaches Deaths 1, and this output is dropped so the broadcast is
		// not returned.
		run("kill Steve Alex");
		return run("respawn Steve", "wait 20");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	@Test
	public void enableWritesDefaultConfigAndTakesIt() throws Exception {
		assertTrue(enable(null).contains("Number of Kills needed for Protection: 3"));
		assertTrue(new File(plugins.getRoot(), "NoobProtector/config.yml").isFile());
	}

	@Test
	public void deathsByPlayersUpToDeathsGiveBroadcast() throws Exception {
		enable(null);
		// The first death has no killer, so it does not count, and two player kills stay below the
		// default of 3.
		assertEquals("", run("kill Steve", "kill Steve Alex", "kill Steve Alex"));
		// The third death by a player reaches the default count and is broadcast.
		assertEquals("broadcast: " + ADV + "Steve now has Protection for 1 minute!\n", run("kill Steve Alex"));
	}

	@Test
	public void potionsTwentyTicksAfterRespawnAndCountStartsAgain() throws Exception {
		enable(null);
		run("kill Steve Alex", "kill Steve Alex", "kill Steve Alex");
		// Effects come 20 ticks after respawn, so 19 ticks is one short.
		assertEquals("", run("respawn Steve", "wait 19"));
		assertEquals("Steve gets potion effect 11 amplifier 2 for 1200 ticks\nSteve gets potion effect 1 amplifier 0 for 1200 ticks\nto Steve: "
				+ ADV + "You now have some Potion effects to protect you!\n", run("wait 1"));
		// The count starts again after protection: two more kills stay silent and the third
		// broadcasts.
		assertEquals("", run("kill Steve Alex", "kill Steve Alex"));
		assertTrue(run("kill Steve Alex").contains("Steve now has Protection"));
	}

	@Test
	public void itemsGiven() throws Exception {
		assertEquals("Steve gets item 5 x3\nSteve gets item 7 x1\nto Steve: " + ADV + "You now have given some Items to protect you!\n",
				protect("Effect-Type: 1, Items: ['5:3', '7:1']"));
	}

	@Test
	public void itemEntryNotIdAmountStopsTheRest() throws Exception {
		// The entry '7' has no ':' amount, so item handling stops there, and neither '8:1' nor the
		// message follows.
		assertEquals("Steve gets item 5 x3\n", protect("Effect-Type: 1, Items: ['5:3', '7', '8:1']"));
	}

	@Test
	public void commandsRunAsConsole() throws Exception {
		// {player} becomes the victim's name, and commands go through the stub console sender.
		assertEquals("CONSOLE runs: heal Steve\nCONSOLE runs: say hi\nto Steve: " + ADV + "You now are now Protected!\n",
				protect("Effect-Type: 2, Commands: ['heal {player}', 'say hi']"));
	}

	@Test
	public void disableLogsFarewell() throws Exception {
		enable(null);
		out.reset();
		// Called directly, because the stub server calls onDisable only from its main.
		plugin.onDisable();
		assertEquals("[INFO] Thanks for using Anti-PvP Griefer!\n", out.toString("UTF-8"));
	}

	/** Enables the plug-in with this version file and update switch, and returns what it printed. */
	private String update(String version, String check) throws Exception {
		// Written before enable, since the version check and its log line happen during enabling.
		Files.write(new File(plugins.getRoot(), "version.txt").toPath(), version.getBytes());
		return enable("Anti-PvP-Griefer: {Check for updates: " + check + "}");
	}

	@Test
	public void newerVersionIsLoggedAndBroadcastAfter2400Ticks() throws Exception {
		assertTrue(update("1.3", "true").contains("[INFO] [UPDATE] An update is available, Version 1.3 can be downloaded here"));
		// The update broadcast is due 2400 ticks after enabling, so 2399 is one tick short.
		assertEquals("", run("wait 2399"));
		assertEquals("broadcast: " + ADV + "A new update is available!\n", run("wait 1"));
	}

	@Test
	public void noUpdateForVersionNotAboveOrNotANumberOrCheckOff() throws Exception {
		// The cases are a version the test treats as not newer, one that is not a number, and a
		// newer one with checking off.
		for (String[] c : new String[][] { { "1.2", "true" }, { "new", "true" }, { "1.3", "false" } }) {
			assertFalse(update(c[0], c[1]).contains("UPDATE"));
			// A full 2400 ticks shows that no broadcast was scheduled.
			assertEquals("", run("wait 2400"));
		}
	}
}
