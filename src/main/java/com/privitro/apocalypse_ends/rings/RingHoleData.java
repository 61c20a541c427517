/*
 * Keeps a ring's socket ("hole") state inside the RingHoles compound of an item stack and turns
 * embedded items into ring-level attribute, enchantment and potion data. Hole reads go through
 * getHoleEntries, which lazily initializes RingItem stacks and reconciles the stored Holes list
 * with Count. embedItem fills the first free hole with a snapshot of the embedded stack, including
 * attributes, enchantments, potion effects and its full saved data. saveRingAttributes then merges
 * every occupied hole into keys on the ring's own root tag. applyAttributesToPlayer and
 * removeRingAttributes read only those saved keys, so saveRingAttributes must run before applying
 * for newly embedded items to count.
 */
package com.privitro.apocalypse_ends.rings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;

public final class RingHoleData {
    /**
     * Key of the compound that holds every other TAG_ value below, apart from the ring-level keys
     * that saveRingAttributes writes on the root tag.
     */
    public static final String TAG_RING_HOLES = "RingHoles";
    /**
     * Boolean flag kept inside RingHoles, read by isPierceFailed and written by setPierceFailed.
     */
    public static final String TAG_IS_PIERCE_FAILED = "PierceFailed";
    /**
     * Int limit on unlocked holes; setHoleEntries and addEmptyHole overwrite it with whatever max
     * they are passed.
     */
    public static final String TAG_MAX = "Max";
    /**
     * Int count of unlocked holes; its presence is what hasRingHolesTag uses to decide whether a
     * RingItem still needs initialization.
     */
    public static final String TAG_COUNT = "Count";
    /**
     * List of per-hole compounds with the keys idx, occupied, itemId and an optional itemTag.
     */
    public static final String TAG_HOLES_LIST = "Holes";
    /**
     * Int stored alongside the hole data; this class only reads and writes it and never changes it
     * on its own.
     */
    public static final String TAG_EMBED_STREAK = "EmbedStreak";

    /**
     * Static helpers only; instances are never needed.
     */
    private RingHoleData() {}
    
    /**
     * The check runs on the Count key alone, so a RingHoles compound holding only Max or
     * PierceFailed still counts as uninitialized.
     */
    private static boolean hasRingHolesTag(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        CompoundTag rh = tag.m_128469_(TAG_RING_HOLES);
        if (rh == null) return false;
        return rh.m_128425_(TAG_COUNT, 3);
    }

    /**
     * Uses m_41783_ and returns false on a null root tag or a null RingHoles compound, so asking
     * about a bare stack reports not failed.
     */
    public static boolean isPierceFailed(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return false;
        CompoundTag rh = tag.m_128469_(TAG_RING_HOLES);
        if (rh == null) return false;
        return rh.m_128471_(TAG_IS_PIERCE_FAILED);
    }

