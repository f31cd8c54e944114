// Bukkit API stand-in: a stack of items of one type.
package org.bukkit.inventory;

public class ItemStack implements Cloneable
{
	/**
	 * A plain name here, where Bukkit types items by Material.
	 */
	private final String type;
	private final int amount;

	public ItemStack(String type, int amount)
	{
		this.type = type;
		this.amount = amount;
	}

	public String getType() { return type; }
	public int getAmount() { return amount; }

	@Override
	public ItemStack clone() { return new ItemStack(type, amount); }
}
