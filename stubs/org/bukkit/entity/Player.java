/* Stand-in for the Bukkit API, not the real one: prints what the player sees or gets. */
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public class Player extends LivingEntity {
	public Player(String name) {
		super(name);
	}

	public void sendMessage(String message) {
		System.out.println("to " + getName() + ": " + message);
	}

	public boolean addPotionEffect(PotionEffect effect) {
		System.out.println(getName() + " gets " + effect);
		return true;
	}

	public PlayerInventory getInventory() {
		return item -> System.out.println(getName() + " gets " + item);
	}
}
