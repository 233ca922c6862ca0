package net.elsanor.NoobProtector;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * PlayerListener for the Anti PvP Grief plugin. Counts how often a player is
 * killed by other players and, once the number set in the config is reached,
 * gives that player protection (potion effects, items or commands) after
 * respawning.
 * 
 */
public class PlayerListener implements Listener {

	private final NoobProtector plugin;

	public PlayerListener(NoobProtector plugin) { // A constructor, used for
													// calling functions in the
													// startup plugin
		this.plugin = plugin;
	}

	private String adv = "[" + ChatColor.GOLD + "Anti-PvP Griefer" + ChatColor.WHITE + "] ";
	/**
	 * Players who reached the death count and get protection on their next respawn. Entries are
	 * matched with equals, and each is removed on that respawn.
	 */
	private List<Player> needProt = new ArrayList<Player>();

	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) { // happens when an
														// entnty dies
		if (event.getEntity() instanceof Player
				&& event.getEntity().getKiller() instanceof Player) { // it was a player that died and the killer was
													// another player

			Player plr = (Player) event.getEntity(); // make event.getEntity()
														// known easier(easier
														// name anyway)

			if (NoobProtector.info.containsKey(plr)) //add one or make the key value 1
				NoobProtector.info.put(plr, NoobProtector.info.get(plr) + 1);
			else
				NoobProtector.info.put(plr, 1);

			// The Integer is compared with the boxed kills value. Only reaching the count exactly
			// adds the player, so further deaths before respawning add nothing. With kills at 0 or
			// below this is never true, because counts start at 1.
			if (NoobProtector.info.get(plr).equals(NoobProtector.kills)) { // if the number of deaths equals the one set in the configuration
				needProt.add(plr);
				plugin.getServer().broadcastMessage(adv + plr.getName() + " now has Protection for 1 minute!");
			}

		}
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) { // done when a
															// player respawnes
		final Player plr = event.getPlayer(); //create a smaller name for the player respawning

		if (needProt.contains(plr)) { //they need protection
			// The task runs 20 ticks (one second) later, after the respawn event has been handled,
			// and uses the captured plr.
			plugin.getServer().getScheduler()
					.scheduleSyncDelayedTask(plugin, new Runnable() {
						
						@Override
						public void run() {
							// Any other effectType value gives nothing. The player is still
							// removed and the count is reset below.
							switch (NoobProtector.effectType) {
							case 0:
								potionEffect(plr);
								plr.sendMessage(adv + "You now have some Potion effects to protect you!");
								break;
							case 1:
								giveItem(plr);
								plr.sendMessage(adv + "You now have given some Items to protect you!");
								break;
							case 2:
								runCommands(plr);
								plr.sendMessage(adv + "You now are now Protected!");
								break;
							}
						}
					}, 20L); // sync API Call
			needProt.remove(plr); // no longer needs prot
			NoobProtector.info.put(plr, 0); //clear this players deaths
		}
	}

	private void potionEffect(Player plr) {
		// The first effect has amplifier 2 (level III) and the second has amplifier 0 (level I). A
		// time of 1200 ticks lasts one minute.
		PotionEffect pe = new PotionEffect(PotionEffectType.getById(plugin.pot1), NoobProtector.time, 2);
		PotionEffect pe2 = new PotionEffect(PotionEffectType.getById(plugin.pot2), NoobProtector.time, 0);
		plr.addPotionEffect(pe); //add effect pe
		plr.addPotionEffect(pe2); //add effect pe2
	}
	private void giveItem(Player plr) { //give the player an item
		for(String str : NoobProtector.items){
			String[] split = str.split(":"); //split by ':'
			// Each entry is "id:amount", so "5:3" gives three of item 5. An entry with no colon or
			// a non-number throws and skips the remaining entries.
			ItemStack itm = new ItemStack(Integer.parseInt(split[0]), Integer.parseInt(split[1])); //item id and amount
			plr.getInventory().addItem(itm); //add the item nicly
		}
	}
	private void runCommands(Player plr) {
		for(String str : NoobProtector.commands){ //run all commands in config
			// Runs as the console. "heal {player}" becomes "heal <name of plr>".
			plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), 
					(str.contains("{player}"))? str.replace("{player}", plr.getName()) : str);//replace the {player} placeholder with the players name
		}
	}
}
