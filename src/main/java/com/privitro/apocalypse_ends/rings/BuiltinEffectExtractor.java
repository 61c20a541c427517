/*
 * Collects the potion effects an item would give by trying three sources in turn and returning as
 * soon as one of them yields anything. First it calls getFoodProperties through HQBase's
 * reflection helpers and reads every declared field whose name contains "effect". Next it scans
 * the item class's public methods whose names mention effect or food. Last it falls back to a
 * fixed table covering golden and enchanted golden apples. Exceptions in the first two stages are
 * swallowed, so a failing stage just passes control to the next. Each call builds a new list, and
 * a null or empty stack gives an empty one.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.api.HQBase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 内置原版物品效果提取器
 * 负责提取可食用物品的药水效果
 */
public class BuiltinEffectExtractor {

    /**
     * 尝试提取物品效果
     * 优先从FoodProperties获取，再从Item方法获取，最后特殊兜底
     */
    public static List<MobEffectInstance> tryExtractEffects(ItemStack stack) {
        List<MobEffectInstance> result = new ArrayList<>();
        // Null and empty stacks return the empty list before any reflection runs.
        if (stack == null || stack.m_41619_()) return result;

        Item item = stack.m_41720_();

        // ========== 第一步：反射 FoodProperties 字段 ==========
        try {
            // 先检查是否有该方法
            Method getFoodProps = HQBase.findMethod(item.getClass(), "getFoodProperties", ItemStack.class);
            // findMethod only tests that the method exists; the real call goes through
            // HQBase.invoke by name, with the stack as its argument.
            if (getFoodProps != null) {
                Object foodProps = HQBase.invoke(item, "getFoodProperties", stack);
                if (foodProps != null) {
                    for (Field field : foodProps.getClass().getDeclaredFields()) {
                        // Fields are made accessible so that non-public ones can be read. If
                        // access is refused, the outer catch takes over and stage two runs.
                        field.setAccessible(true);
                        String fieldName = field.getName().toLowerCase();
                        if (fieldName.contains("effect") || fieldName.contains("effects")) {
                            // Each list element goes through addEffect, which also unwraps Pair
                            // and Supplier wrappers.
                            Object effects = field.get(foodProps);
                            if (effects instanceof List) {
                                for (Object o : (List<?>) effects) {
                                    addEffect(result, o);
                                }
                            }
                        }
                    }
                    // Stage one returns only if it found something; an empty result falls through
                    // to the method scan.
                    if (!result.isEmpty()) {
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            // 忽略错误，继续下一步
        }

        // ========== 第二步：兜底 Item 类所有效果方法 ==========
        try {
            Class<?> clazz = item.getClass();
            for (Method method : clazz.getMethods()) {
                String name = method.getName().toLowerCase();
                // Methods with more than one parameter are skipped, because only the stack can be
                // supplied; one-parameter methods are called with the stack.
                if (method.getParameterCount() > 1) continue;
                // The name filter is a substring test: "getFoodProperties" passes on "food" and
                // "getEffects" on "effect".
                if (!(name.contains("effect") || name.contains("food"))) continue;

                Object returnValue;
                if (method.getParameterCount() == 0) {
                    returnValue = HQBase.invoke(item, method.getName());
                } else {
                    returnValue = HQBase.invoke(item, method.getName(), stack);
                }

                // A List return is read directly, keeping only elements that are already
                // MobEffectInstance, with no Pair or Supplier unwrapping as addEffect does.
                if (returnValue instanceof List) {
                    for (Object o : (List<?>) returnValue) {
                        if (o instanceof MobEffectInstance) {
                            result.add((MobEffectInstance) o);
                        }
                    }
                    // The first method that yields any effect ends the scan. Class.getMethods
                    // returns methods in no particular order, so which method wins is not fixed.
                    if (!result.isEmpty()) {
                        return result;
                    }
                }

                if (returnValue instanceof FoodProperties) {
                    FoodProperties fp = (FoodProperties) returnValue;
                    // For a FoodProperties return, every public method whose name contains
                    // "effect" is invoked with no arguments, and a failure in one only skips that
                    // method.
                    for (Method m : fp.getClass().getMethods()) {
                        if (m.getName().toLowerCase().contains("effect")) {
                            try {
                                Object effects = m.invoke(fp);
                                if (effects instanceof List) {
                                    for (Object o : (List<?>) effects) {
                                        addEffect(result, o);
                                    }
                                }
                            } catch (Exception ignored) {}
                        }
                    }
                    if (!result.isEmpty()) {
                        return result;
                    }
                }
            }
        } catch (Exception ignored) {}

        // ========== 内置兜底效果 ==========
        return getBuiltinMapEffects(stack);
    }

    /**
     * Unwraps a Pair to its first element, then a Supplier to its value, and adds the result only
     * if it is a MobEffectInstance. For example, Pair(Supplier(effect), 1.0f) yields the effect
     * and drops the second element.
     */
    private static void addEffect(List<MobEffectInstance> result, Object o) {
        if (o instanceof Pair) o = ((Pair<?, ?>) o).getFirst();
        if (o instanceof Supplier) o = ((Supplier<?>) o).get();
        if (o instanceof MobEffectInstance) result.add((MobEffectInstance) o);
    }

    /**
     * 原版金苹果兜底效果
     * 仅作为最低保障，不影响其它食物
     */
    private static List<MobEffectInstance> getBuiltinMapEffects(ItemStack stack) {
        // The lookup key is the full namespaced id, such as "minecraft:golden_apple"; any item not
        // in the switch gives an empty list.
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        List<MobEffectInstance> result = new ArrayList<>();

        // ==================== 原版物品默认效果 ====================

        switch (itemId) {
            // ─────────────────────────────────────────────
            // 1. 附魔金苹果
            // 给予 30 秒 再生 II
            // 给予 6 秒 伤害吸收 IV
            // 给予 30 秒 抗性提升 I
            // 给予 30 秒 抗火 I
            case "minecraft:enchanted_golden_apple":
                // Durations are in ticks and amplifiers count from 0, so 600 ticks at 20 per
                // second is 30 s and amplifier 1 is level II.
                result.add(new MobEffectInstance(MobEffects.f_19605_, 600, 1));
                // 120 ticks is 6 s, and amplifier 3 is level IV.
                result.add(new MobEffectInstance(MobEffects.f_19617_, 120, 3));
                result.add(new MobEffectInstance(MobEffects.f_19606_, 600, 0));
                result.add(new MobEffectInstance(MobEffects.f_19607_, 600, 0));
                break;

            // ─────────────────────────────────────────────
            // 2. 普通金苹果
            // 给予 5 秒 再生 I
            // 给予 6 秒 伤害吸收 I
            case "minecraft:golden_apple":
                // 100 ticks is 5 s, and amplifier 0 is level I.
                result.add(new MobEffectInstance(MobEffects.f_19605_, 100, 0));
                result.add(new MobEffectInstance(MobEffects.f_19617_, 120, 0));
                break;

        }

        return result;
    }
}
