/*
 * Maps the skill numbers 1 to 5 to named skills, with NONE (0) as the fallback that fromId returns
 * for any id no constant carries.
 */
package com.privitro.apocalypse_ends.entities.goals;

/**
 * 圣典守望者（HolyWarden）的技能类型，id 与技能随机数对应：1-5，血量低于一半时只在3-5中选择。
 */
public enum SkillType {
    NONE(0),
    SONIC_RING(1),
    SONIC_SPIKE(2),
    SONIC_CANNON(3),
    REPEL_RING(4),
    MASS_SPIKE(5);

    public final int id;

    SkillType(int id) { this.id = id; }

    public static SkillType fromId(int id) {
        for (SkillType type : values()) if (type.id == id) return type;
        return NONE;
    }
}
