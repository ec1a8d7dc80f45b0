// Stand-in for Bukkit's Inventory, as of 1.12/1.13 (with getName).
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
    String getName();

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    boolean contains(Material material);

    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
