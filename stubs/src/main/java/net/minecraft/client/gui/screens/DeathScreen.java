// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.DeathScreen (no registry serves the host): the death screen with its cause and the respawn button.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath; private final boolean hardcore;
    public DeathScreen(Component causeOfDeath, boolean hardcore) { super(Component.m_237115_(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title")); this.causeOfDeath = causeOfDeath; this.hardcore = hardcore; }
    @Override public boolean m_6913_() { return false; }
    /** The respawn button (centred, a quarter down plus 72): the local player asks the server to respawn it. */
    @Override protected void m_7856_() {
        m_142416_(net.minecraft.client.gui.components.Button.m_253074_(Component.m_237115_("deathScreen.respawn"), b -> standin.Client.respawn()).m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 72, 200, 20).m_253136_());
    }
}
