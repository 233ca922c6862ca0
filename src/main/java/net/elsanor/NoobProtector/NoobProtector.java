package net.elsanor.NoobProtector;

import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Anti PvP Grief is a plugin that will only give proctection to people who are killed by other players
 * a specified (specified in the config) amount of times. The protection is given as potion effects,
 * items or commands, depending on the configured effect type.
 * 
 */
public final class NoobProtector extends JavaPlugin {
	
	private final PlayerListener playerListener = new PlayerListener(this); //initalize PlayerListener
	
	/**
	 * Keyed by the Player object and shared with PlayerListener. It counts only deaths where
	 * another player was the killer, and is set back to 0 once protection is scheduled on respawn.
	 */
	static HashMap<Player,  Integer> info = new HashMap<Player, Integer>(); //holds the number of deaths that a player has
	/**
	 * Filled from the config on enable. The value of time is a potion duration in ticks. The value
	 * of effectType selects potions (0), items (1) or commands (2).
	 */
	static int kills, time, effectType; //some config important values
	int pot1, pot2; //potion effect ids from config
	static List<String> items, commands; //list of items and commands from config

	private isUpdateAvailable iUA; //checks whether an update is available
	
	private String adv = "[" + ChatColor.GOLD + "Anti-PvP Griefer" + ChatColor.WHITE + "] ";

	
	@Override
	public void onEnable() {
		saveDefaultConfig();
		// Runs after saveDefaultConfig so the keys exist on first start, and before registerEvents
		// so the listener never reads unset values.
		getConfigStuff();
		getLogger().info("Number of Kills needed for Protection: " + kills);
		registerEvents();

		// check for Updates, and if there is, alert the Owner
		if (this.getConfig().getBoolean("Anti-PvP-Griefer.Check for updates"))
			updateAlert();
	}
	
	/**
	 * Gets some config Values to var's for future use
	 */
	private void getConfigStuff(){
		kills = getConfig().getInt("Anti-PvP-Griefer.Deaths");
		time = getConfig().getInt("Anti-PvP-Griefer.Time");
		pot1 = getConfig().getInt("Anti-PvP-Griefer.Potion1");
		pot2 = getConfig().getInt("Anti-PvP-Griefer.Potion2");
		effectType = getConfig().getInt("Anti-PvP-Griefer.Effect-Type");
		items = getConfig().getStringList("Anti-PvP-Griefer.Items");
		commands = getConfig().getStringList("Anti-PvP-Griefer.Commands");
	}
	public void updateAlert() {
		this.iUA = new isUpdateAvailable();

		if (iUA.isUpdateAvail()) { // if there is an update available
			// This reads the remote file again. If that read fails, the value shown is 1.0.
			float newVersion = iUA.getUpdateAvailability(); //get new update version
			// log to console
			this.getLogger()
					.info("[UPDATE] An update is available, Version "+ newVersion
								+ " can be downloaded here: http://dev.bukkit.org/server-mods/anti-pvp-grief/");

			// broadcast message to everyone on the server
			this.getServer().getScheduler()
					.scheduleSyncDelayedTask(this, new Runnable() {
						public void run() {
							getServer().broadcastMessage(adv+ "A new update is available!");
						}
					}, 2400); // thats 2 minutes delay
		}
	}	
	@Override
	public void onDisable() {
		getLogger().info("Thanks for using Anti-PvP Griefer!");
	}

	/**
	 * Register all Events.
	 */
	public void registerEvents() {
		this.getServer().getPluginManager()
				.registerEvents(this.playerListener, this);
	}
}
