/*
 * Declares the mod's Forge config values in four pushed sections inside a static initializer, then
 * builds them into SPEC, which Forge loads and the static getters read through. getMutationChance
 * turns an apocalypse counter into a capped chance by combining three of the values.
 * getGrowthStages and getAttributeGrowthMultiplier both work in steps of five, one counting stages
 * from the counter and the other giving a fixed per-stage factor.
 */
package com.privitro.apocalypse_ends.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * 末日进程配置类
 * Apocalypse Process Configuration
 */
public class ApocalypseConfig {

    /**
     * The static block shares this builder, and each push must be matched by a pop before build,
     * so every value is defined under the section opened just before it.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned only at the end of the static block, after every value has been defined on the
     * builder.
     */
    public static final ForgeConfigSpec SPEC;

    // ========== 末日进程配置 ==========
    public static final ForgeConfigSpec.IntValue APOCALYPSE_DAYS_INCREMENT;
    public static final ForgeConfigSpec.IntValue APOCALYPSE_MAX_COUNTER;
    public static final ForgeConfigSpec.IntValue APOCALYPSE_START_THRESHOLD;

    // ========== 生物转化配置 ==========
    public static final ForgeConfigSpec.DoubleValue BASE_MUTATION_CHANCE;
    public static final ForgeConfigSpec.DoubleValue MUTATION_CHANCE_PER_DAY;
    public static final ForgeConfigSpec.DoubleValue MAX_MUTATION_CHANCE;

    // ========== 属性生长配置 ==========
    public static final ForgeConfigSpec.DoubleValue ATTRIBUTE_GROWTH_PER_DAY;

    // ========== 使徒伤害保护配置 ==========
    public static final ForgeConfigSpec.DoubleValue APOSTLE_MAX_DAMAGE_CAP;

    // ========== 客户端UI配置 ==========
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_TOOLTIP;

    static {
        // 末日进程配置部分
        BUILDER.push("Apocalypse Process Configuration");

        // The lower bound of 1 keeps the division in getMutationChance from ever dividing by zero.
        APOCALYPSE_DAYS_INCREMENT = BUILDER
                .comment("Number of days between apocalypse counter increments (default: 3 days)")
                .defineInRange("apocalypseDaysIncrement", 3, 1, 365);

        APOCALYPSE_MAX_COUNTER = BUILDER
                .comment("Maximum apocalypse counter value (default: 100)")
                .defineInRange("apocalypseMaxCounter", 100, 1, 1000);

        APOCALYPSE_START_THRESHOLD = BUILDER
                .comment("Days after world start before apocalypse begins (default: 0)")
                .defineInRange("apocalypseStartThreshold", 0, 0, 365);

        BUILDER.pop();

        // 生物转化配置部分
        BUILDER.push("Mob Mutation Configuration");

        // Base, per-step and maximum chances are all fractions, where 0.1 means 10 percent.
        BASE_MUTATION_CHANCE = BUILDER
                .comment("Base chance for mobs to mutate (default: 0.1 = 10%)")
                .defineInRange("baseMutationChance", 0.1, 0.0, 1.0);

        // The upper bound of 0.5 lets a single step add up to half of the full chance.
        MUTATION_CHANCE_PER_DAY = BUILDER
                .comment("Additional mutation chance per apocalypse day (default: 0.01 = 1%)")
                .defineInRange("mutationChancePerDay", 0.01, 0.0, 0.5);

        // Used as the ceiling in getMutationChance, so a base chance set above it is capped too.
        MAX_MUTATION_CHANCE = BUILDER
                .comment("Maximum mutation chance (default: 0.9 = 90%)")
                .defineInRange("maxMutationChance", 0.9, 0.0, 1.0);

        // The 0 to 0.5 range gives getAttributeGrowthMultiplier a result between 1.0 and 3.5.
        ATTRIBUTE_GROWTH_PER_DAY = BUILDER
                .comment("Attribute growth multiplier per 5 days (default: 0.05 = 5%)")
                .defineInRange("attributeGrowthPerDay", 0.05, 0.0, 0.5);

        BUILDER.pop();

        // 使徒伤害保护配置部分
        BUILDER.push("Apostle Damage Reduction Configuration");

        APOSTLE_MAX_DAMAGE_CAP = BUILDER
                .comment("Maximum damage cap for Apostle entities (default: 15.0)")
                .defineInRange("apostleMaxDamageCap", 15.0, 1.0, 100.0);

        BUILDER.pop();

        // 客户端UI配置部分
        BUILDER.push("Client UI Configuration");

        ENABLE_CUSTOM_TOOLTIP = BUILDER
                .comment("Enable custom tooltip rendering with glass effect and animations (default: true)")
                .define("enableCustomTooltip", false);

        BUILDER.pop();

        // Every push has been popped by this point, so the spec is built from the complete tree of
        // values.
        SPEC = BUILDER.build();
    }

    // Getter methods for easy access
    public static boolean isCustomTooltipEnabled() {
        return ENABLE_CUSTOM_TOOLTIP.get();
    }

    public static int getDaysIncrement() {
        return APOCALYPSE_DAYS_INCREMENT.get();
    }

    public static int getMaxCounter() {
        return APOCALYPSE_MAX_COUNTER.get();
    }

    /**
     * 计算生物变异几率
     * 根据天数计算几率，不超过配置的最大几率
     */
    public static double getMutationChance(int counter) {
        // A zero or negative counter gives no chance at all, not the base chance.
        if (counter <= 0) return 0.0;

        // Integer division counts only whole steps, so with an increment of 3 a counter of 10
        // gives 3 and a counter of 2 gives 0.
        int days = counter / APOCALYPSE_DAYS_INCREMENT.get();
        // With the defaults and a counter of 10, this is 0.1 + 3 * 0.01 = 0.13.
        double chance = BASE_MUTATION_CHANCE.get() + (days * MUTATION_CHANCE_PER_DAY.get());

        // With a counter of 300 and the defaults, the raw value is 0.1 + 100 * 0.01 = 1.1, which
        // is capped to 0.9.
        return Math.min(chance, MAX_MUTATION_CHANCE.get());
    }

    /**
     * 计算属性生长阶段
     * 每5天计算一个生长阶段
     */
    public static int getGrowthStages(int counter) {
        // Integer division truncates toward zero, so 14 gives 2 and -7 gives -1.
        return counter / 5;
    }

    /**
     * 计算属性生长倍率
     */
    public static double getAttributeGrowthMultiplier() {
        // Does not depend on any counter, so with the default 0.05 it always returns 1.25.
        return 1.0 + (ATTRIBUTE_GROWTH_PER_DAY.get() * 5);
    }

    /**
     * 获取使徒最大伤害限制
     */
    public static double getApostleMaxDamageCap() {
        return APOSTLE_MAX_DAMAGE_CAP.get();
    }
}
