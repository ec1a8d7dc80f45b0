// Stand-in for Bukkit's Material: the ATM's button items, its default block and the sign.
package org.bukkit;

public enum Material {
    IRON_INGOT, GOLD_INGOT, DIAMOND, EMERALD, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK, EMERALD_BLOCK,
    SEA_LANTERN, SIGN;

    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name.trim().replace(' ', '_'))) {
                return material;
            }
        }
        return null;
    }
}