    /**
     * Goes through m_41784_ rather than the null-returning read, and builds a new RingHoles
     * compound when none comes back.
     */
    public static void setPierceFailed(ItemStack stack, boolean value) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag rh = tag.m_128469_(TAG_RING_HOLES);
        if (rh == null) rh = new CompoundTag();
        rh.m_128379_(TAG_IS_PIERCE_FAILED, value);
        // Writing the compound back under RingHoles is what makes the flag persist when rh was
        // freshly created above.
        tag.m_128365_(TAG_RING_HOLES, rh);
    }
    /**
     * Falls back to defaultMax whenever RingHoles is missing or the Max check fails, e.g. no
     * stored Max with defaultMax 5 returns 5; a stored Max of 2 returns 2 regardless of
     * defaultMax.
     */
    public static int getHoleMax(ItemStack stack, int defaultMax) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag rh = tag.m_128469_(TAG_RING_HOLES);
        if (rh != null && rh.m_128425_(TAG_MAX, 3)) return rh.m_128451_(TAG_MAX);
        return defaultMax;
    }

    /**
     * Writes only Max; Count and Holes are left untouched, so lowering Max below the current Count
     * does not remove holes.
     */
    public static void setHoleMax(ItemStack stack, int max) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag rh = tag.m_128469_(TAG_RING_HOLES);
        if (rh == null) rh = new CompoundTag();
        rh.m_128405_(TAG_MAX, max);
        tag.m_128365_(TAG_RING_HOLES, rh);
    }

    /**
     * RingItem stacks without a Count go through RingItem.initializeRingIfNeeded first, so the
     * first read of a new ring can write to it; other stacks are read as they are.
     */
    public static int getHoleCount(ItemStack stack) {
        if (stack.m_41720_() instanceof com.privitro.apocalypse_ends.items.RingItem) {
            if (!hasRingHolesTag(stack)) {
                com.privitro.apocalypse_ends.items.RingItem.initializeRingIfNeeded(stack);
            }
        }

        CompoundTag tag = stack.m_41784_();
        CompoundTag rh = tag.m_128469_(TAG_RING_HOLES);
        // Any non-null RingHoles yields the Count value, with no clamping against Max.
        if (rh == null) return 0;
        return rh.m_128451_(TAG_COUNT);
    }

    /**
     * Always puts the compound back under RingHoles, so even read-only callers such as
     * getEmbedStreak leave a RingHoles compound on the stack.
     */
    private static CompoundTag getOrCreateRingHoles(ItemStack stack) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag rh = tag.m_128469_(TAG_RING_HOLES);
        if (rh == null) rh = new CompoundTag();
        tag.m_128365_(TAG_RING_HOLES, rh);
        return rh;
    }

    /**
     * Builds the hole view from the stored Holes list, then pads or trims it so its size matches
     * Count whenever Count is positive.
     */
    public static List<HoleEntry> getHoleEntries(ItemStack stack) {
        if (stack.m_41720_() instanceof com.privitro.apocalypse_ends.items.RingItem) {
            if (!hasRingHolesTag(stack)) {
                com.privitro.apocalypse_ends.items.RingItem.initializeRingIfNeeded(stack);
            }
        }
        
        CompoundTag rh = getOrCreateRingHoles(stack);
        int count = rh.m_128451_(TAG_COUNT);
        ListTag holes = rh.m_128437_(TAG_HOLES_LIST, 10);
        List<HoleEntry> out = new ArrayList<>();
        for (int i = 0; i < holes.size(); i++) {
            CompoundTag h = holes.m_128728_(i);
            int idx = h.m_128451_("idx");
            boolean occupied = h.m_128471_("occupied");
            // When the itemId check fails, the value under the key item is read instead; a missing
            // itemTag becomes a new empty compound, so returned entries never carry a null tag.
            String itemId = h.m_128425_("itemId", 8) ? h.m_128461_("itemId") : h.m_128461_("item");
            CompoundTag itemTag = h.m_128425_("itemTag", 10) ? h.m_128469_("itemTag") : new CompoundTag();
            if (itemId == null) itemId = "";
            out.add(new HoleEntry(idx, occupied, itemId, itemTag));
        }
        // A Count of zero or less skips reconciliation entirely, so the list keeps whatever size
        // Holes has.
        if (count > 0) {
            if (out.size() < count) {
                // Padding example: two stored holes and Count 4 add entries idx 2 and 3 as
                // unoccupied with an empty id and empty tag.
                for (int idx = out.size(); idx < count; idx++) {
                    out.add(new HoleEntry(idx, false, "", new CompoundTag()));
                }
            } else if (out.size() > count) {

                // Trimming example: five stored holes and Count 3 keep only the first three stored
                // entries, in stored order, whatever their idx values say.
                out = out.subList(0, count);
            }
        }
        return out;
    }


    /**
     * Replaces Count, Max and the whole Holes list in one go; entries is written as given even
     * when its size differs from count, and getHoleEntries reconciles that on the next read.
     */
    public static void setHoleEntries(ItemStack stack, List<HoleEntry> entries, int count, int max) {
        CompoundTag rh = getOrCreateRingHoles(stack);
        rh.m_128405_(TAG_COUNT, count);
        rh.m_128405_(TAG_MAX, max);
        ListTag list = new ListTag();
        for (HoleEntry e : entries) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("idx", e.idx);
            t.m_128379_("occupied", e.occupied);
            t.m_128359_("itemId", e.itemId == null ? "" : e.itemId);
            // A null itemTag is simply not written, which getHoleEntries later reads back as an
            // empty compound.
            if (e.itemTag != null) t.m_128365_("itemTag", e.itemTag);
            list.add(t);
        }
        rh.m_128365_(TAG_HOLES_LIST, list);
    }

    /**
     * getHoleCount runs before the limit checks, so a RingItem may be initialized even when max
     * turns out to be unlimited.
     */
    public static boolean canAddHole(ItemStack stack, int max) {
        int count = getHoleCount(stack);
        // Negative max and Integer.MAX_VALUE both mean no limit; otherwise count 3 with max 3
        // gives false and count 2 with max 3 gives true.
        if (max < 0) return true; 
        if (max == Integer.MAX_VALUE) return true; 
        return count < max;
    }

 
    /**
     * Grows Count by one and makes sure the list has an entry for the new hole; existing entries,
     * including occupied ones, keep their data.
     */
    public static boolean addEmptyHole(ItemStack stack, int max) {
        if (!canAddHole(stack, max)) return false;

        int count = getHoleCount(stack);
        int nextCount = count + 1;
        List<HoleEntry> entries = new ArrayList<>(getHoleEntries(stack));
        // Example: Count 2, two entries, max 4 gives nextCount 3 and appends entry idx 2; if the
        // list was already longer than nextCount nothing is appended.
        for (int idx = entries.size(); idx < nextCount; idx++) {
            entries.add(new HoleEntry(idx, false, "", new CompoundTag()));
        }
        // The passed max is stored as Max here, so a call with -1 for no limit also writes -1 into
        // the ring.
        setHoleEntries(stack, entries, nextCount, max);
        return true;
    }


    /**
     * Counts through getHoleEntries, so with a positive Count only the first Count entries can be
     * seen as occupied.
     */
    public static int getOccupiedCount(ItemStack ringStack) {
        int c = 0;
        for (HoleEntry e : getHoleEntries(ringStack)) {
            if (e.occupied) c++;
        }
        return c;
    }


    /**
     * Clamped at zero: with Count 0 getHoleEntries does not trim, so occupied entries can
     * outnumber unlocked holes, e.g. 0 minus 2 gives 0 rather than -2.
     */
    public static int getFreeHoleCount(ItemStack ringStack) {
        int unlocked = getHoleCount(ringStack);
        int occupied = getOccupiedCount(ringStack);
        return Math.max(0, unlocked - occupied);
    }


    /**
     * Places toEmbed into the first unoccupied hole in list order and returns true; returns false
     * when either stack passes the m_41619_ check or no hole is free, and then writes no hole
     * entries.
     */
    public static boolean embedItem(ItemStack ringStack, ItemStack toEmbed) {
        if (ringStack.m_41619_() || toEmbed.m_41619_()) return false;
        CompoundTag rh = getOrCreateRingHoles(ringStack);
        int count = rh.m_128451_(TAG_COUNT);
        // Count and Max are read before getHoleEntries runs, and those same values are passed to
        // setHoleEntries when the hole is filled.
        int max = rh.m_128425_(TAG_MAX, 3) ? rh.m_128451_(TAG_MAX) : 0;

        List<HoleEntry> entries = getHoleEntries(ringStack);

        if (entries.isEmpty() && count > 0) {
            entries.clear();
            for (int i = 0; i < count; i++) {
                entries.add(new HoleEntry(i, false, "", new CompoundTag()));
            }
        }
        // Only the first free entry is filled; the method returns from inside the loop, so one
        // call embeds at most one item.
        for (int i = 0; i < entries.size(); i++) {
            HoleEntry e = entries.get(i);
            if (!e.occupied) {
                CompoundTag itemTag = new CompoundTag();
                // itemTag starts as the m_41739_ output of toEmbed, and every key added below is
                // layered on top of that data.
                toEmbed.m_41739_(itemTag);
                String itemId = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(toEmbed.m_41720_()).toString();
                if (itemId == null) itemId = "";
                
                // 收集所有属性修饰符（排除攻速）
                net.minecraft.nbt.ListTag allAttributes = new net.minecraft.nbt.ListTag();
                // First source: modifiers reported by m_41638_ for each EquipmentSlot, tried in
                // the enum's order; a slot whose call throws is skipped and the rest continue.
                for (net.minecraft.world.entity.EquipmentSlot slot : net.minecraft.world.entity.EquipmentSlot.values()) {
                    try {
                        var modifiers = toEmbed.m_41638_(slot);
                        if (modifiers != null && !modifiers.isEmpty()) {
                            for (var entry : modifiers.entries()) {
                                var attribute = entry.getKey();
                                var modifier = entry.getValue();
                                String attrName = net.minecraft.core.registries.BuiltInRegistries.f_256951_.m_7981_(attribute).toString();
                                
                                // 排除攻速属性
                                if (attrName.contains("attack_speed")) {
                                    // Any attribute whose registry name contains attack_speed is
                                    // dropped here and in every other attribute path of this
                                    // class.
                                    continue;
                                }
                                
                                // 检查是否已经存在相同属性名的修饰符（避免重复）
                                boolean exists = false;
                                // Deduplication is by attribute name only, so the first modifier
                                // seen wins; a second modifier for the same attribute, from
                                // another slot or the same one, is discarded with its amount.
                                for (int j = 0; j < allAttributes.size(); j++) {
                                    net.minecraft.nbt.CompoundTag existing = allAttributes.m_128728_(j);
                                    if (existing.m_128461_("AttributeName").equals(attrName)) {
                                        exists = true;
                                        break;
                                    }
                                }
                                
                                // 如果不存在，才添加
                                if (!exists) {
                                    net.minecraft.nbt.CompoundTag attrTag = new net.minecraft.nbt.CompoundTag();
                                    attrTag.m_128359_("AttributeName", attrName);
                                    attrTag.m_128347_("Amount", modifier.m_22218_());
                                    // The operation is saved as its enum ordinal, which
                                    // applyAttributesToPlayer maps back through its 0, 1 and 2
                                    // cases.
                                    attrTag.m_128405_("Operation", modifier.m_22217_().ordinal());
                                    allAttributes.add(attrTag);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                
                // 如果上面没有收集到属性，再尝试从 NBT 读取
                if (allAttributes.isEmpty() && toEmbed.m_41782_()) {
                    net.minecraft.nbt.CompoundTag sourceTag = toEmbed.m_41783_();
                    if (sourceTag != null) {
                        // 收集标准 NBT 格式的属性（AttributeModifiers 列表），排除攻速
                        if (sourceTag.m_128425_("AttributeModifiers", 9)) {
                            net.minecraft.nbt.ListTag nbtAttrs = sourceTag.m_128437_("AttributeModifiers", 10);
                            for (int j = 0; j < nbtAttrs.size(); j++) {
                                net.minecraft.nbt.CompoundTag attr = nbtAttrs.m_128728_(j);
                                String attrName = attr.m_128461_("AttributeName");
                                // 排除攻速属性
                                if (!attrName.contains("attack_speed")) {
                                    allAttributes.add(attr);
                                }
                            }
                        }
                        // 也检查 tag 中的属性
                        if (sourceTag.m_128425_("tag", 10)) {
                            net.minecraft.nbt.CompoundTag inner = sourceTag.m_128469_("tag");
                            if (inner != null && inner.m_128425_("AttributeModifiers", 9)) {
                                net.minecraft.nbt.ListTag nbtAttrs = inner.m_128437_("AttributeModifiers", 10);
                                for (int j = 0; j < nbtAttrs.size(); j++) {
                                    net.minecraft.nbt.CompoundTag attr = nbtAttrs.m_128728_(j);
                                    String attrName = attr.m_128461_("AttributeName");
                                    // 排除攻速属性
                                    if (!attrName.contains("attack_speed")) {
                                        allAttributes.add(attr);
                                    }
                                }
                            }
                        }
                    }
                }
                
                // 如果还是没有找到属性，尝试根据物品类型生成
                if (allAttributes.isEmpty()) {
                    // Last source: ItemAttributeProvider.generateAttributes, consulted only when
                    // both earlier passes gave an empty list.
                    net.minecraft.nbt.ListTag generated = com.privitro.apocalypse_ends.capabilities.ItemAttributeProvider.generateAttributes(toEmbed);
                    if (!generated.isEmpty()) {
                        allAttributes.addAll(generated);
                    }
                }
                
                // 将所有属性添加到 ItemTag 中
                if (!allAttributes.isEmpty()) {
                    // When all three sources come up empty, no AttributeModifiers key is added by
                    // this step.
                    itemTag.m_128365_("AttributeModifiers", allAttributes);
                }
                
                // 保存附魔到ItemTag
                if (toEmbed.m_41782_()) {
                    net.minecraft.nbt.CompoundTag sourceTag = toEmbed.m_41783_();
                    if (sourceTag != null && sourceTag.m_128425_("Enchantments", 9)) {
                        // 从NBT直接复制附魔列表
                        net.minecraft.nbt.ListTag enchants = sourceTag.m_128437_("Enchantments", 10);
                        if (!enchants.isEmpty()) {

                            // Only a non-empty Enchantments list is written, and it goes in
                            // through m_6426_ rather than as the list object read from the source
                            // tag.
                            itemTag.m_128365_("Enchantments", enchants.m_6426_());
                        }
                    }
                }
                
                // 保存药水效果到ItemTag - 完整搜索所有可能的属性
                if (toEmbed.m_41782_()) {
                    net.minecraft.nbt.CompoundTag sourceTag = toEmbed.m_41783_();
                    if (sourceTag != null) {
                        // The search walks the whole source tag recursively and merges everything
                        // it finds into itemTag.
                        searchPotionEffects(sourceTag, itemTag);
                    }
                }
                
                // 如果没有找到药水效果，尝试从内置物品（如金苹果）获取
                if (!itemTag.m_128471_("HasPotionEffect")) {
                    // The built-in table is consulted only when the recursive search did not set
                    // HasPotionEffect.
                    handleBuiltinPotionEffects(toEmbed, itemTag);
                }
                
                // 标记物品是否应该继承玩家属性（仅非Minecraft物品）
                String itemIdForCheck = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(toEmbed.m_41720_()).toString();
                // Ids outside the minecraft namespace set InheritPlayerAttributes; for minecraft
                // items the key is not written.
                boolean shouldInherit = !itemIdForCheck.startsWith("minecraft:");
                if (shouldInherit) {
                    itemTag.m_128379_("InheritPlayerAttributes", true);
                }
                
                // 保存完整的原物品数据，以便后续可以重建所有属性
                net.minecraft.nbt.CompoundTag originalItemData = new net.minecraft.nbt.CompoundTag();
                // A second full m_41739_ output is kept under OriginalItemData, separate from the
                // root of itemTag, which by now carries the added keys.
                toEmbed.m_41739_(originalItemData);
                itemTag.m_128365_("OriginalItemData", originalItemData);
                
                // 保存来源模组ID，用于后续识别
                String sourceModId = itemIdForCheck.split(":")[0];
                // Example: itemIdForCheck minecraft:golden_apple gives SourceModId minecraft.
                itemTag.m_128359_("SourceModId", sourceModId);
                
                // 检测并保存特殊能力
                com.privitro.apocalypse_ends.core.SpecialAbilityHandler.detectSpecialAbilities(ringStack, toEmbed);
                
                // SpecialAbilityHandler.detectSpecialAbilities has already run against the ring
                // before the new entry replaces the free one at the same position and keeps its
                // idx.
                entries.set(i, new HoleEntry(e.idx, true, itemId, itemTag));
                // The whole list is written back using the Count and Max read at the start of the
                // method.
                setHoleEntries(ringStack, entries, count, max);
                return true;
            }
        }
        return false;
    }
    
    /**
     * 递归搜索药水效果相关的NBT标签
     */
    private static void searchPotionEffects(net.minecraft.nbt.CompoundTag tag, net.minecraft.nbt.CompoundTag target) {
        // Handles three layouts at each level (Potion, CustomPotionEffects, Effects), then
        // recurses into every child compound and every compound inside a list, so nested matches
        // anywhere are merged into target.
        if (tag == null) return;
        
        // 检查是否有 Potion 标签（药水类型）
        if (tag.m_128425_("Potion", 8)) {
            String potionType = tag.m_128461_("Potion");
            // Blank, minecraft:empty and empty are ignored; because the recursion keeps going, a
            // later Potion string found deeper replaces an earlier PotionType.
            if (!potionType.isEmpty() && !potionType.equals("minecraft:empty") && !potionType.equals("empty")) {
                target.m_128359_("PotionType", potionType);
                target.m_128379_("HasPotionEffect", true);
            }
        }
        
        // 检查是否有 CustomPotionEffects 标签（自定义药水效果）
        if (tag.m_128425_("CustomPotionEffects", 9)) {
            net.minecraft.nbt.ListTag effects = tag.m_128437_("CustomPotionEffects", 10);
            // 只保留有效的效果（必须有Id字段）
            net.minecraft.nbt.ListTag filtered = new net.minecraft.nbt.ListTag();
            for (int i = 0; i < effects.size(); i++) {
                net.minecraft.nbt.CompoundTag effect = effects.m_128728_(i);
                // 只有当效果包含Id字段时才保留
                if (effect.m_128425_("Id", 8)) {
                    // Entries whose Id check fails are dropped; kept entries are added through
                    // m_6426_ rather than as the source objects.
                    filtered.add(effect.m_6426_());
                }
            }
            if (!filtered.isEmpty()) {
                // 如果targetTag已经有CustomPotionEffects，合并它们
                if (target.m_128425_("CustomPotionEffects", 9)) {
                    // Merge rule: an Id already in target keeps its own entry and only has
                    // Amplifier raised when the new one is higher, e.g. existing speed at 0 and
                    // new speed at 2 ends at 2 with the old Duration.
                    net.minecraft.nbt.ListTag existing = target.m_128437_("CustomPotionEffects", 10);
                    for (int i = 0; i < filtered.size(); i++) {
                        net.minecraft.nbt.CompoundTag effect = filtered.m_128728_(i);
                        String id = effect.m_128461_("Id");
                        // 检查是否已存在相同ID的效果，如果存在且新效果更强，则替换
                        boolean exists = false;
                        for (int j = 0; j < existing.size(); j++) {
                            net.minecraft.nbt.CompoundTag e = existing.m_128728_(j);
                            if (e.m_128461_("Id").equals(id)) {
                                int existingAmp = e.m_128451_("Amplifier");
                                int newAmp = effect.m_128451_("Amplifier");
                                if (newAmp > existingAmp) {
                                    e.m_128405_("Amplifier", newAmp);
                                }
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            existing.add(effect.m_6426_());
                        }
                    }
                } else {
                    // With no earlier list on target, the filtered list is stored as it is.
                    target.m_128365_("CustomPotionEffects", filtered);
                }
                target.m_128379_("HasPotionEffect", true);
            }
        }
        
        // 检查是否有 Effects 标签（可能是自定义药水效果）
        if (tag.m_128425_("Effects", 9)) {
            // Converts each effect into the Id, Duration and Amplifier layout used by
            // CustomPotionEffects before merging with the same rule as above.
            net.minecraft.nbt.ListTag effects = tag.m_128437_("Effects", 10);
            net.minecraft.nbt.ListTag converted = new net.minecraft.nbt.ListTag();
            for (int i = 0; i < effects.size(); i++) {
                net.minecraft.nbt.CompoundTag effect = effects.m_128728_(i);
                net.minecraft.nbt.CompoundTag convertedEffect = new net.minecraft.nbt.CompoundTag();
                
                // 转换字段名和格式
                if (effect.m_128425_("Id", 8)) {
                    convertedEffect.m_128359_("Id", effect.m_128461_("Id"));
                } else if (effect.m_128425_("EffectId", 3)) {
                    // 数字ID，转换为字符串ID（简化映射）
                    int effectId = effect.m_128451_("EffectId");
                    // Example: an entry holding EffectId 1 and EffectDuration 200 becomes Id
                    // minecraft:speed and Duration 200; EffectId 99 maps to an empty string and
                    // the entry is skipped.
                    String id = getEffectIdFromNumber(effectId);
                    if (!id.isEmpty()) {
                        convertedEffect.m_128359_("Id", id);
                    } else {
                        continue; // 跳过无效的效果
                    }
                } else {
                    continue; // 没有任何ID字段，跳过
                }
                
                // EffectDuration is preferred over Duration, and EffectAmplifier over Amplifier
                // below; when neither is present the key is left out of the converted effect.
                if (effect.m_128425_("EffectDuration", 3)) {
                    convertedEffect.m_128405_("Duration", effect.m_128451_("EffectDuration"));
                } else if (effect.m_128425_("Duration", 3)) {
                    convertedEffect.m_128405_("Duration", effect.m_128451_("Duration"));
                }
                
                if (effect.m_128425_("EffectAmplifier", 3)) {
                    convertedEffect.m_128405_("Amplifier", effect.m_128451_("EffectAmplifier"));
                } else if (effect.m_128425_("Amplifier", 3)) {
                    convertedEffect.m_128405_("Amplifier", effect.m_128451_("Amplifier"));
                }
                
                // 只添加有效的效果
                if (!convertedEffect.m_128456_()) {
                    converted.add(convertedEffect);
                }
            }
            // Same merge as the CustomPotionEffects branch: existing ids only gain a higher
            // Amplifier, and new ids are appended.
            if (!converted.isEmpty()) {
                // 如果targetTag已经有CustomPotionEffects，合并它们
                if (target.m_128425_("CustomPotionEffects", 9)) {
                    net.minecraft.nbt.ListTag existing = target.m_128437_("CustomPotionEffects", 10);
                    for (int i = 0; i < converted.size(); i++) {
                        net.minecraft.nbt.CompoundTag effect = converted.m_128728_(i);
                        String id = effect.m_128461_("Id");
                        // 检查是否已存在相同ID的效果，如果存在且新效果更强，则替换
                        boolean exists = false;
                        for (int j = 0; j < existing.size(); j++) {
                            net.minecraft.nbt.CompoundTag e = existing.m_128728_(j);
                            if (e.m_128461_("Id").equals(id)) {
                                int existingAmp = e.m_128451_("Amplifier");
                                int newAmp = effect.m_128451_("Amplifier");
                                if (newAmp > existingAmp) {
                                    e.m_128405_("Amplifier", newAmp);
                                }
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            existing.add(effect.m_6426_());
                        }
                    }
                } else {
                    target.m_128365_("CustomPotionEffects", converted);
                }
                target.m_128379_("HasPotionEffect", true);
            }
        }
        
        // 递归搜索所有子标签
        for (String key : tag.m_128431_()) {
            // Every key is visited, including the effect lists handled above, so their element
            // compounds are searched again as nested tags.
            net.minecraft.nbt.Tag subTag = tag.m_128423_(key);
            if (subTag instanceof net.minecraft.nbt.CompoundTag) {
                searchPotionEffects((net.minecraft.nbt.CompoundTag) subTag, target);
            } else if (subTag instanceof net.minecraft.nbt.ListTag) {
                // Only compound elements of a list are descended into; lists of other element
                // types are passed over.
                net.minecraft.nbt.ListTag list = (net.minecraft.nbt.ListTag) subTag;
                for (int i = 0; i < list.size(); i++) {
                    net.minecraft.nbt.Tag element = list.get(i);
                    if (element instanceof net.minecraft.nbt.CompoundTag) {
                        searchPotionEffects((net.minecraft.nbt.CompoundTag) element, target);
                    }
                }
            }
        }
    }
    
    /**
     * 将数字效果ID转换为字符串ID
     */
    private static String getEffectIdFromNumber(int id) {
        // Numbers 1 to 33 map to the listed minecraft effect ids; any other number yields the
        // empty string, which the caller treats as a reason to skip the effect.
        return switch (id) {
            case 1 -> "minecraft:speed";
            case 2 -> "minecraft:slowness";
            case 3 -> "minecraft:haste";
            case 4 -> "minecraft:mining_fatigue";
            case 5 -> "minecraft:strength";
            case 6 -> "minecraft:instant_health";
            case 7 -> "minecraft:instant_damage";
            case 8 -> "minecraft:jump_boost";
            case 9 -> "minecraft:nausea";
            case 10 -> "minecraft:regeneration";
            case 11 -> "minecraft:resistance";
            case 12 -> "minecraft:fire_resistance";
            case 13 -> "minecraft:water_breathing";
            case 14 -> "minecraft:invisibility";
            case 15 -> "minecraft:blindness";
            case 16 -> "minecraft:night_vision";
            case 17 -> "minecraft:hunger";
            case 18 -> "minecraft:weakness";
            case 19 -> "minecraft:poison";
            case 20 -> "minecraft:wither";
            case 21 -> "minecraft:health_boost";
            case 22 -> "minecraft:absorption";
            case 23 -> "minecraft:saturation";
            case 24 -> "minecraft:glowing";
            case 25 -> "minecraft:levitation";
            case 26 -> "minecraft:luck";
            case 27 -> "minecraft:bad_luck";
            case 28 -> "minecraft:slow_falling";
            case 29 -> "minecraft:conduit_power";
            case 30 -> "minecraft:dolphins_grace";
            case 31 -> "minecraft:bad_omen";
            case 32 -> "minecraft:hero_of_the_village";
            case 33 -> "minecraft:darkness";
            default -> "";
        };
    }
    
    /**
     * 处理内置物品的药水效果（如金苹果）
     */
    private static void handleBuiltinPotionEffects(ItemStack stack, net.minecraft.nbt.CompoundTag tag) {
        // Only the two item ids checked below get effects; any other item leaves the tag
        // unchanged.
        String itemId = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        
        // 金苹果效果
        if (itemId.equals("minecraft:enchanted_golden_apple")) {
            // 附魔金苹果：生命恢复II、伤害吸收IV、抗性提升I、防火
            net.minecraft.nbt.ListTag effects = new net.minecraft.nbt.ListTag();
            
            // 生命恢复II
            net.minecraft.nbt.CompoundTag regen = new net.minecraft.nbt.CompoundTag();
            regen.m_128359_("Id", "minecraft:regeneration");
            regen.m_128405_("Amplifier", 1);
            regen.m_128405_("Duration", 600);
            effects.add(regen);
            
            // 伤害吸收IV
            net.minecraft.nbt.CompoundTag absorb = new net.minecraft.nbt.CompoundTag();
            absorb.m_128359_("Id", "minecraft:absorption");
            absorb.m_128405_("Amplifier", 3);
            absorb.m_128405_("Duration", 120);
            effects.add(absorb);
            
            // 抗性提升I
            net.minecraft.nbt.CompoundTag resist = new net.minecraft.nbt.CompoundTag();
            resist.m_128359_("Id", "minecraft:resistance");
            resist.m_128405_("Amplifier", 0);
            resist.m_128405_("Duration", 600);
            effects.add(resist);
            
            // 防火
            net.minecraft.nbt.CompoundTag fire = new net.minecraft.nbt.CompoundTag();
            fire.m_128359_("Id", "minecraft:fire_resistance");
            fire.m_128405_("Amplifier", 0);
            fire.m_128405_("Duration", 600);
            effects.add(fire);
            
            // The list is stored directly under CustomPotionEffects, replacing any list already on
            // the tag rather than merging with it.
            tag.m_128365_("CustomPotionEffects", effects);
            tag.m_128379_("HasPotionEffect", true);
        } else if (itemId.equals("minecraft:golden_apple")) {
            // 普通金苹果：生命恢复I、伤害吸收I
            net.minecraft.nbt.ListTag effects = new net.minecraft.nbt.ListTag();
            
            // 生命恢复I
            net.minecraft.nbt.CompoundTag regen = new net.minecraft.nbt.CompoundTag();
            regen.m_128359_("Id", "minecraft:regeneration");
            regen.m_128405_("Amplifier", 0);
            regen.m_128405_("Duration", 100);
            effects.add(regen);
            
            // 伤害吸收I
            net.minecraft.nbt.CompoundTag absorb = new net.minecraft.nbt.CompoundTag();
            absorb.m_128359_("Id", "minecraft:absorption");
            absorb.m_128405_("Amplifier", 0);
            absorb.m_128405_("Duration", 120);
            effects.add(absorb);
            
            tag.m_128365_("CustomPotionEffects", effects);
            tag.m_128379_("HasPotionEffect", true);
        }
    }

    /**
     * Embeds a new stack built from Items.f_42420_ through embedItem, so the same first-free-hole
     * rule and the false-when-full result apply.
     */
    public static boolean embedWoodenSword(ItemStack ringStack) {
        return embedItem(ringStack, new ItemStack(net.minecraft.world.item.Items.f_42420_));
    }


    /**
     * Counts occupied entries whose itemId is exactly minecraft:wooden_sword, using the padded and
     * trimmed view from getHoleEntries.
     */
    public static int getEmbeddedWoodenSwordCount(ItemStack ringStack) {
        int c = 0;
        for (HoleEntry e : getHoleEntries(ringStack)) {
            if (e.occupied && "minecraft:wooden_sword".equals(e.itemId)) c++;
        }
        return c;
    }


    /**
     * Reading goes through getOrCreateRingHoles, so this getter also writes a RingHoles compound
     * onto a stack that had none.
     */
    public static int getEmbedStreak(ItemStack ringStack) {
        CompoundTag rh = getOrCreateRingHoles(ringStack);
        return rh.m_128451_(TAG_EMBED_STREAK);
    }

    /**
     * Only the streak key changes; Count, Max and Holes stay as they were.
     */
    public static void setEmbedStreak(ItemStack ringStack, int embedStreak) {
        CompoundTag rh = getOrCreateRingHoles(ringStack);
        rh.m_128405_(TAG_EMBED_STREAK, embedStreak);
    }

    /**
     * Immutable value for one hole as returned by getHoleEntries and written by setHoleEntries.
     */
    public static final class HoleEntry {
        /**
         * Position number stored with the hole; getHoleEntries pads using list positions, while
         * embedItem keeps the stored value.
         */
        public final int idx;
        /**
         * True once embedItem has filled the hole; padded and newly added holes start false.
         */
        public final boolean occupied;
        /**
         * Registry id string of the embedded item, or empty for a free hole; setHoleEntries writes
         * null as empty.
         */
        public final String itemId; 
        /**
         * Snapshot built by embedItem for occupied holes; getHoleEntries never hands out null
         * here.
         */
        public final CompoundTag itemTag;
        
        public HoleEntry(int idx, boolean occupied, String itemId, CompoundTag itemTag) {
            this.idx = idx;
            this.occupied = occupied;
            this.itemId = itemId;
            this.itemTag = itemTag;
        }
    }
    
    /**
     * 保存戒指插入物品的属性到戒指的 ItemTag 中，不应用到玩家
     */
    public static void saveRingAttributes(net.minecraft.server.level.ServerPlayer player, 
                                          ItemStack ringStack, 
                                          UUID baseId) {
        // Rebuilds the ring's root-level AttributeModifiers, Enchantments and potion keys from all
        // occupied holes, replacing or removing the previous values.
        if (ringStack.m_41619_()) return;
        
        // When getHoleEntries returns no entries, the method returns before the replace-or-remove
        // steps, so ring-level keys written earlier stay as they are.
        List<HoleEntry> entries = getHoleEntries(ringStack);
        if (entries.isEmpty()) return;
        
        // 获取或创建 ItemTag
        CompoundTag ringTag = ringStack.m_41784_();
        
        // 收集所有物品的属性
        net.minecraft.nbt.ListTag newAttrList = new net.minecraft.nbt.ListTag();
        // Three accumulators filled across all holes and written to the ring only after the loop.
        net.minecraft.nbt.ListTag allEnchantments = new net.minecraft.nbt.ListTag();
        net.minecraft.nbt.ListTag allPotionEffects = new net.minecraft.nbt.ListTag();
        boolean hasPotionEffect = false;
        String potionType = null;
        
        // 遍历所有已嵌入的物品（不限制是否来自MC，只要有属性就可以保存）
        for (HoleEntry he : entries) {
            // Free holes and entries without a tag contribute nothing.
            if (!he.occupied || he.itemTag == null) continue;
            
            // 从 itemTag 中获取属性
            // itemTag 可能包含 AttributeModifiers 或 tag.AttributeModifiers
            net.minecraft.nbt.ListTag attrList = getItemAttributes(he.itemId, he.itemTag);
            // getItemAttributes tries the saved lists first and only then rebuilds from the item
            // registry, so a hole's attributes are present even when embedItem stored none.
            if (attrList != null && !attrList.isEmpty()) {
                for (int i = 0; i < attrList.size(); i++) {
                    net.minecraft.nbt.CompoundTag modTag = attrList.m_128728_(i);
                    String attrName = modTag.m_128461_("AttributeName");
                    if (attrName.isEmpty()) continue;
                    
                    // 排除攻速
                    if (attrName.contains("attack_speed")) continue;
                    
                    double amount = modTag.m_128459_("Amount");
                    int operationId = modTag.m_128451_("Operation");
                    // The UUID depends only on baseId, hole idx and attribute name, e.g. baseId X,
                    // hole 2 and minecraft:generic.max_health hash the text
                    // X|2minecraft:generic.max_health; the same hole and attribute give the same
                    // UUID on every save, which apply and remove rely on.
                    UUID modId = UUID.nameUUIDFromBytes((baseId.toString() + "|" + he.idx + attrName).getBytes());
                    
                    // 构建属性修饰符的 NBT 数据并保存
                    net.minecraft.nbt.CompoundTag attrMod = new net.minecraft.nbt.CompoundTag();
                    attrMod.m_128359_("AttributeName", attrName);
                    attrMod.m_128347_("Amount", amount);
                    attrMod.m_128405_("Operation", operationId);
                    attrMod.m_128359_("UUID", modId.toString());
                    attrMod.m_128359_("Name", "ring_embedded_item");
                    
                    // One modifier per hole and attribute; the same attribute in two holes gives
                    // two entries with different UUIDs, and all of them are applied.
                    newAttrList.add(attrMod);
                }
            }    
            // 收集附魔效果
            if (he.itemTag.m_128425_("Enchantments", 9)) {
                net.minecraft.nbt.ListTag enchants = he.itemTag.m_128437_("Enchantments", 10);
                for (int j = 0; j < enchants.size(); j++) {
                    net.minecraft.nbt.CompoundTag ench = enchants.m_128728_(j);
                    String enchId = ench.m_128461_("id");
                    int enchLevel = ench.m_128451_("lvl");
                    
                    // Enchantments are merged by id, keeping the highest lvl, e.g. sharpness 2 in
                    // one hole and 4 in another leaves one entry at 4.
                    boolean exists = false;
                    for (int k = 0; k < allEnchantments.size(); k++) {
                        net.minecraft.nbt.CompoundTag existing = allEnchantments.m_128728_(k);
                        if (existing.m_128461_("id").equals(enchId)) {
                            if (enchLevel > existing.m_128451_("lvl")) {
                                existing.m_128405_("lvl", enchLevel);
                            }
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        allEnchantments.add(ench.m_6426_());
                    }
                }
            }
            
            // 收集药水效果
            if (he.itemTag.m_128471_("HasPotionEffect")) {
                // The flag is set by any occupied hole carrying it; PotionType is overwritten by
                // each such hole, so the last one in list order wins.
                hasPotionEffect = true;
                if (he.itemTag.m_128425_("PotionType", 8)) {
                    potionType = he.itemTag.m_128461_("PotionType");
                }
                if (he.itemTag.m_128425_("CustomPotionEffects", 9)) {
                    net.minecraft.nbt.ListTag effects = he.itemTag.m_128437_("CustomPotionEffects", 10);
                    for (int j = 0; j < effects.size(); j++) {
                        net.minecraft.nbt.CompoundTag effect = effects.m_128728_(j);
                        String effectId = effect.m_128461_("Id");
                        int amplifier = effect.m_128451_("Amplifier");
                        int duration = effect.m_128451_("Duration");
                        
                        // Unlike searchPotionEffects, a stronger effect here replaces both
                        // Amplifier and Duration of the earlier entry with the same Id.
                        boolean exists = false;
                        for (int k = 0; k < allPotionEffects.size(); k++) {
                            net.minecraft.nbt.CompoundTag existing = allPotionEffects.m_128728_(k);
                            if (existing.m_128461_("Id").equals(effectId)) {
                                int existingAmplifier = existing.m_128451_("Amplifier");
                                if (amplifier > existingAmplifier) {
                                    existing.m_128405_("Amplifier", amplifier);
                                    existing.m_128405_("Duration", duration);
                                }
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            allPotionEffects.add(effect.m_6426_());
                        }
                    }
                }
            }
        }
        
        // 保存到戒指的 ItemTag
        // 设置或更新属性列表
        if (!newAttrList.isEmpty()) {
            // Written on the ring's root tag, which is where applyAttributesToPlayer and
            // removeRingAttributes read from.
            ringTag.m_128365_("AttributeModifiers", newAttrList);
        } else {
            // Removing the key when nothing was collected keeps modifiers from emptied holes from
            // lingering on the ring.
            ringTag.m_128473_("AttributeModifiers");
        }
        
        // 设置或更新附魔列表
        if (!allEnchantments.isEmpty()) {
            ringTag.m_128365_("Enchantments", allEnchantments);
        } else {
            ringTag.m_128473_("Enchantments");
        }
        
        // 设置或更新药水效果
        if (hasPotionEffect) {
            ringTag.m_128379_("HasPotionEffect", true);
            if (potionType != null) {
                ringTag.m_128359_("PotionType", potionType);
            }
            if (!allPotionEffects.isEmpty()) {
                ringTag.m_128365_("CustomPotionEffects", allPotionEffects);
            }
        } else {
            ringTag.m_128473_("HasPotionEffect");
            ringTag.m_128473_("PotionType");
            ringTag.m_128473_("CustomPotionEffects");
        }
    }
    
    /**
     * 将戒指 ItemTag 中保存的属性应用到玩家
     */
    public static void applyAttributesToPlayer(net.minecraft.server.level.ServerPlayer player, 
                                               ItemStack ringStack, 
                                               UUID baseId) {
        // Applies only what saveRingAttributes last stored; a null player, a stack passing
        // m_41619_ or a null root tag does nothing.
        if (player == null || ringStack.m_41619_()) return;
        
        // 直接从戒指的 ItemTag 读取属性
        CompoundTag ringTag = ringStack.m_41783_();
        if (ringTag == null) return;
        
        // 应用属性
        if (ringTag.m_128425_("AttributeModifiers", 9)) {
            net.minecraft.nbt.ListTag attrList = ringTag.m_128437_("AttributeModifiers", 10);
            for (int i = 0; i < attrList.size(); i++) {
                net.minecraft.nbt.CompoundTag modTag = attrList.m_128728_(i);
                String attrName = modTag.m_128461_("AttributeName");
                if (attrName.isEmpty()) continue;
                double amount = modTag.m_128459_("Amount");
                int operationId = modTag.m_128451_("Operation");
                // The UUID string is parsed with no guard; a value UUID.fromString rejects throws
                // out of the method, leaving later entries unapplied.
                UUID modId = UUID.fromString(modTag.m_128461_("UUID"));
                
                String attrRl = attrName;
                // Names without a namespace get minecraft: in front, e.g. generic.armor becomes
                // minecraft:generic.armor; names the registry does not know are skipped.
                if (attrRl != null && !attrRl.contains(":")) attrRl = "minecraft:" + attrRl;
                var attrOpt = net.minecraft.core.registries.BuiltInRegistries.f_256951_.m_6612_(new net.minecraft.resources.ResourceLocation(attrRl));
                // Attributes the player has no instance for are also skipped without error.
                if (attrOpt.isEmpty()) continue;
                Attribute attribute = attrOpt.get();
                
                AttributeInstance inst = player.m_21051_(attribute);
                if (inst == null) continue;
                
                // The same call removeRingAttributes makes for this UUID runs before the new
                // modifier is added, so applying twice with an unchanged save does not leave two
                // modifiers under one UUID.
                inst.m_22120_(modId); 
                
                // Reverses the ordinal saved by embedItem and getItemAttributes; unknown values
                // fall back to ADDITION.
                AttributeModifier.Operation op = switch (operationId) {
                    case 0 -> AttributeModifier.Operation.ADDITION;
                    case 1 -> AttributeModifier.Operation.MULTIPLY_BASE;
                    case 2 -> AttributeModifier.Operation.MULTIPLY_TOTAL;
                    default -> AttributeModifier.Operation.ADDITION;
                };
                
                // The modifier name ring_embedded_item matches the Name field that
                // saveRingAttributes writes into each entry.
                inst.m_22118_(new AttributeModifier(modId, "ring_embedded_item", amount, op));
            }
        }
    }
    
    /**
     * 从玩家身上移除戒指 ItemTag 中保存的属性
     */
    public static void removeRingAttributes(net.minecraft.server.level.ServerPlayer player, 
                                            ItemStack ringStack, 
                                            UUID baseId) {
        // Mirrors applyAttributesToPlayer using the same saved list and UUIDs, so it must run
        // before the ring's saved list changes, or modifiers keyed by old UUIDs stay on the
        // player.
        if (player == null || ringStack.m_41619_()) return;
        
        // 直接从戒指的 ItemTag 读取属性
        CompoundTag ringTag = ringStack.m_41783_();
        if (ringTag == null) return;
        
        // 移除属性
        if (ringTag.m_128425_("AttributeModifiers", 9)) {
            net.minecraft.nbt.ListTag attrList = ringTag.m_128437_("AttributeModifiers", 10);
            for (int i = 0; i < attrList.size(); i++) {
                net.minecraft.nbt.CompoundTag modTag = attrList.m_128728_(i);
                // 从 NBT 中获取属性名称
                String attrName = modTag.m_128461_("AttributeName");
                if (attrName.isEmpty()) continue;
                
                UUID modId = UUID.fromString(modTag.m_128461_("UUID"));
                
                String attrRl = attrName;
                if (attrRl != null && !attrRl.contains(":")) attrRl = "minecraft:" + attrRl;
                var attrOpt = net.minecraft.core.registries.BuiltInRegistries.f_256951_.m_6612_(new net.minecraft.resources.ResourceLocation(attrRl));
                if (attrOpt.isEmpty()) continue;
                Attribute attribute = attrOpt.get();
                
                AttributeInstance inst = player.m_21051_(attribute);
                if (inst == null) continue;
                
                // Only the UUID is used here; amount and operation from the saved entry are
                // ignored.
                inst.m_22120_(modId);
            }
        }
    }
    
    /**
     * 检查戒指是否在 Curios 槽位中
     */
    public static boolean isRingEquipped(net.minecraft.server.level.ServerPlayer player, ItemStack ringStack) {
        // Scans every slot of every Curios handler for a stack that matches ringStack through
        // ItemStack.m_150942_; any exception while reading the inventory yields false.
        if (player == null || ringStack.m_41619_()) return false;
        try {
            var ci = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player);
            var invOpt = ci.resolve();
            // A null or empty result from resolve means the player has no Curios inventory to look
            // at.
            if (invOpt == null || invOpt.isEmpty()) return false;
            var inv = invOpt.get();
            
            // 遍历所有 Curios 槽位
            for (var handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack slotStack = handler.getStacks().getStackInSlot(i);
                    // Returns on the first match; a ring found in any handler counts as equipped.
                    if (ItemStack.m_150942_(slotStack, ringStack)) {
                        return true; // 找到戒指在 Curios 槽位中
                    }
                }
            }
        } catch (Exception e) {
            // 如果检查失败，假设未装备
        }
        return false;
    }
    
    /**
     * 保存属性到戒指，并在戒指已装备时应用到玩家
     */
    @Deprecated
    public static void applyRingAttributes(net.minecraft.server.level.ServerPlayer player, 
                                          ItemStack ringStack, 
                                          UUID baseId) {
        // 先保存属性到戒指
        saveRingAttributes(player, ringStack, baseId);
        
        // 如果戒指已装备，应用属性到玩家
        if (isRingEquipped(player, ringStack)) {
            // Runs only after saveRingAttributes has refreshed the ring, so the player gets the
            // current embedded set; an unequipped ring is saved but not applied.
            applyAttributesToPlayer(player, ringStack, baseId);
        }
    }
    
    /**
     * 应用 Curios 槽位中所有戒指的嵌入物品属性
     */
    @Deprecated
    public static void applyAllEmbeddedItemAttributeModifiers(net.minecraft.server.level.ServerPlayer player,
                                                             UUID baseId) {
        // Applies the saved data of every ring in the player's Curios slots without saving first,
        // so each ring uses whatever its last saveRingAttributes left; any Throwable stops the
        // pass silently.
        try {
            var ci = top.theillusivec4.curios.api.CuriosApi.getCuriosInventory(player);
            var invOpt = ci.resolve();
            if (invOpt == null || invOpt.isEmpty()) return;
            var inv = invOpt.get();
            
            // 遍历所有 Curios 槽位中的戒指
            for (var handler : inv.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack ringStack = handler.getStacks().getStackInSlot(i);
                    // Stacks that isRing rejects, and empty or null slots, are passed over.
                    if (ringStack != null && !ringStack.m_41619_() && isRing(ringStack)) {
                        applyAttributesToPlayer(player, ringStack, baseId);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }
    
    /**
     * 获取物品的属性列表
     */
    private static net.minecraft.nbt.ListTag getItemAttributes(String itemId, CompoundTag itemTag) {
        // Returns the first non-empty source among the root AttributeModifiers list, the nested
        // tag's list, and modifiers rebuilt from the registry item; an empty list means none of
        // them produced anything.
        net.minecraft.nbt.ListTag result = new net.minecraft.nbt.ListTag();
        
        // 优先从 itemTag 中获取（已经保存的属性）
        if (itemTag == null) return result;
        
        // 首先检查 itemTag.AttributeModifiers（直接在 ItemTag 根级别，这是 embedItem 保存的格式）
        if (itemTag.m_128425_("AttributeModifiers", 9)) {
            net.minecraft.nbt.ListTag attrs = itemTag.m_128437_("AttributeModifiers", 10);
            for (int i = 0; i < attrs.size(); i++) {
                net.minecraft.nbt.CompoundTag attr = attrs.m_128728_(i);
                // 过滤掉攻速属性
                String attrName = attr.m_128461_("AttributeName");
                if (!attrName.contains("attack_speed")) {
                    result.add(attr);
                }
            }
            // 如果从 itemTag.AttributeModifiers 中找到了属性，直接返回
            if (!result.isEmpty()) {
                // A root list holding only attack_speed entries filters down to empty, so the
                // search falls through to the next source instead of returning.
                return result;
            }
        }
        
        // 检查 itemTag.tag.AttributeModifiers（另一个可能的位置）
        if (itemTag.m_128425_("tag", 10)) {
            // The nested compound named tag is read both for its own AttributeModifiers here and
            // to restore data on the rebuilt stack below.
            CompoundTag tag = itemTag.m_128469_("tag");
            if (tag != null && tag.m_128425_("AttributeModifiers", 9)) {
                net.minecraft.nbt.ListTag attrs = tag.m_128437_("AttributeModifiers", 10);
                for (int i = 0; i < attrs.size(); i++) {
                    net.minecraft.nbt.CompoundTag attr = attrs.m_128728_(i);
                    String attrName = attr.m_128461_("AttributeName");
                    if (!attrName.contains("attack_speed")) {
                        result.add(attr);
                    }
                }
                if (!result.isEmpty()) {
                    return result;
                }
            }
        }
        
        // 如果 itemTag 中没有找到，尝试从物品类型获取（优先级最低）
        try {
            // An empty or null itemId falls back to the id string inside itemTag, which is where
            // m_41739_ output keeps the item id.
            String resolvedId = itemId;
            if (resolvedId == null || resolvedId.isEmpty()) {
                if (itemTag.m_128425_("id", 8)) {
                    resolvedId = itemTag.m_128461_("id");
                }
            }
            
            if (resolvedId != null && !resolvedId.isEmpty()) {
                var itemOpt = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_6612_(new net.minecraft.resources.ResourceLocation(resolvedId));
                if (itemOpt.isPresent()) {
                    net.minecraft.world.item.Item item = itemOpt.get();
                    // A fresh stack of the registry item is used only to ask for its modifiers; it
                    // is never placed anywhere.
                    ItemStack tempStack = new ItemStack(item);
                    
                    // 恢复 tag 数据（如果有的话）
                    if (itemTag.m_128425_("tag", 10)) {
                        CompoundTag tag = itemTag.m_128469_("tag");
                        // Restoring the nested tag lets tag-driven modifiers of the item show up
                        // in the slot pass.
                        tempStack.m_41751_(tag);
                    }
                    
                    // 获取所有装备槽位的属性修饰符
                    for (net.minecraft.world.entity.EquipmentSlot slot : net.minecraft.world.entity.EquipmentSlot.values()) {
                        try {
                            var modifiers = tempStack.m_41638_(slot);
                            if (modifiers != null && !modifiers.isEmpty()) {
                                // 遍历所有属性修饰符
                                for (var entry : modifiers.entries()) {
                                    var attribute = entry.getKey();
                                    var modifier = entry.getValue();
                                    
                                    // 获取属性名称
                                    String attrName = net.minecraft.core.registries.BuiltInRegistries.f_256951_.m_7981_(attribute).toString();
                                    
                                    // 排除攻速属性
                                    if (attrName.contains("attack_speed")) continue;
                                    
                                    // 检查是否已经存在相同属性名的修饰符（避免重复）
                                    boolean exists = false;
                                    // Same first-seen-wins deduplication by attribute name as the
                                    // slot pass in embedItem.
                                    for (int j = 0; j < result.size(); j++) {
                                        net.minecraft.nbt.CompoundTag existing = result.m_128728_(j);
                                        if (existing.m_128461_("AttributeName").equals(attrName)) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                    
                                    // 如果不存在，才添加
                                    if (!exists) {
                                        net.minecraft.nbt.CompoundTag attrTag = new net.minecraft.nbt.CompoundTag();
                                        attrTag.m_128359_("AttributeName", attrName);
                                        attrTag.m_128347_("Amount", modifier.m_22218_());
                                        attrTag.m_128405_("Operation", modifier.m_22217_().ordinal());
                                        result.add(attrTag);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        
        // Errors in the registry path are swallowed, so any failure there leaves the result as
        // collected so far, usually empty.
        return result;
    }
    
    /**
     * 检查物品是否为戒指
     */
    public static boolean isRing(ItemStack ringStack) {
        // Null and m_41619_ stacks are rejected before BenMoRingHoleManager.isRing is asked, so
        // that call never receives them.
        if (ringStack == null || ringStack.m_41619_()) return false;
        return BenMoRingHoleManager.isRing(ringStack);
    }
}
