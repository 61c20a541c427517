package com.privitro.apocalypse_ends.api;

import com.privitro.apocalypse_ends.entities.ApocalypseCreature;

/**
 * Declares five queries, four boolean flags and one arm pose, with no defaults, so implementers
 * must supply all of them.
 */
public interface IApostleModel {
    boolean isCasting();
    boolean isSpellcasting();
    boolean isSecondPhase();
    boolean isSettingUpSecond();
    ApocalypseCreature.ApocalypseCreatureArmPose getArmPose();
}
