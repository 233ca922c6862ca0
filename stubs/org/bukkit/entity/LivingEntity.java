/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.entity;

public class LivingEntity {
	private final String name;
	public Player killer; // set by the stand-in server before a death

	public LivingEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Player getKiller() {
		return killer;
	}
}
