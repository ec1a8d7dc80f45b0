// Part of the stand-in server: the slots of a window or of a player's inventory.
package standin;

import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory {
    /**
     * Every material stacks to 64 here; in Bukkit the limit depends on the material, signs for
     * instance stacking to 16.
     */
    private static final int MAX_STACK = 64;
    private final String name;
    private final ItemStack[] items;

    public StandInInventory(String name, int size) {
        this.name = name;
        this.items = new ItemStack[size];
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public boolean contains(Material material) {
        for (ItemStack item : items) {
            if (item != null && item.getType() == material) {
                return true;
            }
        }
        return false;
    }

    /** Fills stacks of the same item first, then empty slots; returns what did not fit. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < stacks.length; n++) {
            int amount = stacks[n].getAmount();
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (stacks[n].isSimilar(items[i])) {
                    int moved = Math.min(amount, MAX_STACK - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] == null) {
                    items[i] = copy(stacks[n], Math.min(amount, MAX_STACK));
                    amount -= items[i].getAmount();
                }
            }
            if (amount > 0) {
                left.put(n, copy(stacks[n], amount));
            }
        }
        return left;
    }

    private static ItemStack copy(ItemStack stack, int amount) {
        ItemStack copy = new ItemStack(stack.getType(), amount);
        copy.setItemMeta(stack.getItemMeta());
        return copy;
    }
}
