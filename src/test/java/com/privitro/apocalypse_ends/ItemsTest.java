/*
 * Checks mod items on the shared host: registry coverage of blocks and items, a summon item, a
 * full armour set, a mining tool's dig speeds, and that some item classes link without client
 * classes. Most tests place a player at their own x coordinate, set up equipment or blocks, act
 * once, and assert the result. The last test runs no server. It reloads classes from the classpath
 * through a loader that refuses every net.minecraft.client class.
 */
package com.privitro.apocalypse_ends;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.RingItem;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.skillbook.SkillBookItem;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/** 物品：模组的物品与方块都进入注册表；召唤道具召唤其神使。 */
class ItemsTest {
    /** 模组注册的每个方块都有方块物品进入物品注册表，物品注册表里的模组物品有三百余个。 */
    @Test
    void everyBlockHasItsItemInTheRegistry() throws Exception {
        ModHost.server();
        List<String> missing = new ArrayList<>();
        // For each registered block, the whole item registry is scanned for a BlockItem bound to
        // that exact block. Missing block ids are collected, so one assertion reports them all.
        for (RegistryObject<Block> block : ModBlocks.BLOCKS.getEntries()) {
            boolean hasItem = BuiltInRegistries.f_257033_.m_123024_().anyMatch(item -> item instanceof BlockItem b && b.m_40614_() == block.get());
            if (!hasItem) missing.add(block.getId().toString());
        }
        assertEquals(List.of(), missing);
        // Counts item ids in the apocalypse_ends namespace.
        long modItems = BuiltInRegistries.f_257033_.m_6566_().stream().filter(id -> id.m_135827_().equals("apocalypse_ends")).count();
        assertTrue(modItems > 300, "items " + modItems);
    }

    /** 右键翠绿封印：在玩家面前召唤翠神使，道具消耗一个。 */
    @Test
    void summonItemSummonsItsApostle() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        // Lays an 11 by 13 floor at y 63, from x 1998 to 2008 and z −6 to 6, mostly on the +x side
        // where the apostle is expected.
        for (int x = -2; x <= 8; x++) for (int z = -6; z <= 6; z++) level.m_7731_(new BlockPos(2000 + x, 63, z), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Summoner"));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_6021_(2000.5, 64, 0.5);
        player.m_146922_(-90.0F);
        // A stack of 2, so one use must leave exactly 1.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VERDANT_SEAL.get(), 2));
        player.m_21120_(InteractionHand.MAIN_HAND).m_41682_(level, player, InteractionHand.MAIN_HAND);
        // The apostle must be the only one in a 20-block box around the player, and it must be
        // more than half a block beyond the player's 2000.5 on x.
        List<VerdantApostleEntity> apostles = level.m_45976_(VerdantApostleEntity.class, new AABB(1990, 54, -10, 2010, 74, 10));
        assertEquals(1, apostles.size());
        assertTrue(apostles.get(0).m_20185_() > 2001.0);
        assertEquals(1, player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
    }

    /** 整套碧翠护甲：穿上后下一刻护甲 20、韧性 12 生效，10 点伤害经护甲吸收只剩 2.8；脱下后不再减伤。 */
    @Test
    void bicuiArmourSetAbsorbsDamage() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Armoured"));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_6021_(2100.5, 64, 0.5);
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ModItems.BICUI_HELMET.get()));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.BICUI_CHESTPLATE.get()));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(ModItems.BICUI_LEGGINGS.get()));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(ModItems.BICUI_BOOTS.get()));
        // One tick lets the worn set's attributes take effect before armour is read.
        host.tick(1);
        assertEquals(20, player.m_21230_());
        player.m_6469_(player.m_269291_().m_269264_(), 10.0F);
        // With armour 20 and the toughness 12 the description names, 10 damage becomes 10 × (1 −
        // 18/25) = 2.8. Here 18 = 20 − 10 / (2 + 12/4), so health falls from 20 to 17.2.
        assertEquals(17.2F, player.m_21223_(), 1.0E-4F);
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) player.m_8061_(slot, ItemStack.f_41583_);
        // After the four slots are emptied, one tick drops armour back to 0.
        host.tick(1);
        assertEquals(0, player.m_21230_());
    }

    /** 钻石凿：挖掘镐类方块（石头）时速度为 6，其余方块（泥土）为 1。 */
    @Test
    void zaoMinesPickaxeBlocksAtItsSpeed() throws Exception {
        Host host = ModHost.server();
        ServerLevel level = host.server.m_129783_();
        ServerPlayer player = new ServerPlayer(host.server, level, new GameProfile(UUID.randomUUID(), "Miner"));
        host.server.m_6846_().placeNewPlayer(player);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.DIAMOND_ZAO.get()));
        BlockPos pos = new BlockPos(2200, 63, 0);
        // The pickaxe-mineable block digs at 6, while the other block falls back to 1.
        assertEquals(6.0F, player.getDigSpeed(Blocks.f_50069_.m_49966_(), pos));
        assertEquals(1.0F, player.getDigSpeed(Blocks.f_50493_.m_49966_(), pos));
    }

    /** 专用服务端没有游戏的客户端类（net.minecraft.client）：技能之书、戒环与起源徽记的物品类照样加载并通过字节码校验。 */
    @Test
    void screenOpeningItemsLinkWithoutTheClientClasses() throws Exception {
        List<URL> path = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) path.add(new File(entry).toURI().toURL());
        // The parent is the platform loader, so mod and game classes load afresh from the
        // classpath entries instead of the test's own copies. The override makes any
        // net.minecraft.client class unresolvable.
        try (URLClassLoader server = new URLClassLoader(path.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("net.minecraft.client.")) throw new ClassNotFoundException(name);
                return super.loadClass(name, resolve);
            }
        }) {
            // Each class is loaded without initialization. A reference to a client class found
            // during linking would raise an error and fail the test.
            for (Class<?> item : List.of(SkillBookItem.class, RingItem.class, EmberExtinguishingDivineLightSigilOfOrigin.class)) {
                Class.forName(item.getName(), false, server).getDeclaredMethods(); // 取方法时链接并校验该类
            }
        }
    }
}
