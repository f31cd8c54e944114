// Bukkit API stand-in: a player's 36 storage slots, null where empty.
package org.bukkit.inventory;

public class PlayerInventory
{
	private final ItemStack[] storage = new ItemStack[36];

	public ItemStack[] getStorageContents() { return storage.clone(); }

	public void setItem(int index, ItemStack item) { storage[index] = item; }
}
