/* Stand-in for the Bukkit API, not the real one. */
package org.bukkit.inventory;

public class ItemStack {
	private final int id, amount;

	public ItemStack(int id, int amount) {
		this.id = id;
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "item " + id + " x" + amount;
	}
}
