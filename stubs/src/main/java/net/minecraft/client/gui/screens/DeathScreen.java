// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.DeathScreen (no registry serves the host): the death screen with its cause, no respawn button logic.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath; private final boolean hardcore;
    public DeathScreen(Component causeOfDeath, boolean hardcore) { super(Component.m_237115_(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title")); this.causeOfDeath = causeOfDeath; this.hardcore = hardcore; }
    @Override public boolean m_6913_() { return false; }
}
