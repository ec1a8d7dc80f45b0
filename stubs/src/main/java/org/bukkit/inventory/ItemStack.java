// Stand-in for Bukkit's ItemStack: a material, an amount and a display name.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private String displayName;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy: changes reach the stack through setItemMeta. */
    public ItemMeta getItemMeta() {
        return new Meta(displayName);
    }

    public boolean setItemMeta(ItemMeta meta) {
        displayName = meta == null ? null : meta.getDisplayName();
        return true;
    }

    /**
     * Compares type and display name only; Bukkit's isSimilar also compares durability and all
     * other meta.
     */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && Objects.equals(displayName, other.displayName);
    }

    private static class Meta implements ItemMeta {
        private String displayName;

        Meta(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String name) {
            displayName = name;
        }
    }
}
