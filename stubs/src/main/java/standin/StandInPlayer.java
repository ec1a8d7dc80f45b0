// Part of the stand-in server: a player who joined holding a set of permissions.
package standin;

import java.io.PrintStream;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player {
    private final String name;
    private final Set<String> permissions;
    private final PrintStream out;
    private final StandInInventory inventory = new StandInInventory("container.inventory", 36);
    private Inventory window;

    public StandInPlayer(String name, Set<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println(name + ": " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only permissions named at join count; Bukkit also grants a permission's default, such as
        // to operators.
        return permissions.contains(permission);
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The open window, or null while only the player's own inventory is open. */
    public Inventory getWindow() {
        return window;
    }

    @Override
    public InventoryView getOpenInventory() {
        final String title = window == null ? "container.crafting" : window.getName();
        return new InventoryView() {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        window = inventory;
        return getOpenInventory();
    }

    /**
     * Does nothing, where Bukkit resends the inventory to the client.
     */
    @Override
    public void updateInventory() {
    }
}
