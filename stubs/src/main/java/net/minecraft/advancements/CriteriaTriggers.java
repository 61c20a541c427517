// Stand-in for Minecraft 1.20.1 net.minecraft.advancements.CriteriaTriggers (no registry serves the host).
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.KilledTrigger;

public class CriteriaTriggers {
    public static final KilledTrigger f_10568_ = new KilledTrigger();
}
