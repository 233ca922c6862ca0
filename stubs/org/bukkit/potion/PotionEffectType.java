/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.potion;

public class PotionEffectType {
	private final int id;

	private PotionEffectType(int id) {
		this.id = id;
	}

	public static PotionEffectType getById(int id) {
		return new PotionEffectType(id);
	}

	@Override
	public String toString() {
		return "potion effect " + id;
	}
}
