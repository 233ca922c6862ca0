/*
 * Stand-in for the game server, not the real one: loads the plug-in that plugin.yml names, hands
 * it events, runs its scheduled tasks on a clock of ticks and prints what players would see.
 * Its main reads lines from standard input: kill <victim> [killer], respawn <player>, wait <ticks>.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<Runnable, Long>(); // task and the tick it is due
	private final Map<String, Player> players = new HashMap<String, Player>();
	private long clock;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		JavaPlugin plugin = server.enable(new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			server.run(line);
		plugin.onDisable();
	}

	/** Loads the plug-in, with its data folder under plugins, and enables it. */
	public JavaPlugin enable(File plugins) throws Exception {
		Map<?, ?> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(plugins, (String) yml.get("name")));
		plugin.onEnable();
		return plugin;
	}

	/** Runs one line of input. */
	public void run(String line) throws Exception {
		String[] w = line.trim().split("\\s+");
		if (w[0].equals("kill") && (w.length == 2 || w.length == 3)) {
			Player victim = player(w[1]);
			victim.killer = w.length == 3 ? player(w[2]) : null;
			fire(new EntityDeathEvent(victim));
		} else if (w[0].equals("respawn") && w.length == 2)
			fire(new PlayerRespawnEvent(player(w[1])));
		else if (w[0].equals("wait") && w.length == 2 && w[1].matches("\\d+"))
			for (long end = clock + Long.parseLong(w[1]); clock < end;)
				tick();
		else
			System.out.println("usage: kill <victim> [killer] | respawn <player> | wait <ticks>");
	}

	private Player player(String name) {
		if (!players.containsKey(name))
			players.put(name, new Player(name));
		return players.get(name);
	}

	private void fire(Object event) throws Exception {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
					method.invoke(listener, event);
	}

	private void tick() {
		clock++;
		for (Runnable task : new ArrayList<Runnable>(tasks.keySet()))
			if (tasks.get(task) <= clock) {
				tasks.remove(task);
				try {
					task.run();
				} catch (RuntimeException e) {
					System.err.println("Task failed: " + e);
				}
			}
	}

	public Server getPluginManager() {
		return this;
	}

	public Server getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		tasks.put(task, clock + delay);
	}

	public void broadcastMessage(String message) {
		System.out.println("broadcast: " + message);
	}

	public String getConsoleSender() {
		return "CONSOLE";
	}

	public void dispatchCommand(String sender, String command) {
		System.out.println(sender + " runs: " + command);
	}
}
