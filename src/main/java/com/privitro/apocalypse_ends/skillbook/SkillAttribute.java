/*
 * Defines the three skill-book attribute kinds, each with a display name and an icon.
 */
package com.privitro.apocalypse_ends.skillbook;

/**
 * 技能之书 - 属性枚举
 */
public enum SkillAttribute {
    ATTACK("攻击", "⚔️"),
    DEFENSE("防御", "🛡️"),
    MAGIC("魔法", "✨");

    public final String name;
    public final String icon;

    SkillAttribute(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

    /**
     * Maps any non-negative index onto the three values by wrapping with modulo, so index 4 gives
     * 4 % 3 = 1, which is DEFENSE.
     */
    public static SkillAttribute fromIndex(int index) {
        return values()[index % values().length];
    }
}
